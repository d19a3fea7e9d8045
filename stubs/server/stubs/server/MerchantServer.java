// Stand-in for the merchant REST API (pos.valredex.com.networking.BuildEnvironment): an in-memory server on the JDK's HTTP server.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import pos.valredex.com.utility.EncryptionHelper;

/**
 * Answers the endpoints of the merchant API that the app calls. A request carries the form (or query) fields
 * requestParams, encrypted by EncryptionHelper with its fields joined by ####, and clientId; a reply is the envelope
 * {success, message, errorCode, response} with HTTP 200. Tests start it with {@code MerchantServer.start(0)} and
 * point the app at {@link #url()} through the system property merchant.api.url; {@link #main} runs it on its own.
 */
public class MerchantServer {

    /** An application error: sent as success 0 with its message and error code. */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String message, String code) {
            super(message);
            this.code = code;
        }
    }

    static final String UNKNOWN_KEY = "0.0.1", WRONG_CREDENTIALS = "1.0.1", UNKNOWN_ID = "1.0.2", BAD_OTP = "1.0.3",
            BAD_REQUEST = "1.0.4", TAKEN = "1.0.5";
    static final SecureRandom RANDOM = new SecureRandom();

    final Db db = new Db();
    final Push push = new Push();
    final Accounts accounts = new Accounts(this);
    final Catalogue catalogue = new Catalogue(this);
    final Shop shop = new Shop(this);
    final Payments payments = new Payments(this);
    /** Milliseconds after which the simulated payer answers a UPI, QR or bitcoin payment; below 0 never. */
    volatile long payerDelayMillis = Long.getLong("merchant.server.payerDelayMillis", 2000L);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(MerchantServer::daemon);
    private final Map<String, Function<Call, JsonObject>> routes = new HashMap<>();
    private final HttpServer http;

    private MerchantServer(int port) throws IOException {
        MasterData.register(this);
        accounts.register();
        catalogue.register();
        shop.register();
        payments.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(MerchantServer::daemon));
        http.createContext("/", this::serve);
        http.start();
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "merchant-server");
        thread.setDaemon(true);
        return thread;
    }

    /** Starts a server on the given port of this machine (0 picks a free one). */
    public static MerchantServer start(int port) {
        try {
            return new MerchantServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        timer.shutdownNow();
    }

    /** The last OTP issued for a mobile number (in any form: its last ten digits count) or an e-mail address. */
    public synchronized String lastOtp(String mobileOrEmail) {
        return db.otps.get(Db.otpKey(mobileOrEmail));
    }

    /** A merchant's setting as the server holds it. */
    public synchronized String setting(int merchantId, String name) {
        return shop.setting(merchantId, name);
    }

    /** The simulated payer answers after this many milliseconds; below 0 it only answers through {@link #pay}. */
    public void setPayerDelayMillis(long millis) {
        payerDelayMillis = millis;
    }

    /** The payer of a UPI, QR, bitcoin or EMI transaction that waits for them approves (or declines) it now. */
    public synchronized void pay(String transactionId, boolean approve) {
        payments.settle(transactionId, approve);
    }

    /** Seeding call: an account as user/registeruser makes it, with its e-mail and mobile number verified; returns the merchant id. */
    public synchronized int addAccount(String username, String password, String mobileWithDialCode) {
        JsonObject user = accounts.create(username, password, mobileWithDialCode, "IN", "Shop", "Owner", 1, 1);
        user.addProperty("unVerifiedUsername", 0);
        user.addProperty("unVerifiedUserMobileNumber", 0);
        return user.get("merchantId").getAsInt();
    }

    /** Seeding call: a field agent's account (role "Sales QR", who onboards merchants), verified like addAccount's; returns its merchant id. */
    public synchronized int addAgent(String username, String password, String mobileWithDialCode) {
        int merchantId = addAccount(username, password, mobileWithDialCode);
        db.accountByUsername(username).user.addProperty("userRole", "Sales QR");
        return merchantId;
    }

    /** Seeding call: a card reader the back office gave a merchant (CardReader's field names, credentials in plain text). */
    public synchronized void addCardReader(int merchantId, JsonObject cardReader) {
        cardReader.addProperty("merchantId", merchantId);
        db.devices.insert(cardReader);
    }

    /** Seeding call: a merchant setting the back office sets (e.g. EMI or cash at POS turned on). */
    public synchronized void setSetting(int merchantId, String name, String value) {
        shop.setSetting(merchantId, name, value);
    }

    /** Seeding call: a notification the back office sends a merchant; it is pushed through OneSignal too. */
    public synchronized void addNotification(int merchantId, String title, String body) {
        accounts.notify(merchantId, title, body);
    }

    /** Seeding call: loyalty points a merchant's customer (by mobile number) earned. */
    public synchronized void addLoyaltyPoints(int merchantId, String phoneNumber, int points) {
        for (JsonObject customer : db.customers.of(merchantId)) {
            if (Db.otpKey(phoneNumber).equals(Db.otpKey(str(customer, "phoneNumber", "")))) {
                customer.addProperty("loyaltyPoints", num(customer, "loyaltyPoints", 0) + points);
                return;
            }
        }
        throw new IllegalArgumentException("No customer " + phoneNumber);
    }

    public static void main(String[] args) {
        MerchantServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Merchant API stand-in at " + server.url() + " (run the app with -Dmerchant.api.url=" + server.url() + ")");
    }

    void route(String verbAndPath, Function<Call, JsonObject> handler) {
        routes.put(verbAndPath, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String verb = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Function<Call, JsonObject> handler = routes.get(verb + " " + path);
        byte[] file = "GET".equals(verb) ? catalogue.media.get(path) : null;
        if (file != null || handler == null) {
            send(exchange, file != null ? 200 : 404, "image/jpeg", file != null ? file : new byte[0]);
            return;
        }
        JsonObject reply;
        synchronized (this) {
            try {
                reply = handler.apply(new Call(this, verb, path, form));
            } catch (ApiError e) {
                System.out.println("[merchant-server] " + verb + " " + path + ": " + e.getMessage());
                reply = fail(e.getMessage(), e.code);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail("Invalid request: " + e, BAD_REQUEST);
            }
        }
        boolean html = reply.has("html");
        send(exchange, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                (html ? reply.get("html").getAsString() : reply.toString()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a field that is not form encoded is left out
            }
        }
        return map;
    }

    /** Runs a task of the simulated payer after {@link #payerDelayMillis}, in step with the requests. */
    void later(Runnable task) {
        if (payerDelayMillis < 0) return;
        timer.schedule(() -> {
            synchronized (MerchantServer.this) {
                task.run();
            }
        }, payerDelayMillis, TimeUnit.MILLISECONDS);
    }

    // ---- envelopes and JSON helpers shared by the areas ----

    static JsonObject ok(JsonElement response) {
        return obj("success", 1, "response", response);
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    static JsonObject fail(String message, String code) {
        return obj("success", 0, "message", message, "errorCode", code);
    }

    static ApiError error(String message, String code) {
        return new ApiError(message, code);
    }

    static String newToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String fallback) {
        String s = str(o, key);
        return s == null ? fallback : s;
    }

    static int num(JsonObject o, String key, int fallback) {
        return (int) dbl(o, key, fallback);
    }

    static double dbl(JsonObject o, String key) {
        return dbl(o, key, 0);
    }

    private static double dbl(JsonObject o, String key, double fallback) {
        try {
            String s = str(o, key);
            return s == null || s.trim().isEmpty() ? fallback : Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** An array, also one sent as the text of an array (the app sends "files" and some lists that way). */
    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        } catch (RuntimeException ignored) {
            e = null;
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonArray list(List<? extends JsonElement> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement row : rows) array.add(row);
        return array;
    }

    /** The rows from the request's offset, at most its limit of them. */
    static JsonArray page(List<? extends JsonElement> rows, JsonObject request, int limit) {
        int offset = Math.max(num(request, "offset", 0), 0);
        return list(rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + num(request, "limit", limit))));
    }

    /** Copies every key of {@code from} but the given ones onto {@code to}. */
    static JsonObject merge(JsonObject to, JsonObject from, String... except) {
        List<String> skip = Arrays.asList(except);
        for (Map.Entry<String, JsonElement> e : from.entrySet()) if (!skip.contains(e.getKey())) to.add(e.getKey(), e.getValue());
        return to;
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String k = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    /** One request: its decrypted fields, the parsed last field and the account its auth key (first field) belongs to. */
    static final class Call {
        final String verb, path;
        final List<String> fields;
        final Map<String, String> form;
        final Db.Account account;

        Call(MerchantServer server, String verb, String path, Map<String, String> form) {
            this.verb = verb;
            this.path = path;
            this.form = form;
            String text = form.getOrDefault("requestParams", "");
            if (!text.startsWith("{") && !text.startsWith("[") && !text.contains("####")) {
                try {
                    text = EncryptionHelper.decryptKey(text);
                } catch (RuntimeException e) {
                    // sent in plain text
                }
            }
            text = text.trim();
            while (text.endsWith("####")) text = text.substring(0, text.length() - 4);
            fields = new ArrayList<>(Arrays.asList(text.split("####", -1)));
            account = server.db.sessions.get(fields.get(0));
        }

        String field(int index) {
            return index < fields.size() ? fields.get(index).trim() : "";
        }

        /** The account of the auth key; an unknown key is refused. */
        Db.Account auth() {
            if (account == null) throw error("Your session has expired. Please log in again.", UNKNOWN_KEY);
            return account;
        }

        /** The last field as a JSON object ({} when it is none). */
        JsonObject json() {
            JsonElement element = jsonField();
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        JsonElement jsonField() {
            String last = fields.get(fields.size() - 1).trim();
            if (!last.startsWith("{") && !last.startsWith("[")) return null;
            try {
                return JsonParser.parseString(last);
            } catch (RuntimeException e) {
                throw error("Malformed request", BAD_REQUEST);
            }
        }
    }
}
