package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.ui.chat.HXChatActivity;
import com.calrenor.palm.kitchen.ui.chat.HXDialog;
import com.calrenor.palm.kitchen.ui.community.ZTempListActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ClassHomework;
import com.calrenor.palm.kitchen.ui.cookclass.FoodRelatedCoursesActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZClassListActivity;
import com.calrenor.palm.kitchen.ui.market.ZMarketFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 53, 72, 73 and 74: the older course screens, the topic card list, the talent list and the chat. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static void assertShows(Activity activity, String... texts) {
        String screen = AppRun.screen(activity);
        assertTrue(screen, Arrays.stream(texts).allMatch(screen::contains));
    }

    @Test
    public void relatedCoursesListTheCourseRelations() throws Exception {
        Activity related = AppRun.start(intent(FoodRelatedCoursesActivity.class)
                .putExtra("param_related_course_id", "5001").putExtra("param_related_course_type", ZConstant.IPType.FoodIP));
        AppRun.idle(1500);
        assertShows(related, "番茄炒蛋", "川味老饕", "认识烤箱");
    }

    /** The play count shown on the first row of the class list of series 4002. */
    private static int firstPlays(Activity list) {
        String shown = ((TextView) AppRun.find(list, "id_class_list_play")).getText().toString();
        return Integer.parseInt(shown.substring(shown.indexOf('：') + 1));
    }

    @Test
    public void classListPlaysACourseAndCountsThePlay() throws Exception {
        Intent open = intent(ZClassListActivity.class).putExtra("intent_class_id", "4002").putExtra("intent_class_title", "烘焙入门");
        Activity list = AppRun.start(open);
        AppRun.idle(1500);
        assertShows(list, "烘焙入门", "认识烤箱", "戚风蛋糕");
        int plays = firstPlays(list);
        ((ViewGroup) AppRun.find(list, "id_class_list_recycler_view")).getChildAt(0).performClick();
        AppRun.idle(1000);
        assertEquals(plays + 1, firstPlays(list));
        // Not on Wi-Fi: the player opens once the user agrees.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(ZAliPlay.class.getName(), player.getComponent().getClassName());
        assertEquals("5005", player.getStringExtra("intent_video_ID"));
        list.finish();
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("intent_class_back_num", 0));
        Activity again = AppRun.start(open);
        AppRun.idle(1500);
        assertEquals(plays + 1, firstPlays(again));
    }

    @Test
    public void homeworkShowsTheMarketPage() throws Exception {
        Activity homework = AppRun.start(intent(ClassHomework.class));
        ZMarketFragment market = (ZMarketFragment) ((AppCompatActivity) homework).getSupportFragmentManager()
                .findFragmentById(R.id.id_main_container);
        assertTrue(shadowOf(market.webView).getLastLoadedUrl().startsWith(ZConfig.MARKET_INDEX_URL));
    }

    @Test
    public void tempTalentListShowsRecommendedTalents() throws Exception {
        Activity talents = AppRun.start(intent(ZTempListActivity.class));
        AppRun.idle(1500);
        assertShows(talents, "川味老饕");
    }

    @Test
    public void chatSendsTextAndCopiesAndDeletesIt() throws Exception {
        Activity chat = AppRun.start(intent(HXChatActivity.class).putExtra("userId", "kitchen_service"));
        assertShows(chat, "客服");
        ((EditText) AppRun.find(chat, "id_edit_text")).setText("今天的汤怎么做");
        AppRun.click(chat, "id_send_btn");
        // No chat server answers, so the message stays in the conversation as failed.
        assertShows(chat, "今天的汤怎么做", "发送失败");
        ((ViewGroup) AppRun.find(chat, "id_chat_recycler_view")).getChildAt(0).performLongClick();
        Intent menu = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(HXDialog.class.getName(), menu.getComponent().getClassName());
        Activity dialog = AppRun.start(menu);
        assertShows(dialog, "重发");
        AppRun.clickText(dialog, "复制");
        shadowOf(chat).receiveResult(menu, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天的汤怎么做", clipboard.getText().toString());
        shadowOf(chat).receiveResult(menu, 2, new Intent().putExtra("position", 0));
        AppRun.idle(300);
        assertFalse(AppRun.screen(chat).contains("今天的汤怎么做"));
    }
}
