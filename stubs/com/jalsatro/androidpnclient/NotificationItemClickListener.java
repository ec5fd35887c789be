// Plain stand-in of the androidpn push client (com.jalsatro): item clicks on its notification list do
// nothing, since push is not connected.
package com.jalsatro.androidpnclient;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

public class NotificationItemClickListener implements AdapterView.OnItemClickListener {

    public NotificationItemClickListener(Activity activity) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
