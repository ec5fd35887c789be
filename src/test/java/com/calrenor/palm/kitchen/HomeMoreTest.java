/*
 * Robolectric tests drive screens that the app reaches only through deep routes or not at all: a
 * scene's view-all list, the scene home built from ZIndexViewPagerAdapter, the hot/new and top
 * lists, the all-sort pager, both video players and the dig-box rules. Most tests start through
 * open, which runs the shared launch step, starts the given intent and waits before any assertion.
 * frame gives a pager a second layout pass. rows scrolls a RecyclerView row by row, so text in
 * rows the list recycles still reaches AppRun.screen. Assertions check the visible text, the class
 * and extras of the next started activity, and the video reports recorded by the server.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.calrenor.palm.kitchen.adapter.ZIndexViewPagerAdapter;
import com.calrenor.palm.kitchen.player.ZPlayerActivity;
import com.calrenor.palm.kitchen.player.ZPlayerAdActivity;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.ui.list.ZAllSortActivity;
import com.calrenor.palm.kitchen.ui.list.ZHotNewActivity;
import com.calrenor.palm.kitchen.ui.list.ZTopListActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.ui.my.ZVisitorUserActivity;
import com.calrenor.palm.kitchen.ui.scene.ZAllSceneActivity;
import com.calrenor.palm.kitchen.ui.scene.ZSceneDetailsActivity;
import com.calrenor.palm.kitchen.ui.scene.ZSceneListActivity;
import com.calrenor.palm.kitchen.utils.ZDigBoxUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A scene's full dish list, and the screens that nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreTest {

    /**
     * The shared launch step runs before every start. The 1500 ms idle then lets the new screen's
     * first loading settle before a test reads it.
     */
    private static Activity open(Intent intent) throws Exception {
        AppRun.launch();
        Activity activity = AppRun.start(intent);
        AppRun.idle(1500);
        return activity;
    }

    /**
     * Builds an explicit intent on the Robolectric application context. Callers chain putExtra on
     * the returned intent.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The next frame lays the pager out again, as a device's does once the window's insets are known. */
    private static void frame(Activity activity, String pagerId) throws InterruptedException {
        // requestLayout only marks the pager for layout. The idle that follows lets the queued
        // layout pass run.
        AppRun.find(activity, pagerId).requestLayout();
        AppRun.idle(1500);
    }

    /** What the screen shows with each row of the list scrolled into view in turn. */
    private static String rows(Activity activity, String listId) throws InterruptedException {
        // Each position is scrolled to and the whole screen's text is appended, so the result
        // repeats rows that stay visible across steps. The loop condition rereads getItemCount on
        // every pass, so rows appended while scrolling are also visited.
        RecyclerView list = (RecyclerView) AppRun.find(activity, listId);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.idle(200);
            shown.append(AppRun.screen(activity));
        }
        return shown.toString();
    }

    @Test
    public void sceneViewAllListsEverySceneDish() throws Exception {
        // The scene id travels as a string extra. rows scrolls the top list through once so that
        // the "查看全部(12道)" text is laid out before clickText looks for it.
        Activity scene = open(intent(ZSceneDetailsActivity.class).putExtra("intent_scene_details_scene_id", "51"));
        rows(scene, "id_top_recycler_view");
        AppRun.clickText(scene, "查看全部(12道)");
        Activity list = AppRun.next(scene);
        assertEquals(ZSceneListActivity.class, list.getClass());
        AppRun.idle(1500);
        RecyclerView dishes = (RecyclerView) AppRun.find(list, "id_scene_recycler_view");
        // Scrolling to the last row lays out the end of the list. The header text and the adapter
        // count must then both agree on 12 dishes.
        dishes.scrollToPosition(dishes.getAdapter().getItemCount() - 1);
        AppRun.idle(1500);
        AppRun.assertShows(list, "今日新品(12道)");
        assertEquals(12, dishes.getAdapter().getItemCount());
    }

    @Test
    public void sceneHomeShowsItsWidgetsAndRecommendations() throws Exception {
        Activity main = open(intent(ZMainActivity.class));
        // The adapter is built directly, and its mZIndex fragment is placed in the main container
        // with commitNow, so the fragment is attached before loadNetData is called by hand. The
        // 2000 ms idle lets the response fill the list.
        ZIndexViewPagerAdapter banner = new ZIndexViewPagerAdapter();
        banner.createView(main);
        ((AppCompatActivity) main).getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_main_container, banner.mZIndex).commitNow();
        banner.mZIndex.loadNetData();
        AppRun.idle(2000);
        String shown = rows(main, "id_base_recycler");
        for (String text : new String[]{"人气菜谱", "名厨推荐", "为你推荐", "专题", "作品", "查看全部场景"}) {
            assertTrue(shown, shown.contains(text));
        }
        // Each row holds: the section to scroll to, the text to tap, the expected activity class,
        // the extra key and the expected extra value. The view-all row has an empty key and a null
        // value, so getStringExtra("") is expected to return null.
        String[][] taps = {{"人气菜谱", "番茄炒蛋", ZDishesDetailActivity.class.getName(), "intent_dishes_id", "1001"},
                {"名厨推荐", "川味老饕", ZVisitorUserActivity.class.getName(), "intent_visitor_id", "2"},
                {"查看全部场景", "查看全部场景", ZAllSceneActivity.class.getName(), "", null}};
        for (String[] tap : taps) {
            AppRun.row(main, "id_base_recycler", tap[0]);
            AppRun.clickText(main, tap[1]);
            // getNextStartedActivity removes the intent from the shadow queue. Each tap's intent
            // is therefore read once and does not carry over into the next loop pass.
            Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(tap[1], tap[2], opened.getComponent().getClassName());
            assertEquals(tap[1], tap[4], opened.getStringExtra(tap[3]));
        }
    }

    @Test
    public void hotNewListsNewestDishes() throws Exception {
        // The integer extra intent_hot_new_key is passed as 1. After the extra layout pass, both
        // tab titles and a dish from the loaded list must show.
        Activity hotNew = open(intent(ZHotNewActivity.class).putExtra("intent_hot_new_key", 1));
        frame(hotNew, "id_all_sort_view_pager");
        AppRun.assertShows(hotNew, "最热", "最新", "奶香馒头");
    }

    @Test
    public void topListRanksDishes() throws Exception {
        Activity top = open(intent(ZTopListActivity.class).putExtra("list_title", "排行榜"));
        AppRun.assertShows(top, "排行榜", "糖醋排骨");
        // the bottom of the list loads the next page
        RecyclerView list = (RecyclerView) AppRun.find(top, "id_list_recycler_view");
        // The count before scrolling is kept so the test can tell that reaching the last row
        // appended another page. Any growth passes.
        int shown = list.getAdapter().getItemCount();
        list.scrollToPosition(shown - 1);
        AppRun.idle(1000);
        assertTrue(list.getAdapter().getItemCount() > shown);
    }

    @Test
    public void allSortShowsIngredientGroupsAndTasteButton() throws Exception {
        // Position 0 is passed as the starting position. After the extra layout pass, the
        // ingredient group label and the custom-taste button must show.
        Activity sort = open(intent(ZAllSortActivity.class).putExtra("intent_all_sort_position", 0));
        frame(sort, "id_all_sort_view_pager");
        AppRun.assertShows(sort, "蔬菜 | 番茄", "分类太多懒得找，我要定制");
    }

    @Test
    public void playersPlayThePreRollThenTheMainVideo() throws Exception {
        // Launch is called directly because each player intent is built by class name rather than
        // through open. Each player gets its own 1500 ms idle.
        AppRun.launch();
        String media = AppRun.server() + "/media/";
        // Each pair holds a player class name and a video id. Both players get a two-entry URL
        // array: the shared ad clip, then the main clip named after the id, e.g. c5001.mp4 for the
        // first.
        String[][] players = {{ZPlayerAdActivity.class.getName(), "5001"}, {ZPlayerActivity.class.getName(), "5002"}};
        for (String[] player : players) {
            Activity screen = AppRun.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), player[0])
                    .putExtra("intent_video_url", new String[]{media + "ad1.mp4", media + "c" + player[1] + ".mp4"})
                    .putExtra("intent_video_ID", player[1]).putExtra("intent_video_TYPE", "course"));
            AppRun.idle(1500);
            // Both clips are expected to end within the idle, so the player must have finished
            // itself.
            assertTrue(player[0], screen.isFinishing());
            StringBuilder parts = new StringBuilder();
            // Reports from the server's video_reports record are filtered by mainId, and their
            // videoPart values are joined in record order. "12" means exactly one part-1 report
            // and then one part-2 report; an extra part-1 report would give "112" and fail.
            for (JsonElement report : JsonParser.parseString(AppRun.records("video_reports")).getAsJsonArray()) {
                if (player[1].equals(report.getAsJsonObject().get("mainId").getAsString())) {
                    parts.append(report.getAsJsonObject().get("videoPart").getAsString());
                }
            }
            assertEquals(player[0], "12", parts.toString());
        }
    }

    @Test
    public void digBoxShowsItsRulesAndDigAsksForLogin() throws Exception {
        Activity main = open(intent(ZMainActivity.class));
        // resetTime is called on a fresh ZDigBoxUtil for the main screen, and after the idle the
        // rules text must show. The test never signs in, and the dig button must lead to
        // ZLoginActivity.
        new ZDigBoxUtil(main).resetTime();
        AppRun.idle(1000);
        AppRun.assertShows(main, "挖宝规则 | 每天 8:00-22:00 | 如何挖宝 | 登录后在首页点击宝箱");
        AppRun.click(main, "id_box_dig_btn");
        assertEquals(ZLoginActivity.class, AppRun.next(main).getClass());
    }
}
