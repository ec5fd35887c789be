/*
 * Exercises search, ingredient lookup and course screens under Robolectric. Screens are started by
 * explicit intent with open or through the app's ZJumpUtil helpers. Typing sets the search box and
 * waits so the suggestions can load. Results are checked through AppRun's text snapshot, the
 * started-intent queue and the preference key that keeps search history. started skips queued
 * intents that have no component, and detail opens course series 4001 from the main screen. Some
 * tests sign in on the login screen first, so likes, comments and the order are made as that user.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.ui.cookclass.ZBuyActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZFineIPActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPClassifyActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPClassifyListActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZRelatedCoursesActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialActivity;
import com.calrenor.palm.kitchen.ui.pay.ZPayActivity;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.ui.search.ZIPSearchActivity;
import com.calrenor.palm.kitchen.ui.search.ZIPSearchResultActivity;
import com.calrenor.palm.kitchen.ui.search.ZSearchActivity;
import com.calrenor.palm.kitchen.ui.search.ZSearchMaterialActivity;
import com.calrenor.palm.kitchen.ui.search.ZSearchResultActivity;
import com.calrenor.palm.kitchen.utils.ZSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search for recipes, ingredients and courses; the class tab, course series and their episodes. */
@RunWith(RobolectricTestRunner.class)
public class SearchCourseTest {

    /**
     * Starts the screen by class alone: there are no extras and no AppRun.launch beforehand.
     */
    private static Activity open(Class<? extends Activity> cls) throws Exception {
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * setText fires the box's text watchers. The wait lets the lookup that the change starts come
     * back before any check.
     */
    private static void type(Activity activity, String word) throws InterruptedException {
        ((EditText) AppRun.find(activity, "id_search_edit")).setText(word);
        AppRun.idle(1500);
    }

    @Test
    public void keywordSuggestsThenSearchesAndIsKeptInHistory() throws Exception {
        Activity search = open(ZSearchActivity.class);
        // Before any typing, the screen already shows this word.
        AppRun.assertShows(search, "红烧肉");
        type(search, "豆腐");
        // The suggestions list two dishes and two count rows, one for ingredients and one for
        // courses.
        AppRun.assertShows(search, "麻婆豆腐", "家常豆腐", "相关食材1个", "相关课程1个");
        ((EditText) AppRun.find(search, "id_search_edit")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The editor's search action starts the results screen, which must carry the typed word as
        // intent_key_word.
        Activity result = AppRun.next(search);
        assertEquals(ZSearchResultActivity.class, result.getClass());
        assertEquals("豆腐", result.getIntent().getStringExtra("intent_key_word"));
        // A newly opened search screen must show the word, so the search was kept in history.
        AppRun.assertShows(open(ZSearchActivity.class), "豆腐");
    }

    @Test
    public void resultsShowDishMaterialAndCourseTabsAndPageTheCourses() throws Exception {
        Activity result = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZSearchResultActivity.class)
                .putExtra("intent_key_word", "番茄"));
        // Three tabs load their results, so the wait here is longer than elsewhere.
        AppRun.idle(3000);
        // The pager hands a tab its results on a layout pass after the tab's view exists; the next frame does it.
        AppRun.find(result, "id_search_result_viewpager").requestLayout();
        AppRun.idle(500);
        // Tab titles carry their result counts: 3 recommended, 1 ingredient and 13 courses.
        AppRun.assertShows(result, "推荐(3)", "食材(1)", "课程(13)", "番茄炒蛋", "番茄牛腩汤");
        AppRun.clickText(result, "课程(13)");
        AppRun.idle(1500);
        AppRun.assertShows(result, "番茄十二吃 | 一颗番茄做一桌菜");
        RecyclerView courses = null;
        // Every tab's fragment stays in the manager. The one whose user-visible hint is true is
        // taken as the selected course tab, and its course list is found by id. If none is
        // visible, courses stays null and the scroll below throws.
        for (Fragment tab : ((AppCompatActivity) result).getSupportFragmentManager().getFragments()) {
            if (tab.getUserVisibleHint()) {
                courses = (RecyclerView) tab.getView().findViewById(R.id.id_class_recycler_view);
            }
        }
        // Scrolling to the last loaded row makes the list ask for more. After the wait the count
        // must reach the 13 named in the tab title.
        courses.scrollToPosition(courses.getAdapter().getItemCount() - 1);
        AppRun.idle(1500);
        assertEquals(13, courses.getAdapter().getItemCount());
    }

