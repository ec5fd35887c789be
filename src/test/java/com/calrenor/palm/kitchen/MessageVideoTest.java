/*
 * Robolectric tests cover messages and push notifications, the in-app web page with its JavaScript
 * bridge and payment, dish video play and download, play history, offline videos, and settings.
 * main opens the main screen and can sign in a numbered seed user. messages opens the message
 * screen from the home bell and gives it an extra layout pass. push builds a notification
 * broadcast in the shape the push library's receiver takes. confirm presses a dialog's positive
 * button. Results are read from screen text, adapters, the shadow activity and service queues,
 * toasts, files on disk and the video reports recorded by the server.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.aliyunplay.ZDownloadService;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.module.message.ZSortMessageActivity;
import com.calrenor.palm.kitchen.module.push.ZPushMessage;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.ui.pay.ZPayActivity;
import com.calrenor.palm.kitchen.ui.user.ZSettingActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.ui.web.ZJSDishedIdInterface;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, push, web pages and their payment, video play, offline videos, play history, settings. */
@RunWith(RobolectricTestRunner.class)
public class MessageVideoTest {

    /** The main screen as the splash opens it after its countdown, then the given seed user logged in (0: none). */
    private static Activity main(int userId) throws Exception {
        // The seed phone number is "1380000000" plus the id, e.g. 2 gives 13800000002. Only ids 1
        // to 9 produce an 11-digit number. Every seed user shares the password 123456.
        Activity main = AppRun.main();
        if (userId > 0) {
            AppRun.signIn(AppRun.start(new Intent(main, ZLoginActivity.class)), "1380000000" + userId, "123456");
        }
        return main;
    }

    /**
     * The message screen from the home page's bell, on the tab with the given title (null: the one it opens on). A
     * device measures a new window again once it has its frame and insets: the test gives that pass.
     */
    private static Activity messages(Activity main, String tab) throws Exception {
        AppRun.click(main, "id_frag_home_page_message_notice");
        Activity messages = AppRun.next(main);
        assertEquals(ZSortMessageActivity.class, messages.getClass());
        // requestLayout plus the idle gives the pager its second measure. A tab click, when a
        // title is given, gets its own idle so that tab's list can load.
        AppRun.find(messages, "id_all_sort_view_pager").requestLayout();
        AppRun.idle(1500);
        if (tab != null) {
            AppRun.clickText(messages, tab);
            AppRun.idle(1500);
        }
        return messages;
    }

