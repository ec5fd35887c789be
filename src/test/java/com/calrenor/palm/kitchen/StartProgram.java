package com.calrenor.palm.kitchen;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the app from its manifest launcher under Robolectric, against the backend's
 * replacement, through the splash and the first-run guide to the main screen, printing what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + AppRun.server());
        Activity splash = AppRun.launch();
        System.out.println("screen: " + AppRun.screen(splash));
        Activity guide = AppRun.next(splash);
        System.out.println("screen: " + AppRun.screen(guide));
        AppRun.clickText(guide, "暂不登录");
        Activity main = AppRun.next(guide);
        AppRun.idle(3000);
        for (String tab : new String[]{"首页", "IP视频", "社区", "我的"}) {
            AppRun.clickText(main, tab);
            AppRun.idle(2000);
            System.out.println("tab " + tab + ": " + AppRun.screen(main));
        }
    }
}
