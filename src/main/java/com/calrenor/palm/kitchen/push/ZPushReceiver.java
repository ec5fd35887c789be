/*
 * Handles JPush broadcast intents by their action string. On a received notification,
 * receivingNotification parses the JSON extras. When the type is "5", it saves a ZPushMessage and
 * posts it on the event bus, then posts a ZEventBean. On an opened notification, the url from the
 * extras is wrapped in a ZComBanner and handed to the banner helper to jump from the current
 * activity. Each onReceive stores its context in mContext, and receivingNotification later reads
 * that field.
 */
package com.calrenor.palm.kitchen.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：JPush广播接收器
 */

public class ZPushReceiver extends BroadcastReceiver {
    private static final String TAG = ZPushReceiver.class.getSimpleName();
    private int messageNum = 0;
    private int befollowNum = 0;

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        Bundle bundle = intent.getExtras();
        ZLogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Only the notification-received and notification-opened branches pass data on; the other
        // branches just read or log it.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String pRegistrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            receivingNotification(context, bundle, notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String jsonExtra = bundle.getString("cn.jpush.android.EXTRA");
            try {
                // A missing or malformed extra makes parsing throw. The catch below swallows it,
                // so the tap then causes no jump.
                JSONObject jsonObject = new JSONObject(jsonExtra);
                String url = jsonObject.optString("url");
                ZComBanner banner = new ZComBanner();
                banner.setBanner_link(url);
                // The jump needs an activity recorded in ZApplication.curActivity; without one,
                // the tap is ignored.
                if(ZApplication.curActivity != null){
                    ZFactoryImpl.newInstance().getBannerHelper().doJump(ZApplication.curActivity, banner);
                }
            } catch (Exception err) {
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        }
    }


    /**
     * Returns the "type" value from the extras JSON. It returns "" when the extras are empty, the
     * object is empty, "type" is absent or JSON null, or parsing fails.
     */
    private String resultMessageType(Bundle bundle) {
        String digestJson = "";
        String type = "";
        try {
            digestJson = bundle.getString("cn.jpush.android.EXTRA");

            if (!TextUtils.isEmpty(digestJson)) {
                JSONObject jo = new JSONObject(digestJson);
                if (jo.length() > 0) {
                    JSONObject obj = new JSONObject(digestJson);
                    type = obj.isNull("type") ? "" : obj.getString("type");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 接收JPush消息
     *
     * @param context
     * @param bundle
     * @param notifactionId
     */
    private void receivingNotification(Context context, Bundle bundle, int notifactionId) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String message = bundle.getString("cn.jpush.android.ALERT");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String url = "";
        String type = "";
        String id = "";
        ZLogUtil.d(TAG, "title=========" + title);
        ZLogUtil.d(TAG, "message=========" + message);
        ZLogUtil.d(TAG, "extras=========" + extras);
        // url, type and id keep their "" defaults unless present. A missing nested "extras" object
        // makes getJSONObject throw, but the values read before it have already been assigned.
        try {
            if (!TextUtils.isEmpty(extras)) {
                JSONObject jo = new JSONObject(extras);
                if (jo.length() > 0) {
                    JSONObject obj = new JSONObject(extras);
                    url = obj.isNull("url") ? "" : obj.getString("url");
                    type = obj.isNull("type") ? "" : obj.getString("type");
                    id = obj.isNull("id") ? "" : obj.getString("id");
                    String content = obj.isNull("content") ? "" : obj.getString("content");
                    String fromUid = obj.isNull("fromUid") ? "" : obj.getString("fromUid");
                    JSONObject objExtras = obj.getJSONObject("extras");
                    String nick = obj.isNull("nick") ? "" : objExtras.getString("nick");
                    String head_img = obj.isNull("head_img") ? "" : objExtras.getString("head_img");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type == null) {
            return;
        } else if (type.equals("5")) {
            ZPushMessage pushMessage=new ZPushMessage();
            pushMessage.setPushId(notifactionId);
            pushMessage.setTitle(title);
            pushMessage.setContent(message);
            pushMessage.setIsRead("0");
            // The time is stored in seconds, for example 1700000000123 ms becomes 1700000000.
            pushMessage.setTime(System.currentTimeMillis()/1000);
            pushMessage.setType(type);
            pushMessage.setUrl(url);
            try {
                // Integer.decode also accepts hex and octal, so "012" becomes 10. An empty id
                // throws, and the message is then saved without setting the id.
                pushMessage.setId(Integer.decode(id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            pushMessage.save();
            ZEventBusUtil.post(pushMessage);
        }

        if (type.equals("3")) {
            if (isApplicationBroughtToBackground(mContext)) {//后台
            } else {//前台

            }
        }

        // Posted for every notification that reaches this point, whatever its type.
        ZEventBean eventBean = new ZEventBean();
        eventBean.setPage(5);
        eventBean.setStatue(9);
        ZEventBusUtil.post(eventBean);
    }

    /**
     * Returns true only when the top activity of the first running task belongs to another
     * package. An empty task list or this app's own package gives false.
     */
    public boolean isApplicationBroughtToBackground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean. All other keys go
        // through getString, which gives null for a value that is not a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
