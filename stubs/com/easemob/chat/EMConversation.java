// Working replacement of the Easemob chat SDK (chat manager in memory): the messages exchanged with one
// user, kept in memory for the life of the process.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat
    }

    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation() {
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized void removeMessage(String msgId) {
        for (Iterator<EMMessage> it = messages.iterator(); it.hasNext(); ) {
            if (it.next().getMsgId().equals(msgId)) {
                it.remove();
            }
        }
    }

    /** Every message is already in memory, so there is nothing older to load. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return Collections.emptyList();
    }

    /** No message is ever received, so none is unread. */
    public void markAllMessagesAsRead() {
    }

    public void resetUnreadMsgCount() {
    }
}
