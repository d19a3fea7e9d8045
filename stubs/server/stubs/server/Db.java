// Stand-in for the merchant API's storage: everything the server stand-in keeps, in memory.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Accounts, sessions, OTPs and one table per kind of record, each row a JSON object as the app sends and reads it. */
final class Db {

    /** A user with the merchant and store it belongs to. */
    static final class Account {
        final JsonObject user, merchant, store;
        String password;
        /** The user id of the field agent ("Sales QR") who onboarded this merchant, 0 for none. */
        int agentId;

        Account(JsonObject user, JsonObject merchant, JsonObject store, String password) {
            this.user = user;
            this.merchant = merchant;
            this.store = store;
            this.password = password;
        }

        int userId() {
            return user.get("id").getAsInt();
        }

        int merchantId() {
            return merchant.get("merchantId").getAsInt();
        }

        int storeId() {
            return store.get("storeLocationId").getAsInt();
        }
    }

    /** Rows of one kind, with the ids the server assigns under {@code idKey}. */
    static final class Table {
        final String idKey;
        final boolean stringIds;
        private int next;
        final List<JsonObject> rows = new ArrayList<>();

        Table(String idKey, int firstId, boolean stringIds) {
            this.idKey = idKey;
            this.next = firstId;
            this.stringIds = stringIds;
        }

        int nextId() {
            return next++;
        }

        JsonObject insert(JsonObject row) {
            int id = nextId();
            if (stringIds) row.addProperty(idKey, String.valueOf(id));
            else row.addProperty(idKey, id);
            row.addProperty("created_at", MerchantServer.now());
            row.addProperty("updated_at", MerchantServer.now());
            rows.add(row);
            return row;
        }

        JsonObject find(String id) {
            for (JsonObject row : rows) {
                if (id != null && id.equals(MerchantServer.str(row, idKey))) return row;
            }
            return null;
        }

        /** The row of this merchant with that id, or the error the app shows for an unknown id. */
        JsonObject get(String id, int merchantId) {
            JsonObject row = find(id);
            if (row == null || MerchantServer.num(row, "merchantId", merchantId) != merchantId) {
                throw MerchantServer.error("No record found for " + idKey + " " + id, MerchantServer.UNKNOWN_ID);
            }
            return row;
        }

        List<JsonObject> where(Predicate<JsonObject> test) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : rows) if (test.test(row)) list.add(row);
            return list;
        }

        List<JsonObject> of(int merchantId) {
            return where(row -> MerchantServer.num(row, "merchantId", -1) == merchantId);
        }
    }

    final List<Account> accounts = new ArrayList<>();
    /** auth key (and reset token) to account; keys stay valid for the life of the server. */
    final Map<String, Account> sessions = new HashMap<>();
    /** mobile (last ten digits) or lower-case e-mail to the OTP issued for it last. */
    final Map<String, String> otps = new HashMap<>();

    int nextUserId = 101, nextMerchantId = 1001, nextStoreId = 501;

    final Table products = new Table("productId", 1, true);
    final Table variants = new Table("variantId", 1, true);
    final Table categories = new Table("productCategoryId", 1, false);
    final Table taxes = new Table("taxId", 1, false);
    final Table manufacturers = new Table("manufacturerId", 1, false);
    final Table distributors = new Table("distributorId", 1, false);
    final Table settings = new Table("rowId", 1, false);
    final Table salesPeople = new Table("salespersonId", 1, false);
    final Table holds = new Table("id", 1, true);
    final Table customers = new Table("customerId", 1, true);
    final Table invoiceSettings = new Table("gstDetailId", 1, false);
    final Table gstAccounts = new Table("gstId", 1, false);
    final Table gstContacts = new Table("contactId", 1, false);
    final Table gstInvoices = new Table("gstInvoiceId", 1, false);
    final Table notifications = new Table("notificationId", 1, false);
    final Table devices = new Table("deviceId", 1, false);
    final Table documents = new Table("documentId", 1, false);
    final Table classifications = new Table("classificationId", 1, false);
    final Table payments = new Table("paymentId", 100001, false);
    final Table transactions = new Table("transactionId", 500001, true);

    Account accountByUsername(String username) {
        for (Account a : accounts) {
            if (username != null && username.equalsIgnoreCase(MerchantServer.str(a.user, "username"))) return a;
        }
        return null;
    }

    Account accountByMobile(String mobile) {
        String key = otpKey(mobile);
        for (Account a : accounts) {
            String own = MerchantServer.str(a.user, "userMobileNumber");
            if (own != null && !key.isEmpty() && key.equals(otpKey(own))) return a;
        }
        return null;
    }

    Account accountByUserId(int userId) {
        for (Account a : accounts) if (a.userId() == userId) return a;
        return null;
    }

    /** The key an OTP is filed under: the last ten digits of a mobile number, or the lower-case e-mail. */
    static String otpKey(String mobileOrEmail) {
        if (mobileOrEmail == null) return "";
        if (mobileOrEmail.contains("@")) return mobileOrEmail.trim().toLowerCase();
        String digits = mobileOrEmail.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    String issueOtp(String mobileOrEmail) {
        return issueOtp(mobileOrEmail, 6);
    }

    /** An OTP of that many digits (the app's customer pin views take 4). */
    String issueOtp(String mobileOrEmail, int digits) {
        String otp = String.format("%0" + digits + "d", MerchantServer.RANDOM.nextInt((int) Math.pow(10, digits)));
        otps.put(otpKey(mobileOrEmail), otp);
        System.out.println("[merchant-server] OTP for " + mobileOrEmail + ": " + otp);
        return otp;
    }

    /** Refuses an OTP that was not the last one issued for that mobile number or e-mail; a used one is spent. */
    void checkOtp(String mobileOrEmail, String otp, boolean spend) {
        String issued = otps.get(otpKey(mobileOrEmail));
        if (issued == null || otp == null || !issued.equals(otp.trim())) {
            throw MerchantServer.error("Invalid OTP. Please enter the correct OTP.", MerchantServer.BAD_OTP);
        }
        if (spend) otps.remove(otpKey(mobileOrEmail));
    }
}
