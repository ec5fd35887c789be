// Working replacement of the Easemob chat SDK (chat manager in memory): a chat event. Without a chat
// server no message or receipt ever arrives, so none is raised.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck
    }

    private Event event;
    private Object data;

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
