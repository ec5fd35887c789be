/*
 * Robolectric tests for the old app's personal centre and the screens reached from it: publishers,
 * feedback, about, pushed notifications, the kitchen timer, QR scanning, ad-wall shells,
 * purchases, sharing, favourites and the fresh category. Each test starts screens with AppRun,
 * idles the main looper so answers from the test server arrive, then checks the screen text or the
 * next intent recorded by the shadows. Static fields such as UserSession.userId,
 * UserSession.regionId, TelnenorWall.extra and TimerActivity.minutes are set or read directly, and
 * ShadowMediaPlayer is configured before any player is created, since its settings apply to
 * players made afterwards.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenor.palm.kitchen.activity.AboutActivity;
import com.calrenor.palm.kitchen.activity.ApplicationPushActivity;
import com.calrenor.palm.kitchen.activity.CenterActivity;
import com.calrenor.palm.kitchen.activity.CommunityMyInfoActivity;
import com.calrenor.palm.kitchen.activity.LoginActivity;
import com.calrenor.palm.kitchen.activity.MyBuyActivity;
import com.calrenor.palm.kitchen.activity.MyFavActivity;
import com.calrenor.palm.kitchen.activity.PressActivity;
import com.calrenor.palm.kitchen.activity.ShareClientActivity;
import com.calrenor.palm.kitchen.activity.SinaWbActivity;
import com.calrenor.palm.kitchen.activity.SuggestionActivity;
import com.calrenor.palm.kitchen.activity.TimerActivity;
import com.calrenor.palm.kitchen.activity.VedioActivity;
import com.calrenor.palm.kitchen.activity.WeiBoQQActivity;
import com.calrenor.palm.kitchen.activity.ZCaptureActivity;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.service.TimerService;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.calrenor.palm.kitchen.ui.widget.mydatepicker.WheelView;

import com.jalsatro.androidpnclient.NotificationDetailsActivity;
import com.melrarix.activity.JphCategeActivity;
import com.melrarix.activity.ManoActivity;
import com.telnenor.mobile.sdk.shell.TelnenorDetail;
import com.telnenor.mobile.sdk.shell.TelnenorWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old app's personal centre and the screens around it. */
@RunWith(RobolectricTestRunner.class)
public class OldCentreTest {
    /**
     * Explicit intent for a screen, built on the test application context.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * True when the screen's text contains text as a substring; callers also pass the screen
     * itself as the assertion message, so a failure prints it.
     */
    private static boolean shows(Activity activity, String text) {
        return AppRun.screen(activity).contains(text);
    }

    @Test
    public void publishersOpenTheirNewBooksAndABookPageInTheBrowser() throws Exception {
        Activity presses = AppRun.start(intent(PressActivity.class));
        AppRun.idle(500);
        assertTrue(AppRun.screen(presses), shows(presses, "美食出版社 | 北京市东城区 | 家常菜杂志社"));
        ListView list = (ListView) AppRun.find(presses, "press_list");
        // Tapping the first publisher opens its new-books screen.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Activity books = AppRun.next(presses);
        AppRun.idle(500);
        assertTrue(AppRun.screen(books), shows(books, "书名：四季家常菜"));
        ExpandableListView bookList = (ExpandableListView) AppRun.find(books, "new_book_list");
        // With group 0 collapsed and group 1 expanded, visible row 2 is the first child of group
        // 1.
        bookList.expandGroup(1);
        AppRun.idle(300);
        // That row's image link opens an ACTION_VIEW intent carrying the book's URL.
        assertTrue(bookList.getChildAt(2).findViewById(R.id.linearlayoutnewbookimgpath).performClick());
        Intent browser = shadowOf(books).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://book.kitchen.example/1", browser.getDataString());
    }

