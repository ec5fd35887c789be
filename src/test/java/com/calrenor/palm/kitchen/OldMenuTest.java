/*
 * Robolectric tests that drive the app's older screens through the test server and check what each
 * one shows and which screen it opens next. The screens covered are recipe detail, reviews, study
 * info, gift boxes and cart, pay, the oldest home page with its shake lottery, the diet-therapy
 * office, famous chefs, and the tabbed home menu. Each test first calls AppRun.server(), and tests
 * that need a user go through signIn(). The view helpers text, block, banner and more look views
 * up by resource name or title through AppRun.find. Web pages shown in a WebView are checked by
 * fetching their last loaded URL with page(), because the shadowed WebView only records which URL
 * was loaded.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.activity.CureActivity;
import com.calrenor.palm.kitchen.activity.DiseasesClassActivity;
import com.calrenor.palm.kitchen.activity.FamousCookingActivity;
import com.calrenor.palm.kitchen.activity.FamousInfoActivity;
import com.calrenor.palm.kitchen.activity.FoodDetailActivity;
import com.calrenor.palm.kitchen.activity.GiftBoxActivity;
import com.calrenor.palm.kitchen.activity.LotteryActivity;
import com.calrenor.palm.kitchen.activity.MainActivity;
import com.calrenor.palm.kitchen.activity.MenuSimpleLoveActivity;
import com.calrenor.palm.kitchen.activity.MonthMenuActivity;
import com.calrenor.palm.kitchen.activity.MttDetailActivity;
import com.calrenor.palm.kitchen.activity.PayActivity;
import com.calrenor.palm.kitchen.activity.ReviewActivity;
import com.calrenor.palm.kitchen.activity.RevisionDetailActivity;
import com.calrenor.palm.kitchen.activity.SellSoupRecommendActivity;
import com.calrenor.palm.kitchen.activity.SimpleLovePageActivity;
import com.calrenor.palm.kitchen.activity.StudyInfoActivity;
import com.calrenor.palm.kitchen.activity.TeacherInfoActivity;
import com.calrenor.palm.kitchen.bean.Disease;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old app's home menus, recipe details, diet therapy, famous chefs, gift boxes and pay page. */
@RunWith(RobolectricTestRunner.class)
public class OldMenuTest {

    /** Signs the old app's test user in, as the old login does. */
    private static void signIn() throws Throwable {
        // The server is brought up before the login call, because ApiClient.login goes to it.
        AppRun.server();
        // The login is one-way: no test here signs out, so the user stays signed in for the calls
        // that follow.
        ApiClient.login("laoshiwu", "123456", 0);
    }

