package com.calrenor.palm.kitchen.ui.chat;

import com.easemob.chat.EMMessage;

/**
 * Adds a received message at the end of the list, shows it and scrolls to it, on the UI thread.
 */
class NewMessageTask implements Runnable {
    private final HXChatActivity activity;
    private final EMMessage message;

    NewMessageTask(HXChatActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.messages.add(message);
        activity.recyclerView.getAdapter().notifyItemInserted(activity.messages.size() - 1);
        activity.chatView.setToBottom(100);
    }
}
