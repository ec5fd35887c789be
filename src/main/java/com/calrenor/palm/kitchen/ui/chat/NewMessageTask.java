package com.calrenor.palm.kitchen.ui.chat;

/**
 * Shows a message just added at the end of the list and scrolls to it, on the UI thread.
 */
class NewMessageTask implements Runnable {
    private final HXChatActivity activity;

    NewMessageTask(HXChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.getAdapter().notifyItemInserted(activity.messages.size() - 1);
        activity.chatView.setToBottom(100);
    }
}
