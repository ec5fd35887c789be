/*
 * Checks the app's start from its launcher under Robolectric. The stored param_app_start_times
 * decides the path. Left unset, the splash leads to the guide. Set to 1, the splash shows its
 * banner and sign-in buttons, counts down to the main screen and raises the stored count.
 * AppRun.launch returns the splash, and AppRun.next follows to the screen each step started.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;

import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.ui.guide.ZGuideActivity;
import com.calrenor.palm.kitchen.ui.guide.ZSplashActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.utils.ZSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher's splash, its countdown, banner and sign-in, and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartOpensGuideWhoseSkipLeadsHome() throws Exception {
        Activity splash = AppRun.launch();
        assertEquals(ZSplashActivity.class, splash.getClass());
        Activity guide = AppRun.next(splash);
        assertEquals(ZGuideActivity.class, guide.getClass());
        AppRun.clickText(guide, "暂不登录");
        assertEquals(ZMainActivity.class, AppRun.next(guide).getClass());
    }

    @Test
    public void laterStartShowsBannerCountsDownToHomeFilledFromServer() throws Exception {
        ZSPUtil.putInt("param_app_start_times", 1);
        Activity splash = AppRun.launch();
        // 6000 ms passes the end of the countdown, so by then the splash has finished itself.
        AppRun.idle(6000);
        assertTrue(splash.isFinishing());
        Activity main = AppRun.next(splash);
        assertEquals(ZMainActivity.class, main.getClass());
        AppRun.idle(3000);
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("番茄炒蛋"));
        // This later start raises the stored count by one, from 1 to 2.
        assertEquals(2, ZSPUtil.getInt("param_app_start_times"));
    }

    @Test
    public void splashBannerLinkOpensItsDish() throws Exception {
        ZSPUtil.putInt("param_app_start_times", 1);
        Activity splash = AppRun.launch();
        // The 2500 ms wait gives the banner time to load before its image is tapped.
        AppRun.idle(2500);
        AppRun.click(splash, "id_splash_img");
        Activity main = AppRun.next(splash);
        // The banner link reaches the main screen as the SPLASH_jump extra, and the main screen
        // then opens the dish it names.
        assertEquals("app://dish#1001", main.getIntent().getStringExtra("SPLASH_jump"));
        assertEquals(ZDishesDetailActivity.class, AppRun.next(main).getClass());
    }

    @Test
    public void splashSignInReportsCancelAndPhoneOpensLogin() throws Exception {
        ZSPUtil.putInt("param_app_start_times", 1);
        Activity splash = AppRun.launch();
        AppRun.idle(2500);
        AppRun.clickText(splash, "QQ");
        // The social sign-in button ends with the cancel toast, and the splash stays usable for
        // the phone login that follows.
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        AppRun.click(splash, "id_tel_login");
        assertEquals(ZLoginActivity.class, AppRun.next(splash).getClass());
    }
}
