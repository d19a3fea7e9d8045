/*
 * Holds one card reader's device record: ids, type and manufacturer names, terminal and merchant
 * identifiers, and the login and key strings the reader uses. The object moves between Android
 * components as a Parcel. writeToParcel writes it field by field, and the protected constructor,
 * reached through CREATOR, reads it back in the same order. toString renders it as Gson JSON. The
 * nested Builder is separate from the instance: it fills a ContentValues keyed by snake_case
 * column names and never reads or writes a CardReader.
 */
package com.valredex.payments.model.devices;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class CardReader implements Parcelable {

    private int merchantId;
    private int userId;
    private int deviceId;
    private int deviceActive;
    private int deviceProcessorId;
    private String deviceSerialNumber;
    private int deviceTypeId;
    private String deviceTypeName;
    private int manufacturerId;
    /**
     * Its accessors are named getManufacturerName and setManufacturerName. Gson still uses this
     * field name as the JSON key in toString.
     */
    private String deviceManufacturerName;
    private String tid;
    private String mid;
    private String username;
    private String password;
    private String appId;
    private String hid;
    private String saltKey;
    private String appKey;
    private String rennetixMerchantId;

    /**
     * Leaves every int at 0 and every string null until setters run.
     */
    public CardReader() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel is positional and
     * carries no field names, so adding, removing or reordering a read here without the same
     * change in writeToParcel shifts every later value, for example a string read where an int was
     * written.
     */
    protected CardReader(Parcel in) {
        merchantId = in.readInt();
        userId = in.readInt();
        deviceId = in.readInt();
        deviceActive = in.readInt();
        deviceProcessorId = in.readInt();
        deviceSerialNumber = in.readString();
        deviceTypeId = in.readInt();
        deviceTypeName = in.readString();
        manufacturerId = in.readInt();
        deviceManufacturerName = in.readString();
        tid = in.readString();
        mid = in.readString();
        username = in.readString();
        password = in.readString();
        appId = in.readString();
        hid = in.readString();
        saltKey = in.readString();
        appKey = in.readString();
        rennetixMerchantId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(merchantId);
        dest.writeInt(userId);
        dest.writeInt(deviceId);
        dest.writeInt(deviceActive);
        dest.writeInt(deviceProcessorId);
        dest.writeString(deviceSerialNumber);
        dest.writeInt(deviceTypeId);
        dest.writeString(deviceTypeName);
        dest.writeInt(manufacturerId);
        dest.writeString(deviceManufacturerName);
        dest.writeString(tid);
        dest.writeString(mid);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(appId);
        dest.writeString(hid);
        dest.writeString(saltKey);
        dest.writeString(appKey);
        dest.writeString(rennetixMerchantId);
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds the object,
     * so it must keep that name.
     */
    public static final Creator<CardReader> CREATOR = new Creator<CardReader>() {
        @Override
        public CardReader createFromParcel(Parcel in) {
            return new CardReader(in);
        }

        @Override
        public CardReader[] newArray(int size) {
            // Only allocates the array; every entry starts as null.
            return new CardReader[size];
        }
    };


    public int getDeviceActive() {
        return deviceActive;
    }

    public void setDeviceActive(int deviceActive) {
        this.deviceActive = deviceActive;
    }

    public int getDeviceProcessorId() {
        return deviceProcessorId;
    }

    public void setDeviceProcessorId(int deviceProcessorId) {
        this.deviceProcessorId = deviceProcessorId;
    }

    public String getRennetixMerchantId() {
        return rennetixMerchantId;
    }

    public void setRennetixMerchantId(String rennetixMerchantId) {
        this.rennetixMerchantId = rennetixMerchantId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return deviceManufacturerName;
    }

    public void setManufacturerName(String deviceManufacturerName) {
        this.deviceManufacturerName = deviceManufacturerName;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getSaltKey() {
        return saltKey;
    }

    public void setSaltKey(String saltKey) {
        this.saltKey = saltKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Gson reflects over the fields, so the keys are the Java field names, and Gson's default
        // output leaves null fields out.
        String modelInfo = new Gson().toJson(this);
        // replaceAll treats its first argument as a regular expression and removes every
        // occurrence of the text null, wherever it appears in the JSON.
        return modelInfo.replaceAll("null", "");
    }


    /**
     * Each call records one column for storage, so the map holds only the keys whose methods were
     * called. Calling a method twice keeps the last value, because ContentValues.put replaces the
     * earlier one.
     */
    public static final class Builder {
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder merchantId(int value) {
            values.put("merchant_id", value);
            return this;
        }

        public Builder userId(int value) {
            values.put("user_id", value);
            return this;
        }

        public Builder deviceId(int value) {
            values.put("device_id", value);
            return this;
        }

        public Builder tId(String value) {
            values.put("user_device_tid", value);
            return this;
        }

        public Builder mId(String value) {
            values.put("user_device_mid", value);
            return this;
        }

        public Builder userName(String value) {
            values.put("device_username", value);
            return this;
        }

        public Builder appId(String value) {
            values.put("device_app_id", value);
            return this;
        }

        public Builder hid(String value) {
            values.put("device_hid", value);
            return this;
        }

        public Builder appKey(String value) {
            values.put("device_app_key", value);
            return this;
        }

        public Builder saltKey(String value) {
            values.put("device_salt_key", value);
            return this;
        }

        public Builder password(String value) {
            values.put("device_password", value);
            return this;
        }

        public Builder serialNumber(String value) {
            values.put("device_serial_number", value);
            return this;
        }

        public Builder typeId(int value) {
            values.put("device_type_id", value);
            return this;
        }

        public Builder typeName(String value) {
            values.put("device_type_name", value);
            return this;
        }

        public Builder manufactureName(String value) {
            values.put("device_manufacture_id", value);
            return this;
        }

        public Builder rennetixMerchantId(String value) {
            values.put("device_rennetix_merchantId", value);
            return this;
        }

        public Builder processorId(int value) {
            values.put("device_processor_id", value);
            return this;
        }

        public Builder active(int value) {
            values.put("device_active", value);
            return this;
        }

        /**
         * Returns the builder's own map rather than a copy, so any call made after build also
         * changes the object already returned.
         */
        public ContentValues build() {
            return values;
        }
    }
}
