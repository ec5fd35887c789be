/*
 * Robolectric tests for posting a photo card and for the album picker, driven screen by screen
 * through result requests. photo() writes a real JPEG to the camera folder and lists it in a
 * test-side media store provider that answers every query with the listed paths.
 * pickCropTagAndWrite runs picker, crop, topic and publish in turn: each screen is started from
 * the one that asked for it with open(), and results go back in reverse order through back(). The
 * first test moves the photo away before upload to force a failed send, then restores it and
 * retries.
 */
package com.calrenor.palm.kitchen;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.common.lib.gallery.selectpic.TSelectPicActivity;
import com.common.lib.gallery.selectpic.TSelectPicInBigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a photo card (picker, crop, stickers and topic, text, upload), and the album picker. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /** The device's media store: the pictures a test has put on the device. */
    public static class MediaStore extends ContentProvider {
        /**
         * photo() adds each new path at index 0, so the most recently added photo comes first in
         * every query.
         */
        static final List<String> PICTURES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection but each row holds a single value, so a
            // projection of more than one column would make addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The selection, its arguments and the sort order are ignored, so every listed picture
            // is returned.
            for (String path : PICTURES) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/jpeg, matching the JPEG files that photo() writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives no uri, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts a photo on the device and in its media store. */
    private static File photo(String name) throws Exception {
        // The folder is created under the public DCIM directory, and the result of mkdirs is not
        // checked.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // A 120×90 bitmap filled with one colour is saved as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The provider is set up under the authority "media" on every call, before the new path is
        // listed.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        MediaStore.PICTURES.add(0, file.getPath());
        return file;
    }

    /** The user allows what the screen asked for, as far as the manifest declares it. */
    private static void allow(Activity activity) throws Exception {
        // Only the latest permission request is looked at, so the screen must have asked before
        // this runs.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        List<String> declared = Arrays.asList(activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String permission : asked) {
            // A permission that the screen asks for but the manifest does not declare is left
            // ungranted.
            if (declared.contains(permission)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
        }
    }

    /** Starts the screen that the given one opened for a result. */
    private static Activity open(Activity from) throws Exception {
        // The request is peeked at, not taken, so back() can later take the same intent from the
        // queue.
        return AppRun.start(shadowOf(from).peekNextStartedActivityForResult().intent);
    }

    /** The screen closes and its caller gets its result. */
    private static void back(Activity from, Activity screen) throws Exception {
        // Taking the request removes it from the queue. The screen must already be finishing, and
        // its result code and intent are then delivered to the caller.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.idle(300);
    }

    /**
     * From the picker to the published card: picks the photo, crops it, takes a topic, writes the text and publishes.
     * The photo leaves the device once cropped when moveTo is given.
     */
    private static void pickCropTagAndWrite(Activity from, File photo, String text, File moveTo) throws Exception {
        Activity picker = open(from);
        AppRun.idle(500);
        ((View) picker.getWindow().getDecorView().findViewWithTag(photo.getPath()).getParent()).performClick();
        back(from, picker);
        // The crop screen is requested by the caller after the picker's result arrives, not by the
        // picker.
        Activity crop = open(from);
        AppRun.idle(500);
        AppRun.click(crop, "id_confirm_text");
        // Renaming the photo right after the crop is confirmed leaves the upload without its file;
        // a null moveTo skips this step.
        assertTrue(moveTo == null || photo.renameTo(moveTo));
        Activity tag = open(crop);
        GridView topics = (GridView) AppRun.find(tag, "id_tag_grid");
        for (int i = 0; i < topics.getChildCount(); i++) {
            // Every topic cell whose text is 晒晒早餐 is clicked, and the position is passed as both
            // the position and the id.
            if ("晒晒早餐".contentEquals(((TextView) topics.getChildAt(i).findViewById(R.id.id_add_tag_text)).getText())) {
                topics.performItemClick(topics.getChildAt(i), i, i);
            }
        }
        AppRun.click(tag, "id_confirm_text");
        Activity publish = open(tag);
        ((TextInputLayout) AppRun.find(publish, "til")).getEditText().setText(text);
        AppRun.click(publish, "id_confirm_text");
        // Results go back in reverse order: publish to topic, topic to crop, then crop to the
        // first screen.
        back(tag, publish);
        back(crop, tag);
        back(from, crop);
    }

    /** The user pulls the list down from its top and lets go. */
    private static void pull(View view) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        // The gesture runs down the middle of the view's width.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // After the press at y 10, twenty moves go from y 30 to 410 in steps of 20. Each move is
        // stamped y milliseconds after the press, and the release comes at 420.
        for (int y = 30; y <= 410; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 420, MotionEvent.ACTION_UP, x, 410, 0));
        AppRun.idle(1500);
    }

    @Test
    public void postButtonPublishesAPhotoCardThatShowsInTheNewestList() throws Exception {
        File photo = photo("post54.jpg");
        // Permissions are granted before the community tab is opened, so the picker can read the
        // photo.
        Activity main = AppRun.main();
        allow(main);
        AppRun.clickText(main, "社区");
        AppRun.click(main, "id_post_btn");
        // The post button first asks for a login, and the intent it started is handed to
        // AppRun.logIn.
        AppRun.logIn(main, shadowOf(main).getNextStartedActivity(), "13800000009");
        final List<String> tips = new ArrayList<>();
        ((TextView) AppRun.find(main, "id_post_tips")).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                tips.add(s.toString());
            }
        });
        File away = new File(photo.getPath() + ".away");
        // The photo is moved away after the crop, so the first send fails the file check.
        pickCropTagAndWrite(main, photo, "晒一碗番茄蛋花汤", away);
        AppRun.idle(1000);
        assertEquals("发送失败,文件校验失败", ShadowToast.getTextOfLatestToast());
        // Renaming the file back restores the photo before the retry is pressed.
        assertTrue(away.renameTo(photo));
        AppRun.click(main, "id_post_re_try_btn");
        AppRun.idle(1500);
        // The first three tips read: sending, failed, then resending.
        assertEquals(Arrays.asList("正在发送,请稍等", "发送失败", "正在重新发送,请稍等"), tips.subList(0, 3));
        // The progress tips vary in number, so only the last one (100%) and the one before it (a
        // progress value) are checked.
        assertTrue(tips.toString(), tips.get(tips.size() - 1).equals("正在发送，已发送100%") && tips.get(tips.size() - 2).startsWith("正在发送，已发送"));
        assertEquals(View.VISIBLE, AppRun.find(main, "id_post_btn_layout").getVisibility());
        AppRun.clickText(main, "最新");
        // The newest list is pulled down so that it reloads and picks up the new card.
        pull(AppRun.find(main, "id_card_new_refresh"));
        RecyclerView newest = (RecyclerView) AppRun.find(main, "id_card_new_recycler_view");
        View first = newest.findViewHolderForAdapterPosition(0).itemView;
        // The screen must show the poster's name followed by a date in the form yyyy-MM-dd.
        assertTrue(AppRun.screen(main), AppRun.screen(main).matches(".*晒图小厨 \\| \\d{4}-\\d\\d-\\d\\d .*"));
        first.performClick();
        Activity card = AppRun.next(main);
        AppRun.idle(1500);
        assertTrue(AppRun.screen(card), AppRun.screen(card).contains("晒一碗番茄蛋花汤 | 晒图小厨"));
    }

    @Test
    public void recipeShowButtonPostsAPhotoOfTheDish() throws Exception {
        File photo = photo("post25.jpg");
        Activity main = AppRun.main();
        allow(main);
        ZJumpUtil.jumpDishesDetail(main, "1001", "");
        Activity dish = AppRun.next(main);
        AppRun.idle(1500);
        // The first tap on 晒 leads to login; the tap after logging in opens the picker.
        AppRun.clickText(dish, "晒");
        AppRun.logIn(dish, shadowOf(dish).getNextStartedActivity(), "13800000009");
        AppRun.clickText(dish, "晒");
        pickCropTagAndWrite(dish, photo, "照着菜谱做的番茄炒蛋", null);
        AppRun.idle(1500);
        // showedToast looks at every toast shown, while the next line checks only the last one.
        assertTrue(ShadowToast.showedToast("作品已发送到社区"));
        assertEquals("作品发送成功，可到最新查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPickerTakesPicturesFromPreviewAndBigView() throws Exception {
        // Each photo goes in front of the earlier ones, so the store lists album2, album1 and
        // album3, in that order, ahead of any pictures added before.
        File third = photo("album3.jpg");
        File first = photo("album1.jpg");
        File second = photo("album2.jpg");
        AppRun.launch();
        // The picker is started with a limit of two pictures.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), TSelectPicActivity.class).putExtra("maxcount", 2);
        Activity album = AppRun.start(pick);
        AppRun.idle(500);
        RecyclerView grid = (RecyclerView) AppRun.find(album, "recyclerView");
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkbox).performClick();
        AppRun.click(album, "txt_preview");
        Activity preview = open(album);
        assertTrue(AppRun.screen(preview), AppRun.screen(preview).contains("完成(1/2)"));
        // Tapping the preview's mark removes the one pick, giving 0/2, and a second tap restores
        // it.
        AppRun.click(preview, "mkimg");
        assertTrue(AppRun.screen(preview), AppRun.screen(preview).contains("完成(0/2)"));
        AppRun.click(preview, "mkimg");
        preview.onBackPressed();
        back(album, preview);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        Activity big = open(album);
        AppRun.click(big, "mkimg");
        assertTrue(AppRun.screen(big), AppRun.screen(big).contains("完成(2/2)"));
        // a third picture is refused at the maximum
        TSelectPicInBigActivity bigView = (TSelectPicInBigActivity) big;
        // The pager is moved to album3's page, found by comparing paths in the big view's data.
        for (int i = 0; i < bigView.data.size(); i++) {
            if (bigView.data.get(i).getPath().equals(third.getPath())) {
                bigView.viewPager.setCurrentItem(i);
            }
        }
        AppRun.click(big, "mkimg");
        assertTrue(AppRun.screen(big), AppRun.screen(big).contains("完成(2/2)"));
        assertEquals("最多可选2张", ShadowToast.getTextOfLatestToast());
        AppRun.click(big, "ok");
        back(album, big);
        List<String> chosen = new ArrayList<>();
        // The result carries the picks as a list of TPicFile under selectedpics, and their paths
        // are compared in order.
        for (Object file : (List<?>) shadowOf(album).getResultIntent().getSerializableExtra("selectedpics")) {
            chosen.add(((com.common.lib.gallery.selectpic.data.TPicFile) file).getPath());
        }
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), chosen);
        Activity again = AppRun.start(pick);
        AppRun.idle(500);
        // Starting the picker again with the same intent must give a grid that has a cell at
        // position 2 again.
        assertTrue(AppRun.screen(again), ((RecyclerView) AppRun.find(again, "recyclerView")).findViewHolderForAdapterPosition(2) != null);
    }
}
