// Stand-in for the merchant API's outgoing messages: realtime commands (ibt.ortc stand-in) and OneSignal pushes (com.onesignal stand-in) to the app in this process.
package stubs.server;

import com.google.gson.JsonObject;

import ibt.ortc.extensibility.OrtcClient;

import com.onesignal.OneSignal;

import static stubs.server.MerchantServer.obj;

/**
 * Sends what the server tells the devices of a store: catalogue changes and payment results on the realtime channel
 * store_&lt;storeLocationId&gt;, and OneSignal pushes. Both stand-ins deliver inside this process; when the app is not
 * in this process (the server run on its own) there is nobody to deliver to, and the message is only logged.
 */
final class Push {
    private int nextMessage = 1;

    /** A realtime command {url, verb, request, result} in one part to every device of the account's store. */
    void realtime(Db.Account a, String url, String verb, JsonObject request, JsonObject result) {
        JsonObject content = obj("url", url, "verb", verb, "request", request, "result", result);
        String channel = "store_" + a.storeId();
        String message = obj("t", 1, "p", 1, "id", "m" + nextMessage++, "c", content.toString()).toString();
        int devices = 0;
        try {
            devices = OrtcClient.publish(channel, message);
        } catch (Throwable e) {
            // the app is not in this process
        }
        if (devices == 0) System.out.println("[merchant-server] realtime " + channel + ", no device subscribed: " + content);
    }

    /** The result of a UPI collect request as the OneSignal push payment/externalupdate. */
    void payment(Db.Account a, JsonObject request, JsonObject result) {
        JsonObject data = obj("url", "payment/externalupdate", "verb", "POST", "request", request, "result", result);
        send("p" + nextMessage++, "Payment update", "Payment " + result.getAsJsonObject("response").get("paymentId")
                + (result.getAsJsonObject("response").get("transactionStatusId").getAsInt() == Payments.T_APPROVED ? " received" : " failed"), data);
    }

    /** A back-office notification as an ordinary OneSignal push. */
    void notification(int merchantId, String title, String body, JsonObject data) {
        send("n" + data.get("notificationId").getAsString(), title, body, data);
    }

    private void send(String id, String title, String body, JsonObject data) {
        try {
            OneSignal.deliverNotification(id, title, body, new org.json.JSONObject(data.toString()));
        } catch (Throwable e) {
            System.out.println("[merchant-server] push " + title + " (no app in this process): " + data);
        }
    }
}
