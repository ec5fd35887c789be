// Plain stand-in of the androidpn push client (com.jalsatro): push registers nothing here. A client
// id is one that the push client kept in its preferences ("client_preferences", key "client_id") when
// it registered; with none, the id and the client's description are both empty. The description of a
// registered client is its id.
package com.jalsatro.androidpnclient;

import android.content.Context;

public class PushUtils {
    public static String getClientId(Context context) {
        return context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).getString("client_id", "");
    }

    public static String getClientDescription(Context context) {
        return getClientId(context);
    }
}
