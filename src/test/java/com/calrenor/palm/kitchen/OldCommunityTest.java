/*
 * Drives the app's older screens end to end under Robolectric. Each test starts a screen through
 * AppRun against its server and acts on views found by their resource names. It then polls until
 * the expected text shows and checks the screens, started intents, toasts or data read back
 * through ApiClient. The helpers open, await and clickItem share one pattern: act, then call
 * AppRun.idle so queued work runs before the next check. Several tests log in first, and picker
 * and cropper activities are answered by hand with receiveResult, using small PNG files written by
 * png.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.calrenor.palm.kitchen.activity.AutoSearchActivity;
import com.calrenor.palm.kitchen.activity.CommunityDynamicActivitiesActivity;
import com.calrenor.palm.kitchen.activity.CommunityMainActivity;
import com.calrenor.palm.kitchen.activity.CommunityMyInfoActivity;
import com.calrenor.palm.kitchen.activity.CommunityMyPublishActivity;
import com.calrenor.palm.kitchen.activity.CommunityMyWorksActivity;
import com.calrenor.palm.kitchen.activity.CommunityNewsActivity;
import com.calrenor.palm.kitchen.activity.CommunityUpdateWorkActivity;
import com.calrenor.palm.kitchen.activity.CommunityUploadActivity;
import com.calrenor.palm.kitchen.activity.FatherTypeActivity;
import com.calrenor.palm.kitchen.activity.FoodBrandActivity;
import com.calrenor.palm.kitchen.activity.IngredientsUtensilsActivity;
import com.calrenor.palm.kitchen.activity.MaterialScienceDetailActivity;
import com.calrenor.palm.kitchen.activity.SearchNewActivity;
import com.calrenor.palm.kitchen.activity.SortActivity;
import com.calrenor.palm.kitchen.activity.WbAuthorizeActivity;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.ThemeProductDetail;
import com.calrenor.palm.kitchen.fragment.SquareView;
import com.calrenor.palm.kitchen.fragment.VideoFragment;
import com.calrenor.palm.kitchen.net.api.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old app's appliances, material science, search and community. */
@RunWith(RobolectricTestRunner.class)
public class OldCommunityTest {

    /**
     * Runs after each test and clears the static userId, so a sign-in made by one test does not
     * reach the next.
     */
    @After
    public void signOut() {
        UserSession.userId = null;
    }

    /**
     * Adds the extras as consecutive name/value pairs, so open(X, "materialId", "2101") puts one
     * String extra materialId=2101. A trailing name with no value is skipped by the i + 1 < length
     * check. AppRun.server() is called before the screen starts, and idle(1000) runs after it.
     */
    private static Activity open(Class<? extends Activity> screen, String... extras) throws Exception {
        AppRun.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = AppRun.start(intent);
        AppRun.idle(1000);
        return activity;
    }

    /** Waits until the screen shows the text, as the server's answers come in. */
    private static void await(Activity activity, String text) throws InterruptedException {
        // Checks up to 100 times with idle(100) between checks and stops early once the text is
        // present. If it never appears, the assert fails with the whole screen text as its
        // message.
        for (int i = 0; i < 100 && !AppRun.screen(activity).contains(text); i++) {
            AppRun.idle(100);
        }
        assertTrue(AppRun.screen(activity), AppRun.screen(activity).contains(text));
    }

    private static void clickItem(Activity activity, String grid, int position) throws InterruptedException {
        // Clicks through performItemClick with the child view, position and adapter id, so the
        // adapter's item listener runs. getChildAt indexes laid-out children only, so position
        // must be one of the children already shown.
        AdapterView<?> view = (AdapterView<?>) AppRun.find(activity, grid);
        view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
        AppRun.idle(300);
    }