    @Test
    public void recipeDetailShowsTabsCollectsAndReviewsAreReadBack() throws Throwable {
        // Signing in comes first so that collecting and posting a review run for a known user.
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        Activity detail = AppRun.start(new Intent(app, RevisionDetailActivity.class).putExtra("vegetable_id", "3001"));
        AppRun.idle(1500);
        // The screen is only read after the idle, so the detail loaded from the server for id 3001
        // has had time to arrive.
        String screen = AppRun.screen(detail);
        System.out.println(screen);
        assertTrue(screen, screen.contains("猪肉") && screen.contains("五花肉切块焯水"));
        // The material tab swaps the visible content, so the seasoning text is only looked for
        // after the switch and its idle.
        AppRun.click(detail, "rda_radio_material");
        AppRun.idle(800);
        assertTrue(AppRun.screen(detail), AppRun.screen(detail).contains("冰糖"));
        AppRun.click(detail, "btn_detail_fav_a");
        AppRun.idle(800);
        // getTextOfLatestToast sees only the most recent toast, so the idle before it lets the
        // collect reply's toast appear.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        AppRun.click(detail, "btn_detail_cache_a");
        // AppRun.next is taken from the detail screen, which is the screen that started the review
        // screen.
        Activity review = AppRun.next(detail);
        assertEquals(ReviewActivity.class, review.getClass());
        AppRun.idle(1000);
        assertTrue(AppRun.screen(review), AppRun.screen(review).contains("按步骤做出来很香"));
        ((EditText) AppRun.find(review, "et_review")).setText("火候刚好，肥而不腻");
        AppRun.click(review, "btn_review");
        AppRun.idle(1000);
        // The review is shown again by a newly started ReviewActivity for the same vegetable_id.
        // This shows it was stored and read back, not just kept in the first screen's views.
        Activity again = AppRun.start(new Intent(app, ReviewActivity.class).putExtra("vegetable_id", "3001"));
        AppRun.idle(1000);
        assertTrue(AppRun.screen(again), AppRun.screen(again).contains("火候刚好，肥而不腻"));
        // the praise is read back by the recipe's own address
        AppRun.click(again, "lin_review_zan");
        // The query is made after exactly one click on the praise button, so a count of 1 also
        // shows that the click stored a single row.
        try (Cursor praise = app.getContentResolver().query(Uri.parse("content://com.calrenor.palm.kitchen.provider/praise/3001"), null, null, null, null)) {
            // The cursor is opened in try-with-resources, so it is closed even when the count
            // assertion fails.
            assertEquals(1, praise.getCount());
        }
        // a recipe the server doesn't have: play finds no video and the reviews still open
        Activity unknown = AppRun.start(new Intent(app, RevisionDetailActivity.class).putExtra("vegetable_id", "3999"));
        // The play button is clicked after loading an id the server lacks. The test only needs the
        // click to finish without error before the review button is pressed.
        AppRun.idle(1000);
        AppRun.click(unknown, "img_video_play_a");
        AppRun.click(unknown, "btn_detail_cache_a");
        assertEquals(ReviewActivity.class, AppRun.next(unknown).getClass());

        // The older detail, for a recipe handed over whole: its name and reviews; play shows the
        // expert's panel, whose picture opens the soup recommendations.
        Food food = new Food();
        // Only the id is set on the Food, so the older detail has to load the name, steps,
        // materials and reviews for 3001 by itself.
        food.setSlotA("3001");
        // The Food goes in as a single extra named "food", so the older screen receives a whole
        // object rather than a plain id.
        Activity older = AppRun.start(new Intent(app, FoodDetailActivity.class).putExtra("food", food));
        AppRun.idle(1500);
        // The review written earlier in this same test shows here too, so this check depends on
        // the earlier steps of the test.
        assertTrue(AppRun.screen(older), AppRun.screen(older).contains("红烧肉") && AppRun.screen(older).contains("火候刚好，肥而不腻"));
        AppRun.click(older, "btn_detail_method");
        AppRun.idle(800);
        assertTrue(AppRun.screen(older), AppRun.screen(older).contains("炒糖色后下肉翻炒"));
        AppRun.click(older, "rl_btn_detail_material");
        AppRun.idle(800);
        assertTrue(AppRun.screen(older), AppRun.screen(older).contains("五花肉") && AppRun.screen(older).contains("冰糖"));
        AppRun.click(older, "img_video_play");
        // The play click only makes the expert panel visible; nothing is started at this point.
        assertEquals(View.VISIBLE, AppRun.find(older, "ll_new_professors").getVisibility());
        AppRun.click(older, "img_new_professor");
        // getNextStartedActivity only inspects the intent that was started, so the soup screen is
        // never actually run here.
        assertEquals(SellSoupRecommendActivity.class.getName(), shadowOf(older).getNextStartedActivity().getComponent().getClassName());

        // The material and season text are passed as extras, and page 2 of the pager later shows
        // the material text.
        Activity study = AppRun.start(new Intent(app, StudyInfoActivity.class).putExtra("vegetableId", "3001")
                .putExtra("material", "五花肉500克").putExtra("season", "冰糖、老抽"));
        AppRun.idle(1000);
        // the material grid lists the seasoning items
        assertTrue(AppRun.screen(study), AppRun.screen(study).contains("五花肉 | 冰糖"));
        ((ViewPager) AppRun.find(study, "activity_studyinfo_viewpager")).setCurrentItem(2);
        AppRun.idle(1000);
        String studied = AppRun.screen(study);
        assertTrue(studied, studied.contains("五花肉500克") && studied.contains("猪肉性平味甘"));
        assertEquals(app.getString(R.string.related_knowledge), ((TextView) AppRun.find(study, "tv_strdyinfo_guide")).getText().toString());
        ((ViewPager) AppRun.find(study, "activity_studyinfo_viewpager")).setCurrentItem(1);
        AppRun.idle(1000);
        // The step list on page 1 holds three entries for recipe 3001.
        assertEquals(3, ((ListView) AppRun.find(study, "lv_method")).getAdapter().getCount());
        // a cooking intro shorter than its five-character head is shown whole
        Activity porridge = AppRun.start(new Intent(app, StudyInfoActivity.class).putExtra("vegetableId", "3005"));
        ((ViewPager) AppRun.find(porridge, "activity_studyinfo_viewpager")).setCurrentItem(2);
        AppRun.idle(1000);
        assertTrue(AppRun.screen(porridge), AppRun.screen(porridge).contains("慢熬"));
    }