    /** Answers the shown alert dialog with its positive button, as the user's tap does. */
    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
    }

    @Test
    public void personalMessagesShowAndLongPressDeletes() throws Exception {
        // Seed user 2's messages must include both a comment and a like.
        Activity messages = messages(main(2), "我的消息");
        String shown = AppRun.screen(messages);
        assertTrue(shown, shown.contains("小厨新手评论你：求配方！"));
        assertTrue(shown, shown.contains("烘焙小美赞了你的作品"));
        RecyclerView list = (RecyclerView) AppRun.find(messages, "id_user_message_list");
        int rows = list.getAdapter().getItemCount();
        // Only children currently laid out are searched, so the comment row must be on screen.
        // Each child whose text contains 求配方！ gets a long press, which raises the delete dialog
        // that confirm accepts.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> comment = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(comment, "求配方！", View.FIND_VIEWS_WITH_TEXT);
            if (!comment.isEmpty()) {
                list.getChildAt(i).performLongClick();
            }
        }
        confirm();
        // Deleting exactly one row leaves the count one lower and removes the comment text from
        // the screen.
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertFalse(AppRun.screen(messages).contains("求配方！"));
    }

    /** A notification as the push service hands it to the app. */
    private static Intent push(Activity main, int notification, String alert, String extra) {
        // The action, category and package all name the app, so the broadcast is delivered inside
        // it. EXTRA is a JSON string carrying type, an optional id and an optional url, and the
        // notification id tells pushes apart.
        return new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(main.getPackageName())
                .setPackage(main.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", notification)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "掌厨")
                .putExtra("cn.jpush.android.ALERT", alert)
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void officialMessagesShowAndOpenTheirLink() throws Exception {
        Activity main = main(0);
        // the unread push of official message 1 marks that message alone, also after a push that came without an id
        main.sendBroadcast(push(main, 75, "签到提醒", "{\"type\":\"5\"}"));
        main.sendBroadcast(push(main, 76, "欢迎来到厨房", "{\"type\":\"5\",\"id\":\"1\"}"));
        AppRun.idle(300);
        Activity messages = messages(main, null);
        String shown = AppRun.screen(messages);
        assertTrue(shown, shown.contains("早餐打卡周开始啦"));
        ListView list = (ListView) AppRun.find(messages, "id_message_list");
        // After the pushes, row 0 must read isRead "0" and row 1 must read "1".
        assertEquals("0", ((ZPushMessage) list.getAdapter().getItem(0)).getIsRead());
        assertEquals("1", ((ZPushMessage) list.getAdapter().getItem(1)).getIsRead());
        // performItemClick with position 1 and id 1 acts as a tap on the second row, which must
        // open ZComWebActivity with the server's activity page URL.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(ZComWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppRun.server() + "/h5/activity/9001", web.getStringExtra("intent_web_url"));
    }

    @Test
    public void pushNotificationIsStoredAndItsTapOpensTheLink() throws Exception {
        Activity main = main(0);
        // The push is built before the message screen opens but sent only after that screen has
        // window focus. It therefore arrives while the list is showing and must appear in it.
        Intent push = push(main, 77, "周末烘焙直播", "{\"type\":\"5\",\"id\":\"9\",\"url\":\"app://food_course_series#4002\"}");
        Activity messages = messages(main, null);
        messages.onWindowFocusChanged(true);
        main.sendBroadcast(push);
        AppRun.idle(300);
        assertTrue(AppRun.screen(messages), AppRun.screen(messages).contains("周末烘焙直播"));
        main.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(main.getPackageName())
                .setPackage(main.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"app://food_course_series#4002\"}"));
        AppRun.idle(300);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(ZIPDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void dishVideoPlaysPartsAThenBAndPlayHistoryReplaysAndClears() throws Exception {
        Activity main = main(0);
        ZJumpUtil.jumpDishesDetail(main, "1001", "番茄炒蛋");
        Activity dish = AppRun.next(main);
        AppRun.idle(1000);
        // The play tap raises a dialog that confirm accepts. The ZAliPlay intent the dish screen
        // started is then built by hand, since Robolectric does not launch started activities on
        // its own.
        AppRun.click(dish, "id_playBtn");
        confirm();
        ActivityController<ZAliPlay> play = Robolectric.buildActivity(ZAliPlay.class, shadowOf(dish).getNextStartedActivity()).setup();
        AppRun.idle(2000);
        // The player must finish itself within the 2000 ms idle. pause and stop then drive the
        // rest of its lifecycle before the reports are read.
        assertTrue(play.get().isFinishing());
        play.pause().stop();
        AppRun.idle(1000);
        // Every report for dish 1001 must give videoPlay under 60, and at least one such report
        // must exist.
        int reports = 0;
        for (JsonElement report : JsonParser.parseString(AppRun.records("video_reports")).getAsJsonArray()) {
            if ("1001".equals(report.getAsJsonObject().get("mainId").getAsString())) {
                reports++;
                assertTrue(report.toString(), report.getAsJsonObject().get("videoPlay").getAsLong() < 60);
            }
        }
        assertTrue(reports > 0);

        // The play record screen is reached from the My tab. Tapping the entry raises a dialog
        // again and, once confirmed, starts ZAliPlay.
        AppRun.clickText(main, "我的");
        AppRun.click(main, "id_my_play_record");
        Activity history = AppRun.next(main);
        assertTrue(AppRun.screen(history), AppRun.screen(history).contains("番茄炒蛋"));
        AppRun.clickText(history, "番茄炒蛋");
        confirm();
        assertEquals(ZAliPlay.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        // Taps id_confirm_btn, then select-all, then delete, in that order, and then the confirm
        // view of the app's own dialog. Afterwards the dish text must be gone and the empty tip
        // visible.
        AppRun.click(history, "id_confirm_btn");
        AppRun.click(history, "id_act_play_record_all_select_bar");
        AppRun.click(history, "id_act_play_record_confirm_delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_zcom_dialog_confirm_tv).performClick();
        AppRun.idle(300);
        assertFalse(AppRun.screen(history), AppRun.screen(history).contains("番茄炒蛋"));
        assertEquals(View.VISIBLE, AppRun.find(history, "id_act_play_record_empty_tip").getVisibility());
    }

    @Test
    public void dishDownloadShowsInOfflineVideosPlaysOfflineAndDeletes() throws Exception {
        Activity main = main(3);
        ZJumpUtil.jumpDishesDetail(main, "1002", "土豆炖牛肉");
        Activity dish = AppRun.next(main);
        AppRun.idle(1000);
        AppRun.click(dish, "id_download_btn");
        confirm();
        // The download start is queued as a service intent. Robolectric does not run services by
        // itself, so the test builds ZDownloadService and calls onStartCommand with flags 0 and
        // start id 1, then waits 4000 ms for the files.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ZDownloadService.class, service).create().startCommand(0, 1);
        AppRun.idle(4000);

        AppRun.clickText(main, "我的");
        AppRun.click(main, "id_my_cache");
        Activity cache = AppRun.next(main);
        assertTrue(AppRun.screen(cache), AppRun.screen(cache).contains("土豆炖牛肉"));
        AppRun.clickText(cache, "土豆炖牛肉");
        Intent offline = shadowOf(cache).getNextStartedActivity();
        assertEquals(ZAliPlay.class.getName(), offline.getComponent().getClassName());
        // The offline intent carries two local paths, material_video_path and process_video_path,
        // and both must already be regular files.
        assertTrue(new File(offline.getStringExtra("material_video_path")).isFile());
        assertTrue(new File(offline.getStringExtra("process_video_path")).isFile());
        Activity play = AppRun.start(offline);
        AppRun.idle(1000);
        assertTrue(play.isFinishing());

        // The same order as in play history: id_confirm_btn, select-all, delete, then the dialog's
        // confirm view. After that the empty tip shows and the material file is removed from disk.
        AppRun.click(cache, "id_confirm_btn");
        AppRun.click(cache, "id_act_video_cache_all_select_bar");
        AppRun.click(cache, "id_act_video_cache_confirm_delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_zcom_dialog_confirm_tv).performClick();
        AppRun.idle(300);
        assertEquals(View.VISIBLE, AppRun.find(cache, "id_act_video_cache_empty_tip").getVisibility());
        assertFalse(new File(offline.getStringExtra("material_video_path")).exists());
    }

    @Test
    public void settingsPushSwitchVersionCheckAndLogout() throws Exception {
        Activity main = main(3);
        Intent settingsIntent = new Intent(main, ZSettingActivity.class);
        Activity settings = AppRun.start(settingsIntent);
        // Push starts selected for seed user 3. One tap must be stored, since a freshly started
        // second settings screen reads the switch as unselected.
        assertTrue(AppRun.find(settings, "push_tv").isSelected());
        AppRun.click(settings, "push_tv");
        assertFalse(AppRun.start(settingsIntent).findViewById(R.id.push_tv).isSelected());
        AppRun.idle(1000);
        // With no newer version on the server, check_up must show the 已经是最新版本 toast.
        AppRun.click(settings, "check_up");
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // Logout goes through a dialog. Once confirmed, settings must finish and the user manager
        // must report no login.
        AppRun.click(settings, "tv_btn_exit");
        confirm();
        assertTrue(settings.isFinishing());
        assertFalse(ZFactoryImpl.newInstance().getUserManager().isLogin());
    }

    @Test
    public void webPageLoadsAndItsBridgeOpensDishAndCloses() throws Exception {
        Activity main = main(0);
        String url = AppRun.server() + "/h5/activity/9001";
        ZJumpUtil.jumpSubjectWeb(main, url, "早餐打卡");
        ZComWebActivity web = (ZComWebActivity) AppRun.next(main);
        WebView view = (WebView) AppRun.find(web, "id_web_content");
        // startsWith lets the screen append parameters to the given URL.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(url));
        assertTrue(AppRun.screen(web), AppRun.screen(web).contains("早餐打卡"));
        // The object registered under openDishesWithTag is called directly, as page script would
        // call it. jumpDetail opens the dish screen, and exitWebView finishes the web screen.
        ZJSDishedIdInterface bridge = (ZJSDishedIdInterface) shadowOf(view).getJavascriptInterface("openDishesWithTag");
        bridge.jumpDetail("1001", "番茄炒蛋");
        Activity dish = AppRun.next(web);
        assertEquals(ZDishesDetailActivity.class, dish.getClass());
        bridge.exitWebView();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPaymentAnswersUnpaidSoTheErrorPageLoads() throws Exception {
        Activity main = main(1);
        ZJumpUtil.jumpSubjectWeb(main, AppRun.server() + "/h5/activity/9001", "早餐打卡");
        ZComWebActivity web = (ZComWebActivity) AppRun.next(main);
        WebView view = (WebView) AppRun.find(web, "id_web_content");
        ZJSDishedIdInterface bridge = (ZJSDishedIdInterface) shadowOf(view).getJavascriptInterface("openDishesWithTag");
        String errorLink = AppRun.server() + "/h5/pay/fail";
        // ZcAction takes a JSON command in which fuc names the action and pam holds its
        // parameters. A pay command with type 1, an order number and an errorLink must start
        // ZPayActivity.
        bridge.ZcAction("{\"fuc\":\"pay\",\"pam\":{\"type\":\"1\",\"orderNo\":\"SO1700000000001\",\"errorLink\":\"" + errorLink + "\"}}");
        AppRun.idle(1500);
        Intent payIntent = shadowOf(web).getNextStartedActivity();
        assertEquals(ZPayActivity.class.getName(), payIntent.getComponent().getClassName());
        Activity pay = AppRun.start(payIntent);
        AppRun.idle(1000);
        // ZPayActivity reports pay_result fail. Its result code and intent are handed back to the
        // web screen with receiveResult, after which the web screen must show 订单提交失败 and load
        // errorLink.
        assertEquals("fail", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
        shadowOf(web).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppRun.idle(1000);
        assertEquals("订单提交失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(errorLink));
    }
}