    @Test
    public void materialShowsItsCasesVideoAndBreedsThenTheBreedScreen() throws Exception {
        // Expected texts are written as pieces separated by " | ", the form these assertions use
        // against AppRun.screen.
        Activity material = open(MaterialScienceDetailActivity.class, "materialId", "2101");
        assertTrue(AppRun.screen(material), AppRun.screen(material).contains("番茄 | ") && AppRun.screen(material).contains("大棚育苗 | 采摘分拣"));

        AppRun.click(material, "img_play");
        // Takes the first fragment the activity holds as the player. Its URL must be the server
        // base plus /media/old_m2101.mp4, and the play image must stay visible after the click.
        VideoFragment video = (VideoFragment) ((FragmentActivity) material).getSupportFragmentManager().getFragments().get(0);
        assertEquals(AppRun.server() + "/media/old_m2101.mp4", video.getCurrentUrl());
        assertEquals(View.VISIBLE, AppRun.find(material, "img_play").getVisibility());

        AppRun.click(material, "btn_brand");
        await(material, "樱桃番茄 | 牛排番茄");
        clickItem(material, "gv_data", 0);
        // AppRun.next is applied twice, following the item click one screen further to the breed
        // screen, whose class is then checked.
        Activity breed = AppRun.next(AppRun.next(material));
        AppRun.idle(1000);
        assertEquals(FoodBrandActivity.class, breed.getClass());
        assertTrue(AppRun.screen(breed), AppRun.screen(breed).contains("樱桃番茄 | 工艺流程 | 网上商城 | 哪里可以买"));
        // The breed grid must hold exactly two items from the server's data.
        assertEquals(2, ((GridView) AppRun.find(breed, "gv_data")).getCount());

        // idle(700) gives the common-sense text time to replace what the breed screen showed.
        AppRun.click(breed, "btn_common_sense");
        AppRun.idle(700);
        assertTrue(AppRun.screen(breed), AppRun.screen(breed).contains("城东农贸市场 | 每天早上六点开市"));

        // The kitchen screen opens on its first tab. Tapping the second tab must replace the list
        // so the first tab's items are gone, and tapping an item opens a screen showing its name.
        Activity kitchen = open(IngredientsUtensilsActivity.class);
        assertTrue(AppRun.screen(kitchen), AppRun.screen(kitchen).contains("常见食材 | 常用厨具 | 生姜 | 大蒜"));
        AppRun.clickText(kitchen, "常用厨具");
        AppRun.idle(700);
        assertTrue(AppRun.screen(kitchen), AppRun.screen(kitchen).contains("炒锅") && !AppRun.screen(kitchen).contains("生姜"));
        AppRun.clickText(kitchen, "炒锅");
        assertTrue(AppRun.screen(AppRun.next(kitchen)).contains("炒锅"));
    }

