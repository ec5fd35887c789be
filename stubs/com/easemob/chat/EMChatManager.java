// Working replacement of the Easemob chat SDK (chat manager in memory): keeps one conversation per user
// in memory. There is no chat server, so a sent message fails (its status says so and its sender is told of the error)
// and no events arrive for the registered listeners.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private static final int ERROR_NO_SERVER = 1;

    private final Map<String, EMConversation> conversations = new HashMap<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized EMConversation getConversationByType(String username,
                                                             EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.status = EMMessage.Status.FAIL;
        callback.onError(ERROR_NO_SERVER, "no chat server");
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
    }

    public void unregisterEventListener(EMEventListener listener) {
    }
}
