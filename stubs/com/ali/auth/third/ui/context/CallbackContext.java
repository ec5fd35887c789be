// Plain stand-in of the Ali auth SDK: it starts no screens, so there are no results to take.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
