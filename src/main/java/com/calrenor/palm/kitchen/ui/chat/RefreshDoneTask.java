package com.calrenor.palm.kitchen.ui.chat;

/**
 * Ends a pull on the chat list: every message of the conversation is already shown, so there is
 * nothing older to add.
 */
class RefreshDoneTask implements Runnable {
    private final HXChatActivity activity;

    RefreshDoneTask(HXChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(false);
    }
}
