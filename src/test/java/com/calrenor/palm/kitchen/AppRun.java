package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.utils.ZSPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend's replacement on 127.0.0.1, and the app's screens as Android starts them. */
public final class AppRun {
    private static StubServer server;

    private AppRun() {
    }

    /** Starts the server once for the whole run and points the app's hosts at it (before the app starts). */
    public static synchronized String server() {
        if (System.getProperty("kitchen.host") == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("kitchen.host", "http://127.0.0.1:" + server.port());
        }
        return System.getProperty("kitchen.host");
    }

    /** The records the server keeps under the key, as JSON. */
    public static String records(String key) {
        return server.records(key);
    }

    /** Launches the activity that the manifest gives the launcher intent. */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** A later start (not the first): the launcher's splash counts down to the main screen. */
    public static Activity main() throws Exception {
        ZSPUtil.putInt("param_app_start_times", 1);
        Activity splash = launch();
        idle(6000);
        return next(splash);
    }

    /** Starts the activity that Android resolves for the intent, as far as resumed. */
    public static Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Starts the activity that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        return start(intent);
    }

    /** Lets the main looper's clock run along with real time, while the server's replies come in. */
    public static void idle(long millis) throws InterruptedException {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (last < end) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Signs in on the app's login screen with the given mobile and password; returns the screen's result code. */
    public static int signIn(Activity login, String mobile, String password) throws Exception {
        ((EditText) find(login, "id_tel_edit_view")).setText(mobile);
        ((EditText) find(login, "id_pass_edit_view")).setText(password);
        click(login, "id_tel_login_btn");
        idle(2000);
        return shadowOf(login).getResultCode();
    }

    /** Signs a seed user in on the login screen that the login gate of a screen opened, and hands the result back. */
    public static void logIn(Activity from, Intent loginIntent, String mobile) throws Exception {
        Activity login = start(loginIntent);
        if (signIn(login, mobile, "123456") != Activity.RESULT_OK) {
            throw new AssertionError("login failed: " + screen(login));
        }
        shadowOf(from).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        idle(1500);
    }

    /** Clicks the view with the given id name, as a user's tap does. */
    public static void click(Activity activity, String idName) throws InterruptedException {
        View view = find(activity, idName);
        if (view == null || !view.performClick()) {
            throw new AssertionError("no clickable " + idName);
        }
        idle(300);
    }

    /** Fails unless the screen shows each of the texts. */
    public static void assertShows(Activity activity, String... texts) {
        String screen = screen(activity);
        for (String text : texts) {
            if (!screen.contains(text)) {
                throw new AssertionError(screen);
            }
        }
    }

    /** The row of a list that shows the given text, scrolled into view. */
    public static View row(Activity activity, String listId, String text) throws InterruptedException {
        RecyclerView list = (RecyclerView) find(activity, listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (hasText(list.getChildAt(c), text)) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row " + text + " on " + screen(activity));
    }

    /** Whether the view or one of its children shows a text that holds the given one. */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the shown view whose text is the given one, waiting up to five seconds for the server's answers to show it. */
    public static void clickText(Activity activity, String text) throws InterruptedException {
        View view = withText(activity.getWindow().getDecorView(), text);
        for (int i = 0; i < 50 && view == null; i++) {
            idle(100);
            view = withText(activity.getWindow().getDecorView(), text);
        }
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null || !view.performClick()) {
            throw new AssertionError("no clickable text " + text + " on " + screen(activity));
        }
        idle(300);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** The visible texts of the screen, and a count of its visible pictures. */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder();
        int[] images = new int[1];
        collect(activity.getWindow().getDecorView(), text, images);
        return activity.getClass().getSimpleName() + ": " + text.toString().trim() + " [" + images[0] + " pictures]";
    }

    private static void collect(View view, StringBuilder text, int[] images) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            images[0]++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, images);
            }
        }
    }
}