    @Test
    public void feedbackAboutRecommendedAppsAndPushNotifications() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("client_preferences", 0).edit().putString("client_id", "pn-136").commit();
        Activity feedback = AppRun.start(intent(SuggestionActivity.class));
        AppRun.idle(500);
        assertTrue(AppRun.screen(feedback), shows(feedback, "视频能不能加快放 | 客服 | 回复：下一版加入倍速播放"));
        // Send starts disabled; content is typed before it is pressed.
        assertFalse(AppRun.find(feedback, "btn_suggestion_send").isEnabled());
        ((EditText) AppRun.find(feedback, "et_suggestion_content")).setText("希望多些素菜");
        AppRun.click(feedback, "btn_suggestion_send");
        AppRun.idle(500);
        // Sending shows no toast, and reopening the screen lists the new message after the earlier
        // reply.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Activity again = AppRun.start(intent(SuggestionActivity.class));
        AppRun.idle(500);
        assertTrue(AppRun.screen(again), shows(again, "回复：下一版加入倍速播放 | 希望多些素菜"));

        Activity about = AppRun.start(intent(AboutActivity.class));
        AppRun.idle(500);
        assertTrue(AppRun.screen(about), shows(about, "看视频学做菜"));
        Activity apps = AppRun.start(intent(ApplicationPushActivity.class));
        AppRun.idle(500);
        assertTrue(AppRun.screen(apps), shows(apps, "厨房记账 | 养生汤谱"));
        Activity notes = AppRun.start(intent(NotificationDetailsActivity.class));
        AppRun.idle(500);
        assertTrue(AppRun.screen(notes), shows(notes, "新菜上线 | 2014-03-01 10:00 | 红烧肉的视频做法来了 | 春季专题"));
        ListView list = (ListView) AppRun.find(notes, "lv_notifi_details_listview");
        // Tapping the first notification opens VedioActivity; its play paths hold the second video
        // part at index 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.idle(500);
        Intent video = shadowOf(notes).getNextStartedActivity();
        assertEquals(VedioActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(AppRun.server() + "/media/old3001b.mp4", video.getStringArrayExtra("vedio_play_path")[1]);
    }

