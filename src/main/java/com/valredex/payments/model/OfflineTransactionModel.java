/*
 * Serializes one payment transaction for offline storage and later upload. The getters and setters
 * hold the amounts, order JSON, custom fields and credit payments, and `toString` turns them into
 * the JSON body. `toString` also reads loyalty values from the static `CartContract` state at the
 * moment it is called. The nested `Builder` is a separate path: it fills `ContentValues` with
 * database column keys for a row, and it takes its values directly from the caller rather than
 * from an instance of this class.
 */
package com.valredex.payments.model;

import android.content.ContentValues;

import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.history.CreditPayment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineTransactionModel {

    /**
     * The getter and setter names say "transaction", while the fields and the JSON keys in
     * toString say "payment". For example, setTransactionTotalAmount writes paymentAmount, which
     * is emitted under the key "paymentAmount".
     */
    private int paymentCurrencyId;
    private double paymentAmount;
    private String paymentCustomerId;
    private double paymentTipAmount;
    /**
     * Copied unchanged into the "created_at" key of toString. Builder.created_at writes the
     * separate column transaction_created_at.
     */
    private int created_at;
    private double paymentSubTotal;
    private double paymentTotalDiscount;
    private String location;
    /**
     * JSON object text, parsed again on every toString call. If it is not valid JSON, toString
     * returns an empty string.
     */
    private String order;
    /**
     * Starts as an empty list, so toString skips it until payments are added. The setter keeps the
     * caller's list reference and accepts null, which toString also treats as "no credit
     * payments".
     */
    private List<CreditPayment> creditPayments = new ArrayList<>();

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    /**
     * Must hold JSON array text, because toString always passes it to new JSONArray; a failure
     * there makes the whole result an empty string.
     */
    private String customFieldArrayAsString;

    public String getCustomFieldArrayAsString() {
        return customFieldArrayAsString;
    }

    public void setCustomFieldArrayAsString(String customFieldArrayAsString) {
        this.customFieldArrayAsString = customFieldArrayAsString;
    }
    /**
     * Marked transient, so Java serialization skips it. toString never emits it either; it travels
     * only through Builder.transactionId.
     */
    private transient String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setPaymentCustomerId(String paymentCustomerId) {
        this.paymentCustomerId = paymentCustomerId;
    }

    public void setTransactionId(String transactionId){
        this.transactionId =transactionId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTransactionLocation() {
        return location;
    }

    public void setTransactionLocation(String location) {
        this.location = location;
    }

    public int getCurrencyId() {
        return paymentCurrencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.paymentCurrencyId = currencyId;
    }

    public double getTransactionTotalAmount() {
        return paymentAmount;
    }

    public void setTransactionTotalAmount(double totalAmount) {
        this.paymentAmount = totalAmount;
    }

    public double getTransactionSubAmount() {
        return paymentSubTotal;
    }

    public void setTransactionSubAmount(double subAmount) {
        this.paymentSubTotal = subAmount;
    }

    public double getTransactionTipAmount() {
        return paymentTipAmount;
    }

    public void setTransactionTipAmount(double tipAmount) {
        this.paymentTipAmount = tipAmount;
    }

    public double getTransactionTotalDiscount() {
        return paymentTotalDiscount;
    }

    public void setTransactionTotalDiscount(double totalDiscount) {
        this.paymentTotalDiscount = totalDiscount;
    }

    public void setCreditPayments(List<CreditPayment> creditPayments) {
        this.creditPayments = creditPayments;
    }

    public List<CreditPayment> getCreditPayments() {
        return creditPayments;
    }


    /**
     * Collects column values for one transaction row. Each method puts one key and returns the
     * same Builder so calls can be chained; setting a key twice keeps the last value.
     */
    public static final class Builder {
        private final ContentValues values;

        public Builder() {
            this.values = new ContentValues();
        }

        public Builder transactionId(String transactionId) {
            values.put("transaction_id", transactionId);
            return this;
        }

        public Builder currencyId(int currencyId) {
            values.put("transaction_currency_id", currencyId);
            return this;
        }

        public Builder transactionTotalAmount(double totalAmount) {
            values.put("transaction_amount", totalAmount);
            return this;
        }

        public Builder transactionSubAmount(double subAmount) {
            values.put("transaction_sub_amount", subAmount);
            return this;
        }

        public Builder transactionTipAmount(double tipAmount) {
            values.put("transaction_tip_amount", tipAmount);
            return this;
        }

        public Builder transactionTotalDiscount(double TotalDiscount) {
            values.put("transaction_total_discount", TotalDiscount);
            return this;

        }

        public Builder transactionLocation(String location) {
            values.put("transaction_location", location);
            return this;
        }

        public Builder customFields(String customFieldsAsString) {
            values.put("transaction_custom_fields", customFieldsAsString);
            return this;
        }

        public Builder userName(String userName) {
            values.put("user_name", userName);
            return this;
        }

        public Builder order(String orderAsString) {
            values.put("transaction_order", orderAsString);
            return this;
        }

        /**
         * Takes the ids already joined into one string; the Builder does not build it from a
         * CreditPayment list.
         */
        public Builder creditPayments(String creditPaymentIds) {
            values.put("transaction_credit_payment_ids", creditPaymentIds);
            return this;
        }

        public Builder userId(int userId) {
            values.put("user_id", userId);
            return this;
        }

        public Builder created_at(int created_at) {
            values.put("transaction_created_at", created_at);
            return this;
        }
        /**
         * Returns the Builder's own ContentValues instance, not a copy, so further Builder calls
         * also change a map that has already been returned.
         */
        public ContentValues build() {
            return values;
        }

    }

    /**
     * Returns an empty string whatever setPaymentCustomerId stored. The customer id reaches the
     * JSON only through the order parsing in toString.
     */
    public String getPaymentCustomerId() {
        return "";
    }

    @Override
    public String toString() {
        try {
            // The "#.##" pattern with US symbols keeps at most two decimals and always uses a dot,
            // so Double.valueOf can parse the result back. For example, 10.456 becomes "10.46" and
            // then 10.46, and 5.0 becomes "5" and then 5.0.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("paymentCurrencyId",paymentCurrencyId);
            jsonObject.put("paymentAmount",Double.valueOf(df.format(paymentAmount)));
            // The tip is written exactly as stored, without going through the two-decimal format.
            jsonObject.put("paymentTipAmount",paymentTipAmount);
            jsonObject.put("paymentSubTotal",Double.valueOf(df.format(paymentSubTotal)));
            jsonObject.put("paymentTotalDiscount", Double.valueOf(df.format(paymentTotalDiscount)));
            jsonObject.put("created_at", created_at);
            jsonObject.put("location", location);
            // This default stays in place unless the order has a "customer" object. In that case
            // the put on the customer line overwrites it.
            jsonObject.put("paymentCustomerId", "");
            if (order != null){
                JSONObject o = new JSONObject(order);
                if (o.has("customer")) {
                    JSONObject c = o.getJSONObject("customer");
                    // c is the same object held inside o, so removing these keys also removes them
                    // from the order written under "order".
                    c.remove("stateId");
                    c.remove("status");
                    c.remove("cityId");
                    // getString throws if the customer has no "id". The catch below then turns the
                    // whole result into an empty string.
                    jsonObject.put("paymentCustomerId", o.getJSONObject("customer").getString("id"));
                    // A loyaltyDiscount block is added only when the cart's static loyalty
                    // discount is nonzero and the order has a customer. Its final_amount is the
                    // rounded paymentAmount.
                    if (CartContract.getLoyaltyPointsDiscount() != 0.0) {
                        JSONObject loyaltyObject = new JSONObject();
                        loyaltyObject.put("phoneNumber", o.getJSONObject("customer").getString("phoneNumber"));
                        loyaltyObject.put("discount_value", Double.valueOf(df.format(CartContract.getLoyaltyPointsDiscount())));
                        loyaltyObject.put("redeem_points", CartContract.getLoyaltyPoints());
                        loyaltyObject.put("final_amount", Double.valueOf(df.format(paymentAmount)));
                        jsonObject.put("loyaltyDiscount", loyaltyObject);
                    }
                }
                jsonObject.put("order", o);
            }

            jsonObject.put("customFieldArray", new JSONArray(customFieldArrayAsString));
            // The "creditPayments" key is left out entirely when the list is null or empty, rather
            // than written as an empty array.
            if (creditPayments != null && creditPayments.size() > 0) {
                JSONArray creditPaymentArray = new JSONArray();
                for (CreditPayment creditPayment : creditPayments) {
                    JSONObject creditPaymentObject = new JSONObject();
                    creditPaymentObject.put("paymentAmount", Double.valueOf(df.format(creditPayment.getPaymentAmount())));
                    creditPaymentObject.put("paymentId", creditPayment.getPaymentId());
                    creditPaymentArray.put(creditPaymentObject);
                }
                jsonObject.put("creditPayments", creditPaymentArray);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
