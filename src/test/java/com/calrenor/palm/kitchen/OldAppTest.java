/*
 * Robolectric tests that drive the old app's start screen, tab shells, cache screen and login
 * through the AppRun helpers, against the server whose address AppRun.server() gives. Small
 * helpers write and read tbl_cache rows through the content resolver, mark a connected Wi-Fi
 * network, and find the fragment currently visible. The tests share static state, such as
 * UserSession.userId and shared preferences, so each test sets the values it relies on before
 * starting an activity. The cache test serves one video from its own HTTP server, which holds back
 * the second half until a latch is released, so a download can be caught mid-way.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.activity.CacheActivity;
import com.calrenor.palm.kitchen.activity.LoadActivity;
import com.calrenor.palm.kitchen.activity.LoginActivity;
import com.calrenor.palm.kitchen.activity.RevisionMainActivity;
import com.calrenor.palm.kitchen.activity.TermsOfUseActivity;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.calrenor.palm.kitchen.fragment.GeneralFragment;
import com.calrenor.palm.kitchen.fragment.HomeFragment;
import com.calrenor.palm.kitchen.fragment.MineFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old app: its start, its tab shells, its login and its recipe cache. */
@RunWith(RobolectricTestRunner.class)
public class OldAppTest {
    /**
     * Content URI that every cache helper inserts into and queries; rows are matched on the foodId
     * column.
     */
    private static final Uri CACHE = Uri.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache");

    /** A tbl_cache row as the recipe screens add it: its files, remote and local, not downloaded yet. */
    private static void addCache(String foodId, String name, String complete) {
        // Local paths sit under files/cache/<foodId>/ as 0.png, 1.mp4 and 2.mp4, and remote URLs
        // point at the test server; for foodId 7116 the image URL ends in /img/old7116.png.
        Context context = RuntimeEnvironment.getApplication();
        String dir = context.getFilesDir() + "/cache/" + foodId + "/";
        ContentValues values = new ContentValues();
        values.put("foodId", foodId);
        values.put("foodName", name);
        values.put("foodImageUrl", dir + "0.png");
        values.put("videoA", dir + "1.mp4");
        values.put("videoB", dir + "2.mp4");
        values.put("Image_Url", AppRun.server() + "/img/old" + foodId + ".png");
        values.put("videoA_Url", AppRun.server() + "/media/old" + foodId + "a.mp4");
        values.put("videoB_Url", AppRun.server() + "/media/old" + foodId + "b.mp4");
        // Every progress and size column starts at 0, which is the value the cache test waits to
        // see change on videoA_download_progress.
        for (String column : new String[]{"videoA_download_progress", "videoB_download_progress", "foodImageUrl_download_progress",
                "videoA_total_size", "videoB_total_size", "foodImageUrl_total_size", "TotalSize"}) {
            values.put(column, 0);
        }
        // Complete is kept as the text "true" or "false", which is what complete() and
        // awaitComplete() compare against.
        values.put("Complete", complete);
        context.getContentResolver().insert(CACHE, values);
    }

    private static String complete(String foodId) {
        return value(foodId, "Complete");
    }