    @Test
    public void activityShareWaitsForWeiboAuthorizationAndNewsHasNoShare() throws Exception {
        Activity main = open(CommunityMainActivity.class);
        ViewPager banner = (ViewPager) AppRun.find(main, "mPager");
        // The banner pager has no pages until its data arrives, so this waits up to 50 idles for a
        // child before clicking the first page.
        for (int i = 0; i < 50 && banner.getChildCount() == 0; i++) {
            AppRun.idle(100);
        }
        assertTrue(banner.getChildAt(0).performClick());
        Activity detail = AppRun.next(main);
        await(detail, "秋季晒菜大赛");
        assertTrue(AppRun.screen(detail), AppRun.screen(detail).contains("秋季晒菜大赛 | 2024-09-01 | 晒出你的秋季家常菜"));
        // The share is tried with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun.click(detail, "btn_dynamic_title_share");
        // The share menu is the latest popup the application showed. Its btn_share_txwb button
        // must start WbAuthorizeActivity rather than share at once.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.getContentView().findViewById(R.id.btn_share_txwb).performClick());
        Intent authorize = shadowOf(detail).getNextStartedActivity();
        assertEquals(WbAuthorizeActivity.class.getName(), authorize.getComponent().getClassName());
        Activity weibo = AppRun.start(authorize);
        // The authorize screen's own result code is passed back with no data. Afterwards no
        // further activity may start. qq_status must read false even though the default given is
        // true, which shows the key was written as false.
        shadowOf(detail).receiveResult(authorize, shadowOf(weibo).getResultCode(), null);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertEquals(false, detail.getSharedPreferences("weibo", 0).getBoolean("qq_status", true));

        // The same activity with type 5 and id 62 loads a news item instead, and its share button
        // must be GONE.
        Activity newsDetail = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CommunityDynamicActivitiesActivity.class)
                .putExtra("dActivitiesId", "62").putExtra("type", 5));
        AppRun.idle(1000);
        assertTrue(AppRun.screen(newsDetail), AppRun.screen(newsDetail).contains("厨房安全小贴士 | 油锅起火时"));
        assertEquals(View.GONE, AppRun.find(newsDetail, "btn_title_share").getVisibility());
    }

    @Test
    public void applianceKindsLeadToTheBrandItsVideosShopsAndAfterSaleUpload() throws Throwable {
        AppRun.server();
        // Signs in as the test user, with the server already started on the line before.
        ApiClient.login("chuyou15", "123456", 0);
        Activity kinds = open(FatherTypeActivity.class);
        // Walks kinds, then the first kind's products, then the first product's brand page,
        // waiting each time for the server's text. A second await waits for a recipe name that can
        // arrive after the brand text.
        await(kinds, "抽油烟机 | 燃气灶 | 消毒柜");
        clickItem(kinds, "gv_fathertype", 0);
        Activity products = AppRun.next(kinds);
        await(products, "抽油烟机 | 侧吸式油烟机 | 顶吸式油烟机");
        clickItem(products, "gridView1", 0);
        Activity brand = AppRun.next(products);
        await(brand, "厨宝侧吸式油烟机 | 说明书 | 安装演示 | 清洗保养");
        await(brand, "红烧肉");

        // ll_two must switch the player to the second video, whose URL ends in old_k1101b.mp4.
        AppRun.click(brand, "ll_two");
        VideoFragment video = (VideoFragment) ((FragmentActivity) brand).getSupportFragmentManager().getFragments().get(0);
        assertEquals(AppRun.server() + "/media/old_k1101b.mp4", video.getCurrentUrl());
        // The purchase section first shows one seller text. After whereBuy is clicked, opening the
        // section again must show the other seller text.
        AppRun.click(brand, "rl_purchase_of_products");
        assertTrue(AppRun.screen(brand), AppRun.screen(brand).contains("厨宝官方旗舰店"));
        AppRun.find(brand, "whereBuy").performClick();
        AppRun.click(brand, "rl_purchase_of_products");
        assertTrue(AppRun.screen(brand), AppRun.screen(brand).contains("城北家电卖场"));

        AppRun.click(brand, "rl_after_sale_service");
        // The after-sale section must show the serial CB1101-0515. Item 1 of the chooser dialog
        // must lead to an ACTION_PICK intent.
        await(brand, "CB1101-0515");
        AppRun.click(brand, "rl_layout_upload1");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(brand).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        png(photo);
        // The picked file Uri must be followed by a CROP request. The crop result carries no data,
        // yet img1 must become visible.
        shadowOf(brand).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(brand).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(brand).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, AppRun.find(brand, "img1").getVisibility());
        AppRun.click(brand, "btn_uploadpicture");
        // Waits up to 30 idles for the success toast, then checks that the file is served: a GET
        // on /files/51511011.png must answer 200.
        for (int i = 0; i < 30 && !"上传成功!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppRun.idle(100);
        }
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        HttpURLConnection uploaded = (HttpURLConnection) new URL(AppRun.server() + "/files/51511011.png").openConnection();
        assertEquals(200, uploaded.getResponseCode());
    }

    @Test
    public void oldSearchByTextAndByConditionsWhileVoiceHearsNothing() throws Exception {
        Activity entry = open(SearchNewActivity.class);
        await(entry, "红烧肉 | 鲈鱼 | 芹菜");
        ((EditText) AppRun.find(entry, "et_search_new")).setText("鱼");
        AppRun.click(entry, "btn_search_new_search");
        Activity found = AppRun.next(entry);
        await(found, "清蒸鲈鱼 | 年年有余鱼糕");
        // The search text is saved under a preference file and key both named after
        // SearchNewActivity, so the next search screen lists it beside the clear-history entry.
        assertEquals("鱼", entry.getSharedPreferences(SearchNewActivity.class.getName(), 0).getString(SearchNewActivity.class.getName(), null));

        Activity again = open(SearchNewActivity.class);
        await(again, "清除历史 | 鱼");
        AppRun.click(again, "btn_new_search_benefits");
        Activity conditions = AppRun.next(again);
        // With no recognizer in the test environment, the recording button shows this toast and a
        // dialog whose positive button is pressed to carry on.
        AppRun.click(conditions, "btn_sound_recording");
        assertEquals("speech recognition is not available", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Taste item 6 is picked and must appear in the summary. The results must then hold only
        // the matching dish, and clicking it starts a screen with vegetable_id 3003.
        clickItem(conditions, "gv_taste", 6);
        assertTrue(AppRun.screen(conditions), AppRun.screen(conditions).contains("搜索 | 淡 | "));
        AppRun.click(conditions, "btn_search_two");
        Activity results = AppRun.next(conditions);
        await(results, "清蒸鲈鱼");
        assertTrue(AppRun.screen(results), !AppRun.screen(results).contains("年年有余鱼糕"));
        clickItem(results, "gv_search_result", 0);
        assertEquals("3003", shadowOf(results).getNextStartedActivity().getStringExtra("vegetable_id"));
    }

    /** A word of a keyword category, tapped as the user does. */
    private static void pick(Activity search, int category, int word) throws InterruptedException {
        // parent_grid holds one column per category, and each column's second child is its word
        // list. So pick(search, 2, 2) taps the third word of the third category, passing the
        // position as the id too.
        ViewGroup column = (ViewGroup) ((ViewGroup) AppRun.find(search, "parent_grid")).getChildAt(category);
        AdapterView<?> words = (AdapterView<?>) column.getChildAt(1);
        words.performItemClick(words.getChildAt(word), word, word);
        AppRun.idle(100);
    }

    @Test
    public void keywordSearchFindsRecipesWithEveryPickedWordAndForgetsARemovedOne() throws Exception {
        Activity search = open(AutoSearchActivity.class);
        await(search, "食材 | 番茄 | 鸡蛋");
        // Two words from different categories are picked, and the results must contain only
        // recipes that carry both.
        pick(search, 2, 2);
        pick(search, 1, 2);
        assertTrue(AppRun.screen(search), AppRun.screen(search).contains("蒸 | 清淡 | 食材"));
        AppRun.click(search, "serach_btn");
        Activity both = AppRun.next(search);
        await(both, "蒸 + 清淡 | 清蒸鲈鱼");
        assertTrue(AppRun.screen(both), !AppRun.screen(both).contains("年年有余鱼糕"));

        // Clicking the second picked word's view removes it, so the next search uses one word and
        // finds both dishes. The second result carries vegetable_id 3004.
        AdapterView<?> picked = (AdapterView<?>) AppRun.find(search, "grid");
        picked.getChildAt(1).performClick();
        AppRun.click(search, "serach_btn");
        Activity steamed = AppRun.next(search);
        await(steamed, "清蒸鲈鱼 | 年年有余鱼糕");
        clickItem(steamed, "grid", 1);
        assertEquals("3004", shadowOf(steamed).getNextStartedActivity().getStringExtra("vegetable_id"));
    }

    @Test
    public void squareWorkDetailTakesAReviewAndAReplyByItsNumberedButtons() throws Throwable {
        AppRun.server();
        ApiClient.login("chuyou15", "123456", 0);
        // The square is a fragment, so it is hosted in a plain FragmentActivity and committed with
        // commitNow so its view exists before the wait.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SquareView()).commitNow();
        await(host, "周末清蒸鱼");
        AdapterView<?> square = (AdapterView<?>) AppRun.find(host, "grid_community");
        // Finds the work by its adapter item's title instead of a fixed position. The title must
        // be present, or getItemAtPosition runs past the items.
        int fish = 0;
        while (!"周末清蒸鱼".equals(((CommunityThemeProduct) square.getItemAtPosition(fish)).getTitle())) {
            fish++;
        }
        clickItem(host, "grid_community", fish);
        Activity work = AppRun.next(host);
        await(work, "周末清蒸鱼 | 食物老师");
        assertTrue(AppRun.screen(work), AppRun.screen(work).contains("鲈鱼 | 一条") && AppRun.screen(work).contains("大火蒸八分钟"));

        // Focus is set on the view and also recorded as the shadow activity's current focus, so
        // code reading the current focus sees the input.
        EditText input = (EditText) AppRun.find(work, "et_review");
        input.requestFocus();
        shadowOf(work).setCurrentFocus(input);
        input.setText("火候刚好");
        // The view with this raw id is clicked. performClick returns true only when a click
        // listener ran.
        assertTrue(work.findViewById(2131361978).performClick());
        // the review shows at once from the send's answer, without the id a reply needs; opened again, the work shows it from the server
        await(work, "火候刚好");
        // The copied intent keeps the work's extras, so the restarted screen loads the same work.
        work = AppRun.start(new Intent(work.getIntent()));
        await(work, "火候刚好 | 更多评论");
        assertTrue(AppRun.screen(work), AppRun.screen(work).contains("材料 | 鲈鱼 | 一条 | 做法 | 1 | 大火蒸八分钟 | 灶台边"));
        input = (EditText) AppRun.find(work, "et_review");
        input.requestFocus();
        shadowOf(work).setCurrentFocus(input);
        ((ViewGroup) AppRun.find(work, "ll_community_comment")).getChildAt(0).findViewById(R.id.ibtn_review_huifu).performClick();
        assertEquals("@灶台边:", input.getText().toString());
        input.append("自己回复自己");
        assertTrue(work.findViewById(2131361978).performClick());
        await(work, "自己回复自己");
        // The more-reviews link opens a separate list, which must include the first review.
        AppRun.click(work, "tv_more_review");
        Activity reviews = AppRun.next(work);
        await(reviews, "火候刚好");
    }

    /** A small picture, as a camera or cropper writes one. */
    private static void png(File file) throws Exception {
        // Writes a 60 by 40 ARGB_8888 bitmap as PNG at quality 100. Try-with-resources closes the
        // stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Answers a picture pick, then the crop (which writes its picture where the screen asked), as the gallery and cropper do. */
    private static void pickAndCrop(Activity screen) throws Exception {
        // Unlike the after-sale test, this reads the crop intent's EXTRA_OUTPUT Uri and writes a
        // PNG at its path. The file must exist before receiveResult, since the screen handles the
        // result during that call.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.png");
        png(photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(output.getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void uploadedWorkWithItsPictureOpensInMyPublishes() throws Throwable {
        AppRun.server();
        ApiClient.login("chuyou15", "123456", 0);
        Activity upload = open(CommunityUploadActivity.class);
        ((EditText) AppRun.find(upload, "et_works_name")).setText("手撕包菜");
        ((EditText) AppRun.find(upload, "et_community_lable")).setText("快手菜");
        // without the work's picture, release publishes nothing and a step's picture is refused
        AppRun.click(upload, "btn_release");
        // The release button must still be enabled after a release with no work picture.
        assertTrue(AppRun.find(upload, "btn_release").isEnabled());
        ((ViewGroup) AppRun.find(upload, "ll_practice")).getChildAt(0).findViewById(R.id.ibtn_practicer).performClick();
        pickAndCrop(upload);
        assertEquals("请先添加作品图片", ShadowToast.getTextOfLatestToast());
        AppRun.click(upload, "img_add");
        pickAndCrop(upload);
        AppRun.click(upload, "btn_release");
        Activity publishes = null;
        // peekNextStartedActivity looks without consuming, so AppRun.next can still follow the
        // intent once it appears. If no screen starts within 50 idles, publishes stays null.
        for (int i = 0; i < 50 && (publishes == null); i++) {
            AppRun.idle(100);
            Intent next = shadowOf(upload).peekNextStartedActivity();
            publishes = next == null ? null : AppRun.next(upload);
        }
        await(publishes, "手撕包菜");
        // Reads the user's first publish for user 515 straight through ApiClient; its picture URL
        // must answer 200.
        String picture = ApiClient.getUserPublishes(1, 10, "515").getProducts()[0].getImageFileName();
        assertEquals(200, ((HttpURLConnection) new URL(picture).openConnection()).getResponseCode());
    }

    @Test
    public void profileAddressPickedFromTheRegionTablesIsSaved() throws Throwable {
        AppRun.server();
        ApiClient.login("chuyou15", "123456", 0);
        Activity info = open(CommunityMyInfoActivity.class);
        AppRun.click(info, "rl_btn_data");
        Activity profile = AppRun.next(info);
        await(profile, "灶台边");
        AppRun.click(profile, "rl_btn_address");
        Intent edit = shadowOf(profile).getNextStartedActivity();
        // The address editor is run directly from the profile's intent. Each spinner selection is
        // followed by an idle so the lists that depend on it can update.
        Activity address = AppRun.start(edit);
        ((Spinner) AppRun.find(address, "spinner1")).setSelection(3);
        AppRun.idle(300);
        ((Spinner) AppRun.find(address, "spinner3")).setSelection(2);
        AppRun.idle(300);
        AppRun.click(address, "btn_update_preservation");
        // The editor's result code and intent go back to the profile, which must show the three
        // parts joined by spaces. Saving then waits until the profile finishes, and the fields are
        // read back for user 515.
        shadowOf(profile).receiveResult(edit, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertTrue(AppRun.screen(profile), AppRun.screen(profile).contains("浙江省 杭州市 滨江区"));
        AppRun.click(profile, "btn_preservation");
        for (int i = 0; i < 50 && !profile.isFinishing(); i++) {
            AppRun.idle(100);
        }
        ThemeProductDetail saved = ApiClient.getUserInfo("515").getData()[0];
        assertEquals("浙江省 杭州市 滨江区", saved.getProvince() + " " + saved.getCity() + " " + saved.getDistrict());
    }

    @Test
    public void myWorksAndNewsShowWhatOthersSaidAndAWorkIsEdited() throws Throwable {
        AppRun.server();
        ApiClient.login("chuyou15", "123456", 0);
        Activity works = open(CommunityMyWorksActivity.class);
        await(works, "家常红烧茄子");
        Activity news = open(CommunityNewsActivity.class);
        await(news, "老厨友 在《家常红烧茄子》：看着就下饭");
        // tv_new_reply switches the news list from comments on the user's works to replies.
        AppRun.click(news, "tv_new_reply");
        await(news, "老厨友 在《周末的糖醋排骨》：欢迎常来");

        Bundle work = new Bundle();
        // Work 7015 is fetched through ApiClient and passed as a Serializable extra under the key
        // CommunityThemeProduct.
        work.putSerializable("CommunityThemeProduct", ApiClient.getThemeProduct(0, "7015"));
        Activity edit = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CommunityUpdateWorkActivity.class).putExtras(work));
        AppRun.idle(1000);
        // the second step alone gets a new picture, which goes up on release
        ((ViewGroup) AppRun.find(edit, "ll_update_works_practice_container")).getChildAt(1).findViewById(R.id.ibtn_practicer).performClick();
        pickAndCrop(edit);
        ((EditText) AppRun.find(edit, "tv_update_works_title_name")).setText("蒜香红烧茄子");
        // release names the screen started on release, which must be the publishes screen. The new
        // title is then read back from the server.
        assertEquals(CommunityMyPublishActivity.class.getName(), release(edit));
        assertEquals("蒜香红烧茄子", ApiClient.getThemeProduct(0, "7015").getTitle());
        // with no new picture the release ends the same way
        Activity again = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CommunityUpdateWorkActivity.class).putExtras(work));
        AppRun.idle(1000);
        ((EditText) AppRun.find(again, "tv_update_works_title_name")).setText("家常红烧茄子");
        // a comma typed in a material's name leaves the materials paired with their dosages
        ViewGroup materials = (ViewGroup) AppRun.find(again, "ll_update_works_material_container");
        ((EditText) materials.getChildAt(0).findViewById(R.id.et_food_name)).setText("长茄子,紫皮");
        assertEquals(CommunityMyPublishActivity.class.getName(), release(again));
        CommunityThemeProduct saved = ApiClient.getThemeProduct(0, "7015");
        assertEquals("家常红烧茄子", saved.getTitle());
        // Index 1 must still pair the second material with its own dosage. That pair would shift
        // if the comma split the first name into two entries.
        assertEquals("蒜 三瓣", saved.getMaterials().get(1).getName() + " " + saved.getMaterials().get(1).getDosage());
    }

    /** Releases the edited work, waits for the screen to close and names the screen it opened. */
    private static String release(Activity edit) throws Exception {
        // Waits up to 50 idles for the edit screen to finish, then takes the intent started on
        // release. If nothing was started, getNextStartedActivity returns null and getComponent
        // throws.
        AppRun.click(edit, "btn_update_works_release");
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            AppRun.idle(100);
        }
        return shadowOf(edit).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sortOpensARowsSubcategoriesAndSearchesOne() throws Exception {
        Activity sort = open(SortActivity.class);
        await(sort, "家常菜 | 汤羹 | 烘焙 | 凉菜");
        // A row holds a kinds list as the first child of ll_sort_ui, plus a gv_sort grid. Clicking
        // kind 1 fills the grid with its subcategories, and the first subcategory starts a search
        // with its name as search_content.
        ViewGroup row = (ViewGroup) ((ViewGroup) AppRun.find(sort, "sortLinearLayout")).getChildAt(0);
        AdapterView<?> kinds = (AdapterView<?>) ((ViewGroup) row.findViewById(R.id.ll_sort_ui)).getChildAt(0);
        kinds.performItemClick(kinds.getChildAt(1), 1, 1);
        AppRun.idle(300);
        assertTrue(AppRun.screen(sort), AppRun.screen(sort).contains("鸡汤 | 骨头汤"));
        AdapterView<?> subs = (AdapterView<?>) row.findViewById(R.id.gv_sort);
        subs.performItemClick(subs.getChildAt(0), 0, 0);
        assertEquals("鸡汤", shadowOf(sort).getNextStartedActivity().getStringExtra("search_content"));
    }
}