    @Test
    public void kitchenTimerCountsTheChosenMinuteDownAndPlaysItsSound() throws Exception {
        Activity timer = AppRun.start(intent(TimerActivity.class));
        // Choosing wheel index 1 and confirming sets textView1 to "1"; starting the timer shows
        // "0" while that minute counts down.
        AppRun.click(timer, "btn_choiceTime");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_timer_minutes)).setCurrentItem(1);
        assertTrue(picker.getContentView().findViewById(R.id.btn_datetime_sure).performClick());
        assertEquals("1", ((TextView) AppRun.find(timer, "textView1")).getText().toString());
        AppRun.click(timer, "button1");
        assertEquals("0", ((TextView) AppRun.find(timer, "textView1")).getText().toString());

        // Nothing starts in the first 59 seconds; the 60th second starts TimerService and leaves
        // TimerActivity.minutes at 0, so one chosen minute lasts 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent sound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), sound.getComponent().getClassName());
        assertEquals(0, TimerActivity.minutes);

        // Every player created from here on reports a 1000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Robolectric only records started services, so the service is built and started here with
        // the same intent the activity sent.
        TimerService service = Robolectric.buildService(TimerService.class, sound).create().startCommand(0, 1).get();
        // mediaPlayer is a private field, read through reflection.
        Field player = TimerService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(service)).isPlaying());
        // After 61 more seconds the sound has stopped and the service has stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(((MediaPlayer) player.get(service)).isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void scannedVideoLinkPlaysBothPartsAndAPageLinkOpensTheBrowser() throws Exception {
        // Each part reports 2000 ms, hence the 00:02 label; the create listener gives every player
        // a non-zero video size and keeps the last shadow created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
            played[0] = shadow;
        });
        ZCaptureActivity scan = (ZCaptureActivity) AppRun.start(intent(ZCaptureActivity.class));
        // Passes a decoded result to the scan screen; a server link with video=7135 finishes the
        // scanner and opens the player with .../media/7135_b.mp4 as the second path.
        scan.a(new com.google.zxing.l(AppRun.server() + "/play?video=7135"));
        assertTrue(scan.isFinishing());
        Activity player = AppRun.next(scan);
        assertEquals(AppRun.server() + "/media/7135_b.mp4", player.getIntent().getStringArrayExtra("vedio_play_path")[1]);

        // No surface is ever created under Robolectric, so each callback is told of one by hand to
        // let playback begin.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) AppRun.find(player, "sview")).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        AppRun.idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        assertEquals("00:02", ((TextView) AppRun.find(player, "tv_vedioDuration")).getText().toString());
        // 2100 ms outlasts the first part's 2000 ms, so the toast announces part two; another 2100
        // ms ends part two and the player finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("继续播放第二段", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(player.isFinishing());

        ZCaptureActivity page = (ZCaptureActivity) AppRun.start(intent(ZCaptureActivity.class));
        page.a(new com.google.zxing.l("www.kitchen.example/page"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals("http://www.kitchen.example/page", browser.getDataString());
    }

    @Test
    public void adWallShellsHostTheAdSdkScreenAndBackClosesTheWall() throws Exception {
        // A value preset in the static extra is cleared when the wall starts.
        TelnenorWall.extra = "preloaded";
        Activity wall = AppRun.start(intent(TelnenorWall.class).putExtra("msg", new Bundle()));
        assertEquals(null, TelnenorWall.extra);
        assertTrue(((FragmentActivity) wall).getSupportFragmentManager().findFragmentById(android.R.id.primary).isAdded());
        // Back is sent as a full down-then-up pair, after which the wall is finishing.
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(wall.isFinishing());

        Activity detail = AppRun.start(intent(TelnenorDetail.class).putExtra("id", "ad-1"));
        assertTrue(((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(android.R.id.primary).isAdded());
    }

    @Test
    public void buyRecordsOfTheRegionOpenTheirShopAndSharesReportTheStandInsAnswer() throws Exception {
        // With region 44 set, only that region's purchases are listed and the other region's item
        // is absent.
        UserSession.regionId = "44";
        Activity buy = AppRun.start(intent(MyBuyActivity.class));
        AppRun.idle(500);
        assertTrue(AppRun.screen(buy), shows(buy, "土鸡蛋 | 有机蔬菜礼盒"));
        assertFalse(AppRun.screen(buy), shows(buy, "京味酱料"));
        GridView grid = (GridView) AppRun.find(buy, "gv_mybuy");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The first purchase opens its shop page in the browser.
        assertEquals("http://shop.kitchen.example/2", shadowOf(buy).getNextStartedActivity().getDataString());

        Activity share = AppRun.start(intent(ShareClientActivity.class));
        // The Sina, Tencent and Sina-weibo share screens all end in the same failure toast.
        AppRun.click(share, "btn_share_client_to_sina");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        Activity tencent = AppRun.start(intent(WeiBoQQActivity.class).putExtra("qq_content", "红烧肉"));
        // The Tencent share screen wraps qq_content in its fixed sentence.
        assertEquals("我在学做：红烧肉，一起来试试吧！", ((TextView) AppRun.find(tencent, "et_recipe_content")).getText().toString());
        assertEquals("124", ((TextView) AppRun.find(tencent, "tips")).getText().toString());
        AppRun.click(tencent, "share_button");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        Activity sina = AppRun.start(intent(SinaWbActivity.class).putExtra("from", 2).putExtra("content", "鲜事一则"));
        AppRun.click(sina, "ll_sure_share");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalCentreOpensFavouritesAfterLoginAndLogsOut() throws Exception {
        // Both name fields are cleared so the centre starts in the logged-out state.
        UserSession.userId = null;
        AppConfig.userName = null;
        Activity centre = AppRun.start(intent(CenterActivity.class));
        assertTrue(AppRun.screen(centre), shows(centre, "未登录 | 登录"));
        AppRun.click(centre, "ll_center_myInfo");
        // Peeked rather than taken, so the same intent can be handed to receiveResult after login.
        Intent toLogin = shadowOf(centre).peekNextStartedActivity();
        Activity login = AppRun.next(centre);
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) AppRun.find(login, "edt_login_username")).setText("oldcentre");
        ((EditText) AppRun.find(login, "edt_login_passwrod")).setText("123456");
        AppRun.click(login, "btn_login");
        AppRun.idle(1000);
        assertTrue(login.isFinishing());
        // Feeding RESULT_OK back makes the centre go on to CommunityMyInfoActivity.
        shadowOf(centre).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals(CommunityMyInfoActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        AppRun.click(centre, "ll_center_myFavorite");
        Activity favourites = AppRun.next(centre);
        AppRun.idle(500);
        assertTrue(AppRun.screen(favourites), shows(favourites, "红烧肉"));
        // btn_fresh switches the favourites to fresh items; the first one opens ManoActivity with
        // freshId 804.
        AppRun.click(favourites, "btn_fresh");
        assertTrue(AppRun.screen(favourites), shows(favourites, "秋季进补"));
        GridView fresh = (GridView) AppRun.find(favourites, "gv_fresh");
        fresh.performItemClick(fresh.getChildAt(0), 0, 0);
        Intent item = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ManoActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("804", item.getStringExtra("freshId"));
        // pulled down, the fresh list loads anew and shows each item once
        int shown = fresh.getAdapter().getCount();
        ((MyFavActivity) favourites).onHeaderRefresh((PullToRefreshView) AppRun.find(favourites, "myfav_pull_fresh_view"));
        AppRun.idle(800);
        assertEquals(shown, ((GridView) AppRun.find(favourites, "gv_fresh")).getAdapter().getCount());

        // The order entry opens MyBuyActivity, and confirming the logout dialog returns the centre
        // to its logged-out text.
        AppRun.click(centre, "ll_center_myOrder");
        assertEquals(MyBuyActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(centre, "bt_center_login");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        assertTrue(AppRun.screen(centre), shows(centre, "未登录 | 登录"));
    }

    @Test
    public void freshCategoryOpensItsItemsWhichShowCollectAndLoadTheirQuestionnaire() throws Throwable {
        // Logs in through ApiClient directly, so a session exists before the category screen
        // loads.
        ApiClient.login("oldfresh", "123456", 0);
        Activity category = AppRun.start(intent(JphCategeActivity.class).putExtra("categeId", 1).putExtra("categeName", "鲜事"));
        AppRun.idle(500);
        assertTrue(AppRun.screen(category), shows(category, "鲜事 | 春季时令菜 | 三月营养餐 | 口味调查"));
        ((PullToRefreshView) AppRun.find(category, "pullsss_refres_jph")).onPullUpLoad();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) AppRun.find(category, "jphcatege_gridview");

        // The three grid items open three kinds of screen: a fresh item, a meal plan and a
        // questionnaire.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity mano = AppRun.next(category);
        AppRun.idle(500);
        assertTrue(AppRun.screen(mano), shows(mano, "春季时令菜 | 春笋、香椿和荠菜正当季，趁鲜吃。"));
        AppRun.click(mano, "rl_mano_collection");
        AppRun.idle(500);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity meal = AppRun.next(category);
        AppRun.idle(500);
        assertTrue(AppRun.screen(meal), shows(meal, "一周的家常搭配 | 展开 | 红烧肉 | 芹菜炒香干"));
        GridView dishes = (GridView) AppRun.find(meal, "gridview_meal");
        // The second dish of the meal opens its recipe with vegetable_id 3002.
        dishes.performItemClick(dishes.getChildAt(1), 1, 1);
        assertEquals("3002", shadowOf(meal).getNextStartedActivity().getStringExtra("vegetable_id"));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity question = AppRun.next(category);
        AppRun.idle(500);
        // The questionnaire URL is the server's /h5/question/ path plus the item id, loaded with
        // PageLoadClient and with file access turned off.
        assertEquals(AppRun.server() + "/h5/question/803", shadowOf((WebView) AppRun.find(question, "webv_question")).getLastLoadedUrl());
        assertEquals("PageLoadClient", shadowOf((WebView) AppRun.find(question, "webv_question")).getWebViewClient().getClass().getSimpleName());
        assertFalse(((WebView) AppRun.find(question, "webv_question")).getSettings().getAllowFileAccess());
        ((JphCategeActivity) category).onHeaderRefresh((PullToRefreshView) AppRun.find(category, "pullsss_refres_jph"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(grid.getAdapter().getCount(), grid.getCount());
    }
}