    /**
     * Returns the column as a string from the first row with this foodId, or null when no row
     * matches, which is how the cache test detects a deleted row.
     */
    private static String value(String foodId, String column) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CACHE, new String[]{column}, "foodId = ?", new String[]{foodId}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Waits for a download on the app's worker threads to mark the row complete. */
    private static void awaitComplete(String foodId) throws InterruptedException {
        // Polls at most 50 times, idling 100 ms each time (about 5 seconds), then asserts, so a
        // download that never finishes fails showing the last value.
        for (int i = 0; i < 50 && !"true".equals(complete(foodId)); i++) {
            AppRun.idle(100);
        }
        assertEquals("true", complete(foodId));
    }

    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network, so the start screen runs in the connected
        // state the cache download is expected to need.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Returns the first visible fragment, or null when none is visible; the cast fails for any
     * activity that is not a support FragmentActivity.
     */
    private static Fragment shown(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    @Config(application = KitchenApplication.class)
    public void oldStartLoadsConfigLogsInAgainStartsCachesThenSignInStandInsOpenTabs() throws Exception {
        // The server address is obtained first; the base URL assertion below expects it followed
        // by a slash.
        AppRun.server();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof KitchenApplication);
        // Clearing the session and saving a name and password means the user id 501 asserted below
        // can only come from a login performed at start.
        UserSession.userId = null;
        app.getSharedPreferences("user_preferences", 0).edit().putString("login_user_name", "laochuyou")
                .putString("login_password", "123456").commit();
        // With count_show_guide_page set to 2 the start screen shows imgv_default; later, with 0,
        // it shows the ll_load_login panel instead.
        app.getSharedPreferences("show_guide_page", 0).edit().putInt("count_show_guide_page", 2).commit();
        wifi();
        // An unfinished row present at launch; awaitComplete below shows that the start resumes it
        // until Complete becomes "true".
        addCache("7116", "旧版启动缓存", "false");

        Activity load = AppRun.start(new Intent(app, LoadActivity.class));
        // Idling lets the start screen's config and login requests finish before their results are
        // asserted.
        AppRun.idle(1500);
        assertEquals(AppRun.server() + "/", ServerConfig.getBaseUrl());
        assertEquals("kitchen-old-1", AppConfig.cacheKey);
        assertEquals("501", UserSession.userId);
        assertEquals(View.VISIBLE, AppRun.find(load, "imgv_default").getVisibility());
        awaitComplete("7116");

        AppRun.click(load, "imgv_load");
        assertTrue(shown(AppRun.next(load)) instanceof HomeFragment);

        // After the count is reset to 0, the QQ entry starts nothing, the WeChat entry opens the
        // tabs, and the count is written back as 2.
        app.getSharedPreferences("show_guide_page", 0).edit().putInt("count_show_guide_page", 0).commit();
        Activity first = AppRun.start(new Intent(app, LoadActivity.class));
        AppRun.idle(1000);
        assertEquals(View.VISIBLE, AppRun.find(first, "ll_load_login").getVisibility());
        AppRun.click(first, "tv_load_qqlogin");
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        AppRun.click(first, "tv_load_wxlogin");
        assertTrue(shown(AppRun.next(first)) instanceof HomeFragment);
        assertEquals(2, app.getSharedPreferences("show_guide_page", 0).getInt("count_show_guide_page", 0));

        // a QQ user from before is signed in again at the start
        UserSession.userId = null;
        // Removing the saved password login leaves only the QQ preferences to sign the user in.
        app.getSharedPreferences("user_preferences", 0).edit().clear().commit();
        app.getSharedPreferences("QQ_preferences", 0).edit().putString("QQ_user_name", "灶边QQ").putString("QQ_tencent_token", "qq-7001")
                .putString("QQ_user_image", AppRun.server() + "/img/qq7001.png").commit();
        AppRun.start(new Intent(app, LoadActivity.class));
        AppRun.idle(1000);
        assertTrue(UserSession.userId != null);
    }

    @Test
    public void oldTabShellsSwitchTabsAndOpenTheirContent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The full name picks the app's own FragmentActivity rather than the support-library class
        // imported above.
        Activity tabs = AppRun.start(new Intent(app, com.calrenor.palm.kitchen.activity.FragmentActivity.class));
        // The screen text is the assertion message, so a failure prints what the screen showed.
        assertTrue(AppRun.screen(tabs), AppRun.screen(tabs).contains("首页 | 鲜事 | 分类 | 我的"));
        AppRun.click(tabs, "ll_old_tab_mine");
        assertTrue(shown(tabs) instanceof MineFragment);
        // The selected tab's label takes the orange colour resource.
        assertEquals(app.getResources().getColor(R.color.orange), ((TextView) AppRun.find(tabs, "tv_old_tab_mine")).getCurrentTextColor());
        AppRun.click(tabs, "ll_old_tab_category");
        assertTrue(shown(tabs) instanceof com.category.fragment.CategoryFragment);

