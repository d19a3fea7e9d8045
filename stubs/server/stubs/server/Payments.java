// Stand-in for the merchant API's payment endpoints: initiate, process, update, authenticate, finalize, cancel, void, offline sync, history, receipts, EMI and Bharat QR; and for the EMI card gateway (transaction/initTrans).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static stubs.server.MerchantServer.array;
import static stubs.server.MerchantServer.dbl;
import static stubs.server.MerchantServer.error;
import static stubs.server.MerchantServer.num;
import static stubs.server.MerchantServer.obj;
import static stubs.server.MerchantServer.ok;
import static stubs.server.MerchantServer.str;

/**
 * Keeps payments and their transactions as JSON rows in the shared Db and answers the app's
 * payment routes from them. create opens a payment; process adds a transaction for the chosen
 * method; authenticate, update and settle approve transactions; finalizePayment closes the payment
 * once approved transactions cover its amount, giving it an invoice number and a checksum. A
 * payment moves from INITIATED to IN_PROCESS to APPROVED, or to CANCELLED or VOIDED, and credit
 * transactions raise or lower the customer's creditBalance.
 */
final class Payments {
    // payment status ids
    static final int INITIATED = 1, IN_PROCESS = 2, APPROVED = 4, DEPOSITED = 5, VOIDED = 8, CANCELLED = 10, DEPOSIT_QUEUE = 11;
    // transaction status ids
    static final int T_INITIATED = 1, T_APPROVED = 2, T_PENDING = 4, T_CANCELLED = 5, T_FAILED = 6, T_REFUNDED = 7;
    static final int CASH = 2, BITCOIN = 10, UPI = 20, CHEQUE = 21, UPI_QR = 27, BHARAT_QR = 34, EMI = 35, CREDIT = 57;
    static final List<Integer> WALLETS = Arrays.asList(5, 6, 7, 8, 9, 15, 16, 17, 18, 19, 25, 26);
    /** Card readers: the device reports the result through payment/update. */
    static final List<Integer> DEVICES = Arrays.asList(22, 23, 24, 30, 31, 62);
    /** Rupees per bitcoin used to price a bitcoin payment. */
    static final double INR_PER_BTC = 5_000_000;

    /** Keys kept for the server's own use, left out of replies. */
    private static final List<String> INTERNAL = Arrays.asList("merchantId", "storeLocationId", "otpTarget", "checksum", "settledBy",
            "receipts", "order", "chequeImage", "chequeImage2");

    private final MerchantServer server;
    private final Db db;
    private final String rsaPublicKey;

