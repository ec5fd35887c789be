/*
 * Robolectric tests cover the main screen reached through AppRun.main or AppRun.start: bottom-tab
 * switching and the first back press, the one-time home popup and its course link, deep links on
 * the app's custom scheme, device binding after login, the update check and the tip shown on the
 * internal test host. shownFragment and shownMessage read state from the support fragment manager
 * and from ShadowDialog, so tests assert on what is visible. testHostShowsTip changes the static
 * ZHostConfig.HOST_TYPE and restores HOST_NORMAL in finally, so a failed assertion still leaves
 * the normal host for later tests.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.palm.kitchen.ui.community.ZCommunityFragment;
import com.calrenor.palm.kitchen.ui.cookclass.ZFoodClassFragment;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.ui.homepage.ZHomePageFragment;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.ui.my.ZMyFragment;
import com.common.lib.netsdk.config.ZHostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, popup, deep links, device bind, update check and test-host tip. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Returns the first visible fragment in the manager's list that is not a DialogFragment, so
     * the home popup is skipped. Returns null when none is visible. With several visible, list
     * order decides which one is returned.
     */
    private static Class<?> shownFragment(Activity main) {
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && !(f instanceof android.support.v4.app.DialogFragment)) {
                return f.getClass();
            }
        }
        return null;
    }

    /** The message of the alert dialog that is shown, if any. */
    private static String shownMessage() {
        // Walks every dialog ShadowDialog has recorded and skips those no longer showing. Only a
        // dialog with a view at android.R.id.message counts, so dialogs built without it are
        // ignored, and the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? (TextView) dialog.findViewById(android.R.id.message) : null;
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndFirstBackWarns() throws Exception {
        Activity main = AppRun.main();
        assertEquals(ZHomePageFragment.class, shownFragment(main));
        AppRun.clickText(main, "IP视频");
        assertEquals(ZFoodClassFragment.class, shownFragment(main));
        AppRun.clickText(main, "社区");
        assertEquals(ZCommunityFragment.class, shownFragment(main));
        AppRun.clickText(main, "我的");
        assertEquals(ZMyFragment.class, shownFragment(main));
        main.onBackPressed();
        // The first back press must warn with the again_finish string shown as a toast. Whether
        // the activity finishes is not checked.
        assertEquals(main.getString(R.string.again_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homePopupShowsOnceAndOpensItsLink() throws Exception {
        Activity main = AppRun.main();
        // The popup is found by its fragment tag. Clicking the first child of its root view acts
        // as the user's tap on the popup.
        Fragment popup = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("homeDialog");
        assertNotNull(popup);
        ((ViewGroup) popup.getView()).getChildAt(0).performClick();
        AppRun.idle(300);
        // The popup's course link names no episode, so the course opens on one that no one has liked yet.
        Intent link;
        // The tap can queue intents without a component, such as implicit ones, ahead of the
        // course screen. These are popped and skipped until an explicit intent appears.
        do {
            link = shadowOf(main).getNextStartedActivity();
        } while (link.getComponent() == null);
        Activity course = AppRun.start(link);
        AppRun.idle(1500);
        assertTrue(AppRun.screen(course), AppRun.screen(course).contains("家常菜30讲") && AppRun.screen(course).contains("赞美是一种美德，点个赞呗"));
        // Opening the main screen again must not add the tagged popup a second time.
        Activity again = AppRun.main();
        assertNull(((AppCompatActivity) again).getSupportFragmentManager().findFragmentByTag("homeDialog"));
    }

    @Test
    public void deepLinksOpenTheirDishOrTab() throws Exception {
        AppRun.launch();
        // type=dish with value 1001 opens ZMainActivity, which then starts the dish detail.
        // type=migu instead selects the My tab.
        Activity main = AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("openzhangchuapp://open?type=dish&value=1001")));
        assertEquals(ZMainActivity.class, main.getClass());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZDishesDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity migu = AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("openzhangchuapp://open?type=migu")));
        assertEquals(ZMyFragment.class, shownFragment(migu));
    }

    @Test
    public void deviceBindLinkAsksForLoginThenBinds() throws Exception {
        AppRun.launch();
        Activity main = AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("openzhangchuapp://open?type=zcsdkbind&deviceId=KD-7")));
        // The bind link first starts login. The login intent is kept so that its result can be
        // handed back to main with receiveResult, as the framework does when login finishes.
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        Activity login = AppRun.start(loginIntent);
        assertEquals(ZLoginActivity.class, login.getClass());
        ((EditText) AppRun.find(login, "id_tel_edit_view")).setText("13800000002");
        ((EditText) AppRun.find(login, "id_pass_edit_view")).setText("123456");
        // Seed user 13800000002 signs in with password 123456. Login must set RESULT_OK before
        // main receives that result and runs the bind for device KD-7.
        AppRun.click(login, "id_tel_login_btn");
        AppRun.idle(2000);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        AppRun.idle(1500);
        assertEquals("设备绑定成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckFindsNoUpdateSoNoPrompt() throws Exception {
        // When the server offers no newer version, no alert message may be showing once the main
        // screen has opened.
        AppRun.main();
        assertNull(shownMessage());
    }

    @Test
    public void testHostShowsTip() throws Exception {
        AppRun.launch();
        // The host type is switched before the start so that the main screen reads the test host
        // while it is created.
        ZHostConfig.HOST_TYPE = ZHostConfig.HOST_NEI_TEST;
        try {
            AppRun.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ZMainActivity.class));
            assertEquals("您当前软件使用的是测试网络环境，请悉知！", shownMessage());
        } finally {
            ZHostConfig.HOST_TYPE = ZHostConfig.HOST_NORMAL;
        }
    }
}
