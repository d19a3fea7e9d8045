/*
 * Follows one push from the server into the app. It is counted in the launch preferences and
 * stored in the local notification table. Opening it through OneSignal starts LauncherActivity,
 * which forwards to the main screen, where dialogNotification must show. Started activities are
 * read from Robolectric's queue, so the queue is drained before the push is opened.
 */
package com.valredex.payments.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.database.notification.NotificationDataSource;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.NotificationData;
import com.valredex.payments.notification.view.NotificationMenuFragment;
import com.valredex.payments.utility.LauncherActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushIsSavedAndCountedAndOpeningItShowsItInTheApp() {
        AgainstServer.signIn("pushes@shop.test");
        int merchantId = new LoggedInMerchant().getMerchantId();
        AgainstServer.server().addNotification(merchantId, "Settlement done", "Rs 5,200 credited to your account");
        await("the push counted", () -> launchPrefs().getInt("count", 0) == 1);
        // Reads the first page of stored notifications for this merchant and blocks until the
        // observable emits its first list.
        List<NotificationData> saved = NotificationDataSource.getInstance(RuntimeEnvironment.getApplication())
                .getNotificationList("merchant_id = '" + merchantId + "' ", 0).toBlocking().first();
        assertEquals(1, saved.size());
        assertEquals("Settlement done", saved.get(0).getTitle());

        launchPrefs().edit().putBoolean("firstLaunch", true).apply(); // the app was started before
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        // saved under its push id (n<id> from the server stand-in), or under the server's id once a notifications sync ran
        String id = saved.get(0).getNotificationId();
        // For example, an id of 12 is opened as n12, and n12 is opened unchanged.
        OneSignal.openNotification(id.startsWith("n") ? id : "n" + id);
        AgainstServer.idle(100);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        // Opening the push resets the unread count to 0, and the default of -1 makes a missing key
        // fail.
        assertEquals(0, launchPrefs().getInt("count", -1));
        // Robolectric records started activities without starting them, so the launch intent and
        // then the forwarded intent are started by hand.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MerchantMainActivity.class.getName(), next.getComponent().getClassName());
        MerchantMainActivity main = Robolectric.buildActivity(MerchantMainActivity.class, next).setup().get();
        AgainstServer.idle(200);
        // The idle gives the main screen time to show dialogNotification for the opened push.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialogNotification"));
    }

    private static SharedPreferences launchPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("launch", Context.MODE_PRIVATE);
    }
}
