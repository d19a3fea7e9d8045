// Stand-in for the card reader SDK's ResultData (library not served): one result; the data is JSON text, or "null" when there is none.
package com.rennetix.lib;

public class ResultData {
    private final boolean result;
    private final String reasonCode;
    private final String reason;
    private final String transactionData;
    private final String transactionId;

    public ResultData(boolean result, String reasonCode, String reason, String transactionData, String transactionId) {
        this.result = result;
        this.reasonCode = reasonCode;
        this.reason = reason;
        this.transactionData = transactionData;
        this.transactionId = transactionId;
    }

    public boolean getResult() {
        return result;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReason() {
        return reason;
    }

    public String getTransactionData() {
        return transactionData;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
