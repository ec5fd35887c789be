/*
 * Abstracts an analytics backend behind lifecycle, page-view and event calls; each lifecycle and
 * page call has a plain overload and an overload with an extra string, and events take an id
 * alone, with a label, or with a string map.
 */
package com.calrenor.palm.kitchen.statistical;

import android.content.Context;

import java.util.Map;

public interface ZIStatistical {
    void onResume(Context context, String extra);

    void onPause(Context context, String extra);

    void onResume(Context context);

    void onPause(Context context);

    void onPageOn(String pagername, String extra);

    void onPageOff(String pagername, String extra);

    void onPageOn(String pagername);

    void onPageOff(String pagername);

    void onEvent(Context context, String event_id);

    void onEvent(Context context, String event_id, String label);

    void onEvent(Context context, String event_id, Map<String, String> map);
}
