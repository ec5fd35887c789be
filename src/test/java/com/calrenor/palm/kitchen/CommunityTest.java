/*
 * Drives the community screens under Robolectric through the AppRun helpers and asserts on the
 * texts left visible. Many tests start a ZSettingActivity, open the target with ZJumpUtil, and
 * take the started screen with AppRun.next. A gated action is tapped once, login() completes the
 * login screen it opened, and the action is tapped again. A server-side effect is checked by
 * opening the screen anew and reading it. The shared helpers collect visible text recursively,
 * find a child page of the community tab, and scroll a list while recording what it shows.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.palm.kitchen.ui.community.ZAttentionFragment;
import com.calrenor.palm.kitchen.ui.community.ZCommunityFragment;
import com.calrenor.palm.kitchen.ui.community.ZNewFragment;
import com.calrenor.palm.kitchen.ui.community.ZRecommendFragment;
import com.calrenor.palm.kitchen.ui.community.ZShequServerActivity;
import com.calrenor.palm.kitchen.ui.community.ZZanListActivity;
import com.calrenor.palm.kitchen.ui.user.ZSettingActivity;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab, its pages, posts, likes, comments, collects, shares, follows, talents, profiles, campaign and rules. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Opens the main screen and switches to the community tab by clicking its label. It returns
     * the main activity, not a fragment, so tests then locate pages with page().
     */
    private static Activity community() throws Exception {
        Activity main = AppRun.main();
        AppRun.clickText(main, "社区");
        AppRun.idle(1000);
        return main;
    }

    /**
     * Searches only one level down. Among the main activity's fragments it takes each
     * ZCommunityFragment and returns the first child fragment that is an instance of the type.
     * With no match it throws an AssertionError naming the type, so the test fails with that name
     * instead of a NullPointerException.
     */
    private static Fragment page(Activity main, Class<?> type) {
        for (Fragment tab : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof ZCommunityFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) {
                        return f;
                    }
                }
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Joins the text of every visible TextView under the view, depth first, putting '|' after each
     * one. For example, a visible group holding TextViews "a" and "b" gives "a|b|".
     */
    private static String texts(View view) {
        StringBuilder text = new StringBuilder();
        // Checked before the view's own text, so a hidden or gone view adds nothing and its whole
        // subtree is skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        // The instanceof test in the loop condition gives leaf views zero iterations. The '|'
        // separators let assertions match a whole label such as "name|" instead of part of a
        // longer text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The texts a user sees while scrolling the list down to its end. */
    private static String scrolled(Activity activity, String listId) throws Exception {
        // Starts with what shows before any scroll and appends a fresh read after each step, so
        // rows that are visible only partway through still count, and repeats are expected. Each
        // step moves half the list height, so a list 800 pixels tall moves 400 per step. At most
        // ten steps run even if the list can still scroll.
        StringBuilder text = new StringBuilder(AppRun.screen(activity));
        View list = AppRun.find(activity, listId);
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            AppRun.idle(100);
            text.append(AppRun.screen(activity));
        }
        return text.toString();
    }

    /** Logs in on the login screen that the gate of the given screen opened, and hands the result back. */
    private static void login(Activity from, int user) throws Exception {
        // The phone number is the prefix plus the user digit, so user 6 gives "13800000006" and
        // each test uses its own account. The login screen is taken as the next activity the gated
        // screen started.
        AppRun.logIn(from, shadowOf(from).getNextStartedActivity(), "1380000000" + user);
        // Runs onRestart on the gated screen, as happens when a user comes back from the login
        // screen. This comes before the gated button is tapped a second time.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(from);
        AppRun.idle(1500);
    }

    /**
     * Builds a new detail screen on every call by launching a settings screen and asking ZJumpUtil
     * to open the post from it, with an empty last argument. Tests call it a second time to check
     * that a change survives on the server.
     */
    private static Activity detail(String postId) throws Exception {
        AppRun.launch();
        Activity from = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZSettingActivity.class));
        ZJumpUtil.jumpCardDetailActivity(from, postId, "");
        Activity detail = AppRun.next(from);
        AppRun.idle(1500);
        return detail;
    }

    @Test
    public void communityTabShowsNewestPage() throws Exception {
        Activity main = community();
        // Clicking the tab label moves the community pager to the newest page, which is then found
        // by its type, not its position.
        AppRun.clickText(main, "最新");
        AppRun.idle(1500);
        String newest = texts(page(main, ZNewFragment.class).getView());
        // Matching name, separator and time together requires the time to come right after that
        // user's name.
        assertTrue(newest, newest.contains("汤汤水水|2024-02-28 12:25:00"));
    }

    @Test
    public void followingPageShowsFollowedUsersPostsOnceLoggedIn() throws Exception {
        Activity main = community();
        AppRun.clickText(main, "关注");
        AppRun.idle(1000);
        // Posting while logged out starts the login screen, which AppRun.logIn completes as user
        // 1.
        AppRun.click(main, "id_post_btn");
        AppRun.logIn(main, shadowOf(main).getNextStartedActivity(), "13800000001");
        String following = texts(page(main, ZAttentionFragment.class).getView());
        // The negative check requires that a user the account does not follow is left off the
        // page.
        assertTrue(following, following.contains("烘焙小美|") && following.contains("奶香馒头，发面成功|")
                && !following.contains("汤汤水水|"));
    }

    @Test
    public void recommendPageShowsBannersTalentsWorksAndTopics() throws Exception {
        Activity main = community();
        View recommend = page(main, ZRecommendFragment.class).getView();
        // The banner and the talent row are only required to have children; their content is not
        // checked.
        assertTrue(((ViewGroup) recommend.findViewById(R.id.id_view_pager_convenientBanner)).getChildCount() > 0);
        assertTrue(((ViewGroup) recommend.findViewById(R.id.id_2she_qu_recommend_recycler)).getChildCount() > 0);
        View list = recommend.findViewById(R.id.id_attention_recycler_view);
        StringBuilder shown = new StringBuilder(texts(recommend));
        // The works list scrolls in up to ten half-height steps, but the whole recommend page is
        // read each time, so topics lower down are recorded as they come into view.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            AppRun.idle(100);
            shown.append(texts(recommend));
        }
        assertTrue(shown.toString(), shown.indexOf("川味老饕|") >= 0 && shown.indexOf("晒晒早餐|") >= 0
                && shown.indexOf("烘焙日记|") >= 0 && shown.indexOf("家常味道|") >= 0);
    }

    @Test
    public void topicListShowsItsPosts() throws Exception {
        AppRun.launch();
        Activity from = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZSettingActivity.class));
        // Opens the topic list for topic 8002 under its title. It requires a timestamp from that
        // topic and the absence of two names that appear on other screens in these tests.
        ZJumpUtil.jumpCardMore(from, "烘焙日记", "8002", "");
        Activity more = AppRun.next(from);
        AppRun.idle(1500);
        String shown = AppRun.screen(more);
        assertTrue(shown, shown.contains("2024-02-14 12:47:00") && !shown.contains("川味老饕") && !shown.contains("家常菜王"));
    }

    @Test
    public void postDetailShowsPostCommentsAndLikers() throws Exception {
        Activity detail = detail("3001");
        // Post 3001 is read over its full scroll range because its comments and like count sit
        // below the post itself.
        String shown = scrolled(detail, "id_card_message_detail_list");
        assertTrue(shown, shown.contains("今天的麻婆豆腐，够麻够辣！") && shown.contains("看着就好吃")
                && shown.contains("3位厨友觉得很赞"));
        Activity crowded = detail("3014");
        ViewGroup likers = (ViewGroup) AppRun.find(crowded, "id_card_detail_like_headers");
        // Post 3014's liker row must hold exactly seven children, and tapping the last one, at
        // index 6, must open ZZanListActivity.
        assertEquals(7, likers.getChildCount());
        likers.getChildAt(6).performClick();
        Activity list = AppRun.next(crowded);
        assertEquals(ZZanListActivity.class, list.getClass());
        AppRun.idle(1500);
        String names = AppRun.screen(list);
        assertTrue(names, names.contains("汤汤水水") && names.contains("烘焙小美"));
    }

    @Test
    public void likeAndCommentReachTheServer() throws Exception {
        Activity detail = detail("3005");
        // This first tap routes to login, which is why login() follows and the button is tapped
        // again.
        AppRun.click(detail, "id_card_detail_zan_btn");
        login(detail, 6);
        AppRun.click(detail, "id_card_detail_zan_btn");
        // The comment box must be opened before text goes into id_edit_comment.
        // id_card_message_normal_btn sends the comment.
        AppRun.click(detail, "id_card_detail_comment_btn");
        ((EditText) AppRun.find(detail, "id_edit_comment")).setText("清爽好吃");
        AppRun.click(detail, "id_card_message_normal_btn");
        AppRun.idle(1000);
        // The first detail is finished and a new one is opened, so the like and the comment must
        // come back from the server, not from the old view.
        detail.finish();
        Activity again = detail("3005");
        String shown = scrolled(again, "id_card_message_detail_list");
        assertTrue(shown, shown.contains("1位厨友觉得很赞") && shown.contains("清爽好吃"));
    }

    @Test
    public void collectedPostShowsCollectedWhenOpenedAgain() throws Exception {
        Activity detail = detail("3010");
        // id_confirm_btn2 is the collect button. Logged out it routes to login, and the second tap
        // must toast that the post is collected.
        AppRun.click(detail, "id_confirm_btn2");
        login(detail, 9);
        AppRun.click(detail, "id_confirm_btn2");
        AppRun.idle(1000);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        detail.finish();
        Activity again = detail("3010");
        // On a newly opened detail the same tap must un-collect. That proves the collected state
        // was loaded for the post.
        AppRun.click(again, "id_confirm_btn2");
        AppRun.idle(1000);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensThePanelAndACancelledShareLeavesThePost() throws Exception {
        Activity detail = detail("3003");
        // id_confirm_btn opens the share panel, which is read back as the application's latest
        // PopupWindow.
        AppRun.click(detail, "id_confirm_btn");
        AppRun.idle(1000);
        android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // Choosing a target must close the panel. The detail must neither be finishing nor lose
        // its post text.
        panel.getContentView().findViewById(R.id.id_sina).performClick();
        AppRun.idle(1000);
        assertFalse(panel.isShowing());
        assertTrue(AppRun.screen(detail), !detail.isFinishing() && AppRun.screen(detail).contains("周一早餐：鸡蛋饼配豆浆"));
    }

    @Test
    public void reportPostIsSent() throws Exception {
        Activity detail = detail("3006");
        // Reporting is gated like liking. After login the second tap shows an AlertDialog whose
        // field takes the reason and whose positive button sends it.
        AppRun.click(detail, "id_attention_report_btn");
        login(detail, 5);
        AppRun.click(detail, "id_attention_report_btn");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("广告");
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(1000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followFromProfileStaysAfterReopen() throws Exception {
        AppRun.launch();
        Activity from = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZSettingActivity.class));
        // Opens the profile of user "7" from the settings screen and checks its name, bio line and
        // a work before following.
        ZJumpUtil.jumpVisitorActivity(from, "7");
        Activity profile = AppRun.next(from);
        AppRun.idle(1500);
        String shown = AppRun.screen(profile);
        assertTrue(shown, shown.contains("汤汤水水") && shown.contains("一碗好汤暖人心") && shown.contains("番茄牛腩汤"));
        AppRun.click(profile, "id_user_follow");
        login(profile, 3);
        AppRun.click(profile, "id_user_follow");
        AppRun.idle(1500);
        profile.finish();
        // Opening the profile again from the same settings screen must show the unfollow label, so
        // the follow state comes back from the server.
        ZJumpUtil.jumpVisitorActivity(from, "7");
        Activity again = AppRun.next(from);
        AppRun.idle(1500);
        String after = AppRun.screen(again);
        assertTrue(after, after.contains(again.getString(R.string.unfollow_str)));
    }

    @Test
    public void talentListShowsRecommendedTalents() throws Exception {
        Activity main = community();
        // The more button by the talents on the recommend page must open the talent list.
        AppRun.click(main, "id_1card_tag_more_btn");
        Activity talents = AppRun.next(main);
        AppRun.idle(1500);
        String shown = AppRun.screen(talents);
        assertTrue(shown, shown.contains("川味老饕") && shown.contains("无辣不欢的川菜师傅"));
    }

    @Test
    public void activityButtonOpensTheCampaignPage() throws Exception {
        Activity main = community();
        AppRun.click(main, "id_shequ_rola_btn");
        AppRun.idle(1000);
        Intent web = null;
        // Drains every start the campaign button made and keeps the last intent whose URI contains
        // "9001". If none matches, web stays null and the test fails at the assertion below.
        for (Intent next = web; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            web = next.toUri(0).contains("9001") ? next : web;
        }
        assertEquals(com.calrenor.palm.kitchen.ui.web.ZComWebActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void settingsOpensCommunityRules() throws Exception {
        AppRun.launch();
        Activity settings = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZSettingActivity.class));
        // The rules entry is clicked by its label. The rules screen must load the bundled asset in
        // the WebView with the id name "content".
        AppRun.clickText(settings, "社区规则");
        Activity rules = AppRun.next(settings);
        assertEquals(ZShequServerActivity.class, rules.getClass());
        assertEquals("file:///android_asset/shequ.html",
                shadowOf((android.webkit.WebView) AppRun.find(rules, "content")).getLastLoadedUrl());
    }
}
