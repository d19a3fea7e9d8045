/*
 * Carries one merchant notification as plain strings with getters and setters, mirrored by a
 * Builder that puts values into ContentValues keyed by notification_table columns. The model and
 * the Builder are not linked: the Builder neither reads nor returns a NotificationData, so storing
 * one means calling each Builder method with the matching getter. The Builder also has a merchant
 * id column, which the model has no field for.
 */
package com.valredex.payments.model;

import android.content.ContentValues;

import com.valredex.payments.database.notification.NotificationsContract.NotificationEntry;

/**
 * A notification sent to the merchant, kept in notification_table. All values are held as text,
 * as the server sends them.
 */
public class NotificationData {

    private String notificationId;
    private String title;
    private String body;
    private String type;
    private String receivers;
    private String date;
    private String time;
    /**
     * Flags such as isScheduled and status stay text here, and this class parses none of them, so
     * code reading them must compare strings.
     */
    private String isScheduled;
    private String status;
    private String createdUserId;
    private String updatedUserId;
    /**
     * These keep their underscores, so the accessors are getCreated_at and getUpdated_at.
     */
    private String created_at;
    private String updated_at;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsScheduled() {
        return isScheduled;
    }

    public void setIsScheduled(String isScheduled) {
        this.isScheduled = isScheduled;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(String createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getUpdatedUserId() {
        return updatedUserId;
    }

    public void setUpdatedUserId(String updatedUserId) {
        this.updatedUserId = updatedUserId;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Collects values under notification_table column names.
     */
    public static final class Builder {
        /**
         * Each method puts one column and returns this, and a later call for the same column
         * replaces the earlier value. build() returns the same map without copying, so one Builder
         * serves one row.
         */
        private final ContentValues values = new ContentValues();

        /**
         * The merchant id is the only integer column here; every other method puts text.
         */
        public Builder merchantId(int merchantId) {
            values.put(NotificationEntry.COLUMN_NAME_MERCHANT_ID, merchantId);
            return this;
        }

        /**
         * The notification's own id goes under COLUMN_NOTIFICATION_ID; this method is named id,
         * while the model's getter is getNotificationId.
         */
        public Builder id(String value) {
            values.put(NotificationEntry.COLUMN_NOTIFICATION_ID, value);
            return this;
        }

        public Builder title(String value) {
            values.put(NotificationEntry.COLUMN_TITLE, value);
            return this;
        }

        public Builder body(String value) {
            values.put(NotificationEntry.COLUMN_BODY, value);
            return this;
        }

        public Builder type(String value) {
            values.put(NotificationEntry.COLUMN_TYPE, value);
            return this;
        }

        /**
         * Named receiver in the singular, it takes the model's receivers value.
         */
        public Builder receiver(String value) {
            values.put(NotificationEntry.COLUMN_RECEIVER, value);
            return this;
        }

        public Builder date(String value) {
            values.put(NotificationEntry.COLUMN_DATE, value);
            return this;
        }

        public Builder time(String value) {
            values.put(NotificationEntry.COLUMN_TIME, value);
            return this;
        }

        /**
         * Stored as the given string, with no conversion to a number or boolean.
         */
        public Builder isScheduled(String value) {
            values.put(NotificationEntry.COLUMN_ISSCHEDULED, value);
            return this;
        }

        public Builder status(String value) {
            values.put(NotificationEntry.COLUMN_STATUS, value);
            return this;
        }

        public Builder createdUserId(String value) {
            values.put(NotificationEntry.COLUMN_CREATEDUSERID, value);
            return this;
        }

        public Builder updatedUserId(String value) {
            values.put(NotificationEntry.COLUMN_UPDATEDUSERID, value);
            return this;
        }

        /**
         * createdAt and updatedAt take the model's created_at and updated_at values.
         */
        public Builder createdAt(String value) {
            values.put(NotificationEntry.COLUMN_CREATED_AT, value);
            return this;
        }

        public Builder updatedAt(String value) {
            values.put(NotificationEntry.COLUMN_UPDATED_AT, value);
            return this;
        }

        /**
         * Only columns that were set appear in the map. For example, a Builder given only id and
         * title yields two entries.
         */
        public ContentValues build() {
            return values;
        }
    }
}
