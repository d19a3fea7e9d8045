/*
 * Holds one message record: an id, its content, its number and a total count. The nested Builder
 * writes those same four values into ContentValues under the column keys message_id,
 * message_content, message_number and total_messages. The getters and setters only hold values in
 * memory. Only the Builder produces database row values, and it works independently of any
 * RealTimeMessage instance.
 */
package com.valredex.payments.model;

import android.content.ContentValues;

public class RealTimeMessage {

    private String messageId;
    private String content;
    private int totalNumberOfMessages;
    private int messageNumber;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotalNumberOfMessages() {
        return totalNumberOfMessages;
    }

    public void setTotalNumberOfMessages(int totalNumberOfMessages) {
        this.totalNumberOfMessages = totalNumberOfMessages;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public static final class Builder {
        private final ContentValues values;

        public Builder() {
            this.values = new ContentValues();
        }

        public Builder messageID(String id) {
            values.put("message_id", id);
            return this;
        }

        public Builder content(String content) {
            values.put("message_content", content);
            return this;
        }

        public Builder totalNumberOfMessages(int total) {
            values.put("total_messages", total);
            return this;
        }

        public Builder messageNumber(int number) {
            values.put("message_number", number);
            return this;
        }

        /**
         * Returns the Builder's live ContentValues, so values put after build also appear in the
         * returned map.
         */
        public ContentValues build() {
            return values;
        }
    }


}
