// Plain stand-in of the androidpn push client (com.jalsatro): the back button of its notification
// screen closes that screen.
package com.jalsatro.androidpnclient;

import android.app.Activity;
import android.view.View;

public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
