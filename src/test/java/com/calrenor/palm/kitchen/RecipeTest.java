/*
 * Drives recipe screens under Robolectric through the AppRun helpers. Each test launches the app,
 * starts a screen by an explicit Intent with string extras, and waits with AppRun.idle so the
 * screen can load. It then taps views by id name or visible text and checks toasts, started
 * intents and the text snapshot from AppRun.screen. dish and open build the starting intents,
 * positive confirms the latest alert dialog, and the download test first trims the downloader's
 * shared listener list. Started activities and services come from Robolectric's shadow queues,
 * where each getNext call consumes one entry, so the order of taps decides what a read returns.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.aliyunplay.ZDownloadService;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.ui.like.ZLikeActivity;
import com.calrenor.palm.kitchen.ui.list.ZSubjectListActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialActivity;
import com.calrenor.palm.kitchen.ui.scene.ZAllSceneActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.common.lib.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recipe's video download, buy and ShunFeng links, a material, scenes, subjects, likes, scan. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    /**
     * The app is launched before the detail screen is started. The title extra is empty, and the
     * id picks the dish. The 1500 ms wait lets the screen finish loading before callers tap or
     * read it.
     */
    private static Activity dish(String id) throws Exception {
        AppRun.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZDishesDetailActivity.class);
        intent.putExtra("intent_dishes_title", "");
        intent.putExtra("intent_dishes_id", id);
        Activity a = AppRun.start(intent);
        AppRun.idle(1500);
        return a;
    }

    /** Taps the positive button of the alert dialog shown last. */
    private static void positive() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets whatever the positive button starts run, so callers can then read the
        // toast or the started intent it caused.
        AppRun.idle(300);
    }

    /**
     * The downloader is a process-wide singleton: on a device the app registers its listener once, but each test
     * starts the app anew in the same JVM. Only the listener of the app of this test is kept.
     */
    private static void keepOnlyThisAppsDownloadListener() throws Exception {
        // The listener list is a private field, so it is opened by reflection on the manager
        // instance for this application.
        Field field = AliyunDownloadManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(AliyunDownloadManager.getInstance(RuntimeEnvironment.getApplication()));
        // Every entry but the one at the highest index is cleared. With three listeners, indexes 0
        // and 1 go and index 2 stays. With one listener the sublist is empty and nothing changes.
        // The list must not be empty, or subList(0, -1) throws.
        listeners.subList(0, listeners.size() - 1).clear();
    }

    @Test
    public void downloadSavesVideoOnce() throws Exception {
        // The trim runs before anything in this test starts a download.
        keepOnlyThisAppsDownloadListener();
        Activity detail = dish("1001");
        // The first tap on download starts a login screen. Its intent goes to AppRun.logIn with
        // the account number, and the confirm dialog is pressed after that.
        AppRun.click(detail, "id_download_btn");
        AppRun.logIn(detail, shadowOf(detail).getNextStartedActivity(), "13800000001");
        positive();
        // The toast names the dish and says the download has begun.
        assertEquals("番茄炒蛋 已开始下载，在我的缓存中查看", ShadowToast.getTextOfLatestToast());
        Intent service;
        // Started services queue up in order. The loop pops them until it finds the one with the
        // download action and skips any other service the app started. If none matches, the queue
        // ends in null and getAction throws, failing the test.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ZDownloadService.ACTION.equals(service.getAction()));
        // Robolectric only records started services, so the queued intent is delivered by hand:
        // the service is built and created, then startCommand runs with flags 0 and start id 1.
        Robolectric.buildService(ZDownloadService.class, service).create().startCommand(0, 1);
        // 4000 ms lets the download run to its end before the finished toast is read.
        AppRun.idle(4000);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // A second tap, now signed in, needs no login step: the dialog is confirmed at once and
        // the toast reports that the video is already downloaded.
        AppRun.click(detail, "id_download_btn");
        positive();
        assertEquals("你已经下载了该视频！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Extras come as name/value pairs: open(X, "a", "1", "b", "2") puts a=1 and b=2. An odd count
     * makes extras[i + 1] run past the end and throw.
     */
    private static Activity open(Class<? extends Activity> screen, String... extras) throws Exception {
        AppRun.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = AppRun.start(intent);
        AppRun.idle(1500);
        return activity;
    }

    @Test
    public void buyAndShunfengLinksOpenTheirPages() throws Exception {
        Activity detail = dish("1001");
        AppRun.click(detail, "id_dishes_buy");
        // The buy link only records its intent for the shared web screen. Only the tail of the URL
        // is checked, so the host part may vary.
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZComWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("intent_web_url").endsWith("id=101"));
        // The ingredient text starts a screen that AppRun.next brings up. Its WebView, found by
        // the id name content, must have loaded the goods page for 2001 on the test server.
        AppRun.clickText(detail, "番茄");
        Activity sf = AppRun.next(detail);
        AppRun.idle(500);
        assertEquals(AppRun.server() + "/h5/goods/2001",
                shadowOf((WebView) AppRun.find(sf, "content")).getLastLoadedUrl());
    }

    @Test
    public void materialShowsItsDishesAndHowToPick() throws Exception {
        // Two extra pairs are given: the material id 2001 and its title.
        Activity material = open(ZMaterialActivity.class, "intent_material_id", "2001", "intent_material_title", "番茄");
        // Checks here read the AppRun.screen text as entries joined by " | ", so a dish row shows
        // as its name, then a bar, then its description.
        assertTrue(AppRun.screen(material).contains("番茄炒蛋 | 国民家常菜，酸甜下饭"));
        // Tapping the pick tab swaps in the text on how to choose the ingredient.
        AppRun.clickText(material, "挑选");
        assertTrue(AppRun.screen(material).contains("选色泽红亮、果蒂新鲜的"));
    }

    @Test
    public void sceneListOpensSceneWithItsDishes() throws Exception {
        Activity all = open(ZAllSceneActivity.class);
        // The scene list row joins the scene name with its dish count.
        assertTrue(AppRun.screen(all).contains("下饭菜 | 6道菜"));
        AppRun.clickText(all, "下饭菜");
        // The tapped scene opens a new screen, which gets its own wait before its text is read.
        Activity scene = AppRun.next(all);
        AppRun.idle(1500);
        String shown = AppRun.screen(scene);
        assertTrue(shown, shown.contains("6道菜 | 下饭菜，精选6道菜") && shown.contains("番茄炒蛋") && shown.contains("麻婆豆腐"));
        // pictures that come in late grow the rows above the footer, so scroll down row by row as a user would
        AppRun.row(scene, "id_top_recycler_view", "相关场景");
        assertTrue(AppRun.screen(scene), AppRun.screen(scene).contains("相关场景 | 宴客大菜 | 减脂轻食"));
        // Each icon must have a drawable and a laid-out width. A missing image or a zero-size view
        // fails with the icon's id as the message.
        for (String icon : new String[]{"id_search_iv", "id_share_iv"}) {
            ImageView view = (ImageView) AppRun.find(scene, icon);
            assertTrue(icon, view.getDrawable() != null && view.getWidth() > 0);
        }
        AppRun.click(scene, "id_share_iv");
        AppRun.idle(1000);
        // The share icon opens a popup window. Robolectric records the latest popup on the
        // application's shadow, so it is read from there.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel != null && panel.isShowing());
    }

    @Test
    public void subjectListOpensTopicPage() throws Exception {
        Activity subjects = open(ZSubjectListActivity.class);
        assertTrue(AppRun.screen(subjects).contains("烘焙新手入门 | 从零开始做甜点"));
        AppRun.clickText(subjects, "烘焙新手入门");
        // The topic tap only records its intent for the web screen. The URL is compared in full
        // against the test server address plus the topic path with id 7002.
        Intent web = shadowOf(subjects).getNextStartedActivity();
        assertEquals(ZComWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppRun.server() + "/h5/topic?id=7002", web.getStringExtra("intent_web_url"));
    }

    @Test
    public void removedLikeStaysAway() throws Exception {
        Activity likes = open(ZLikeActivity.class);
        // The first entry after the screen name is the dish that the cancel button then removes.
        assertTrue(AppRun.screen(likes).startsWith("ZLikeActivity: 宫保鸡丁"));
        AppRun.click(likes, "id_cancel_recommend");
        positive();
        assertEquals("移除成功！", ShadowToast.getTextOfLatestToast());
        // A newly opened like screen loads the list again, so the check shows the removal held,
        // while the other liked dish is still listed.
        String again = AppRun.screen(open(ZLikeActivity.class));
        assertTrue(again, !again.contains("宫保鸡丁") && again.contains("糖醋排骨"));
    }

    @Test
    public void scannedDishCodePlaysItsVideo() throws Exception {
        // A stored start count of 1 makes launch take the later-start path instead of the
        // first-run guide, as StartTest also shows.
        ZSPUtil.putInt("param_app_start_times", 1);
        AppRun.launch();
        AppRun.idle(1500);
        Activity main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZMainActivity.class));
        // The main screen may add a dialog fragment tagged homeDialog. It is dismissed when
        // present so the scan tap reaches the home page.
        Fragment popup = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("homeDialog");
        if (popup != null) {
            ((DialogFragment) popup).dismiss();
        }
        AppRun.click(main, "id_frag_home_page_scan");
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture screen's result is delivered by hand with a result extra that holds a dish
        // video link for id 1001.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://code.kitchen.example/Green/pages/video.jsp?id=1001"));
        AppRun.idle(1500);
        // The scanned dish link brings up a dialog that must be confirmed before the player
        // starts.
        positive();
        Intent player = shadowOf(main).getNextStartedActivity();
        // Other activities may be queued ahead of the player, so they are skipped. If no player is
        // ever found, player ends null and the next line throws.
        while (player != null && !ZAliPlay.class.getName().equals(player.getComponent().getClassName())) {
            player = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("1001", player.getStringExtra("intent_video_ID"));
        assertEquals("番茄炒蛋", player.getStringExtra("intent_video_name"));
        AppRun.click(main, "id_frag_home_page_scan");
        // The second scan returns a link that is not a dish video.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "https://shop.kitchen.example/item?id=5"));
        AppRun.idle(300);
        // That link is passed on as an intent whose data string is the scanned URL itself.
        assertEquals("https://shop.kitchen.example/item?id=5", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
