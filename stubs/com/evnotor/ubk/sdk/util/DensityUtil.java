// Plain stand-in of the ad SDK (com.evnotor): its dp to px helper.
package com.evnotor.ubk.sdk.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
