package cc.fendavan.major.model;

public class MessageDetail {
    private int messageId;

    public int getMessageId() {
        return messageId;
    }
}
