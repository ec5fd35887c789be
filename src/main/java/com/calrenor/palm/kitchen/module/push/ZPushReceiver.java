/*
 * Receives the JPush SDK's broadcasts and branches on the intent action. Registration, custom
 * messages and connection changes are only logged. A received notification is parsed from its
 * extras JSON and announced over the event bus, and an opened notification sends the current
 * activity to the url in its extras. Every broadcast first has its extras written to the log
 * through printBundle. Notifications of type "5" are also saved as ZPushMessage records before
 * being posted.
 */
package com.calrenor.palm.kitchen.module.push;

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
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push接收Receiver
 *
 */
public class ZPushReceiver extends BroadcastReceiver {
    private static final String TAG = ZPushReceiver.class.getSimpleName();
    private Context mContext;
    private int messageNum = 0;
    private int befollowNum = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Overwritten on every broadcast; receivingNotification reads it when the notification
        // type is "3".
        mContext = context;
        Bundle bundle = intent.getExtras();
        // bundle is dereferenced here and in each branch, so every broadcast is expected to carry
        // extras.
        ZLogUtil.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            ZLogUtil.i(TAG,"--- JPush 用户注册成功, registerId="+regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String msg = bundle.getString("cn.jpush.android.MESSAGE");
            ZLogUtil.i(TAG,"--- JPush 接收到推送的自定义消息，msg = "+msg);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            String msg = bundle.getString("cn.jpush.android.MESSAGE");
            ZLogUtil.i(TAG,"--- JPush 接收到推送通知消息，msg = "+msg);
            // getInt yields 0 when the id is absent. The value becomes the stored message's push
            // id.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            receivingNotification(context, bundle,notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            try {
                // Any failure, including absent or malformed extras, is caught below and ends
                // handling without a jump.
                JSONObject json = new JSONObject(extras);
                // optString gives "" for a missing url, and the banner is still passed on to
                // doJump.
                String url = json.optString("url");
                ZComBanner banner = new ZComBanner();
                banner.setBanner_link(url);
                // When no current activity is recorded, the tap is dropped and nothing is opened.
                if (null!= ZApplication.curActivity){
                    //跳转页面
                    ZFactoryImpl.newInstance().getBannerHelper().doJump(ZApplication.curActivity,banner);
                }
            }catch (Exception e){
                return;
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag is read, but the same success message is logged whatever its value.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            ZLogUtil.i(TAG,"--- JPush 连接成功！");
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold int and boolean values and are read with typed getters. The JSON
            // extras are expanded one entry per line, e.g. extras with keys url and type add two
            // lines, each labelled with the EXTRA key. Any other key goes through the generic get.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // Empty extras are logged and left out of the returned text.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    ZLogUtil.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse error is logged, and any entries appended before it remain in the
                    // result.
                    ZLogUtil.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    //类型字段的效果
    private String resultMessageType(Bundle bundle){
        // Yields "" when extras are missing, empty or unparseable, when they form an empty object,
        // or when type is absent or JSON null. Otherwise it returns the type string.
        JSONObject json = null;
        String type = "";
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        if (!TextUtils.isEmpty(extras)) {
            try {
                json = new JSONObject(extras);
                if (null != json && json.length() > 0) {
                    json = new JSONObject(extras);
                    if (json.isNull("type")){
                        type = "";
                    }else{
                        type = json.getString("type");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * 当有消息时，Application会首先接收Intent，自己处理解析。
     * extras包括的
     * cn.jpush.android.ALERT :打印出来的通知
     * cn.jpush.android.EXTRA :JSONObject本身的extras
     * cn.jpush.android.NOTIFICATION_CONTENT_TITLE : 打印出来的标题
     */
    private void receivingNotification(Context context, Bundle bundle,int notifactionId){
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");//通知主题
        String message = bundle.getString("cn.jpush.android.ALERT");//通知消息
        String extras = bundle.getString("cn.jpush.android.EXTRA");//额外的参数
        String webUrl = "";
        String type = "";
        String fromUid = "";
        String sgId = "";
        String head_img = "";
        String sNick = "";
        String id = "";
        ZLogUtil.d(TAG,"---title="+title);
        ZLogUtil.d(TAG,"---message="+message);
        ZLogUtil.d(TAG,"---extras="+extras);
        JSONObject json = null;
        // All fields start as "" and stay that way when extras are missing, empty or unparseable.
        if (!TextUtils.isEmpty(extras)) {
            try {
                json = new JSONObject(extras);
                if (null != json && json.length() > 0) {
                    json = new JSONObject(extras);
                    // isNull is true both for a missing key and for an explicit JSON null, so
                    // either case leaves the default "".
                    if (json.isNull("url")){
                        webUrl = "";
                    }else{
                        webUrl = json.getString("url");
                    }
                    if (json.isNull("type")){
                        type = "";
                    }else{
                        type = json.getString("type");
                    }
                    if (json.isNull("id")) {
                        id = "";
                    }else {
                        id = json.getString("id");
                    }
                    if (!json.isNull("content")) {
                        sgId = json.getString("content");
                    }
                    if (!json.isNull("fromUid")) {
                        fromUid = json.getString("fromUid");
                    }
                    // nick and head_img come from this nested object. A missing or non-object
                    // "extras" key throws a JSONException, caught below. url, type, id, content
                    // and fromUid were read before this point and keep their values.
                    JSONObject object = json.getJSONObject("extras");
                    if (!json.isNull("nick")) {
                        sNick= object.getString("nick");
                    }
                    if (!json.isNull("head_img")) {
                        head_img = object.getString("head_img");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (type==null) return;
        // Only type "5" is stored: a ZPushMessage marked unread ("0") with the current time in
        // seconds, e.g. 1700000000123 ms becomes 1700000000. It is saved and then posted on the
        // event bus.
        if (type.equals("5")){
            ZPushMessage pushMessage = new ZPushMessage();
            pushMessage.setPushId(notifactionId);
            pushMessage.setTitle(title);
            pushMessage.setContent(message);
            pushMessage.setIsRead("0");
            pushMessage.setTime(System.currentTimeMillis()/1000);
            pushMessage.setType(type);
            pushMessage.setUrl(webUrl);
            try {
                // Integer.decode accepts decimal, hex and octal forms, e.g. "12" gives 12 and
                // "0x10" gives 16. An empty or non-numeric id is logged and the id is left unset.
                pushMessage.setId(Integer.decode(id));
            } catch (NumberFormatException e) {
                ZLogUtil.e(TAG, "Push message id is missing or not numeric: " + id);
            }
            pushMessage.save();
            ZEventBusManage.post(pushMessage);

        }
        if (type.equals("3")){
            isApplicationBroughtToBackground(mContext);
        }
        // Posted for every notification that reaches this point, whatever its type, including an
        // empty type.
        ZEventBean bean = new ZEventBean();
        bean.setPage(5);
        bean.setStatue(9);
        ZEventBusManage.post(bean);

    }

    /**
     * 是否为后台运行
     */
    public boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. An empty list counts as foreground and returns false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Returns true only when the top activity belongs to a different package than this
            // app.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
