/*
 * Models one payment in history and builds its request body. Values arrive through setters or
 * Gson. The object travels between Android components as a Parcel that carries only eleven of the
 * fields, and the nested Builder can turn it into ContentValues for storage. buildRequest combines
 * this model's fields, the attached Order's Gson text and the loyalty values held statically by
 * CartContract, so its output depends on CartContract's state at call time. On any exception
 * buildRequest returns null instead of throwing.
 */
package com.valredex.payments.model.history;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.valredex.payments.model.CustomField;
import com.valredex.payments.model.cart.CartContract;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentListModel implements Parcelable {

    private int paymentId;
    private int merchantId;
    private int userId;
    private int paymentStatusId;
    private String paymentCurrencyId;
    private String paymentCustomerId;
    private double paymentAmount;
    private double changeAmount;
    private double paymentTipAmount;
    private double paymentSubTotal;
    private double paymentTotalDiscount;
    private double loyaltyDiscount;
    private int updated_at;
    private int created_at;
    private Order order;
    private String orderId;
    private String location;
    /**
     * Held as plain text; buildRequest reads customFieldArray instead and does not use this
     * string.
     */
    private String customFields;
    private List<CreditPayment> creditPayments = new ArrayList<>();

    private List<Transaction> transactions = new ArrayList<>();
    private List<CustomField> customFieldArray = new ArrayList<>();


    /**
     * transient keeps the field out of Gson output in toString, but the Parcel still carries it.
     */
    private transient String date;

    private String saveTransactionId;
    private String invoiceNumber;


    public List<CreditPayment> getCreditPayments() {
        return creditPayments;
    }

    public void setCreditPayments(List<CreditPayment> creditPayments) {
        this.creditPayments = creditPayments;
    }

    public String getSaveTransactionId() {
        return saveTransactionId;
    }

    public void setSaveTransactionId(String saveTransactionId) {
        this.saveTransactionId = saveTransactionId;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getCustomFields() {
        return customFields;
    }

    public void setCustomFields(String customFields) {
        this.customFields = customFields;
    }

    public String getLocation() {
        return location;
    }


    public void setLocation(String location) {
        this.location = location;
    }


    public double getPaymentTotalDiscount() {
        return paymentTotalDiscount;
    }

    public void setPaymentTotalDiscount(double paymentTotalDiscount) {
        this.paymentTotalDiscount = paymentTotalDiscount;
    }

    public String getPaymentCurrencyId() {
        return paymentCurrencyId;
    }

    public void setPaymentCurrencyId(String paymentCurrencyId) {
        this.paymentCurrencyId = paymentCurrencyId;
    }

    public double getPaymentTipAmount() {
        return paymentTipAmount;
    }

    public void setPaymentTipAmount(double paymentTipAmount) {
        this.paymentTipAmount = paymentTipAmount;
    }

    public double getPaymentSubTotal() {
        return paymentSubTotal;
    }

    public void setPaymentSubTotal(double paymentSubTotal) {
        this.paymentSubTotal = paymentSubTotal;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public List<CustomField> getCustomFieldArray() {
        return customFieldArray;
    }

    public void setCustomFieldArray(List<CustomField> customFieldArray) {
        this.customFieldArray = customFieldArray;
    }

    public double getLoyaltyDiscount() {
        return loyaltyDiscount;
    }

    public void setLoyaltyDiscount(double loyaltyDiscount) {
        this.loyaltyDiscount = loyaltyDiscount;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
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

    public int getPaymentStatusId() {
        return paymentStatusId;
    }

    public void setPaymentStatusId(int paymentStatusId) {
        this.paymentStatusId = paymentStatusId;
    }

    public Object getPaymentCustomerId() {
        return paymentCustomerId;
    }

    public void setPaymentCustomerId(String paymentCustomerId) {
        this.paymentCustomerId = paymentCustomerId;
    }

    /**
     * The accessor name differs from the field; Gson still uses updated_at as the key.
     */
    public int getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(int updated_at) {
        this.updated_at = updated_at;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    public PaymentListModel() {
    }

    /**
     * Reads values in the order writeToParcel writes them. Fields that are not parcelled keep
     * their initial values: the lists stay empty, order stays null and the other doubles stay 0.
     */
    public PaymentListModel(Parcel in) {
        saveTransactionId = in.readString();
        paymentId = in.readInt();
        merchantId = in.readInt();
        userId = in.readInt();
        paymentStatusId = in.readInt();
        paymentCustomerId = in.readString();
        updated_at = in.readInt();
        orderId = in.readString();
        created_at = in.readInt();
        paymentAmount = in.readDouble();
        date = in.readString();
    }

    public static final Creator<PaymentListModel> CREATOR = new Creator<PaymentListModel>() {
        @Override
        public PaymentListModel createFromParcel(Parcel in) {
            return new PaymentListModel(in);
        }

        @Override
        public PaymentListModel[] newArray(int size) {
            return new PaymentListModel[size];
        }
    };

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eleven values whose order must match the Parcel constructor exactly, because a
        // Parcel carries no field names.
        dest.writeString(saveTransactionId);
        dest.writeInt(paymentId);
        dest.writeInt(merchantId);
        dest.writeInt(userId);
        dest.writeInt(paymentStatusId);
        dest.writeString(paymentCustomerId);
        dest.writeInt(updated_at);
        dest.writeString(orderId);
        dest.writeInt(created_at);
        dest.writeDouble(paymentAmount);
        dest.writeString(date);
    }

    /**
     * Keys here are camelCase column names, unlike the snake_case keys used by CardReader's
     * builder.
     */
    public static final class Builder {
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder paymentId(int value) {
            values.put("paymentId", value);
            return this;
        }

        public Builder merchantId(int value) {
            values.put("merchantId", value);
            return this;
        }

        public Builder invoiceNumber(String value) {
            values.put("invoiceNumber", value);
            return this;
        }

        public Builder userId(int value) {
            values.put("userId", value);
            return this;
        }

        public Builder paymentStatusId(int value) {
            values.put("paymentStatusId", value);
            return this;
        }

        public Builder updated_at(int value) {

            values.put("updated_at", value);
            return this;
        }

        public Builder createdAt(int value) {

            values.put("created_at", value);
            return this;
        }

        public Builder paymentAmount(double value) {

            values.put("paymentAmount", value);
            return this;
        }

        public Builder loyaltyDiscount(double value) {

            values.put("loyaltyDiscount", value);
            return this;
        }

        public Builder status(int value) {

            values.put("status", value);
            return this;
        }

        /**
         * Stores the caller's already-serialized text under orderDetails; this builder does not
         * convert an Order itself.
         */
        public Builder order(String value) {
            values.put("orderDetails", value);
            return this;
        }

        public Builder orderId(String value) {
            values.put("orderId", value);
            return this;
        }

        public Builder customFields(String value) {

            values.put("customFieldsDetails", value);
            return this;
        }

        public Builder transaction(String value) {

            values.put("transactionDetails", value);
            return this;
        }


        /**
         * Returns the builder's own map, not a copy, so later calls also change what was returned.
         */
        public ContentValues build() {
            return values;
        }
    }

    @Override
    public String toString() {
        // Gson skips the transient date field, and replaceAll removes every occurrence of the text
        // null from the result.
        String modelInfo = new Gson().toJson(this);
        return modelInfo.replaceAll("null", "");
    }


    /**
     * Builds the request body as a JSON string. Amounts pass through the two-decimal format, and
     * optional sections are added only when their data is present. Any exception, including a
     * NullPointerException from a missing order or customer, is caught, and the method then
     * returns null.
     */
    public String buildRequest() {
        try {
            // Pattern #.## rounds to at most two decimals, for example 12.345 becomes 12.35 and
            // 10.0 becomes 10. The formatted text is parsed back with Double.valueOf, so the
            // format always uses a period decimal separator.
            DecimalFormat df1 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));


            JSONObject json = new JSONObject();
            json.put("paymentCurrencyId", paymentCurrencyId);
            json.put("paymentAmount", Double.valueOf(df1.format(paymentAmount)));
            // The tip is the only top-level amount sent without rounding, so 1.005 goes out as
            // 1.005.
            json.put("paymentTipAmount", paymentTipAmount);
            json.put("paymentSubTotal", Double.valueOf(df1.format(paymentSubTotal)));
            json.put("paymentTotalDiscount", Double.valueOf(df1.format( paymentTotalDiscount)));



            // Reads the cart's loyalty discount from CartContract's static state, not this model's
            // loyaltyDiscount field. When that discount is nonzero, order and its customer must be
            // set; otherwise the phone lookup throws and the method returns null.
            if (CartContract.getLoyaltyPointsDiscount()!=0.0) {
                JSONObject loyaltyDiscountJson = new JSONObject();
                loyaltyDiscountJson.put("phoneNumber", order.getCustomer().getPhoneNumber());
                loyaltyDiscountJson.put("discount_value", Double.valueOf(df1.format(CartContract.getLoyaltyPointsDiscount())));
                loyaltyDiscountJson.put("redeem_points", CartContract.getLoyaltyPoints());
                // Carries the same rounded paymentAmount that is also sent at the top level.
                loyaltyDiscountJson.put("final_amount", Double.valueOf(df1.format(paymentAmount)));

                json.put("loyaltyDiscount", loyaltyDiscountJson);
            }

            // A null or empty list leaves the creditPayments key out entirely.
            if (creditPayments != null && creditPayments.size() > 0) {

                JSONArray creditPaymentsJSON = new JSONArray();


                for (CreditPayment creditPayment : creditPayments) {

                    JSONObject creditJson = new JSONObject();

                    creditJson.put("paymentAmount", Double.valueOf(df1.format(creditPayment.getPaymentAmount())));
                    creditJson.put("paymentId", creditPayment.getPaymentId());

                    creditPaymentsJSON.put(creditJson);

                }
                json.put("creditPayments", creditPaymentsJSON);
            }

            // paymentCustomerId comes from the order's customer, not this model's own field. The
            // key is absent when there is no order or no customer.
            if (order != null) {
                if (order.getCustomer() != null) {
                    json.put("paymentCustomerId", order.getCustomer().getCustomerId());
                }
                // Parses the Gson text from Order.toString, so the order JSON has Order's field
                // names as keys.
                JSONObject orderModel = new JSONObject(order.toString());

                // These three keys are dropped from the nested customer before sending; removing a
                // key that is absent has no effect.
                if (orderModel.has("customer")) {
                    orderModel.getJSONObject("customer").remove("stateId");
                    orderModel.getJSONObject("customer").remove("status");
                    orderModel.getJSONObject("customer").remove("cityId");
                }
                json.put("order", orderModel);
            }

            // org.json's put removes a key whose value is null, so a null location or
            // invoiceNumber leaves that key out.
            json.put("location", location);
            JSONArray customArray = new JSONArray();
            // The loop does not check for null, so a null customFieldArray throws, is caught, and
            // the method returns null. An empty list still sends an empty array.
            for (CustomField customField : customFieldArray) {
                JSONObject customObject = new JSONObject();
                customObject.put("fieldName", customField.getCustomField1Name());
                customObject.put("fieldValue", customField.getCustomField2Value());
                customArray.put(customObject);
            }
            json.put("customFieldArray", customArray);
            json.put("invoiceNumber", invoiceNumber);


            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
}
