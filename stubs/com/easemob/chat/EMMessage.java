// Working replacement of the Easemob chat SDK (chat manager in memory): one chat message.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT
    }

    public enum Status {
        CREATE, FAIL
    }

    public Status status = Status.CREATE;
    private final String msgId = UUID.randomUUID().toString();
    private TextMessageBody body;
    private String from;
    private String to;

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    /** The sender; unknown for messages sent from here, as no one is signed in to a chat server. */
    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }
}
