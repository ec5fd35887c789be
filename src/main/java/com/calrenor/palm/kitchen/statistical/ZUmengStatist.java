/*
 * Implements ZIStatistical by forwarding each call to the static methods of the Umeng
 * MobclickAgent: resume and pause, page start and end, and the three event forms. The overloads
 * that take an extra argument ignore it, so both members of each overload pair behave identically.
 */
package com.calrenor.palm.kitchen.statistical;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class ZUmengStatist implements ZIStatistical {
    @Override
    public void onResume(Context context, String extra) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context, String extra) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageOn(String pagername, String extra) {
        // Page on and off map to onPageStart and onPageEnd, which Umeng pairs by page name, so the
        // same pagername must be given to both calls.
        MobclickAgent.onPageStart(pagername);
    }

    @Override
    public void onPageOff(String pagername, String extra) {
        MobclickAgent.onPageEnd(pagername);
    }

    @Override
    public void onPageOn(String pagername) {
        MobclickAgent.onPageStart(pagername);
    }

    @Override
    public void onPageOff(String pagername) {
        MobclickAgent.onPageEnd(pagername);
    }

    @Override
    public void onEvent(Context context, String event_id) {
        MobclickAgent.onEvent(context, event_id);
    }

    @Override
    public void onEvent(Context context, String event_id, String label) {
        MobclickAgent.onEvent(context, event_id, label);
    }

    @Override
    public void onEvent(Context context, String event_id, Map<String, String> map) {
        // Each map entry is passed along as a string attribute of the event.
        MobclickAgent.onEvent(context, event_id, map);
    }
}