    Payments(MerchantServer server) {
        this.server = server;
        this.db = server.db;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            // Only the public half of a fresh key made at start-up is kept and the private half is
            // dropped, so nothing the app encrypts with it can ever be decrypted here, unlike a
            // real card gateway, which decrypts the card data sent under its key.
            rsaPublicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void register() {
        server.route("POST payment/initiate", c -> {
            Db.Account a = c.auth();
            for (JsonObject p : db.payments.where(p -> num(p, "userId", 0) == a.userId())) {
                int status = num(p, "paymentStatusId", 0);
                List<JsonObject> txns = transactionsOf(p);
                boolean started = txns.stream().anyMatch(t -> num(t, "transactionStatusId", 0) != T_CANCELLED);
                if ((status == INITIATED || status == IN_PROCESS) && started) {
                    JsonObject reply = MerchantServer.fail("A previous payment is not complete.", MerchantServer.BAD_REQUEST);
                    reply.add("payment", listModel(p, false));
                    JsonArray list = new JsonArray();
                    for (JsonObject t : txns) list.add(reply(t));
                    reply.add("transactions", list);
                    return reply;
                }
            }
            return ok(obj("paymentId", create(a, c.json()).get("paymentId")));
        });
        server.route("POST payment/process", this::process);
        server.route("POST payment/update", this::update);
        server.route("POST payment/authenticate", c -> {
            Db.Account a = c.auth();
            JsonObject p = payment(a, c.field(1));
            int type = num(obj("type", c.field(2)), "type", 0);
            JsonObject t = null;
            for (JsonObject candidate : transactionsOf(p)) {
                if (num(candidate, "transactionStatusId", 0) == T_PENDING && (num(candidate, "transactionTypeId", 0) == type
                        || candidate.get("transactionId").getAsString().equals(c.field(3)) || candidate.get("transactionId").getAsString().equals(c.field(4)))) {
                    t = candidate;
                }
            }
            if (t == null) throw error("No transaction waits for an OTP on this payment.", MerchantServer.UNKNOWN_ID);
            String otp = t.get("transactionId").getAsString().equals(c.field(3).trim()) ? c.field(4) : c.field(3);
            db.checkOtp(str(t, "otpTarget"), otp, true);
            setStatus(t, T_APPROVED);
            if (type == CREDIT) addCredit(p, dbl(t, "transactionAmount"));
            return ok(obj("transactionId", t.get("transactionId"), "transactionStatusId", T_APPROVED));
        });
        server.route("POST payment/finalize", c -> {
            Db.Account a = c.auth();
            JsonObject p = finalizePayment(a, payment(a, c.field(1)), c.field(2));
            return ok(obj("checksum", p.get("checksum"), "invoiceNumber", p.get("invoiceNumber"), "paymentId", p.get("paymentId")));
        });
        server.route("POST payment/cancel", c -> {
            Db.Account a = c.auth();
            JsonObject t = db.transactions.find(c.field(1).trim());
            if (t != null && num(t, "merchantId", 0) == a.merchantId() && db.payments.find(c.field(1).trim()) == null) {
                if (num(t, "transactionStatusId", 0) == T_APPROVED) throw error("An approved transaction cannot be cancelled.", MerchantServer.BAD_REQUEST);
                setStatus(t, T_CANCELLED);
                return ok(obj("transactionId", t.get("transactionId"), "transactionStatusId", T_CANCELLED));
            }
            JsonObject p = payment(a, c.field(1));
            int status = num(p, "paymentStatusId", 0);
            if (status != INITIATED && status != IN_PROCESS) throw error("Only a payment in process can be cancelled.", MerchantServer.BAD_REQUEST);
            for (JsonObject txn : transactionsOf(p)) {
                setStatus(txn, num(txn, "transactionStatusId", 0) == T_APPROVED ? T_REFUNDED : T_CANCELLED);
            }
            setStatus(p, CANCELLED);
            return ok(obj("paymentId", p.get("paymentId"), "paymentStatusId", CANCELLED));
        });
        server.route("POST payment/void", c -> {
            Db.Account a = c.auth();
            JsonObject p = payment(a, c.field(1));
            if (num(p, "paymentStatusId", 0) != APPROVED) throw error("Only an approved payment can be voided.", MerchantServer.BAD_REQUEST);
            for (JsonObject txn : transactionsOf(p)) {
                if (num(txn, "transactionStatusId", 0) == T_APPROVED) {
                    setStatus(txn, T_REFUNDED);
                    if (num(txn, "transactionTypeId", 0) == CREDIT) addCredit(p, -dbl(txn, "transactionAmount"));
                }
            }
            setStatus(p, VOIDED);
            return ok(obj("paymentId", p.get("paymentId"), "paymentStatusId", VOIDED));
        });
        server.route("POST payment/offlinetransactions", c -> {
            Db.Account a = c.auth();
            JsonElement sent = c.jsonField();
            if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) throw error("Please send the transactions.", MerchantServer.BAD_REQUEST);
            JsonArray replies = new JsonArray();
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject j = e.getAsJsonObject();
                if (j.has("order") && j.get("order").isJsonPrimitive()) j.add("order", JsonParser.parseString(j.get("order").getAsString()));
                JsonObject p = create(a, j);
                if (num(j, "created_at", 0) > 0) p.addProperty("created_at", num(j, "created_at", 0));
                addTransaction(p, CASH, dbl(p, "paymentAmount"), T_APPROVED);
                finalizePayment(a, p, "");
                replies.add(obj("initiate", ok(obj("paymentId", p.get("paymentId"))),
                        "finalize", ok(obj("invoiceNumber", p.get("invoiceNumber"), "checksum", p.get("checksum")))));
            }
            return ok(replies);
        });
        server.route("POST payment/list", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            boolean merchantWide = j.has("merchantId");
            boolean withOrders = array(j, "include").toString().contains("orders");
            long from = seconds(j, "fromDate", 0), to = seconds(j, "toDate", Long.MAX_VALUE);
            List<JsonObject> found = db.payments.where(p -> num(p, "merchantId", 0) == a.merchantId()
                    && (merchantWide || num(p, "userId", 0) == a.userId())
                    && (j.has("paymentId") ? str(p, "paymentId").equals(str(j, "paymentId"))
                    : num(p, "created_at", 0) >= from && num(p, "created_at", 0) <= to));
            found.sort((x, y) -> Integer.compare(num(y, "paymentId", 0), num(x, "paymentId", 0)));
            List<JsonObject> models = new ArrayList<>();
            for (JsonObject p : found) models.add(listModel(p, withOrders));
            return obj("success", 1, "count", found.size(), "response", MerchantServer.page(models, j, 50));
        });
        server.route("POST receipt", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.jsonField() != null ? c.json() : obj("paymentId", c.field(1), "email", c.field(2), "mobile", c.field(3));
            JsonObject p = payment(a, str(j, "paymentId"));
            String email = str(j, "email", ""), mobile = str(j, "mobile", "");
            if (!email.contains("@") && mobile.replaceAll("\\D", "").length() < 10) {
                throw error("Please enter a valid e-mail address or mobile number.", MerchantServer.BAD_REQUEST);
            }
            if (!p.has("receipts")) p.add("receipts", new JsonArray());
            p.getAsJsonArray("receipts").add(obj("email", email, "mobile", mobile, "sent_at", MerchantServer.now()));
            JsonObject reply = ok();
            reply.addProperty("message", "The receipt has been sent.");
            return reply;
        });
        server.route("POST payment/actions/35/bankInfo", c -> {
            c.auth();
            double amount = dbl(c.json(), "amount");
            if (amount < 3000) throw error("EMI is available for amounts of Rs. 3000 and above.", MerchantServer.BAD_REQUEST);
            JsonArray banks = new JsonArray(), plans = new JsonArray();
            int planId = 1;
            for (String line : MasterData.EMI_BANKS) {
                String[] bank = line.split("\\|");
                double rate = Double.parseDouble(bank[1]) / 1200;
                banks.add(obj("gtwName", bank[0], "planId", String.valueOf(planId)));
                for (int months : new int[]{3, 6, 9, 12}) {
                    double emi = amount * rate * Math.pow(1 + rate, months) / (Math.pow(1 + rate, months) - 1);
                    plans.add(obj("planId", String.valueOf(planId), "tenureId", String.valueOf(planId * 100 + months),
                            "tenureMonths", String.valueOf(months), "emiAmount", money(emi), "processingFeePercent", bank[2],
                            "total", money(emi * months + amount * Double.parseDouble(bank[2]) / 100)));
                }
                planId++;
            }
            return ok(obj("EmiBanks", banks, "EmiPlans", plans));
        });
        server.route("POST admission/payments/bharatqr", c -> {
            Db.Account a = c.auth();
            JsonObject values = new JsonObject();
            for (JsonElement e : array(c.json(), "params")) {
                values.add(str(e.getAsJsonObject(), "paramName"), e.getAsJsonObject().get("paramValue"));
            }
            if (str(values, "NAME", "").trim().isEmpty() || Db.otpKey(str(values, "MOB_NUMBER")).length() != 10) {
                throw error("Please give the name and mobile number of the merchant.", MerchantServer.BAD_REQUEST);
            }
            if (!str(values, "MERCHANT_PAN", "").toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) throw error("Please enter a valid PAN.", MerchantServer.BAD_REQUEST);
            server.shop.setSetting(a.merchantId(), "bharatQrPaymentStatus", "approved");
            a.merchant.add("bharatQr", values);
            return ok(obj("settingParamValue", "approved"));
        });
        server.route("POST payment/points/redemption", this::redemption);
        server.route("POST payment/salesreturn", this::salesReturn);
        server.route("POST transaction/initTrans", this::emiGateway);
        server.route("POST ccavResponseHandler.jsp", this::emiResult);
        server.route("GET ccavResponseHandler.jsp", this::emiResult);
    }

    /**
     * The customer's loyalty points, a rupee each, as a discount on the amount (at most all of it). Asked without an
     * OTP while there are points to redeem, it sends the customer one and says so in the message; the OTP confirms.
     */
    private JsonObject redemption(MerchantServer.Call c) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        String phone = str(j, "phoneNumber", "");
        JsonObject customer = null;
        for (JsonObject known : db.customers.of(a.merchantId())) {
            if (!phone.isEmpty() && Db.otpKey(phone).equals(Db.otpKey(str(known, "phoneNumber", "")))) customer = known;
        }
        if (customer == null) throw error("No customer with this mobile number.", MerchantServer.UNKNOWN_ID);
        double amount = dbl(j, "amount");
        int points = (int) Math.min(num(customer, "loyaltyPoints", 0), Math.floor(amount));
        JsonObject redemption = obj("phoneNumber", phone, "redeem_points", points, "discount_value", String.format("%.2f", (double) points),
                "final_amount", round(amount - points));
        if (points > 0 && !j.has("otp")) {
            db.issueOtp(phone, 4);
            JsonObject reply = ok(redemption);
            reply.addProperty("message", "An OTP has been sent to the customer.");
            return reply;
        }
        if (points > 0) db.checkOtp(phone, str(j, "otp"), true);
        return ok(redemption);
    }

    // ---- payments and transactions ----

    private JsonObject create(Db.Account a, JsonObject j) {
        JsonObject p = obj("merchantId", a.merchantId(), "userId", a.userId(), "storeLocationId", a.storeId(), "paymentStatusId", INITIATED,
                "paymentCurrencyId", "25", "paymentAmount", round(dbl(j, "paymentAmount")), "changeAmount", round(dbl(j, "changeAmount")),
                "paymentTipAmount", dbl(j, "paymentTipAmount"), "paymentSubTotal", dbl(j, "paymentSubTotal"),
                "paymentTotalDiscount", dbl(j, "paymentTotalDiscount"), "location", str(j, "location", ""),
                "loyaltyDiscount", j.has("loyaltyDiscount") && j.get("loyaltyDiscount").isJsonObject()
                        ? dbl(j.getAsJsonObject("loyaltyDiscount"), "discount_value") : dbl(j, "loyaltyDiscount"));
        if (dbl(p, "paymentAmount") <= 0) throw error("The payment amount must be more than zero.", MerchantServer.BAD_REQUEST);
        String customer = str(j, "paymentCustomerId", "");
        p.addProperty("paymentCustomerId", customer.isEmpty() || "null".equals(customer) ? null : customer);
        JsonArray credits = new JsonArray();
        for (JsonElement e : array(j, "creditPayments")) {
            JsonObject credit = e.getAsJsonObject();
            JsonObject settled = payment(a, str(credit, "paymentId"));
            if (approved(settled, CREDIT) == null || settled.has("settledBy")) throw error("Payment " + str(credit, "paymentId") + " is no open credit.", MerchantServer.BAD_REQUEST);
            credits.add(obj("paymentId", num(credit, "paymentId", 0), "paymentAmount", dbl(credit, "paymentAmount")));
        }
        p.add("creditPayments", credits);
        p.add("customFieldArray", array(j, "customFieldArray"));
        p.addProperty("customFields", array(j, "customFieldArray").toString());
        String invoice = str(j, "invoiceNumber", "");
        if (!invoice.isEmpty() && !"null".equals(invoice)) p.addProperty("invoiceNumber", invoice);
        if (j.has("order") && j.get("order").isJsonObject()) p.add("order", j.getAsJsonObject("order"));
        db.payments.insert(p);
        p.addProperty("orderId", "ORD" + p.get("paymentId").getAsString());
        return p;
    }

    /** The payment of this merchant with that id (the error the app shows for an unknown id otherwise). */
    private JsonObject payment(Db.Account a, String paymentId) {
        return db.payments.get(paymentId == null ? null : paymentId.trim(), a.merchantId());
    }

    List<JsonObject> transactionsOf(JsonObject p) {
        int id = p.get("paymentId").getAsInt();
        return db.transactions.where(t -> num(t, "paymentId", 0) == id);
    }

    /** The approved transaction of that type on the payment, or null; also null when the payment itself is not approved. */
    JsonObject approved(JsonObject p, int type) {
        int status = num(p, "paymentStatusId", 0);
        if (status != APPROVED && status != DEPOSITED && status != DEPOSIT_QUEUE) return null;
        for (JsonObject t : transactionsOf(p)) {
            if (num(t, "transactionTypeId", 0) == type && num(t, "transactionStatusId", 0) == T_APPROVED) return t;
        }
        return null;
    }

    private double paid(JsonObject p) {
        double sum = 0;
        for (JsonObject t : transactionsOf(p)) if (num(t, "transactionStatusId", 0) == T_APPROVED) sum += dbl(t, "transactionAmount");
        return round(sum);
    }

    private JsonObject addTransaction(JsonObject p, int type, double amount, int status) {
        JsonObject t = db.transactions.insert(obj("paymentId", p.get("paymentId").getAsInt(), "merchantId", p.get("merchantId"),
                "transactionTypeId", type, "transactionStatusId", status, "transactionAmount", round(amount), "transactionCurrencyId", 25,
                "isTransactionReversible", true, "isTransactionRefundable", true));
        setStatus(p, IN_PROCESS);
        return t;
    }

    private static void setStatus(JsonObject row, int status) {
        row.addProperty(row.has("transactionId") ? "transactionStatusId" : "paymentStatusId", status);
        row.addProperty("updated_at", MerchantServer.now());
    }

    /** payment/process: authKey, paymentId, type, currency, amount, mobile, additional JSON. */
    private JsonObject process(MerchantServer.Call c) {
        Db.Account a = c.auth();
        JsonObject p = payment(a, c.field(1));
        int type = Integer.parseInt(c.field(2).trim()), status = num(p, "paymentStatusId", 0);
        double amount = round(Double.parseDouble(c.field(4).replace(",", "").trim()));
        String mobile = c.field(5).trim();
        JsonObject extra = c.fields.size() > 6 ? c.json() : new JsonObject();
        if (status != INITIATED && status != IN_PROCESS) throw error("This payment is no longer open.", MerchantServer.BAD_REQUEST);
        double due = round(dbl(p, "paymentAmount") - paid(p));
        if (amount <= 0) throw error("The amount must be more than zero.", MerchantServer.BAD_REQUEST);
        if (amount > due + 0.01 && type != CASH) throw error("The amount is more than the amount due (" + money(due) + ").", MerchantServer.BAD_REQUEST);
        if ("null".equals(mobile)) mobile = "";
        JsonObject reply = new JsonObject();
        JsonObject t;
        if (type == CASH || type == CHEQUE) {
            if (type == CASH && amount > due) p.addProperty("changeAmount", round(amount - due));
            t = addTransaction(p, type, Math.min(amount, due), T_APPROVED);
        } else if (type == CREDIT || WALLETS.contains(type)) {
            // a bill charged without a customer gets the one picked for the credit, named by the mobile number the OTP goes to
            for (JsonObject known : type == CREDIT && str(p, "paymentCustomerId") == null ? db.customers.of(a.merchantId()) : new ArrayList<JsonObject>()) {
                if (!mobile.isEmpty() && Db.otpKey(mobile).equals(Db.otpKey(str(known, "phoneNumber", "")))) p.add("paymentCustomerId", known.get("customerId"));
            }
            if (type == CREDIT && str(p, "paymentCustomerId") == null) throw error("Please add a customer for a credit sale.", MerchantServer.BAD_REQUEST);
            if (WALLETS.contains(type) && Db.otpKey(mobile).length() < 10) throw error("Please enter the mobile number of the wallet.", MerchantServer.BAD_REQUEST);
            boolean otp = !mobile.isEmpty();
            t = addTransaction(p, type, amount, otp ? T_PENDING : T_APPROVED);
            if (otp) {
                t.addProperty("otpTarget", mobile);
                db.issueOtp(mobile);
            } else if (type == CREDIT) {
                addCredit(p, amount);
            }
        } else if (DEVICES.contains(type)) {
            t = addTransaction(p, type, amount, T_INITIATED);
        } else if (type == UPI || type == UPI_QR || type == BHARAT_QR || type == BITCOIN || type == EMI) {
            if (type == UPI && !str(extra, "virtualAddress", "").matches("[\\w.\\-]+@[\\w.\\-]+")) {
                throw error("Please enter a valid UPI address.", MerchantServer.BAD_REQUEST);
            }
            t = addTransaction(p, type, amount, T_INITIATED);
            String txnId = t.get("transactionId").getAsString();
            String vpa = str(a.merchant, "virtualAddress", "merchant" + a.merchantId() + "@valredex");
            String name = str(a.merchant, "merchantCompanyName", "");
            if (name.isEmpty()) name = str(a.user, "userFirstName", "") + " " + str(a.user, "userLastName", "");
            String upi = "upi://pay?pa=" + vpa + "&pn=" + name.trim().replace(" ", "%20")
                    + "&tr=" + txnId + "&am=" + money(amount) + "&cu=INR";
            if (type == UPI_QR) reply.addProperty("qrString", upi);
            if (type == BHARAT_QR) reply.addProperty("qrImage", qrPng(upi));
            if (type == BITCOIN) {
                reply.addProperty("amount", String.format(Locale.ENGLISH, "%.8f", amount / INR_PER_BTC));
                reply.addProperty("address", bitcoinAddress(txnId));
            }
            // A UPI, UPI QR, Bharat QR or bitcoin transaction is handed to server.later to be
            // settled as approved without any payer acting, whereas a real UPI or bitcoin payment
            // stays pending until the payer actually pays, or is failed or expires.
            if (type != EMI) server.later(() -> settle(txnId, true));
        } else {
            throw error("This payment method is not supported.", MerchantServer.BAD_REQUEST);
        }
        MerchantServer.merge(t, extra, "transactionId", "paymentId", "transactionStatusId", "transactionTypeId", "transactionAmount");
        if (!mobile.isEmpty()) t.addProperty("PayerMobile", mobile);
        reply.add("transactionId", t.get("transactionId"));
        reply.add("transactionStatusId", t.get("transactionStatusId"));
        JsonObject envelope = ok(reply);
        if (type == EMI) {
            envelope.addProperty("rsa", rsaPublicKey);
            envelope.addProperty("callback", server.url() + "ccavResponseHandler.jsp?transactionId=" + t.get("transactionId").getAsString());
        }
        return envelope;
    }

    /** payment/update: a card reader's result. The transaction or payment is named in one of the fields (the layout differs by reader). */
    private JsonObject update(MerchantServer.Call c) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        int type = num(obj("type", c.field(2)), "type", 0);
        JsonObject t = null, p = null;
        for (String id : new String[]{c.field(1), c.field(3), str(j, "transactionId")}) {
            JsonObject found = id == null ? null : db.transactions.find(id.trim());
            if (found != null && num(found, "merchantId", 0) == a.merchantId()) t = found;
        }
        if (t == null) {
            for (String id : new String[]{c.field(1), c.field(3), str(j, "paymentId")}) {
                JsonObject found = id == null ? null : db.payments.find(id.trim());
                if (found != null && num(found, "merchantId", 0) == a.merchantId()) p = found;
            }
            if (p == null) {
                for (JsonObject open : db.payments.where(x -> num(x, "userId", 0) == a.userId() && num(x, "paymentStatusId", 0) == IN_PROCESS)) p = open;
            }
            if (p == null) throw error("No payment in process for this card transaction.", MerchantServer.UNKNOWN_ID);
            for (JsonObject candidate : transactionsOf(p)) {
                if (num(candidate, "transactionTypeId", 0) == type && num(candidate, "transactionStatusId", 0) == T_INITIATED) t = candidate;
            }
            if (t == null) t = addTransaction(p, type, round(dbl(p, "paymentAmount") - paid(p)), T_INITIATED);
        }
        MerchantServer.merge(t, j, "transactionId", "paymentId", "transactionTypeId", "transactionAmount", "signature");
        if (!j.has("transactionStatusId")) t.addProperty("transactionStatusId", T_APPROVED);
        t.addProperty("updated_at", MerchantServer.now());
        return ok(obj("transactionId", t.get("transactionId"), "transactionStatusId", t.get("transactionStatusId")));
    }

    /** Gives the payment its invoice number (the one sent, or the store's next) and marks it approved. */
    private JsonObject finalizePayment(Db.Account a, JsonObject p, String invoiceNumber) {
        int status = num(p, "paymentStatusId", 0);
        if (status == APPROVED) return p;
        if (status != INITIATED && status != IN_PROCESS) throw error("This payment is no longer open.", MerchantServer.BAD_REQUEST);
        for (JsonObject t : transactionsOf(p)) {
            int ts = num(t, "transactionStatusId", 0);
            if (ts == T_INITIATED || ts == T_PENDING) throw error("A transaction of this payment is still in process.", MerchantServer.BAD_REQUEST);
        }
        if (paid(p) < dbl(p, "paymentAmount") - 0.01) {
            throw error("Rs. " + money(dbl(p, "paymentAmount") - paid(p)) + " of this payment is still due.", MerchantServer.BAD_REQUEST);
        }
        String invoice = invoiceNumber == null ? "" : invoiceNumber.trim();
        if (invoice.isEmpty() || "null".equals(invoice)) invoice = str(p, "invoiceNumber", "");
        if (invoice.isEmpty()) invoice = server.shop.nextInvoiceNumber(a);
        p.addProperty("invoiceNumber", invoice);
        for (JsonObject t : transactionsOf(p)) t.addProperty("invoiceNumber", invoice);
        for (JsonElement e : p.getAsJsonArray("creditPayments")) {
            JsonObject settled = db.payments.find(str(e.getAsJsonObject(), "paymentId"));
            settled.add("settledBy", p.get("paymentId"));
            addCredit(settled, -dbl(e.getAsJsonObject(), "paymentAmount"));
        }
        p.addProperty("checksum", sha256(p.get("paymentId").getAsString() + "|" + invoice + "|" + money(dbl(p, "paymentAmount"))));
        setStatus(p, APPROVED);
        return p;
    }

    private void addCredit(JsonObject p, double amount) {
        JsonObject customer = db.customers.find(str(p, "paymentCustomerId"));
        if (customer != null) customer.addProperty("creditBalance", round(dbl(customer, "creditBalance") + amount));
    }

    /**
     * The payer of a UPI, QR, bitcoin or EMI transaction answers: the transaction is approved (the payment finalized once fully
     * paid) or failed, and the result goes to the app over the realtime channel (UPI collect as a OneSignal push).
     */
    void settle(String transactionId, boolean approve) {
        JsonObject t = db.transactions.find(transactionId);
        if (t == null || num(t, "transactionStatusId", 0) != T_INITIATED) return;
        JsonObject p = db.payments.find(str(t, "paymentId"));
        Db.Account a = db.accountByUserId(num(p, "userId", 0));
        setStatus(t, approve ? T_APPROVED : T_FAILED);
        int type = num(t, "transactionTypeId", 0);
        if (approve && paid(p) >= dbl(p, "paymentAmount") - 0.01) finalizePayment(a, p, "");
        JsonObject response = obj("transactionTypeId", String.valueOf(type), "transactionStatusId", num(t, "transactionStatusId", 0),
                "transactionId", transactionId, "paymentId", p.get("paymentId"));
        if (p.has("invoiceNumber")) response.add("invoiceNumber", p.get("invoiceNumber"));
        JsonObject result = ok(response);
        if (type == UPI) server.push.payment(a, obj("transactionId", transactionId), result);
        else server.push.realtime(a, "payment/externalupdate", "POST", obj("transactionId", transactionId), result);
    }

    /**
     * The EMI card gateway's stand-in (the app posts to it when run with -Dccavenue.url=&lt;this server&gt;transaction/initTrans):
     * for an EMI transaction waiting on its card, the page that sends the card holder on to the callback URL; else an error page.
     */
    private JsonObject emiGateway(MerchantServer.Call c) {
        JsonObject t = db.transactions.find(c.form.getOrDefault("order_id", ""));
        String back = c.form.getOrDefault("redirect_url", "");
        // enc_val is only checked for being non-empty and its content is never decrypted or read,
        // so any card data is accepted here, while a real card gateway decrypts it and charges the
        // card it describes.
        if (t == null || num(t, "transactionTypeId", 0) != EMI || num(t, "transactionStatusId", 0) != T_INITIATED
                || c.form.getOrDefault("enc_val", "").isEmpty() || !back.contains("/ccavResponseHandler.jsp")) {
            return obj("html", "<html><body>errorMessage=Invalid order or card details</body></html>");
        }
        return obj("html", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + back
                + "\"><input type=\"hidden\" name=\"order_id\" value=\"" + t.get("transactionId").getAsString() + "\"/></form></body></html>");
    }

    /** The EMI gateway returns to the callback URL this server gave out; the card is charged and the result published. */
    private JsonObject emiResult(MerchantServer.Call c) {
        String transactionId = c.form.get("transactionId");
        JsonObject t = null;
        for (JsonObject candidate : db.transactions.where(x -> num(x, "transactionTypeId", 0) == EMI && num(x, "transactionStatusId", 0) == T_INITIATED)) {
            // The callback's transactionId picks the pending EMI transaction, and with no
            // transactionId the last pending EMI transaction found is taken; it is then approved
            // with no card check and no gateway response read, so the page always says Success
            // whenever such a transaction exists.
            if (transactionId == null || transactionId.equals(str(candidate, "transactionId"))) t = candidate;
        }
        String status = t == null ? "Failure" : "Success";
        if (t != null) settle(t.get("transactionId").getAsString(), true);
        return obj("html", "<html><body><h3>Transaction Status</h3><p>order_status=" + status + "</p></body></html>");
    }

    /**
     * payment/salesreturn: authKey, {orderId, products:[{productId, variants:[{variantId, quantity, sku, comment}]}]}. Records the
     * credit note on the sale's order and answers with it; no variant comes back, with the earlier notes, more often than it was sold.
     */
    private JsonObject salesReturn(MerchantServer.Call c) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        String orderId = str(j, "orderId", "");
        List<JsonObject> sales = db.payments.where(p -> num(p, "merchantId", 0) == a.merchantId() && orderId.equals(str(p, "orderId")) && p.has("order"));
        if (sales.isEmpty()) throw error("No record found for orderId " + orderId, MerchantServer.UNKNOWN_ID);
        if (array(j, "products").size() == 0) throw error("Please choose the items to return.", MerchantServer.BAD_REQUEST);
        JsonObject order = sales.get(0).getAsJsonObject("order");
        JsonArray notes = array(order, "creditNotes");
        double amount = 0;
        for (JsonElement product : array(j, "products")) {
            String productId = str(product.getAsJsonObject(), "productId");
            for (JsonElement variant : array(product.getAsJsonObject(), "variants")) {
                String variantId = str(variant.getAsJsonObject(), "variantId");
                JsonObject sold = line(order, productId, variantId);
                double quantity = dbl(variant.getAsJsonObject(), "quantity"), returned = quantity;
                for (JsonElement note : notes) {
                    JsonObject earlier = line(note.getAsJsonObject(), productId, variantId);
                    if (earlier != null) returned += dbl(earlier, "quantity");
                }
                if (sold == null || returned > dbl(sold, "quantity")) throw error("The quantity returned is more than was sold.", MerchantServer.BAD_REQUEST);
                amount += quantity * dbl(sold, "unitPrice");
            }
        }
        JsonObject note = obj("creditNoteId", "CN" + orderId + "-" + (notes.size() + 1), "orderId", orderId, "amount", round(amount),
                "products", array(j, "products"), "created_at", MerchantServer.now());
        notes.add(note);
        order.add("creditNotes", notes);
        order.addProperty("salesreturnstatus", 1);
        return ok(note);
    }

    /** The variant of that product in an order's (or a credit note's) products, or null. */
    private static JsonObject line(JsonObject order, String productId, String variantId) {
        for (JsonElement product : array(order, "products")) {
            if (!String.valueOf(productId).equals(str(product.getAsJsonObject(), "productId"))) continue;
            for (JsonElement variant : array(product.getAsJsonObject(), "variants")) {
                if (String.valueOf(variantId).equals(str(variant.getAsJsonObject(), "variantId"))) return variant.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- replies ----

    /** A PaymentListModel: the payment, its transactions and, when asked, its order. */
    JsonObject listModel(JsonObject p, boolean withOrder) {
        JsonObject m = reply(p);
        m.add("merchantId", p.get("merchantId"));
        if (withOrder && p.has("order")) m.add("order", p.get("order"));
        JsonArray txns = new JsonArray();
        for (JsonObject t : transactionsOf(p)) txns.add(reply(t));
        m.add("transactions", txns);
        return m;
    }

    private static JsonObject reply(JsonObject row) {
        JsonObject r = row.deepCopy();
        for (String key : INTERNAL) r.remove(key);
        return r;
    }

    // ---- helpers ----

    private static long seconds(JsonObject j, String key, long fallback) {
        String s = str(j, key);
        if (s == null || s.isEmpty()) return fallback;
        long value = (long) Double.parseDouble(s);
        return value > 100_000_000_000L ? value / 1000 : value;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A pay-to address in the form of a bitcoin address (base58), one per transaction. */
    private static String bitcoinAddress(String transactionId) {
        String alphabet = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz", hash = sha256("btc" + transactionId);
        StringBuilder sb = new StringBuilder("1");
        // The address is a leading 1 and 33 characters picked by hash bytes modulo 58, with no
        // Base58Check checksum as a real bitcoin address has, so wallets that verify the checksum
        // will reject it and no coins can be sent to it.
        for (int i = 0; i < 33; i++) sb.append(alphabet.charAt(Integer.parseInt(hash.substring(i, i + 2), 16) % 58));
        return sb.toString();
    }

    /** The text as a QR code, a PNG in Base64. */
    private static String qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                    java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

}
