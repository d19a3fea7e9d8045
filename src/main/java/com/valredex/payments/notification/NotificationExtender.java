/*
 * Intercepts each incoming OneSignal push and shows it through OneSignal, with a fixed accent
 * colour. The title and body are rendered as HTML, and newlines are kept as line breaks. The title
 * and body are set both as the collapsed text and in an expandable big-text style.
 */
package com.valredex.payments.notification;

import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class NotificationExtender extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // The extender below changes the notification builder OneSignal prepares before the
        // notification is shown.
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // The hex colour parses to 0x0B6AAE, with a zero alpha byte. If the payload has a
                // null title or body, that text is left unset.
                return builder
                        .setColor(new BigInteger("0b6aae", 16).intValue())
                        .setContentText(toHtml(receivedResult.payload.body))
                        .setContentTitle(toHtml(receivedResult.payload.title))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .setBigContentTitle(toHtml(receivedResult.payload.title))
                                .bigText(toHtml(receivedResult.payload.body)));
            }
        };

        // Shows the customised notification now; the returned result carries the Android
        // notification id that is logged next.
        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);

        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        // Returning true tells the OneSignal extender service the notification was handled, so it
        // does not show its own default version alongside the one displayed above.
        return true;
    }

    private static CharSequence toHtml(String text) {
        // Html.fromHtml treats a plain newline as whitespace, so each one becomes <br />; for
        // example "Paid\nThanks" renders on two lines instead of "Paid Thanks".
        return text == null ? null : Html.fromHtml(text.replace("\n", "<br />"));
    }
}
