/*
 * Runs the app's main tabbed screen. The bottom tab views are kept in the shared MenuConfig
 * arrays, and each tab's content fragment is cached in a map keyed by tab index. A tap on a tab
 * goes through selectTab, which hides every cached fragment in one transaction. It then either
 * adds a newly created fragment or shows the cached one, and commits. onCreate must set up the
 * views, the cache and the fragment manager before it opens tab 0. Pressing back twice within
 * three seconds ends the whole process.
 */
package com.calrenor.palm.kitchen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.category.fragment.CategoryFragment;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.config.MenuConfig;
import com.calrenor.palm.kitchen.fragment.BaseContentFragment;
import com.calrenor.palm.kitchen.fragment.HomeFragment;
import com.calrenor.palm.kitchen.fragment.MineFragment;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.melrarix.fragment.MelrarixFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class FragmentActivity extends FragmentBaseActivity implements View.OnClickListener{
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Maps a tab index to the one fragment showing that tab's content. Entries are added or
     * replaced by showFragment and never removed, so hideFragments can reach every fragment ever
     * added.
     */
    private Map<Integer, BaseContentFragment> fragmentCache;
    /**
     * The fragment most recently created by showFragment.
     */
    private BaseContentFragment currentFragment;
    /**
     * Scratch arguments; each fragment created here receives its own copy of this Bundle, so a
     * later putInt of "layoutId" does not change what earlier fragments read back.
     */
    private Bundle fragmentArgs = new Bundle();
    private MenuConfig menuConfig;
    private LinearLayout hintView;
    private long lastBackPress = 0;

    private SharedPreferences qqPrefs;

    SharedPreferences userPrefs;
    SharedPreferences.Editor prefsEditor;

    /** 引导页 */
    ViewPager guidePager;
    private Integer[] guideImages = { R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three,R.drawable.guide_four,
            R.drawable.guide_five};

    /**
     * A MainHandler bound to this activity. Its handleMessage is not overridden, so messages sent
     * to it are not acted on.
     */
    private Handler handler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this call
        // must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_revision_main);
        menuConfig = MenuConfig.getInstance();
        userPrefs = getSharedPreferences("user_preferences", Activity.MODE_PRIVATE);
        qqPrefs = getSharedPreferences("QQ_preferences", Activity.MODE_PRIVATE);
        prefsEditor = qqPrefs.edit();
        // selectTab reads the tab image and text views, so initViews must fill them first.
        initViews();
        isAppRunning = true;
        fragmentCache = new HashMap<Integer, BaseContentFragment>();
        fragmentManager = getSupportFragmentManager();
        // Opens the first tab (index 0, the home fragment) on launch, after the cache and fragment
        // manager exist.
        selectTab(0);
    }

    private void initViews() {
        // Stores this activity's tab views in the MenuConfig singleton's arrays, where selectTab
        // and resetTabStyles later read them.
        for (int i = 0; i < menuConfig.tabCount; i++) {
            menuConfig.tabLayouts[i] = (LinearLayout) findViewById(menuConfig.tabLayoutIds[i]);
            menuConfig.tabLayouts[i].setOnClickListener(this);
            menuConfig.tabImages[i] = (ImageView) findViewById(menuConfig.tabImageIds[i]);
            menuConfig.tabTexts[i] = (TextView) findViewById(menuConfig.tabTextIds[i]);
        }
        guidePager = (ViewPager) findViewById(R.id.menu_load_page);
        hintView = (LinearLayout) findViewById(R.id.iv_main_hint);
        hintView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks every tab layout id, so a tap on the i-th tab layout selects tab i.
        for (int i = 0; i < menuConfig.tabLayoutIds.length; i++) {
            if (v.getId() == menuConfig.tabLayoutIds[i]) {
                selectTab(i);
            }
        }

        // Tapping the hint overlay dismisses it.
        if(v.getId()==R.id.iv_main_hint){
            hintView.setVisibility(View.GONE);
        }
    }

    private void selectTab(int i) {
        // Styles first go back to unselected and every cached fragment is hidden, so only tab i
        // ends up highlighted and visible after the single commit below.
        resetTabStyles();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        menuConfig.tabImages[i].setImageResource(menuConfig.selectedImageRes[i]);
        menuConfig.tabTexts[i].setTextColor(getResources().getColor(R.color.orange));
        if (fragmentCache.get(i) == null) {
            showFragment(i);
        } else {
            // A cached tab whose layoutId differs from the one stored in its cached fragment's
            // arguments gets a new fragment, which replaces its cache entry; otherwise the cached
            // fragment is reused.
            if (fragmentCache.get(i).getArguments().getInt("layoutId") != menuConfig.fragmentLayoutIds[i]) {
                currentFragment = fragmentCache.get(i);
                fragmentArgs.putInt("layoutId", menuConfig.fragmentLayoutIds[i]);
                showFragment(i);
            } else {
                fragmentTransaction.show(fragmentCache.get(i));
            }
        }

        // All the hide, add and show operations queued on this transaction take effect together
        // here.
        fragmentTransaction.commit();
    }

    /**
     * Creates the fragment for tab i: 0 home, 1 MelrarixFragment, 2 category, 3 mine. It caches
     * the fragment and queues its add into the main frame on the open transaction. selectTab owns
     * beginning and committing that transaction.
     */
    private void showFragment(int i) {
        switch (i) {
            case 0:
                currentFragment = new HomeFragment();
                break;
            case 1:
                currentFragment = new MelrarixFragment();
                break;
            case 2:
                currentFragment = new CategoryFragment();
                break;
            case 3:
                currentFragment = new MineFragment();
                break;
        }
        // The tab's layout id from MenuConfig travels as "layoutId". selectTab later compares this
        // value to decide whether the cached fragment can be reused.
        fragmentArgs.putInt("layoutId", menuConfig.fragmentLayoutIds[i]);
        fragmentCache.put(i, currentFragment);
        fragmentCache.get(i).setArguments(new Bundle(fragmentArgs));
        fragmentTransaction.add(R.id.main_detail_FrameLayout, fragmentCache.get(i));
        // Creating any tab fragment also hides the hint overlay.
        hintView.setVisibility(View.GONE);
    }

    /**
     * Puts every tab back to its unselected icon and text colour. selectTab then highlights one.
     */
    private void resetTabStyles() {
        for (int i = 0; i < menuConfig.tabCount; i++) {
            menuConfig.tabImages[i].setImageResource(menuConfig.unselectedImageRes[i]);
            menuConfig.tabTexts[i].setTextColor(getResources().getColor(R.color.bottom_text_unselected));
        }
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // tab indexes in the cache need not be contiguous, so walk all cached fragments
        for (BaseContentFragment fragment : fragmentCache.values()) {
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }
        }
    }

    /**
     * Static flag that onCreate sets to true and the double-back exit sets to false just before
     * the process ends.
     */
    public static boolean isAppRunning;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only a back-key press is handled here; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();

            // With a three-second window, a first back press at 10000 ms shows the toast and
            // records 10000. A second press at 12000 ms differs by 2000, so it exits. Since
            // lastBackPress starts at 0, the first press after launch always shows the toast.
            if ((currentTime - lastBackPress) > 3000) {
                Toast.makeText(getApplicationContext(), getString(R.string.press_again_exit_app), Toast.LENGTH_SHORT)
                        .show();
                lastBackPress = System.currentTimeMillis();
            } else {
                isAppRunning = false;
                finish();
                // After finishing the activity, System.exit ends the whole process, not only this
                // screen.
                System.exit(0);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result returning to this activity hides the guide pager, whatever the request or
        // result code.
        guidePager.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The guide pager is also hidden whenever the activity comes back from being stopped.
        guidePager.setVisibility(View.GONE);
    }

    /**
     * Runs ApiClient.preload. JSON and service errors are caught and dropped, so a failed preload
     * shows nothing to the user.
     */
    class PreloadTask implements Runnable {
        @Override
        public void run() {
            try {
                ApiClient.preload();
            } catch (JSONException e) {
            } catch (WSError e) {
            }
        }
    }

    /**
     * The tab screen's handler; no message is sent to it.
     */
    static class MainHandler extends Handler {
        /**
         * The activity argument is not stored.
         */
        MainHandler(FragmentActivity activity) {
        }
    }
}