    /** The text of a page of the server (the shop's web pages). */
    private static String page(String url) throws Exception {
        // The call runs synchronously on the test thread: execute() blocks until the reply
        // arrives, and body().string() reads the whole body into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void giftBoxesAddToCartOrderAndShowCartAndOrdersUnpaid() throws Throwable {
        // A signed-in user is needed here because the cart, orders and pay pages belong to that
        // user.
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        Activity soups = AppRun.start(new Intent(app, SellSoupRecommendActivity.class));
        AppRun.idle(800);
        ListView list = (ListView) AppRun.find(soups, "lv_ssr_latest");
        // performItemClick needs a laid-out child at 0, and the idle before it gives the latest
        // list time to fill.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity soup = AppRun.next(soups);
        assertEquals(MttDetailActivity.class, soup.getClass());
        AppRun.idle(1000);
        assertTrue(AppRun.screen(soup), AppRun.screen(soup).contains("四季养生汤礼盒") && AppRun.screen(soup).contains("党参"));
        AppRun.click(soup, "btn_nutrition_soup_production_process");
        assertTrue(AppRun.screen(soup), AppRun.screen(soup).contains("与鸡肉同煲两小时"));
        AppRun.click(soup, "btn_nutrition_soup_onlineshopinfo");
        // One press of the increment button takes the count field to 2, and the cart and order
        // checks below then expect two boxes.
        AppRun.click(soup, "tv_op_jia");
        assertEquals("2", ((EditText) AppRun.find(soup, "et_op_number")).getText().toString());
        AppRun.click(soup, "btn_op_add_to_cart");
        AppRun.idle(800);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        AppRun.click(soup, "ibtn_nsoup_add_shopping_trolley");
        AppRun.idle(800);
        Activity cart = AppRun.next(soup);
        assertEquals(SimpleLovePageActivity.class, cart.getClass());
        // The cart screen's WebView only records its URL, so the page text is fetched separately
        // and checked for the quantity 2.
        String cartUrl = shadowOf((WebView) AppRun.find(cart, "wv_famous_info")).getLastLoadedUrl();
        assertTrue(cartUrl, page(cartUrl).contains("四季养生汤礼盒 × 2"));
        AppRun.click(soup, "btn_op_buy_now");
        AppRun.idle(800);
        Activity pay = AppRun.next(soup);
        assertTrue(AppRun.screen(pay), AppRun.screen(pay).contains("下订单"));
        String payUrl = shadowOf((WebView) AppRun.find(pay, "wv_famous_info")).getLastLoadedUrl();
        // The total is 2 × 88.00 = 176.00, using the unit price the gift-box screen shows for 8001
        // below. The order is still marked unpaid.
        assertTrue(page(payUrl), page(payUrl).contains("应付 ¥176.00") && page(payUrl).contains("待支付"));
        AppRun.click(soup, "ibtn_nsoup_buy_now");
        AppRun.idle(800);
        // The orders screen is reached from the soup screen's buy-now button and lists the same
        // order with its total and unpaid state.
        String ordersUrl = shadowOf((WebView) AppRun.find(AppRun.next(soup), "wv_famous_info")).getLastLoadedUrl();
        assertTrue(page(ordersUrl), page(ordersUrl).contains("四季养生汤礼盒 × 2 ¥176.00 待支付"));

        // The number field holds the focus, as Android gives it to a screen's first text field.
        ActivityController<GiftBoxActivity> boxes = Robolectric.buildActivity(GiftBoxActivity.class,
                new Intent(app, GiftBoxActivity.class).putExtra("giftBoxId", "8001")).create();
        Activity box = boxes.get();
        shadowOf(box).setCurrentFocus(box.findViewById(R.id.et_gift_number));
        boxes.start().postCreate(null).resume().visible();
        AppRun.idle(800);
        // The price and the herbs are read from the server's gift box 8001.
        assertTrue(AppRun.screen(box), AppRun.screen(box).contains("88.00") && AppRun.screen(box).contains("党参、黄芪、红枣"));
        AppRun.click(box, "btn_gift_add_to_cart");
        AppRun.idle(800);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // The soup detail from earlier is still usable, and its expert image opens the teacher's
        // page.
        AppRun.click(soup, "img_professor");
        assertEquals(TeacherInfoActivity.class, AppRun.next(soup).getClass());
        // a gift box the server doesn't have leaves the screen empty
        Activity missing = AppRun.start(new Intent(app, MttDetailActivity.class).putExtra("giftBoxId", "8999"));
        AppRun.idle(800);
        // Only the absence of a herb name is checked, so the test passes whether the screen stays
        // blank or shows anything else without it.
        assertTrue(AppRun.screen(missing), !AppRun.screen(missing).contains("党参"));
    }

