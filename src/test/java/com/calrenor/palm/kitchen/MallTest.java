/*
 * Robolectric tests cover the native mall: category tabs and their modules, the more list, search
 * with its history, and the goods detail buttons. mall builds a plain host activity and commits
 * the fragment; more, search and AppRun.next then follow the mall's own taps to each next screen.
 * Tests assert on the visible text, on started intents with their goods id and pid extras, and on
 * the search history's children.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.palm.kitchen.module.alitbc.ZAlibcWebActivity;
import com.calrenor.palm.kitchen.ui.mall.ZMallFragment;
import com.calrenor.palm.kitchen.ui.mall.ZMallGoodsDetailActivity;
import com.calrenor.palm.kitchen.ui.mall.ZMallMoreActivity;
import com.calrenor.palm.kitchen.ui.mall.ZMallSearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native mall. Nothing in the app mounts ZMallFragment, so each test hosts it in an activity as
 * Android hosts a fragment, and goes on through the mall's own routes.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /** Hosts the mall and waits for its categories and the first category's modules. */
    private static FragmentActivity mall() throws Exception {
        // setup takes the host activity through create, start and resume so it can accept a
        // fragment. commitNow attaches ZMallFragment to the content view at once, before the idle
        // lets its requests finish.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZMallFragment()).commitNow();
        AppRun.idle(1000);
        return host;
    }

    /**
     * Types the word into the search field, taps the search control and returns the activity that
     * tap started. For a non-empty word this is the result screen.
     */
    private static Activity search(Activity searchScreen, String word) throws Exception {
        ((EditText) AppRun.find(searchScreen, "id_search_edit")).setText(word);
        AppRun.click(searchScreen, "id_search_control");
        return AppRun.next(searchScreen);
    }

    private static Activity more(FragmentActivity mall) throws Exception {
        // The first "更多" text found is tapped. The 1000 ms idle lets the more screen load its
        // goods before callers read it.
        AppRun.clickText(mall, "更多");
        Activity more = AppRun.next(mall);
        AppRun.idle(1000);
        return more;
    }

    @Test
    public void mallShowsCategoryTabsAndTheModulesOfEach() throws Exception {
        FragmentActivity mall = mall();
        AppRun.assertShows(mall, "厨房好物", "生鲜食材", "烘焙工具", "家用电子秤", "烘焙模具六连", "已售821");
        ((TabLayout) AppRun.find(mall, "id_frag_mall_tablayout")).getTabAt(1).select();
        AppRun.idle(1200);
        AppRun.assertShows(mall, "新鲜到家", "有机番茄 2斤", "高筋面粉 2.5千克", "已抢856件");
    }

    @Test
    public void moreListsEveryGoodsOfTheModule() throws Exception {
        Activity more = more(mall());
        assertEquals(ZMallMoreActivity.class, more.getClass());
        AppRun.assertShows(more, "烘焙工具", "家用电子秤", "烘焙模具六连", "铸铁珐琅锅 24厘米", "券后 ￥169.00", "30");
    }

    @Test
    public void searchFindsGoodsAndKeepsTheWordInHistory() throws Exception {
        FragmentActivity mall = mall();
        AppRun.click(mall, "id_frag_mall_title_search");
        // search returns the result screen for 锅. Opening the search screen a second time must
        // list 锅 under 历史搜索.
        Activity result = search(AppRun.next(mall), "锅");
        AppRun.idle(1000);
        assertEquals(ZMallSearchResultActivity.class, result.getClass());
        AppRun.assertShows(result, "不粘炒锅 28厘米", "硅胶锅铲套装", "铸铁珐琅锅 24厘米");
        AppRun.click(mall, "id_frag_mall_title_search");
        AppRun.assertShows(AppRun.next(mall), "历史搜索", "锅");
    }

    @Test
    public void goodsDetailCouponAndBuyButtonsReachTheTradeStandIn() throws Exception {
        Activity more = more(mall());
        AppRun.clickText(more, "铸铁珐琅锅 24厘米");
        Activity detail = AppRun.next(more);
        AppRun.idle(1000);
        assertEquals(ZMallGoodsDetailActivity.class, detail.getClass());
        AppRun.assertShows(detail, "铸铁珐琅锅 24厘米", "月销512件", "券后价 ￥169.00", "30元优惠券", "使用期限2024-01-01 00:00:00");
        // The trade stand-in answers that it can't open the coupon page; the app ignores the failure and stays.
        AppRun.click(detail, "id_act_mall_goods_detail_get_coupons");
        AppRun.click(detail, "id_act_mall_goods_detail_discount_price_buy");
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
        // Only the original-price button opens ZAlibcWebActivity, carrying goods id 109. A back
        // press there must finish it.
        AppRun.click(detail, "id_act_mall_goods_detail_original_price_buy");
        Activity taobao = AppRun.next(detail);
        assertEquals(ZAlibcWebActivity.class, taobao.getClass());
        assertEquals("109", taobao.getIntent().getStringExtra("intent_param_taoke_goods_id"));
        taobao.onBackPressed();
        assertTrue(taobao.isFinishing());
    }

    @Test
    public void goodsWithoutCouponLinkShowTheirPriceAndOpenTheTaobaoPage() throws Exception {
        FragmentActivity mall = mall();
        ((TabLayout) AppRun.find(mall, "id_frag_mall_tablayout")).getTabAt(1).select();
        AppRun.idle(1200);
        // Goods without a coupon link show only the plain price, so the coupon-price text must be
        // absent.
        AppRun.assertShows(mall, "有机番茄 2斤", "￥15.80");
        assertFalse(AppRun.screen(mall).contains("券后 ￥10.80"));
        // Tapping the goods opens the web screen straight from the mall, with goods id 105 and the
        // pid extra.
        AppRun.clickText(mall, "有机番茄 2斤");
        Intent taobao = shadowOf(mall).getNextStartedActivity();
        assertEquals(ZAlibcWebActivity.class.getName(), taobao.getComponent().getClassName());
        assertEquals("105", taobao.getStringExtra("intent_param_taoke_goods_id"));
        assertEquals("pid_android_demo", taobao.getStringExtra("intent_param_taoke_pid"));
    }

    @Test
    public void emptyWordIsRefusedAndARepeatedWordMovesToTheFront() throws Exception {
        FragmentActivity mall = mall();
        AppRun.click(mall, "id_frag_mall_title_search");
        Activity searchScreen = AppRun.next(mall);
        // With the field left empty, the tap must show a toast and start nothing.
        AppRun.click(searchScreen, "id_search_control");
        assertEquals("请输入要搜索的商品名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(searchScreen).getNextStartedActivity());
        // Searches run in the order 锅, 秤, 锅. The repeated word adds no third entry but moves ahead
        // of 秤, giving exactly two history children, 锅 first, read on the same search screen.
        search(searchScreen, "锅");
        search(searchScreen, "秤");
        search(searchScreen, "锅");
        ViewGroup history = (ViewGroup) AppRun.find(searchScreen, "id_search_flow_history");
        assertEquals(2, history.getChildCount());
        assertEquals("锅", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("秤", ((TextView) history.getChildAt(1)).getText().toString());
    }
}
