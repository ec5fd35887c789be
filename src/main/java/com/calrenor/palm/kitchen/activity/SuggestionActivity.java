/*
 * Shows the user's suggestion thread and sends new suggestions. If a push client id is found in
 * onCreate, FetchTask loads earlier suggestions on a worker thread and posts code 34. Sending adds
 * the text to the local list at once, then SendTask posts it and replies with code 17; a failure
 * in either task posts 33. ReplyHandler holds the activity weakly, dismisses the progress dialog
 * for every message, and updates the shared suggestions list and adapter on the main thread.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.SuggestionListAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.SuggestionItem;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.jalsatro.androidpnclient.PushUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SuggestionActivity extends BaseActivity {

    /**
     * An empty or null id skips the initial fetch in onCreate.
     */
    String pushClientId;
    // replyHandler用于处理后台线程返回的信息
    private ReplyHandler replyHandler = new ReplyHandler(this) ;

    /**
     * Stays null until the first local send or a non-empty fetch. A fetch result replaces this
     * list object, so items added locally before the result arrives are dropped from it.
     */
    private ArrayList<SuggestionItem> suggestions;
    private SuggestionListAdapter suggestionAdapter;

    @ViewInject(R.id.ibtn_suggestion_back)
    private ImageButton backButton;
    @ViewInject(R.id.btn_suggestion_send)
    Button sendButton;

    @ViewInject(R.id.et_suggestion_content)
    EditText contentInput;

    @ViewInject(R.id.lv_suggestion_list)
    private ListView suggestionList;

    /**
     * Shared by the back and send buttons and dispatched on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ibtn_suggestion_back:
                    finish();
                    break;

                case R.id.btn_suggestion_send:
                    String suggestion = contentInput.getText().toString();
                    // Contact is always sent empty from this screen.
                    String contact = "";
                    // Added before the network call, so the text appears even if sending later
                    // fails with code 33.
                    addLocalSuggestion(suggestion, contact);

                    Thread taskThread = new Thread(new SendTask(suggestion,
                            contact));
                    taskThread.start();

                    // Clearing the field runs afterTextChanged with length 0, which disables the
                    // send button until new text is typed.
                    contentInput.setText(null);
                    // Dismissed by ReplyHandler when any reply, success or failure, is handled.
                    showProgressDialog(getString(R.string.sending));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过布局文件设置SuggestionActivity的视图
        setContentView(R.layout.activity_suggestion);
        //注入视图到该Activity
        ViewUtils.inject(this);
        // 注册活动
        registerActivity();

        // 监听输入框的文本变化
        contentInput.addTextChangedListener(new TextWatcher() {
            // 文本输入前的事件响应
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // 文本输入时的事件响应
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // 文本输入后的事件响应
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button enabled only while the field holds at least one character.
                if (s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

        // 获取到推送的id号
        pushClientId = PushUtils.getClientId(this);

        // 打出Log
        Log.i("info", String.valueOf(pushClientId));

        // 构建建议列表适配器
        suggestionAdapter = new SuggestionListAdapter(this);
        // 将创建的适配器传递给ListView
        suggestionList.setAdapter(suggestionAdapter);

        // The loading dialog is shown only when a fetch is actually started, since only the
        // fetch's reply dismisses it.
        if (!TextUtils.isEmpty(pushClientId)) {
            showProgressDialog(getString(R.string.loading));
            // 在子线程中拉取已有的建议列表
            Thread taskThread = new Thread(new FetchTask(pushClientId));
            taskThread.start();
        }
    }

    /**
     * 注册活动中的组件属性
     */
    private void registerActivity() {
        // 为SuggestionActivity的返回按钮添加监听器
        backButton.setOnClickListener(clickListener);
        // 为SuggestionActivity的发送按钮添加监听器
        sendButton.setOnClickListener(clickListener);
        // 触摸列表时收回软键盘
        suggestionList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard when the list is touched; returning false leaves the
                // event for the list to scroll as usual.
                if (v.getId() == R.id.lv_suggestion_list
                        && event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * 在建议信息列表控件中添加提交的内容
     *
     * @param suggestionContent : 建议内容
     * @param contact           : 附加信息
     */
    final void addLocalSuggestion(String suggestionContent, String contact) {
        // 创建一个新的建议项
        SuggestionItem newSuggestion = new SuggestionItem();
        // Only contact and content are set on a locally added item.
        newSuggestion.setContact(contact);
        // 信息内容
        newSuggestion.setContent(suggestionContent);
        // 首次添加时创建列表
        if (suggestions == null) {
            suggestions = new ArrayList<SuggestionItem>();
        }
        suggestions.add(newSuggestion);
        suggestionAdapter.setData(suggestions);
        suggestionAdapter.notifyDataSetChanged();
        // Requests the position just past the last entry, so the list scrolls to its bottom.
        suggestionList.setSelection(suggestions.size());
    }

    /**
     * 获取当前的系统日期
     */
    final String currentTimestamp() {
        // Formats the current time as year-month-day hours:minutes:seconds in the default time
        // zone, with a new formatter on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }


    /**
     * 基于友盟页面跟踪，页面跟踪开始
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 基于友盟页面跟踪，页面跟踪结束
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 内部获取信息的任务
     */
    private class FetchTask implements Runnable {

        private String userId;

        /**
         * 实例化该任务对象时传入用户的pushClientId
         *
         * @param userId 推送id
         */
        public FetchTask(String userId) {
            this.userId = userId;
        }

        /**
         * 从接口获取建议信息
         */
        @Override
        public void run() {
            // The result, or code 33 on failure, goes to replyHandler; the list is never touched
            // from this worker thread.
            try {
                // 获取结果列表
                ApiResult<SuggestionItem> apiResult = ApiClient.getSuggestions(userId);
                // 通过Handler将结果交给主线程处理
                replyHandler.sendMessage(replyHandler.obtainMessage(34, apiResult));
            } catch (Exception e) {
                // 加载失败
                replyHandler.sendEmptyMessage(33);
                e.printStackTrace();
            } catch (WSError e) {
                // 加载失败
                replyHandler.sendEmptyMessage(33);
                e.printStackTrace();
            }
        }
    }

    /**
     * 回复处理器
     */
    private static class ReplyHandler extends Handler {
        /**
         * SuggestionActivity的弱引用
         */
        WeakReference<SuggestionActivity> activityRef;

        /**
         * ReplyHandler的构造函数
         */
        ReplyHandler(SuggestionActivity activity) {
            activityRef = new WeakReference<SuggestionActivity>(activity);
        }

        /**
         * 处理发送及获取建议的结果
         *
         * @param msg 消息
         */
        @Override
        public void handleMessage(Message msg) {
            SuggestionActivity activity = activityRef.get();
            // 页面已被回收时不再处理
            if (activity == null) {
                return;
            }
            activity.dismissProgressDialog();

            switch (msg.what) {
                case 17: // 发送成功
                    // Success shows nothing more than the dismissed dialog, because the item was
                    // already added locally.
                    ArrayList<String> responses = (ArrayList<String>) msg.obj;
                    if (responses != null) {
                        responses.isEmpty();
                    }
                    break;

                case 33:

                    // Fetch and send failures share code 33, so both show the send_error text.
                    activity.showToast(activity.getString(R.string.send_error));
                    break;

                case 34:
                    // 获取信息列表
                    ApiResult<Object> apiResult = (ApiResult<Object>) msg.obj;
                    if (apiResult != null) {
                        // A null or empty result keeps the current list unchanged.
                        SuggestionItem[] fetchedSuggestions = (SuggestionItem[]) apiResult.getData();
                        if (fetchedSuggestions != null && fetchedSuggestions.length != 0) {
                            // 新建建议列表，并将从网络中加载的内容放到List中
                            activity.suggestions = new ArrayList<SuggestionItem>();
                            for (SuggestionItem item : fetchedSuggestions) {
                                activity.suggestions.add(item);
                            }
                            activity.suggestionAdapter.setData(activity.suggestions);
                            activity.suggestionAdapter.notifyDataSetChanged();
                            activity.suggestionList.setSelection(activity.suggestions.size());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 建议发送任务
     */
    class SendTask implements Runnable {

        // 发送的数据包
        private String payload;
        private String contact;

        // 建议内容后附加推送客户端信息
        public SendTask(String suggestion, String contact) {
            // The push client description is appended after a "---" separator; for example, a
            // suggestion "too salty" becomes "too salty---" followed by the description.
            this.payload = suggestion + "---" + PushUtils.getClientDescription(SuggestionActivity.this);
            this.contact = contact;
        }

        @Override
        public void run() {
            try {
                ArrayList<String> responses = ApiClient.sendSuggestion("1", payload, isTraditionalChinese, contact);
                replyHandler.sendMessage(replyHandler.obtainMessage(17, responses));
            } catch (Exception e) {
                replyHandler.sendEmptyMessage(33);
                e.printStackTrace();
            } catch (WSError e) {
                replyHandler.sendEmptyMessage(33);
                e.printStackTrace();
            }
        }
    }
}