    @Test
    public void payPageLoadsUnpaidAndOnlyThePaymentsReturnRecordsThePurchase() throws Throwable {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        // placeOrder uses UserSession.userId, which is available only after signIn, and the pay
        // page's address is taken from the "url" entry of the reply.
        String url = ApiClient.placeOrder(UserSession.userId, "G8001", "1").get("url");
        Intent intent = new Intent(app, PayActivity.class).putExtra("buy_url", url).putExtra("foodId", "3001");
        Activity pay = AppRun.start(intent);
        WebView web = (WebView) AppRun.find(pay, "wv_paySource");
        // The loaded URL is the one handed in as buy_url, so the pay screen loads the order's page
        // directly.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, AppRun.find(pay, "ll_payProgress").getVisibility());
        // The shadowed WebView does not call back by itself, so the test fires onPageFinished and
        // the title callback by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "订单支付");
        AppRun.idle(300);
        // The progress panel is visible before the callbacks and gone after them, so it is hidden
        // only once the page has finished.
        assertEquals(View.GONE, AppRun.find(pay, "ll_payProgress").getVisibility());
        assertTrue(AppRun.screen(pay), AppRun.screen(pay).contains("订单支付"));
        assertTrue(page(url), page(url).contains("在线支付暂不可用"));
        // Back is sent as a key event to the screen. It ends with RESULT_FIRST_USER, and 3001 is
        // not recorded as bought.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(pay).getResultCode());
        // AppConfig.purchasedIds is a class-level set, so this check only holds while nothing
        // earlier has recorded 3001. The unpaid case therefore runs before the paid one.
        assertTrue(!AppConfig.purchasedIds.contains("3001"));

        // Paid only here, by the test: the payment's return address, as a paying gateway would send it.
        Activity paid = AppRun.start(intent);
        WebView paidWeb = (WebView) AppRun.find(paid, "wv_paySource");
        // Only the return address passes through shouldOverrideUrlLoading, and that alone is
        // enough to give RESULT_OK and record the foodId extra 3001 as bought.
        shadowOf(paidWeb).getWebViewClient().shouldOverrideUrlLoading(paidWeb, AppRun.server() + "/HandheldKitchen//findPaySource.jsp?orderId=1");
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertTrue(AppConfig.purchasedIds.contains("3001"));
    }

