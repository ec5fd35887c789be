/*
 * Shows a one-to-one chat with the user whose id arrives in the userId extra, backed by the SDK's
 * conversation store. initData builds the list and loads history. Sent messages are appended to
 * both the conversation and the local list, and SDK events registered in onResume add or redraw
 * rows on the UI thread. Row actions come back from HXDialog through onActivityResult, where
 * result codes 1, 2 and 3 copy, delete or resend the message at the returned position. Loading,
 * deleting and incoming messages post Event.UpdateEvent(1) so EventBus subscribers can refresh.
 */
package com.calrenor.palm.kitchen.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ChatMessageAdapter;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.config.ChatConfig;
import com.calrenor.palm.kitchen.entity.event.Event;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZChatView;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信聊天页面
 */

public class HXChatActivity extends ZToolBarActivity implements View.OnClickListener, EMEventListener,
        ZRefreshLayout.OnRefreshListener {


    ZRefreshLayout refreshLayout;
    WrapRecyclerView recyclerView;
    ZChatView chatView;
    private EditText inputEdit;

    private TextView sendButton;//发送按钮

    private LinearLayoutManager layoutManager;
    private ChatMessageAdapter adapter;
    /**
     * This is the same list instance the adapter renders, so every add or remove here needs the
     * matching adapter notify call.
     */
    List<EMMessage> messages;

    private String userId;//发送对象id
    EMConversation conversation;
    private ClipboardManager clipboard;

    /**
     * Upper bound on how many older messages are read from the database during the first load.
     */
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_chat_activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initView() {
        refreshLayout = (ZRefreshLayout) findView(R.id.id_chat_refresh);
        recyclerView = (WrapRecyclerView) findView(R.id.id_chat_recycler_view);

        inputEdit = (EditText) findView(R.id.id_edit_text);
        sendButton = (TextView) findView(R.id.id_send_btn);
        chatView = (ZChatView) findView(R.id.id_chat_view);

        sendButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

        messages = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        adapter = new ChatMessageAdapter(messages, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.main_color_w_2));

        // Runs after the adapter is attached, because it ends by calling notifyDataSetChanged on
        // the recycler's adapter.
        loadConversation();

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

    }

    /**
     * 加载聊天记录
     */
    private void loadConversation() {
        userId = getIntent().getStringExtra("userId");
        // The title shows the customer service name when the peer is the configured service
        // account; otherwise it shows the raw id.
        myToolBar.setTitle(userId.equals(ChatConfig.CUSTOMER_SERVICE_ID) ? ChatConfig.CUSTOMER_SERVICE_NAME : userId);//设置标题是客服还是用户的id

        conversation = EMChatManager.getInstance().getConversationByType(userId,
                EMConversation.EMConversationType.Chat);

        //每次进来 把消息数清零，并且标记所有消息为已读
        conversation.resetUnreadMsgCount();
        conversation.markAllMessagesAsRead();
        // 加载本地聊天记录
        messages.addAll(conversation.getAllMessages());

        // If fewer messages are in memory than the conversation holds, and fewer than pageSize, up
        // to pageSize older ones are read from the database before the first loaded id and
        // prepended. Example: 5 in memory and 80 stored, so up to 20 older ones are added, giving
        // 25. With none in memory nothing is loaded, because there is no anchor id.
        int count = messages != null ? messages.size() : 0;

        if (count < conversation.getAllMsgCount() && count < pageSize) {
            if (messages != null && messages.size() > 0) {
                String msgId = messages.get(0).getMsgId();
                messages.addAll(0, conversation.loadMoreMsgFromDB(msgId, pageSize));
            }
        }

        ZLogUtil.d("zgy", "=======mHXMessages=============" + messages.size());
        recyclerView.getAdapter().notifyDataSetChanged();
        chatView.setToBottom(0);//刷新 -滚动到底部

        //通知客户聊页面有更新
        EventBus.getDefault().post(new Event.UpdateEvent(1));
    }

    @Override
    public void onRefresh() {
        // Completion is handled by RefreshDoneTask half a second later; this method itself loads
        // no messages.
        recyclerView.postDelayed(new RefreshDoneTask(this), 500);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_send_btn://发送文字
                sendTextMessage(inputEdit.getText().toString());
                break;

            default:
                break;


        }
    }

    public void sendTextMessage(String content) {
        // Empty input is ignored, so the send button does nothing while the field is empty.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            //设置消息body
            TextMessageBody txtBody = new TextMessageBody(content);
            message.addBody(txtBody);
            //设置接收人
            message.setReceipt(userId);
            //把messgage加到conversation中
            conversation.addMessage(message);
            // The message is added to the local list before the asynchronous send, so its row
            // appears at once.
            messages.add(message);
            //发送消息
            sendMessage(message);

            // The new row has the last index: with 10 messages after adding, item 9 is inserted.
            recyclerView.getAdapter().notifyItemInserted(messages.size() - 1);
            chatView.setToBottom(100);

            inputEdit.setText("");
            // RESULT_OK tells the launching screen that a message was sent from here.
            setResult(RESULT_OK);
        }
    }

    /**
     * Also called by the resend branch of onActivityResult after the status is reset to CREATE;
     * the SDK sends asynchronously and reports to a SendCallback that holds this activity and the
     * message.
     */
    public void sendMessage(EMMessage message) {

        System.currentTimeMillis();
        // 调用sdk发送异步发送方法
        EMChatManager.getInstance().sendMessage(message, new SendCallback(this, message));

    }

    /**
     * 发送消息后刷新ui
     */
    final void updateMessageOnUi(EMMessage message) {
        // Row updates are posted through runOnUiThread, so callers on any thread can use this
        // method.
        runOnUiThread(new MessageUpdateTask(this, message));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts in onResume and stops in onStop, so events that arrive while the screen
        // is stopped are not added to the list.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck,
                        EMNotifierEvent.Event.EventReadAck});
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(this);
    }


    /**
     * 对聊天进行点击,删除,复制,重发操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 100 is handled; result codes 1, 2 and 3 are the ones HXDialog returns, and
        // 0 from a dismissed dialog matches no case.
        if (requestCode == 100) {
            switch (resultCode) {
                case 1:  //复制
                    EMMessage message = messages.get(intent.getIntExtra("position", 0));
                    // The cast assumes the message has a text body.
                    clipboard.setText(((TextMessageBody) message.getBody()).getMessage());
                    showToast("已复制到剪切板");
                    break;
                case 2://删除
                    EMMessage deletedMessage = messages.get(intent.getIntExtra("position", 0));
                    // The message is removed from the conversation store, then from the local
                    // list, then from the adapter, so all three stay aligned at the same position.
                    conversation.removeMessage(deletedMessage.getMsgId());
                    messages.remove(intent.getIntExtra("position", 0));
                    recyclerView.getAdapter().notifyItemRemoved(intent.getIntExtra("position", 0));

                    //通知客户聊页面有更新
                    EventBus.getDefault().post(new Event.UpdateEvent(1));
                    break;
                case 3://重发
                    EMMessage resentMessage = messages.get(intent.getIntExtra("position", 0));
                    // The status goes back to CREATE before resending, and the row is redrawn so
                    // it shows that status.
                    resentMessage.status = EMMessage.Status.CREATE;
                    sendMessage(resentMessage);
                    recyclerView.getAdapter().notifyItemChanged(intent.getIntExtra("position", 0));
                    break;
            }
        }
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: {
                EMMessage message = (EMMessage) event.getData();

                // Only messages from the open peer are shown, but the update event is posted for
                // every sender.
                if (message.getFrom().equals(userId)) {

                    //接受消息 - 添加到页面滚动到底部
                    runOnUiThread(new NewMessageTask(this, message));
                    updateMessageOnUi(message);
                }
                //通知客户聊页面有更新
                EventBus.getDefault().post(new Event.UpdateEvent(1));

                break;
            }
            // Messages that arrived while offline come as a list; the current peer's are shown.
            case EventOfflineMessage:
                for (EMMessage message : (List<EMMessage>) event.getData()) {
                    if (message.getFrom().equals(userId)) {
                        runOnUiThread(new NewMessageTask(this, message));
                    }
                }
                EventBus.getDefault().post(new Event.UpdateEvent(1));
                break;
            case EventDeliveryAck://消息送达
                // Delivery and read receipts carry the acknowledged message, and its row is
                // redrawn.
                updateMessageOnUi((EMMessage) event.getData());
                break;
            case EventReadAck:
                updateMessageOnUi((EMMessage) event.getData());
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    @Override
    public void finish() {
        super.finish();
        // Messages that arrived while the screen was open are also marked read on exit;
        // conversation is null if loadConversation never ran.
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }

    }

}
