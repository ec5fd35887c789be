/*
 * Exercises the older course screens, the topic card list, a talent list and the chat under
 * Robolectric. Each activity is started straight from an explicit intent with its extras instead
 * of through app navigation. A server effect is checked by starting the same intent again and
 * comparing a number or text parsed from the new screen. Helpers parse counts out of screen text,
 * accept the play prompt and return the player intent, and sign in one fixed account before gated
 * screens.
 */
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
import com.calrenor.palm.kitchen.ui.community.ZCardMessageListActivity;
import com.calrenor.palm.kitchen.ui.community.ZTempListActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ClassHomework;
import com.calrenor.palm.kitchen.ui.cookclass.FoodRelatedCoursesActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZBuyActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZClassListActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZCourseDetailActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZCourseDetailNewActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZCourseDetailTWActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZFoodClassActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.ui.market.ZMarketFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older course screens, the topic card list, the talent list and the chat. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * Builds an explicit intent against the application context. Callers then add the extras each
     * screen reads.
     */
    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void relatedCoursesListTheCourseRelations() throws Exception {
        // Course 5001 with the FoodIP type. assertShows requires all three texts on the resulting
        // screen.
        Activity related = AppRun.start(intent(FoodRelatedCoursesActivity.class)
                .putExtra("param_related_course_id", "5001").putExtra("param_related_course_type", ZConstant.IPType.FoodIP));
        AppRun.idle(1500);
        AppRun.assertShows(related, "番茄炒蛋", "川味老饕", "认识烤箱");
    }

    /** The play count shown on the first row of the class list of series 4002. */
    private static int firstPlays(Activity list) {
        String shown = ((TextView) AppRun.find(list, "id_class_list_play")).getText().toString();
        // Parses whatever follows the first full-width colon, so "label：12" gives 12. If there is
        // no colon, indexOf gives -1 and the whole text is parsed, which throws
        // NumberFormatException unless the text is all digits.
        return Integer.parseInt(shown.substring(shown.indexOf('：') + 1));
    }

    @Test
    public void classListPlaysACourseAndCountsThePlay() throws Exception {
        Intent open = intent(ZClassListActivity.class).putExtra("intent_class_id", "4002").putExtra("intent_class_title", "烘焙入门");
        Activity list = AppRun.start(open);
        AppRun.idle(1500);
        AppRun.assertShows(list, "烘焙入门", "认识烤箱", "戚风蛋糕");
        int plays = firstPlays(list);
        ((ViewGroup) AppRun.find(list, "id_class_list_recycler_view")).getChildAt(0).performClick();
        AppRun.idle(1000);
        // The count is checked before the prompt is answered, so the list raises it on the click
        // itself.
        assertEquals(plays + 1, firstPlays(list));
        // player() accepts the prompt and requires the started player to carry video 5005.
        assertEquals("5005", player(list).getStringExtra("intent_video_ID"));
        list.finish();
        // Finishing the list reports one play back to its caller under intent_class_back_num.
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("intent_class_back_num", 0));
        Activity again = AppRun.start(open);
        AppRun.idle(1500);
        // A new list from the same intent must still show the raised count, so the play was
        // counted on the server, not only on the row.
        assertEquals(plays + 1, firstPlays(again));
    }

    /** The number shown after the given label on the screen. */
    private static int number(Activity activity, String label) {
        String screen = AppRun.screen(activity);
        // Parses the digits between the end of the label and the next space, so "label12 more"
        // gives 12. The number must be followed by a space in the screen text; otherwise the
        // second indexOf gives -1 and substring throws.
        int at = screen.indexOf(label) + label.length();
        return Integer.parseInt(screen.substring(at, screen.indexOf(' ', at)));
    }

    /** Agrees to play without Wi-Fi and gives the player intent the screen then started. */
    private static Intent player(Activity from) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        // The latest dialog is taken to be the prompt. The next start must then be ZAliPlay, so an
        // earlier unread start from the same screen would fail this check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ZAliPlay.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void logIn() throws Exception {
        // Signs in one fixed account through a new login screen and requires RESULT_OK. Tests call
        // it before starting screens that act for a user.
        assertEquals(Activity.RESULT_OK, AppRun.signIn(AppRun.start(intent(ZLoginActivity.class)), "13800000011", "123456"));
    }

    @Test
    public void courseDetailShowsTheChosenEpisodeReportsTheVisitAndPlays() throws Exception {
        Intent open = intent(ZCourseDetailActivity.class).putExtra("intent_class_id", "4003").putExtra("itent_calss_episode", "1");
        Activity detail = AppRun.start(open);
        AppRun.idle(1500);
        AppRun.assertShows(detail, "川菜精讲", "豆瓣酱的用法", "更新至3集", "0条评论", "赞美是一种美德，点个赞呗");
        // The visitor count is read before the visit is reported, so it can be compared after
        // reopening.
        int visitors = number(detail, "上课人数：");
        // A visit of five seconds in the focused window is reported; the server counts it among the episode's visitors.
        detail.onWindowFocusChanged(true);
        // The wait runs half a second past the five seconds the report needs.
        AppRun.idle(5500);
        AppRun.click(detail, "id_course_play_btn");
        // The play button goes through the same prompt and must start the player with video 5008.
        assertEquals("5008", player(detail).getStringExtra("intent_video_ID"));
        Activity again = AppRun.start(open);
        AppRun.idle(1500);
        // A new detail from the same intent must show exactly one more visitor.
        assertEquals(visitors + 1, number(again, "上课人数："));
        // a course the server doesn't have keeps its error view
        Activity missing = AppRun.start(intent(ZCourseDetailActivity.class).putExtra("intent_class_id", "4999").putExtra("itent_calss_episode", "1"));
        AppRun.idle(1500);
        AppRun.assertShows(missing, "网络不给力，点击屏幕重新加载");
    }

    @Test
    public void healthCourseDetailLoadsFromTheCourseServiceAndKeepsALike() throws Exception {
        // Signed in first, so tapping like changes the count at once instead of starting login.
        logIn();
        Intent open = intent(ZCourseDetailNewActivity.class).putExtra("intent_class_id", "4004");
        Activity detail = AppRun.start(open);
        AppRun.idle(1500);
        AppRun.assertShows(detail, "四季养生汤", "秋冬滋补汤", "更新至3集", "青椒肉丝", "赞美是一种美德，点个赞呗");
        AppRun.click(detail, "id_class_zan_btn");
        AppRun.assertShows(detail, "1位厨友觉得很赞");
        // The pause follows the like so the request can finish before the screen is opened again.
        AppRun.idle(1000);
        Activity again = AppRun.start(open);
        AppRun.idle(1500);
        AppRun.assertShows(again, "1位厨友觉得很赞");
        // The reopened screen must show the count and a selected like button, so the account's own
        // like is loaded with the course.
        assertTrue(AppRun.find(again, "id_class_zan_btn").isSelected());
    }

    @Test
    public void twCourseDetailOrdersTheShownEpisode() throws Exception {
        logIn();
        Activity detail = AppRun.start(intent(ZCourseDetailTWActivity.class).putExtra("intent_class_id", "4008"));
        AppRun.idle(1500);
        AppRun.assertShows(detail, "台湾小吃", "蚵仔煎", "更新至2集", "购买");
        // The buy button opens the purchase choices, and the single-episode choice is tapped next.
        AppRun.click(detail, "food_class_goumai");
        AppRun.click(detail, "food_class_danjigoumai");
        AppRun.idle(1500);
        Activity buy = AppRun.next(detail);
        assertEquals(ZBuyActivity.class, buy.getClass());
        // ZBuyActivity must receive an order number starting with "SO" and a price of 9.9,
        // compared within 0.001.
        assertTrue(buy.getIntent().getStringExtra("orderNo").startsWith("SO"));
        assertEquals(9.9f, buy.getIntent().getFloatExtra("price", 0), 0.001f);
    }

    @Test
    public void topicCardListShowsPostsAndTakesAComment() throws Exception {
        logIn();
        Intent open = intent(ZCardMessageListActivity.class).putExtra("intent_card_message_list_title", "晒晒早餐")
                .putExtra("intent_card_message_list_topic_id", "8001");
        Activity list = AppRun.start(open);
        AppRun.idle(1500);
        AppRun.assertShows(list, "晒晒早餐");
        // AppRun.row finds the list row holding the post's text, and that row's reply button opens
        // the comment box.
        AppRun.row(list, "id_card_message_list_recycler_view", "周二早餐：蒸水蛋").findViewById(R.id.id_attention_replay_btn).performClick();
        ((EditText) AppRun.find(list, "id_edit_comment")).setText("蛋羹很嫩");
        AppRun.click(list, "id_card_message_normal_btn");
        AppRun.idle(1500);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        Activity again = AppRun.start(open);
        AppRun.idle(1500);
        // The comment is looked for in the same post's row on a new list, prefixed by the
        // signed-in account's name and a full-width colon.
        assertTrue(AppRun.hasText(AppRun.row(again, "id_card_message_list_recycler_view", "周二早餐：蒸水蛋"), "学厨小白：蛋羹很嫩"));
    }

    @Test
    public void foodClassSheetShowsTheSeriesLogos() throws Exception {
        Activity sheet = AppRun.start(intent(ZFoodClassActivity.class).putExtra("iptype", ZConstant.IPType.FoodIP));
        AppRun.idle(1500);
        AppRun.assertShows(sheet, "家常菜30讲", "烘焙入门", "川菜精讲");
        // The up icon must close the sheet; isFinishing is true right after the click.
        AppRun.click(sheet, "id_icon_up");
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void homeworkShowsTheMarketPage() throws Exception {
        Activity homework = AppRun.start(intent(ClassHomework.class));
        // The homework screen hosts ZMarketFragment in id_main_container. The fragment's webView
        // field is read directly.
        ZMarketFragment market = (ZMarketFragment) ((AppCompatActivity) homework).getSupportFragmentManager()
                .findFragmentById(R.id.id_main_container);
        // Only the start of the loaded URL is compared, so any query after the market index
        // address is allowed.
        assertTrue(shadowOf(market.webView).getLastLoadedUrl().startsWith(ZConfig.MARKET_INDEX_URL));
    }

    @Test
    public void tempTalentListShowsRecommendedTalents() throws Exception {
        Activity talents = AppRun.start(intent(ZTempListActivity.class));
        AppRun.idle(1500);
        AppRun.assertShows(talents, "川味老饕");
    }

    @Test
    public void chatSendsTextAndCopiesAndDeletesIt() throws Exception {
        // Opens a chat with the user id "kitchen_service", whose title must show the service
        // label.
        Activity chat = AppRun.start(intent(HXChatActivity.class).putExtra("userId", "kitchen_service"));
        AppRun.assertShows(chat, "客服");
        ((EditText) AppRun.find(chat, "id_edit_text")).setText("今天的汤怎么做");
        AppRun.click(chat, "id_send_btn");
        // No chat server answers, so the message stays in the conversation as failed.
        AppRun.assertShows(chat, "今天的汤怎么做", "发送失败");
        ((ViewGroup) AppRun.find(chat, "id_chat_recycler_view")).getChildAt(0).performLongClick();
        // A long press on the first message starts HXDialog for a result. Robolectric only records
        // that start, so the test launches the menu itself from the recorded intent.
        Intent menu = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(HXDialog.class.getName(), menu.getComponent().getClassName());
        Activity dialog = AppRun.start(menu);
        AppRun.assertShows(dialog, "重发");
        AppRun.clickText(dialog, "复制");
        // The menu's result code and intent are fed back to the chat as if it had returned, which
        // must put the message text on the clipboard.
        shadowOf(chat).receiveResult(menu, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天的汤怎么做", clipboard.getText().toString());
        // A hand-built result with code 2 and position 0 must remove the first message, after
        // which its text is gone from the screen.
        shadowOf(chat).receiveResult(menu, 2, new Intent().putExtra("position", 0));
        AppRun.idle(300);
        assertFalse(AppRun.screen(chat).contains("今天的汤怎么做"));
    }
}