    @Test
    public void oldestHomeShowsTheDateAndRecipesAndTheShakeFindsARecipe() throws Throwable {
        // This screen needs no user, so the server is started without signing in.
        AppRun.server();
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow sensor manager before any screen starts, so the
        // lottery finds it when it registers its listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Activity main = AppRun.start(new Intent(app, MainActivity.class));
        AppRun.idle(800);
        // The expected date uses GMT+8, and Time.month counts from 0. A January date therefore
        // gives month 0 + 1, formatted as "01".
        Time today = new Time("GMT+8");
        today.setToNow();
        assertEquals(String.format("%d-%02d", today.year, today.month + 1), text(main, "tv_dateText"));
        assertTrue(text(main, "tv_week").startsWith("星期"));
        assertEquals("红烧肉", text(main, "tv_mainDescription_title"));
        assertEquals("2", text(main, "tv_videoCount"));
        AppRun.click(main, "bt_mainTabMiddleTop");
        AppRun.idle(800);
        assertEquals("红烧肉", text(main, "tv_mainDescription_title"));
        ((ViewPager) AppRun.find(main, "vp_mainHeaderPicture")).setCurrentItem(1);
        assertEquals("清蒸鲈鱼", text(main, "tv_mainDescription_title"));

        AppRun.click(main, "bt_lotteryMain");
        Activity lottery = AppRun.next(main);
        assertEquals(LotteryActivity.class, lottery.getClass());
        // A short stretch of real time passes before the shake event, whose timestamp is taken
        // from System.nanoTime().
        Thread.sleep(150);
        // The values 20, 15 and 5 give a magnitude of √650 ≈ 25.5, well above the roughly 9.8 that
        // gravity gives a device at rest.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{20f, 15f, 5f}).setTimestamp(System.nanoTime()).build());
        AppRun.idle(1500);
        assertEquals(View.VISIBLE, AppRun.find(lottery, "riv_lottery").getVisibility());
        // Only a non-empty name is required, because the recipe the shake finds is not fixed.
        assertTrue(AppRun.screen(lottery), text(lottery, "tv_lottery_name").length() > 0);
        AppRun.click(lottery, "riv_lottery");
        assertEquals(RevisionDetailActivity.class.getName(), shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, String id) {
        // The cast fails with ClassCastException if the id names a view that is not a TextView.
        return ((TextView) AppRun.find(activity, id)).getText().toString();
    }

    @Test
    public void dietTherapyOfficeShowsItsDiseasesTheirRecipesAndDetail() throws Throwable {
        AppRun.server();
        Context app = RuntimeEnvironment.getApplication();
        Activity cure = AppRun.start(new Intent(app, CureActivity.class));
        AppRun.idle(800);
        // The office list shown before any click already names both offices.
        assertTrue(AppRun.screen(cure), AppRun.screen(cure).contains("心血管科") && AppRun.screen(cure).contains("消化科"));
        AppRun.clickText(cure, "心血管科");
        AppRun.idle(1500);
        assertEquals("心血管科", text(cure, "tv_cure_name"));
        ListView diseases = (ListView) AppRun.find(cure, "lv_cure_menu_disease");
        assertEquals(2, diseases.getAdapter().getCount());
        // The order of the two diseases is not assumed. If item 0 is not 高血压, it is taken to be
        // item 1.
        int highBloodPressure = ((Disease) diseases.getAdapter().getItem(0)).getDiseaseName().equals("高血压") ? 0 : 1;
        diseases.performItemClick(diseases.getChildAt(highBloodPressure), highBloodPressure, 0);
        Activity disease = AppRun.next(cure);
        assertEquals(DiseasesClassActivity.class, disease.getClass());
        AppRun.idle(1000);
        String screen = AppRun.screen(disease);
        // The disease screen lists the disease together with its recipes from the server.
        assertTrue(screen, screen.contains("高血压") && screen.contains("芹菜炒香干") && screen.contains("年年有余鱼糕"));
        AppRun.click(disease, "ll_disease_introduce");
        Activity detail = AppRun.next(disease);
        assertTrue(AppRun.screen(detail), AppRun.screen(detail).contains("清淡饮食、规律作息"));
        // Each row holds the office to click, the disease to open and a recipe that its screen
        // must list.
        String[][] others = {{"高血压、高血脂", "高血脂", "清蒸鲈鱼"}, {"消化科", "胃炎", "小米南瓜粥"}};
        for (String[] office : others) {
            // The same CureActivity and the same ListView reference are reused, because clicking
            // another office refills that list's adapter.
            AppRun.clickText(cure, office[0]);
            AppRun.idle(1500);
            int at = 0;
            // The search has no bound of its own, so it relies on the disease being in the list.
            while (!((Disease) diseases.getAdapter().getItem(at)).getDiseaseName().equals(office[1])) {
                at++;
            }
            diseases.performItemClick(diseases.getChildAt(at), at, 0);
            // Each disease screen is taken from the cure screen, which is the screen that started
            // it.
            Activity recipes = AppRun.next(cure);
            AppRun.idle(1000);
            assertTrue(AppRun.screen(recipes), AppRun.screen(recipes).contains(office[2]));
        }
    }

    @Test
    public void famousChefsShowTheirPageAndTheirRecipes() throws Throwable {
        AppRun.server();
        Context app = RuntimeEnvironment.getApplication();
        Activity famous = AppRun.start(new Intent(app, FamousCookingActivity.class));
        AppRun.idle(800);
        // The chef list shows both the chef's name and the description that is clicked next.
        assertTrue(AppRun.screen(famous), AppRun.screen(famous).contains("王大厨") && AppRun.screen(famous).contains("三十年川菜掌勺"));
        AppRun.clickText(famous, "三十年川菜掌勺");
        Activity info = AppRun.next(famous);
        AppRun.idle(800);
        // The chef's page is loaded from the server address followed by /h5/famous/1.
        assertEquals(AppRun.server() + "/h5/famous/1", shadowOf((WebView) AppRun.find(info, "wv_famous_info")).getLastLoadedUrl());
        AppRun.clickText(famous, "宴客菜");
        Activity dishes = AppRun.next(famous);
        assertEquals(MonthMenuActivity.class, dishes.getClass());
        AppRun.idle(800);
        String screen = AppRun.screen(dishes);
        // The chef's dish list shows 清蒸鲈鱼 but not 红烧肉, so it is narrowed to this chef.
        assertTrue(screen, screen.contains("王大厨") && screen.contains("清蒸鲈鱼") && !screen.contains("红烧肉"));
        AppRun.click(dishes, "btn_month_menu_famousInfo");
        // Only the started intent is checked, so FamousInfoActivity is not run here.
        assertEquals(FamousInfoActivity.class.getName(), shadowOf(dishes).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home menu's block of the category with this title. */
    private static View block(Activity tabs, String title) {
        // The blocks are the children of ll_scrollview, and each has a tv_title that is matched
        // against the title.
        LinearLayout blocks = (LinearLayout) AppRun.find(tabs, "ll_scrollview");
        for (int i = 0; i < blocks.getChildCount(); i++) {
            if (title.equals(((TextView) blocks.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                return blocks.getChildAt(i);
            }
        }
        // A missing title fails the test with that title in the message, instead of with a null
        // view.
        throw new AssertionError("no block " + title);
    }

    /** The banner page of this type among the pages the pager holds. */
    @SuppressWarnings("unchecked")
    private static View banner(ViewPager banners, String type) {
        // Only pages that the ViewPager currently holds as children are searched, which is why the
        // pager is moved to a page before its banner is looked up.
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Each banner page carries a Map tag whose "type" entry is compared; the cast is
            // unchecked.
            if (type.equals(((java.util.Map<String, String>) banners.getChildAt(i).getTag()).get("type"))) {
                return banners.getChildAt(i);
            }
        }
        throw new AssertionError("no banner of type " + type);
    }

    private static Activity more(Activity tabs, String title) throws Exception {
        // The "more" link inside the block is clicked, and the next screen is returned once the
        // idle is over.
        block(tabs, title).findViewById(R.id.tv_new_more).performClick();
        AppRun.idle(800);
        return AppRun.next(tabs);
    }

    @Test
    public void homeMenuShowsBannersAndCategoriesAndOpensTheirScreens() throws Throwable {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        // The app's own activity class named FragmentActivity is fully qualified here.
        Activity tabs = AppRun.start(new Intent(app, com.calrenor.palm.kitchen.activity.FragmentActivity.class));
        AppRun.idle(1500);
        String home = AppRun.screen(tabs);
        assertTrue(home, home.contains("经典菜式") && home.contains("红烧肉") && home.contains("王大厨") && home.contains("年年有余鱼糕"));
        // The banner pager holds three pages, and pages 1 and 2 are used below.
        assertEquals(3, ((ViewPager) AppRun.find(tabs, "vp_new_menu")).getAdapter().getCount());

        ((LinearLayout) block(tabs, "经典菜式").findViewById(R.id.ll_test)).getChildAt(0).performClick();
        Intent recipe = shadowOf(tabs).getNextStartedActivity();
        assertEquals("3001", recipe.getStringExtra("vegetable_id"));

        Activity classic = more(tabs, "经典菜式");
        assertTrue(AppRun.screen(classic), AppRun.screen(classic).contains("芹菜炒香干") && AppRun.screen(classic).contains("海鲜"));
        GridView dishes = (GridView) AppRun.find(classic, "gv_parent");
        // Clicking grid cell 2 changes the dish list so that it shows 清蒸鲈鱼 and no longer 芹菜炒香干.
        dishes.performItemClick(dishes.getChildAt(2), 2, 0);
        AppRun.idle(800);
        assertTrue(AppRun.screen(classic), AppRun.screen(classic).contains("清蒸鲈鱼") && !AppRun.screen(classic).contains("芹菜炒香干"));

        Activity month = more(tabs, "当月菜单");
        assertTrue(AppRun.screen(month), AppRun.screen(month).contains("清蒸鲈鱼"));
        Activity hot = more(tabs, "热门推荐");
        ListView popular = (ListView) AppRun.find(hot, "lv_hotrecommend_popular");
        // The first popular item is 清蒸鲈鱼, read from the adapter rather than from the views.
        assertEquals("清蒸鲈鱼", ((Food) popular.getAdapter().getItem(0)).getFoodName());
        popular.performItemClick(popular.getChildAt(0), 0, 0);
        assertEquals(FoodDetailActivity.class.getName(), shadowOf(hot).getNextStartedActivity().getComponent().getClassName());
        Activity plate = more(tabs, "年夜饭拼盘");
        assertTrue(AppRun.screen(plate), AppRun.screen(plate).contains("团圆饭桌上的八道吉祥菜") && AppRun.screen(plate).contains("吉祥冷盘"));
        // The diet-therapy and chef blocks open the same screens that are tested on their own
        // above.
        assertEquals(CureActivity.class, more(tabs, "食疗养生").getClass());
        assertEquals(FamousCookingActivity.class, more(tabs, "名厨私房").getClass());

        ViewPager banners = (ViewPager) AppRun.find(tabs, "vp_new_menu");
        banners.setCurrentItem(1);
        // The idle after moving to page 1 lets the pager hold that page before its banner is
        // searched for.
        AppRun.idle(300);
        banner(banners, "3").performClick();
        Activity love = AppRun.next(tabs);
        assertEquals(MenuSimpleLoveActivity.class, love.getClass());
        AppRun.click(love, "img_menu_simple");
        AppRun.idle(800);
        Activity offers = AppRun.next(love);
        String offersUrl = shadowOf((WebView) AppRun.find(offers, "wv_famous_info")).getLastLoadedUrl();
        // The offers page lists the gift box at the same 88.00 that the gift-box screen shows.
        assertTrue(page(offersUrl), page(offersUrl).contains("四季养生汤礼盒 ¥88.00"));
        banners.setCurrentItem(2);
        AppRun.idle(300);
        // The banner of type 4 is on page 2, so the pager is moved there first.
        banner(banners, "4").performClick();
        Activity square = AppRun.next(tabs);
        AppRun.idle(800);
        assertTrue(AppRun.screen(square), AppRun.screen(square).contains("周末的糖醋排骨"));
    }
}
