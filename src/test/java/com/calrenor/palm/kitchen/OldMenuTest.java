package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.calrenor.palm.kitchen.activity.ReviewActivity;
import com.calrenor.palm.kitchen.activity.RevisionDetailActivity;
import com.calrenor.palm.kitchen.activity.SellSoupRecommendActivity;
import com.calrenor.palm.kitchen.net.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old app's home menus, recipe details, diet therapy, famous chefs, gift boxes and pay page (jobs 118 to 124). */
@RunWith(RobolectricTestRunner.class)
public class OldMenuTest {

    /** Signs the old app's test user in, as the old login does. */
    private static void signIn() throws Throwable {
        AppRun.server();
        ApiClient.login("laoshiwu", "123456", 0);
    }

    @Test
    public void recipeDetailShowsTabsCollectsAndReviewsAreReadBack() throws Throwable {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        Activity detail = AppRun.start(new Intent(app, RevisionDetailActivity.class).putExtra("vegetable_id", "3001"));
        AppRun.idle(1500);
        String screen = AppRun.screen(detail);
        System.out.println(screen);
        assertTrue(screen, screen.contains("猪肉") && screen.contains("五花肉切块焯水"));
        AppRun.click(detail, "rda_radio_material");
        AppRun.idle(800);
        assertTrue(AppRun.screen(detail), AppRun.screen(detail).contains("冰糖"));
        AppRun.click(detail, "btn_detail_fav_a");
        AppRun.idle(800);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        AppRun.click(detail, "btn_detail_cache_a");
        Activity review = AppRun.next(detail);
        assertEquals(ReviewActivity.class, review.getClass());
        AppRun.idle(1000);
        assertTrue(AppRun.screen(review), AppRun.screen(review).contains("按步骤做出来很香"));
        ((EditText) AppRun.find(review, "et_review")).setText("火候刚好，肥而不腻");
        AppRun.click(review, "btn_review");
        AppRun.idle(1000);
        Activity again = AppRun.start(new Intent(app, ReviewActivity.class).putExtra("vegetable_id", "3001"));
        AppRun.idle(1000);
        assertTrue(AppRun.screen(again), AppRun.screen(again).contains("火候刚好，肥而不腻"));
    }
}
