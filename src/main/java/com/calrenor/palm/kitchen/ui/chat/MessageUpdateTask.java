package com.calrenor.palm.kitchen.ui.chat;

import com.easemob.chat.EMMessage;

/**
 * Redraws the row of one message, on the UI thread; a message no longer in the list is skipped.
 */
class MessageUpdateTask implements Runnable {
    private final HXChatActivity activity;
    private final EMMessage message;

    MessageUpdateTask(HXChatActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        int position = activity.messages.indexOf(message);
        if (position >= 0) {
            activity.recyclerView.getAdapter().notifyItemChanged(position);
        }
    }
}