    @Test
    public void materialRowListsMatchingIngredientsThatOpen() throws Exception {
        Activity search = open(ZSearchActivity.class);
        type(search, "豆腐");
        // The ingredient header in the suggestions opens the list of matching ingredients.
        AppRun.click(search, "id_header_material_layout");
        Activity materials = AppRun.next(search);
        assertEquals(ZSearchMaterialActivity.class, materials.getClass());
        AppRun.clickText(materials, "豆腐");
        Activity material = AppRun.next(materials);
        assertEquals(ZMaterialActivity.class, material.getClass());
        // The tapped ingredient opens its screen with its id, 2006, as a string extra.
        assertEquals("2006", material.getIntent().getStringExtra("intent_material_id"));
    }

    @Test
    public void courseSearchListsMatchingCourses() throws Exception {
        Activity search = open(ZIPSearchActivity.class);
        type(search, "家常");
        ((EditText) AppRun.find(search, "id_search_edit")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = AppRun.next(search);
        assertEquals(ZIPSearchResultActivity.class, result.getClass());
        AppRun.idle(1500);
        AppRun.assertShows(result, "家常菜30讲 | 在家做出饭店味");
        // The search also stores the word under the history key in preferences. The check uses
        // contains, so earlier words may sit beside it.
        assertTrue(ZSPUtil.getString("history_word", "history").contains("家常"));
        // Clearing and then retyping the word leaves the box filled again for the second way to
        // submit, the search button.
        type(search, "");
        type(search, "家常");
        AppRun.click(search, "id_search_control");
        assertEquals(ZIPSearchResultActivity.class, AppRun.next(search).getClass());
    }

    @Test
    public void courseResultKeepsOneListWhenRecreated() throws Exception {
        // The screen gets a keyword and search type 2 as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZIPSearchResultActivity.class)
                .putExtra("param_search_keyword", "家常").putExtra("param_ipcoursesearch_type", 2);
        // setup takes the activity through create, start and resume, and recreate rebuilds it as
        // on a configuration change. Exactly one fragment must remain afterwards, so a restored
        // fragment and a newly added one do not both stay.
        AppCompatActivity result = Robolectric.buildActivity(ZIPSearchResultActivity.class, intent)
                .setup().recreate().get();
        AppRun.idle(300);
        assertEquals(1, result.getSupportFragmentManager().getFragments().size());
    }

    private static Activity detail() throws Exception {
        // Opens series 4001 through the jump helper from the main screen. The type "3" and the
        // last argument "1" pass through as given. The 2000 ms wait lets the series and its
        // episodes load.
        Activity main = open(ZMainActivity.class);
        ZJumpUtil.jumpIPDetailActivity(main, "4001", "家常菜30讲", "3", "1");
        Activity detail = AppRun.next(main);
        AppRun.idle(2000);
        return detail;
    }

    /** The next activity the given one started, past the permission request that a screen makes at its start. */
    private static Intent started(Activity from) {
        Intent intent;
        // Intents with no component are skipped. The first one with a component is returned, or
        // null if the queue runs out first.
        do {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @Test
    public void classTabListsRecommendedCourses() throws Exception {
        // The start count of 1 keeps the first-run guide out of the way.
        ZSPUtil.putInt("param_app_start_times", 1);
        Activity main = open(ZMainActivity.class);
        AppRun.clickText(main, "IP视频");
        AppRun.idle(1500);
        AppRun.assertShows(main, "家常菜30讲");
        AppRun.clickText(main, "家常菜30讲");
        // The course row starts the series detail screen and passes serials type 3 as a string.
        Intent course = started(main);
        assertEquals(ZIPDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("3", course.getStringExtra("param_ip_serials_type"));
    }

    @Test
    public void boutiqueSeriesByKindThenCategories() throws Exception {
        Activity main = open(ZMainActivity.class);
        // The helper opens the boutique list with kind 0. That screen lists two series before the
        // category screen is opened.
        ZJumpUtil.jumpFineIPActivity(main, 0);
        Activity fine = AppRun.next(main);
        AppRun.idle(1500);
        assertEquals(ZFineIPActivity.class, fine.getClass());
        AppRun.assertShows(fine, "家常菜30讲", "烘焙入门");
        AppRun.clickText(fine, "分类");
        Activity classify = AppRun.next(fine);
        assertEquals(ZIPClassifyActivity.class, classify.getClass());
        AppRun.idle(1500);
        // Tapping a category opens the list for that category, which must show its course.
        AppRun.clickText(classify, "川湘");
        Activity list = AppRun.next(classify);
        assertEquals(ZIPClassifyListActivity.class, list.getClass());
        AppRun.idle(1500);
        AppRun.assertShows(list, "川菜精讲");
    }

    @Test
    public void seriesDetailShowsEpisodesPlaysAndLeadsToRelated() throws Exception {
        Activity detail = detail();
        AppRun.assertShows(detail, "家常菜30讲", "家常菜的火候");
        // Play first asks for confirmation. Pressing the positive button starts the player with
        // episode 5001's video bean.
        AppRun.click(detail, "id_course_play_btn");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        Intent play = started(detail);
        assertEquals(ZAliPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("5001", ((ZVideoBean) play.getSerializableExtra("intent_param_video_bean")).getmVideoId());
        AppRun.click(detail, "related_class_btn");
        // Robolectric only records the related screen's intent, so it is started here by hand
        // before its text is read.
        Activity related = AppRun.start(started(detail));
        assertEquals(ZRelatedCoursesActivity.class, related.getClass());
        AppRun.idle(1500);
        AppRun.assertShows(related, "番茄炒蛋", "认识烤箱");
    }

    @Test
    public void likeAndCommentOnCourseAreKept() throws Exception {
        // Signing in first makes the like and the comment count for this account.
        AppRun.signIn(open(ZLoginActivity.class), "13800000003", "123456");
        Activity detail = detail();
        // Before the taps, the series shows 2 likes and 2 comments.
        AppRun.assertShows(detail, "2位厨友觉得很赞", "2条评论");
        AppRun.click(detail, "id_class_zan_btn");
        AppRun.click(detail, "id_course_comment_btn");
        ((EditText) AppRun.find(detail, "id_edit_comment")).setText("火候讲得很清楚");
        // The send button posts the typed comment. The success toast is checked after the wait.
        AppRun.click(detail, "id_course_normal_btn");
        AppRun.idle(1500);
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        // A second detail() opens a new screen that loads its counts again. 3 likes and 3 comments
        // show that both changes were stored.
        AppRun.assertShows(detail(), "3位厨友觉得很赞", "3条评论");
    }

    @Test
    public void buyingTheSeriesMakesAnOrderAndGoesToPay() throws Exception {
        AppRun.signIn(open(ZLoginActivity.class), "13800000003", "123456");
        Activity main = open(ZMainActivity.class);
        ZJumpUtil.jumpIPDetailActivity(main, "4001", "家常菜30讲", "3", "1");
        Activity detail = AppRun.next(main);
        AppRun.idle(2000);
        // The first tap opens the buy choices, and the second picks the whole series, which
        // creates the order.
        AppRun.click(detail, "food_class_goumai");
        AppRun.click(detail, "food_class_quantaogoumai");
        AppRun.idle(1500);
        Activity buy = AppRun.start(started(detail));
        assertEquals(ZBuyActivity.class, buy.getClass());
        // The order number handed to the buy screen begins with SO.
        assertTrue(buy.getIntent().getStringExtra("orderNo").startsWith("SO"));
        // The buy screen must show the series price.
        AppRun.assertShows(buy, "29.7");
        AppRun.clickText(buy, "微信支付");
        AppRun.idle(1500);
        Intent pay = started(buy);
        assertEquals(ZPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen's parameter string must contain the order number from the buy screen, so
        // the payment belongs to that order.
        assertTrue(pay.getStringExtra("pay_params_flag").contains(buy.getIntent().getStringExtra("orderNo")));
    }
}
