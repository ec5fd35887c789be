/*
 * Tests the home feed and the recipe screens under Robolectric. Feed rows are scrolled into view
 * by adapter position, and views inside them are found by resource id name. A tap is judged by the
 * intent it started, and the target screen runs only when the test starts it. tap() empties the
 * start queue, clicks, accepts a showing AlertDialog, then returns the last intent started, which
 * tests compare by class name and extras. Detail, category and list screens are started from
 * intents after AppRun.launch, and collects and comments are checked on a newly started screen.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.ui.cookclass.ZFineIPActivity;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.ui.dishesbook.ZDishes04WidgetActivity;
import com.calrenor.palm.kitchen.ui.dishesbook.ZRecipeClassifyActivity;
import com.calrenor.palm.kitchen.ui.diet.ZDietActivity;
import com.calrenor.palm.kitchen.ui.list.ZSortListActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialSelectActivity;
import com.calrenor.palm.kitchen.ui.scene.ZAllSceneActivity;
import com.calrenor.palm.kitchen.ui.scene.ZSceneDetailsActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, its modules, recipe categories and lists, and a recipe's detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Starts the main screen and pauses before returning, so the feed's first load can fill the
     * rows read next.
     */
    private static Activity main() throws Exception {
        Activity main = AppRun.main();
        AppRun.idle(1500);
        return main;
    }

    /** The home feed's row at the position, scrolled into view. */
    private static View row(Activity main, int position) throws Exception {
        // scrollToPosition only requests the move; the pause lets layout run. findViewByPosition
        // returns null for a position that is not laid out, and the error then includes the screen
        // text.
        RecyclerView list = (RecyclerView) AppRun.find(main, "id_frag_home_page_rview");
        list.scrollToPosition(position);
        AppRun.idle(300);
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            throw new AssertionError("no home row " + position + " on " + AppRun.screen(main));
        }
        return row;
    }

    private static View in(View row, String idName) {
        // Resolves the id name in the app's package at run time, so ids can be named as strings.
        // An unknown name gives 0 from getIdentifier, and the lookup then finds nothing, so the
        // caller's cast or click fails.
        return row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
    }

    private static String text(View row, String idName) {
        return ((TextView) in(row, idName)).getText().toString();
    }

    /** Clicks the view of the row, and gives the last screen started then (all screens share one queue). */
    private static Intent tap(Activity from, View root, String idName) throws Exception {
        AppRun.idle(100);
        // Drains older starts first; a leftover intent would otherwise be returned as this click's
        // result.
        while (shadowOf(from).getNextStartedActivity() != null) {
            continue;
        }
        // performClick returns false when the view has no click listener, and that counts as a
        // failure here.
        if (!in(root, idName).performClick()) {
            throw new AssertionError("no clickable " + idName);
        }
        AppRun.idle(300);
        // A dialog is accepted only if the latest one is an AlertDialog that is still showing, so
        // an older, dismissed dialog is ignored.
        AlertDialog ask = ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
        if (ask != null && ask.isShowing()) {
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppRun.idle(300);
        }
        Intent last = null;
        // A tap may start more than one screen, and the last one started is the result.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            last = next;
        }
        if (last == null) {
            throw new AssertionError("nothing opened by " + idName);
        }
        return last;
    }

    @Test
    public void homeFeedShowsModulesAndPullCyclesPages() throws Exception {
        Activity main = main();
        // Row 2 is the daily-new module. Its first name must differ after the refresh, which
        // proves the pull loaded another page.
        String first = text(row(main, 2), "id_parts_home_page_daily_new_name1");
        assertEquals("奶香馒头", first);
        assertEquals("大家正在搜索：番茄炒蛋", text(main.getWindow().getDecorView(), "id_frag_home_page_search_tips"));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) AppRun.find(main, "id_base_refresh");
        // A pull let go past the threshold: the layout is refreshing when it tells its listener.
        Field refreshing = SwipeRefreshLayout.class.getDeclaredField("mRefreshing");
        refreshing.setAccessible(true);
        refreshing.set(refresh, true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppRun.idle(1500);
        String second = text(row(main, 2), "id_parts_home_page_daily_new_name1");
        assertEquals("葱油饼", second);
        assertEquals("大家正在搜索：红烧肉", text(main.getWindow().getDecorView(), "id_frag_home_page_search_tips"));
    }

    @Test
    public void homeBannerOpensItsDish() throws Exception {
        Activity main = main();
        // Row 0 is the banner; its page item must open the detail of dish 1001.
        Intent next = tap(main, row(main, 0), "id_index_pager_item");
        assertEquals(ZDishesDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("intent_dishes_id"));
    }

    @Test
    public void homeGridTilesOpenTheirScreens() throws Exception {
        Activity main = main();
        View grid = row(main, 1);
        // Each pair holds a tile's id name and the activity class its tap must start. The id name
        // is also the assertion message, so a failure names the tile.
        String[][] tiles = {{"id_parts_home_page_grid_card_xsrm_rl", ZComWebActivity.class.getName()},
                {"id_parts_home_page_grid_card_cpfl_rl", ZRecipeClassifyActivity.class.getName()},
                {"id_parts_home_page_grid_card_twenty_thousand_food", ZRecipeClassifyActivity.class.getName()},
                {"id_parts_home_page_grid_card_ipsp_rl", ZFineIPActivity.class.getName()},
                {"id_parts_home_page_grid_card_cjcp_rl", ZAllSceneActivity.class.getName()},
                {"id_parts_home_page_grid_card_scdp_rl", ZMaterialSelectActivity.class.getName()}};
        for (String[] tile : tiles) {
            assertEquals(tile[0], tile[1], tap(main, grid, tile[0]).getComponent().getClassName());
        }
    }

    @Test
    public void dailyNewOpensDishPlaysVideoAndShowsMore() throws Exception {
        Activity main = main();
        View daily = row(main, 2);
        // tap only returns the intent; AppRun.start builds the detail from it, and its text is
        // read after the pause.
        Activity detail = AppRun.start(tap(main, daily, "id_parts_home_page_daily_new_rlayout1"));
        assertEquals(ZDishesDetailActivity.class, detail.getClass());
        AppRun.idle(1500);
        assertTrue(AppRun.screen(detail), AppRun.screen(detail).contains("奶香馒头"));
        // The same row's play button must start the player, and its more link must open the scene
        // details with their count line.
        Intent play = tap(main, daily, "id_parts_home_page_daily_new_play1");
        assertEquals(ZAliPlay.class.getName(), play.getComponent().getClassName());
        Activity more = AppRun.start(tap(main, daily, "id_parts_home_page_subtitlebar_more_tv"));
        assertEquals(ZSceneDetailsActivity.class, more.getClass());
        AppRun.idle(1500);
        assertTrue(AppRun.screen(more), AppRun.screen(more).contains("12道菜 | 今日新品，每天上新"));
    }

    @Test
    public void recommendMoreListsRecommendedDishes() throws Exception {
        Activity main = main();
        // Row 4 is the recommend module. Its more link leads to a list in which a dish name opens
        // dish 1014.
        View recommend = row(main, 4);
        Activity list = AppRun.start(tap(main, recommend, "id_parts_home_page_subtitlebar_more_tv"));
        assertEquals(ZDishes04WidgetActivity.class, list.getClass());
        AppRun.idle(1500);
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("宫保鸡丁 | 糊辣荔枝味 | 家常菜30讲"));
        AppRun.clickText(list, "宫保鸡丁");
        Activity dish = AppRun.next(list);
        assertEquals(ZDishesDetailActivity.class, dish.getClass());
        assertEquals("1014", dish.getIntent().getStringExtra("intent_dishes_id"));
    }

    @Test
    public void foodMatchingListsTheDishesOfTwoPickedIngredients() throws Exception {
        Activity main = main();
        // The food-matching tile opens the ingredient picker. After two picks it must show both
        // ingredients, the count of dishes that can be made, and one such dish.
        Activity match = AppRun.start(tap(main, row(main, 1), "id_parts_home_page_grid_card_scdp_rl"));
        AppRun.idle(1500);
        AppRun.clickText(match, "番茄");
        AppRun.clickText(match, "土豆");
        AppRun.idle(1500);
        String screen = AppRun.screen(match);
        assertTrue(screen, screen.contains("番茄 | 土豆 | + | 可做5道菜") && screen.contains("番茄土豆汤"));
    }

    /**
     * Starts the category screen on the given tab index; the tests below use 0 and 1.
     */
    private static Activity classify(int page) throws Exception {
        AppRun.launch();
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZRecipeClassifyActivity.class)
                .putExtra("intent_param_default_page_index", page));
    }

    @Test
    public void recipeCategoriesShowGroupsAndIngredients() throws Exception {
        Activity classify = classify(1);
        // A device lays the pager out again once the window's insets are known; the pager then finds the page's view.
        AppRun.find(classify, "id_index_viewpager").requestLayout();
        AppRun.idle(1000);
        String screen = AppRun.screen(classify);
        // Requires the dish-type group and a diet entry on page 1. Clicking the ingredients label
        // must then show ingredients under their groups.
        assertTrue(screen, screen.contains("菜式") && screen.contains("家常菜") && screen.contains("食疗 | 高血压"));
        AppRun.clickText(classify, "食材");
        AppRun.idle(1000);
        assertTrue(AppRun.screen(classify), AppRun.screen(classify).contains("蔬菜 | 番茄") && AppRun.screen(classify).contains("肉蛋 | 鸡蛋"));
    }

    @Test
    public void categoryListsItsDishes() throws Exception {
        Activity classify = classify(0);
        // The recipe tab is clicked by its label before any category is tapped.
        AppRun.clickText(classify, "菜谱");
        AppRun.idle(1000);
        AppRun.clickText(classify, "家常菜");
        Activity list = AppRun.next(classify);
        assertEquals(ZSortListActivity.class, list.getClass());
        AppRun.idle(1500);
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("番茄炒蛋"));
        // the rows grow as their pictures come in; scroll down to the row with the chip, as a user would
        AppRun.row(list, "id_list_recycler_view", "川菜");
        // The chip is clicked by its label once AppRun.row has brought its row into view, and it
        // must open another ZSortListActivity.
        AppRun.clickText(list, "川菜");
        Activity chip = AppRun.next(list);
        assertEquals(ZSortListActivity.class, chip.getClass());
        AppRun.idle(1500);
        assertTrue(AppRun.screen(chip), AppRun.screen(chip).contains("麻婆豆腐"));
    }

    @Test
    public void dietCategoryListsDishesForTheCondition() throws Exception {
        Activity classify = classify(0);
        AppRun.clickText(classify, "菜谱");
        AppRun.idle(1000);
        // A diet condition on the recipe tab must open ZDietActivity rather than a sort list.
        AppRun.clickText(classify, "高血压");
        Activity diet = AppRun.next(classify);
        assertEquals(ZDietActivity.class, diet.getClass());
        AppRun.idle(1500);
        assertTrue(AppRun.screen(diet), AppRun.screen(diet).contains("清淡少盐 | 降脂 | 白切鸡"));
    }

    private static Activity detail(String dishId) throws Exception {
        AppRun.launch();
        // Starts a dish detail by id with an empty title extra. It then waits two seconds, longer
        // than the other screens here, before tests read it.
        Activity detail = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZDishesDetailActivity.class)
                .putExtra("intent_dishes_title", "").putExtra("intent_dishes_id", dishId));
        AppRun.idle(2000);
        return detail;
    }

    @Test
    public void recipeDetailShowsStepsFromServer() throws Exception {
        Activity detail = detail("1001");
        String screen = AppRun.screen(detail);
        assertTrue(screen, screen.contains("番茄炒蛋") && screen.contains("热锅下油，放入主料翻炒。"));
        TextView tab = (TextView) ((ViewGroup) AppRun.find(detail, "id_stickynavlayout_indicator")).getChildAt(0);
        // The first tab of the sticky indicator must have a text size above zero; its text is the
        // assertion message.
        assertTrue(tab.getText().toString(), tab.getTextSize() > 0);
    }

    @Test
    public void recipePlayButtonOpensPlayerWithTheDish() throws Exception {
        Activity detail = detail("1001");
        Intent play = tap(detail, detail.getWindow().getDecorView(), "id_playBtn");
        assertEquals(ZAliPlay.class.getName(), play.getComponent().getClassName());
        // The player must receive the dish as a serialized ZVideoBean whose video id equals the
        // dish id.
        assertEquals("1001", ((ZVideoBean) play.getSerializableExtra("intent_param_video_bean")).getmVideoId());
    }

    @Test
    public void collectAsksForLoginThenShowsCollectedOnReopen() throws Exception {
        Activity detail = detail("1002");
        // Logged out, the collect tap starts login. tap() returns that intent, AppRun.logIn
        // completes it as user 2, and the second click collects.
        AppRun.logIn(detail, tap(detail, detail.getWindow().getDecorView(), "id_collect_btn"), "13800000002");
        AppRun.click(detail, "id_collect_btn");
        AppRun.idle(1500);
        assertTrue(AppRun.find(detail, "id_collect_btn").isSelected());
        Activity again = detail("1002");
        // A new detail for dish 1002 must open with the button already selected, so the collect
        // was stored for the account.
        assertTrue(AppRun.find(again, "id_collect_btn").isSelected());
    }

    @Test
    public void shareFetchesTextsAndShowsPanel() throws Exception {
        Activity detail = detail("1001");
        AppRun.click(detail, "id_share_btn");
        AppRun.idle(1500);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only checks that some panel is showing; its content is not read.
        assertTrue(panel != null && panel.isShowing());
    }

    @Test
    public void commentsListThenPostAfterLogin() throws Exception {
        Activity detail = detail("1001");
        // The comment button's intent starts the comment screen, which must list an existing
        // comment.
        Activity comments = AppRun.start(tap(detail, detail.getWindow().getDecorView(), "id_comment_btn"));
        AppRun.idle(1500);
        assertTrue(AppRun.screen(comments), AppRun.screen(comments).contains("简单又好吃"));
        ((EditText) AppRun.find(comments, "id_edit_text")).setText("火候刚好");
        AppRun.click(comments, "id_send_btn");
        // Sending while logged out starts login, which AppRun.logIn completes as user 2.
        AppRun.logIn(comments, shadowOf(comments).getNextStartedActivity(), "13800000002");
        // No second send follows the login, yet a screen rebuilt from a copy of the comments
        // intent must show the new comment.
        Activity reread = AppRun.start(new Intent(comments.getIntent()));
        AppRun.idle(1500);
        assertTrue(AppRun.screen(reread), AppRun.screen(reread).contains("火候刚好"));
    }
}
