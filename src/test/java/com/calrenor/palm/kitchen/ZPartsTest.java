/*
 * Robolectric tests that drive the Z-version screens, services and download classes through
 * intents, broadcasts and clicks, the way Android would start them, against a local test server
 * whose address comes from AppRun.server(). Private helpers sign a seed user in, confirm the
 * newest alert dialog, fetch laid-out RecyclerView rows and fake a finger swipe. Each test seeds
 * state first: LitePal rows, half-written temp files, broadcasts or raw loopback sockets. It then
 * starts an activity or service, idles, and checks screen text, database rows, files or the next
 * started intent. Shared state across tests includes the LitePal database, the default EventBus
 * and the static ZDownLoadTask.mWaitBasic queue, so tests cancel or unregister what they add.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.appupdate.AppUpdatesService;
import com.calrenor.palm.kitchen.module.push.ZPushMessage;
import com.calrenor.palm.kitchen.push.ZMessageActivity;
import com.calrenor.palm.kitchen.service.ZChargeFailueService;
import com.calrenor.palm.kitchen.ui.dishesbook.ZAdBannerActivity;
import com.calrenor.palm.kitchen.ui.dishesbook.ZAdSplashActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.ui.my.ZMyCollectActivity;
import com.calrenor.palm.kitchen.ui.owner.ZCacheActivity;
import com.calrenor.palm.kitchen.ui.owner.ZCollectActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.utils.ZFileUtil;
import com.calrenor.palm.kitchen.utils.ZTimeUtil;
import com.calrenor.palm.kitchen.videocache.JCacheDishes;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.videocache.ZDownLoadTask;
import com.calrenor.palm.kitchen.videocache.ZDownloadBasic;
import com.calrenor.palm.kitchen.videocache.ZDownloadManager;
import com.calrenor.palm.kitchen.videocache.ZOnDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Z-version parts (the old message center among them) and the ad pages, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ZPartsTest {

    /**
     * The Robolectric application, used to build intents, send broadcasts and reach the shadow
     * that records started services.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a seed user in through the app's login screen. */
    private static void login(String mobile) throws Exception {
        // The test server is reached before the login screen starts, and every caller's seed user
        // shares the fixed password passed on the next line.
        AppRun.server();
        AppRun.signIn(AppRun.start(new Intent(app(), ZLoginActivity.class)), mobile, "123456");
    }

    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
    }

    private static View row(Activity activity, String list, int position) {
        RecyclerView view = (RecyclerView) AppRun.find(activity, list);
        // findViewByPosition gives null for a position not laid out, so callers ask for row 0 only
        // after the screen has been started and idled.
        return view.getLayoutManager().findViewByPosition(position);
    }

    /** A finger moving from the row's right edge to its left, as a user's swipe does. */
    private static void swipeLeft(ListView list, View row) {
        // y is the row's vertical middle; right sits 10 px in from the list's right edge, e.g. a
        // 480 px list gives right = 470.
        float y = row.getTop() + row.getHeight() / 2f, right = list.getWidth() - 10;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        // Ten moves step x from right toward 0 in tenths, 10 ms apart. With right = 470, move 1
        // lands at 423 and move 10 at 0; the up event follows at t + 120 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, right - right * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /**
     * A seed user's collection screen shows its two dishes and the count; a long press and the confirm remove the
     * first, and a new start of the screen reads the server's list without it.
     */
    private static void uncollectFirst(String mobile, Class<? extends Activity> screen, String list, String... dishes) throws Exception {
        login(mobile);
        Intent intent = new Intent(app(), screen);
        Activity collect = AppRun.start(intent);
        AppRun.idle(1000);
        String shown = AppRun.screen(collect);
        // The title count must read 2 before anything is removed, and both seed dishes must be
        // listed.
        assertTrue(shown, shown.contains("我的收藏(2)") && shown.contains(dishes[0]) && shown.contains(dishes[1]));
        // A long press on row 0 raises the confirm dialog that confirm() presses.
        row(collect, list, 0).performLongClick();
        confirm();
        AppRun.idle(500);
        assertTrue(AppRun.screen(collect), AppRun.screen(collect).contains("我的收藏(1)"));
        // The same intent starts a fresh activity that loads its list anew, so a count of 1 here
        // shows the removal reached the server and not only the open screen's list.
        Activity again = AppRun.start(intent);
        AppRun.idle(1000);
        assertTrue(AppRun.screen(again), AppRun.screen(again).contains("我的收藏(1)"));
    }

    /** ZMyCollectActivity sends an uncollect at once through the sync queue; ZCollectActivity keeps it until its next load. */
    @Test
    public void collectionScreensListDishesAndUncollectReachesTheServer() throws Exception {
        // Each screen gets its own seed user, so the first run's removal cannot change the second
        // run's starting count of 2.
        uncollectFirst("13800000131", ZMyCollectActivity.class, "id_product_recycler_sticky_view", "葱油饼", "小炒牛肉");
        uncollectFirst("13800000132", ZCollectActivity.class, "id_collect_recycler_view", "西兰花炒鸡胸", "双皮奶");
    }

    /** A cached dish row as the older download manager keeps it: its two video urls and the bytes saved of each. */
    private static JCacheDishes cached(String title, String[] urls, int saved, int size) {
        // Both videos get the same saved and total byte counts. The percent is saved / size, with
        // size 0 forced to 0 rather than 0/0f, which is NaN. For example, 500 saved of 1000 gives
        // 0.5. save() inserts the row into LitePal.
        JCacheDishes dishes = new JCacheDishes();
        dishes.setTitle(title);
        dishes.setImage(AppRun.server() + "/img/dish1020.png");
        dishes.setMaterial_video(urls[0]);
        dishes.setProcess_video(urls[1]);
        dishes.setMaterial_videoDownloadSize(saved);
        dishes.setProcess_videoDownloadSize(saved);
        dishes.setMaterial_videoSize(size);
        dishes.setProcess_videoSize(size);
        dishes.setPercent(size == 0 ? 0 : saved / (float) size);
        dishes.setSave_time(System.currentTimeMillis());
        dishes.save();
        return dishes;
    }

    /**
     * A download stopped halfway (its temp files hold the first half) resumes from the list: the service fetches the
     * rest from the server into the same files, and the finished dish plays. A row whose files are gone is dropped.
     */
    @Test
    public void cacheScreenResumesAHalfDownloadThroughTheServiceAndPlaysIt() throws Exception {
        String base = AppRun.server() + "/media/zparts";
        String[] urls = {base + "-a.mp4", base + "-b.mp4"};
        // The whole body of the first url is read once. Both files are later compared to these
        // bytes, so the server must serve the same body at both addresses.
        byte[] media = Okio.buffer(Okio.source(new URL(urls[0]).openStream())).readByteArray();
        // Odd lengths round down, e.g. 1001 bytes gives a half of 500.
        int half = media.length / 2;
        for (String url : urls) {
            File temp = ZFileUtil.getVideoTempFile(url);
            // FileOutputStream does not create directories, so the parent is made first.
            temp.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(media, 0, half);
            }
        }
        // The record's saved count matches the half written to each temp file.
        cached("葱油饼", urls, half, media.length);
        String[] gone = {base + "-gone-a.mp4", base + "-gone-b.mp4"};
        // A record with zero sizes and no temp files on disk, which the screen is expected to drop
        // when it loads.
        cached("双皮奶", gone, 0, 0);

        Activity cache = AppRun.start(new Intent(app(), ZCacheActivity.class));
        String shown = AppRun.screen(cache);
        assertTrue(shown, shown.contains("我的缓存(1)") && shown.contains("葱油饼") && !shown.contains("双皮奶"));
        // The dropped row is removed from the database as well as from the screen.
        assertTrue(DataSupport.where("material_video = ?", gone[0]).find(JCacheDishes.class).isEmpty());
        View row = row(cache, "id_cache_recycler_sticky_view", 0);
        row.findViewById(R.id.id_start_btn).performClick();
        confirm();
        // The confirm started a service. The test resolves which class handles the intent, so an
        // intent without an explicit component also passes.
        Intent command = shadowOf(app()).getNextStartedService();
        assertEquals(ZDownloadManager.class.getName(), app().getPackageManager().resolveService(command, 0).serviceInfo.name);
        // Robolectric records started services but does not run them, so the test builds the
        // service from the captured intent and delivers onStartCommand with start id 1.
        ServiceController<ZDownloadManager> service = Robolectric.buildService(ZDownloadManager.class, command).create().startCommand(0, 1);
        AppRun.idle(3000);
        for (String url : urls) {
            // Each final file must equal the full body. A resume that restarted at 0 onto the kept
            // half, or re-appended the first half, would give different bytes.
            assertArrayEquals(media, Okio.buffer(Okio.source(ZFileUtil.getVideoFile(url))).readByteArray());
        }
        // The stored percent must be exactly 1 once both videos finish.
        assertEquals(1f, DataSupport.where("material_video = ?", urls[0]).find(JCacheDishes.class).get(0).getPercent(), 0f);
        // The row is fetched again because the adapter may have rebound or replaced the view after
        // the download.
        row = row(cache, "id_cache_recycler_sticky_view", 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_opreate_btn).getVisibility());
        row.performClick();
        Intent play = shadowOf(cache).getNextStartedActivity();
        assertEquals(ZAliPlay.class.getName(), play.getComponent().getClassName());
        // The play intent carries a path to a file that exists on disk.
        assertTrue(new File(play.getStringExtra("material_video_path")).isFile());
        // Destroying the service ends its lifecycle before the next test.
        service.destroy();
    }

    /** A record whose second video saved no bytes starts both videos anew, so the first has no zeros at its start. */
    @Test
    public void cacheScreenRestartsBothVideosWhenOneSavedNothing() throws Exception {
        String base = AppRun.server() + "/media/zparts";
        String[] urls = {base + "-a.mp4", base + "-b.mp4"};
        byte[] media = Okio.buffer(Okio.source(new URL(urls[0]).openStream())).readByteArray();
        for (String url : urls) {
            ZFileUtil.getVideoTempFile(url).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(ZFileUtil.getVideoTempFile(url))) {
                out.write(media, 0, media.length / 2);
            }
        }
        JCacheDishes dishes = cached("葱油饼", urls, media.length / 2, media.length);
        // Only the second video's saved count is zeroed, while its temp file still holds half;
        // update writes the change back to the same row.
        dishes.setProcess_videoDownloadSize(0);
        dishes.update(dishes.getId());
        Activity cache = AppRun.start(new Intent(app(), ZCacheActivity.class));
        row(cache, "id_cache_recycler_sticky_view", 0).findViewById(R.id.id_start_btn).performClick();
        confirm();
        ServiceController<ZDownloadManager> service = Robolectric.buildService(ZDownloadManager.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        AppRun.idle(3000);
        for (String url : urls) {
            // A full match for the first video shows it was fetched from byte 0 and not appended
            // to, or padded over, its half temp file.
            assertArrayEquals(media, Okio.buffer(Okio.source(ZFileUtil.getVideoFile(url))).readByteArray());
        }
        service.destroy();
    }

    @Test
    public void downloadWhoseServerGoesAwayEndsUnsaved() throws Exception {
        // Port 0 picks a free port; the listener is bound to loopback only, with a backlog of 1.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // answers the two size lookups, then goes away before the download asks for the bytes
        new Thread(() -> {
            try (ServerSocket server = gone) {
                // Exactly two connections are answered with headers promising 1000 bytes and no
                // body. Then the server socket closes, so any later connection is refused.
                for (int i = 0; i < 2; i++) {
                    try (Socket socket = server.accept()) {
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\nConnection: close\r\n\r\n".getBytes());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        // The first url lives on the test server, which stays up; the second lives on the socket
        // that goes away.
        String[] urls = {AppRun.server() + "/media/zparts-gone.mp4", "http://127.0.0.1:" + gone.getLocalPort() + "/gone.mp4"};
        // A one-element array so the anonymous listener can set the flag.
        boolean[] complete = {false};
        ZDownloadBasic basic = new ZDownloadBasic(app(), urls, new ZOnDownloadListener() {
            public void onDownloadStart(String[] url, float v) {
            }

            public void onDownloadProgress(String[] url, int currentSize, float progress) {
            }

            public void onDownloadComplete(String[] url) {
                complete[0] = true;
            }

            public void onHasDownload(String[] url) {
            }
        });
        // The download runs on a daemon thread, so a hang cannot keep the JVM alive; join waits at
        // most 10 s.
        Thread download = new Thread(basic::download);
        download.setDaemon(true);
        download.start();
        download.join(10000);
        // The thread ended within 10 s, so the download gave up rather than blocking on the
        // missing bytes.
        assertFalse(download.isAlive());
        assertFalse(complete[0]);
        // Even the first url, whose server stayed up, leaves no final file.
        assertFalse(ZFileUtil.getVideoFile(urls[0]).exists());
    }

    /** Receives the download task's events as a screen does: the urls it starts (status 8). */
    public static class Started {
        /**
         * EventBus 2 calls onEvent on the posting thread, so the list is written from download
         * threads while the test thread reads it.
         */
        final List<String> urls = new CopyOnWriteArrayList<>();

        public void onEvent(ZEventBean event) {
            // Only status 8 counts, and only the first url of each pair is recorded.
            if (event.getStatue() == 8) {
                urls.add(event.getUrl()[0]);
            }
        }
    }

    /**
     * Two starts in a row queue both urls, and one download runs at a time: a paused one cancelled
     * while another runs leaves the rest queued.
     */
    @Test
    public void downloadTaskQueuesEachStartAndRunsOneAtATime() throws Exception {
        List<Socket> held = new CopyOnWriteArrayList<>();
        // A backlog of 50 lets every connection wait to be accepted.
        ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // tells each size, then holds the body back, so a started download keeps running
        Thread serve = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = slow.accept();
                    // Sockets are kept open so each download's body read blocks; they are closed
                    // in the finally block.
                    held.add(socket);
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n".getBytes());
                }
            } catch (IOException e) {
                // closed at the end
            }
        });
        serve.setDaemon(true);
        serve.start();
        String base = "http://127.0.0.1:" + slow.getLocalPort() + "/queue-";
        String[] a = {base + "a1.mp4", base + "a2.mp4"}, b = {base + "b1.mp4", base + "b2.mp4"}, c = {base + "c1.mp4", base + "c2.mp4"};
        Started started = new Started();
        EventBus.getDefault().register(started);
        ZDownLoadTask task = new ZDownLoadTask(app());
        try {
            task.startDownload(a);
            task.startDownload(b);
            // Polls up to 50 × 100 ms until both starts are accounted for, either as a start event
            // or as an entry in the waiting queue.
            for (int i = 0; i < 50 && ZDownLoadTask.mWaitBasic.size() + started.urls.size() < 2; i++) {
                Thread.sleep(100);
            }
            // either start may queue first; the other waits
            assertEquals(1, started.urls.size());
            String[] first = started.urls.get(0).equals(a[0]) ? a : b, second = first == a ? b : a;
            // The url pair that did not start must sit in the waiting queue.
            assertTrue(ZDownLoadTask.isWait(second));
            // Pausing the running download frees its slot. The wait loop then expects a second
            // start event, which must be the older queued pair and not c.
            task.pauseDownload(first);
            task.startDownload(c);
            for (int i = 0; i < 50 && started.urls.size() < 2; i++) {
                Thread.sleep(100);
            }
            // Cancelling the already paused download must not start anything else; the 1.5 s sleep
            // gives a wrong start time to show up.
            task.cancelDownload(first);
            Thread.sleep(1500);
            assertEquals(Arrays.asList(first[0], second[0]), started.urls);
            assertTrue(ZDownLoadTask.isWait(c));
            // mWaitBasic is static, so queued and running entries are cancelled to keep them from
            // leaking into other tests.
            task.cancelDownload(c);
            task.cancelDownload(second);
        } finally {
            // Unregistering and closing the sockets runs even on failure; closing ends the blocked
            // reads and makes the accept loop exit.
            EventBus.getDefault().unregister(started);
            slow.close();
            for (Socket socket : held) {
                socket.close();
            }
        }
    }

    @Test
    public void bootCompletedStartsTheUpdateServiceWhichChecksForAnUpdate() throws Exception {
        AppRun.server();
        // -1 marks that no status has arrived yet.
        final int[] returned = {-1};
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int status, UpdateResponse response) {
                returned[0] = status;
            }
        });
        // The boot broadcast is limited to the app's package, so only the app's own receivers get
        // it.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
        AppRun.idle(100);
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(AppUpdatesService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(AppUpdatesService.class, start).create().startCommand(0, 1);
        // No idle runs after startCommand, so the listener's status must already be set when
        // startCommand returns.
        assertTrue(returned[0] != -1);
    }

    @Test
    public void chargeFailureServiceReportsTheOrderAndStops() throws Exception {
        AppRun.server();
        // The order number the service reports travels as an intent extra.
        Intent intent = new Intent(app(), ZChargeFailueService.class).putExtra("INTENT_ORDER_NO", "SO1700000000131");
        ServiceController<ZChargeFailueService> service = Robolectric.buildService(ZChargeFailueService.class, intent).create().startCommand(0, 1);
        // Polls up to 40 × 100 ms until the service stops itself, then asserts that it did.
        for (int i = 0; i < 40 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            AppRun.idle(100);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The order as the server now has it, read back through the app's own payment call.
        final String[] order = new String[1];
        ZCommonAPI.VideoPayment("1", "SO1700000000131", new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                // The body is returned as a raw string, so the assertion below matches JSON text
                // rather than parsed fields.
                return response.body().string();
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                order[0] = response;
            }
        });
        AppRun.idle(500);
        assertTrue(order[0], order[0].contains("\"status\":\"failed\""));
    }

    @Test
    public void oldMessageCenterShowsStoredPushOpensItAndSwipeDeletes() throws Exception {
        AppRun.server();
        // The broadcast copies a JPush notification-received intent. Its extra JSON carries type
        // 5, an id and a web url on the test server.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app().getPackageName())
                .setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 131)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "掌厨")
                .putExtra("cn.jpush.android.ALERT", "旧消息中心的推送")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"5\",\"id\":\"31\",\"url\":\"" + AppRun.server() + "/h5/activity/9001\"}"));
        AppRun.idle(300);
        ZPushMessage yesterday = new ZPushMessage();
        yesterday.setPushId(132);
        yesterday.setContent("中午的推送");
        // Today's zero timestamp is in ms; dividing by 1000 gives seconds, and subtracting 12 ×
        // 3600 gives noon of the day before. For example, a midnight of T seconds gives T − 43200.
        yesterday.setTime(ZTimeUtil.getIns().getTodayZeroTimestamp() / 1000 - 12 * 3600);
        yesterday.save();
        Activity messages = AppRun.start(new Intent(app(), ZMessageActivity.class));
        assertTrue(AppRun.screen(messages), AppRun.screen(messages).contains("旧消息中心的推送") && AppRun.screen(messages).contains("昨天"));
        ListView list = (ListView) AppRun.find(messages, "id_message_list");
        // Clicking position 0 opens the received push, so the list must show it first.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(ZComWebActivity.class.getName(), web.getComponent().getClassName());
        // The stored read flag is the string "1", not a boolean.
        assertEquals("1", DataSupport.where("pushId = ?", "131").find(ZPushMessage.class).get(0).getIsRead());
        View first = list.getChildAt(0);
        swipeLeft(list, first);
        // A positive scrollX means the swipe slid the row left to uncover its delete button.
        assertTrue(first.getScrollX() > 0);
        AppRun.clickText(messages, "删除");
        AppRun.idle(300);
        assertFalse(AppRun.screen(messages), AppRun.screen(messages).contains("旧消息中心的推送"));
        // Deleting removes the push's database row too, not just the list item.
        assertTrue(DataSupport.where("pushId = ?", "131").find(ZPushMessage.class).isEmpty());
    }

    @Test
    public void adSplashPageLoadsItsAddressAndBackOpensTheMainScreen() throws Exception {
        String url = AppRun.server() + "/h5/ad/1";
        // The splash screen reads its address from the "HzAdUrl" extra.
        Activity ad = AppRun.start(new Intent(app(), ZAdSplashActivity.class).putExtra("HzAdUrl", url));
        assertEquals(url, shadowOf((WebView) AppRun.find(ad, "content")).getLastLoadedUrl());
        // Back on the splash page opens the main screen and finishes the ad page, checked by the
        // next two assertions.
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ZMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adBannerPageLoadsItsAddressButNoOtherScheme() throws Exception {
        String url = AppRun.server() + "/h5/ad/2";
        // The banner page reads its address from the "AdUrl" extra.
        Activity ad = AppRun.start(new Intent(app(), ZAdBannerActivity.class).putExtra("AdUrl", url));
        assertEquals(url, shadowOf((WebView) AppRun.find(ad, "content")).getLastLoadedUrl());
        Activity local = AppRun.start(new Intent(app(), ZAdBannerActivity.class).putExtra("AdUrl", "file:///sdcard/a.html"));
        assertNull(shadowOf((WebView) AppRun.find(local, "content")).getLastLoadedUrl());
    }
}
