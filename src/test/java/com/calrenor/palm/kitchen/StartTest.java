package com.calrenor.palm.kitchen;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void launcherShowsSplash() throws Exception {
        Activity a = AppRun.launch().get();
        assertNotNull(a);
        System.out.println("STARTED " + a.getClass().getName());
    }
}