        Activity revision = AppRun.start(new Intent(app, RevisionMainActivity.class));
        assertTrue(shown(revision) instanceof HomeFragment);
        AppRun.idle(1500);
        assertTrue(AppRun.screen(revision), AppRun.screen(revision).contains("经典菜式"));
        assertEquals(View.VISIBLE, AppRun.find(revision, "menu_load_page").getVisibility());
        // isindex 2 opens a GeneralFragment whose item argument carries that same index.
        Activity category = AppRun.start(new Intent(app, RevisionMainActivity.class).putExtra("isindex", 2));
        Fragment general = shown(category);
        assertEquals(GeneralFragment.class, general.getClass());
        assertEquals(2, general.getArguments().getInt("item"));
    }

    /** A video that a server sends half of, and the rest once the test lets it go. */
    private static String heldVideo(CountDownLatch release) throws IOException {
        // Port 0 lets the system choose a free port; the returned URL uses whichever port was
        // bound.
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", exchange -> {
            // Declares 16384 bytes but sends only 8192, then waits up to 10 seconds on the latch
            // before sending the rest, so the second half still goes out after the timeout if the
            // latch is never released.
            exchange.sendResponseHeaders(200, 16384);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[8192]);
                out.flush();
                release.await(10, TimeUnit.SECONDS);
                out.write(new byte[8192]);
            } catch (InterruptedException e) {
                // The handler can only throw IOException, so an interruption is wrapped in one.
                throw new IOException(e);
            }
        });
        held.start();
        return "http://127.0.0.1:" + held.getAddress().getPort() + "/held.mp4";
    }

    @Test
    public void cacheScreenListsPausesContinuesAndDeletes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        addCache("7133", "已缓存的红烧肉", "true");
        addCache("7134", "缓存中的清蒸鱼", "false");
        CountDownLatch release = new CountDownLatch(1);
        // Starts the download for 7134 with image, video A and video B URLs in that order; video A
        // is the held one, whose progress the loop below watches.
        app.sendBroadcast(new Intent("com.calrenor.palm.kitchen.activity.cahce.start").setPackage(app.getPackageName())
                .putExtra("path", new String[]{AppRun.server() + "/img/old7134.png", heldVideo(release), AppRun.server() + "/media/old7134b.mp4"})
                .putExtra("foodid", "7134"));
        // Waits, up to about 5 seconds, until the first half has arrived and progress leaves "0",
        // so the pause lands in the middle of the download.
        for (int i = 0; i < 50 && "0".equals(value("7134", "videoA_download_progress")); i++) {
            AppRun.idle(100);
        }
        Activity cache = AppRun.start(new Intent(app, CacheActivity.class));
        assertTrue(AppRun.screen(cache), AppRun.screen(cache).contains("已缓存的红烧肉"));

        AppRun.click(cache, "second_button");
        // The second fragment in the manager holds the downloading list shown after second_button.
        ListView downloading = (ListView) ((FragmentActivity) cache).getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.lv_old_cache);
        assertEquals("缓存中的清蒸鱼", ((TextView) downloading.getChildAt(0).findViewById(R.id.tv_old_cache_name)).getText().toString());
        // Pausing before the latch is released keeps the row incomplete even though the server
        // then sends the rest; continuing is what finishes it.
        AppRun.clickText(cache, "暂停");
        release.countDown();
        AppRun.idle(1000);
        assertEquals("false", complete("7134"));
        AppRun.clickText(cache, "继续");
        awaitComplete("7134");

        // Once finished, 7134 appears on the completed list next to 7133.
        AppRun.click(cache, "first_button");
        assertTrue(AppRun.screen(cache), AppRun.screen(cache).contains("缓存中的清蒸鱼"));
        // btn_cache_clear enters selection mode; picking the first row makes the delete label
        // count one, and deleting removes only 7133's row.
        AppRun.click(cache, "btn_cache_clear");
        ListView completed = (ListView) AppRun.find(cache, "lv_old_cache");
        completed.performItemClick(completed.getChildAt(0), 0, 0);
        assertEquals("删除(1)", ((TextView) AppRun.find(cache, "delete_button")).getText().toString());
        AppRun.click(cache, "delete_button");
        assertEquals(null, complete("7133"));
        assertEquals("true", complete("7134"));
    }

    @Test
    public void oldLoginRegistersSignsInAndReturnsToTheTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserSession.userId = null;
        // to_login and isindex say where login leads afterwards; the final asserts expect the
        // app's FragmentActivity with isindex 1.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("to_login", RevisionMainActivity.class.getName()).putExtra("isindex", 1);
        Activity login = AppRun.start(intent);
        AppRun.click(login, "btn_login_regist");
        Intent registIntent = shadowOf(login).getNextStartedActivity();
        Activity regist = AppRun.start(registIntent);
        ((EditText) AppRun.find(regist, "edt_regist_username")).setText("xinlaoyou");
        ((EditText) AppRun.find(regist, "edt_regist_password")).setText("654321");
        // a mistyped confirmation is refused; left empty, it is not asked for
        ((EditText) AppRun.find(regist, "edt_regist_confirm_password")).setText("654320");
        // A mismatched confirmation raises a toast and leaves the registration screen open.
        AppRun.click(regist, "btn_regist");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(regist.isFinishing());
        ((EditText) AppRun.find(regist, "edt_regist_confirm_password")).setText("");
        // The terms link opens TermsOfUseActivity without leaving registration.
        AppRun.click(regist, "tv_terms_of_use");
        assertEquals(TermsOfUseActivity.class, AppRun.next(regist).getClass());
        AppRun.click(regist, "btn_regist");
        AppRun.idle(1500);
        // The registration result is delivered to the login screen by hand, and it fills in the
        // new username.
        shadowOf(login).receiveResult(registIntent, Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        assertEquals("xinlaoyou", ((EditText) AppRun.find(login, "edt_login_username")).getText().toString());
        ((CheckBox) AppRun.find(login, "cb_login_remember")).setChecked(true);
        AppRun.click(login, "btn_login");
        AppRun.idle(1500);
        assertEquals("xinlaoyou", UserSession.userName);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(com.calrenor.palm.kitchen.activity.FragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isindex", -1));
        assertEquals("654321", app.getSharedPreferences("user_preferences", 0).getString("login_password", ""));
    }
}
