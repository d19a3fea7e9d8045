// Stand-in for the BijliPay card terminal and its vendor payment service (a device and a vendor service that can't be had):
// an in-process terminal that logs the shop's reader user in, takes a configuration update once logged in, approves each amount
// it is given with a transaction id of its own, and voids only a sale it approved (once). It keeps its sales in memory for the process; every call answers at once.
package com.bijlipay.terminal;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BijliPayTerminal {

    private static final Map<String, Sale> APPROVED = new HashMap<>();
    private static int lastSaleNumber;

    private final String clientId;
    private final String clientSecret;
    private boolean loggedIn;

    /** A sale the terminal approved: its own id, the reference the merchant gave it, and the card's approval. */
    public static class Sale {
        private final String id;
        private final String reference;
        private final String approvalCode;
        private final String rrn;

        private Sale(int number, String reference) {
            this.id = String.format(Locale.US, "BP%010d", number);
            this.reference = reference;
            this.approvalCode = String.format(Locale.US, "%06d", number);
            this.rrn = String.format(Locale.US, "%012d", number);
        }

        public String getId() {
            return id;
        }

        public String getReference() {
            return reference;
        }

        public String getApprovalCode() {
            return approvalCode;
        }

        public String getRRN() {
            return rrn;
        }
    }

    /** The terminal's refusal: an error code and its message. */
    public static class Refused extends Exception {
        private final String errorCode;

        Refused(String errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }

    public BijliPayTerminal(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public void login(String username, String password) throws Refused {
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            throw new Refused("LOGIN_FAILED", "Invalid username or password");
        }
        loggedIn = true;
    }

    /** Charges the amount to the card presented; a cash at POS withdrawal is approved alike. The reference comes back with the sale. */
    public Sale sale(BigDecimal amount, String reference, boolean cashAtPOS) throws Refused {
        if (!loggedIn) throw new Refused("SESSION_EXPIRED", "Please log in to the card reader");
        if (amount == null || amount.signum() <= 0) throw new Refused("INVALID_AMOUNT", "Invalid amount");
        synchronized (APPROVED) {
            Sale sale = new Sale(++lastSaleNumber, reference);
            APPROVED.put(sale.getId(), sale);
            return sale;
        }
    }

    /** Loads the vendor's configuration onto the reader of the user logged in. */
    public void configure() throws Refused {
        if (!loggedIn) throw new Refused("SESSION_EXPIRED", "Please log in to the card reader");
    }

    public void voidSale(String saleId) throws Refused {
        if (!loggedIn) throw new Refused("SESSION_EXPIRED", "Please log in to the card reader");
        synchronized (APPROVED) {
            if (saleId == null || APPROVED.remove(saleId) == null) throw new Refused("NOT_FOUND", "No approved transaction " + saleId + " to void");
        }
    }
}
