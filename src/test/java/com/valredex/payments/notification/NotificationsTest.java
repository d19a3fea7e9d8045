/*
 * Follows a notification from the server to the main screen. A notification added on the server
 * arrives as a push and is counted under count in the launch preferences. It then appears in the
 * Notifications list or as an unread badge on the drawer entry. The scheduler shadow lets the main
 * screen's background syncs run, and every check awaits because those runs finish later.
 */
package com.valredex.payments.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.database.notification.NotificationDataSource;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.NotificationData;
import com.valredex.payments.notification.view.NotificationMenuFragment;
import com.valredex.payments.setting.SettingsTest;
import com.valredex.payments.utility.LauncherActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The notifications screen; the main screen's syncs (JobIntentService) run as on a device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class NotificationsTest {

    /**
     * Opening the screen lists the notification with today's date and resets the unread count to
     * 0.
     */
    @Test
    public void theNotificationsScreenShowsTheMerchantsNotificationsFromTheServer() {
        MerchantMainActivity main = AgainstServer.signIn("notices@shop.test");
        AgainstServer.server().addNotification(new LoggedInMerchant().getMerchantId(), "Festive offer", "Zero MDR on UPI this week");
        // The count must reach 1 before the screen opens, so the final reset to 0 is shown to come
        // from opening it.
        await("the push counted", () -> launchPrefs().getInt("count", 0) == 1);

        AgainstServer.openMenu(main, "Notifications");
        NotificationMenuFragment screen = (NotificationMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = screen.getView().findViewById(R.id.rvNotification);
        // Formatted with the JVM's default locale and time zone, the pattern gives a text like
        // 05-Mar-2025 for the row to match.
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        // the date comes only with GET notifications/list
        await("the notification listed", () -> list.getChildCount() == 1
                && today.equals(((TextView) list.getChildAt(0).findViewById(R.id.txtNotificationTime)).getText().toString()));
        assertEquals("Festive offer", ((TextView) list.getChildAt(0).findViewById(R.id.txtNotificationTitle)).getText().toString());
        assertEquals("Zero MDR on UPI this week", ((TextView) list.getChildAt(0).findViewById(R.id.txtNotificationBody)).getText().toString());
        // The default of -1 makes a missing key fail the check instead of passing as 0.
        assertEquals(0, launchPrefs().getInt("count", -1));
    }

    /**
     * Two pushes make the count 2. Only the Notifications entry shows its badge, while
     * Transactions keeps its badge GONE.
     */
    @Test
    public void twoPushesReceivedShowTheUnreadBadgeOnNotifications() {
        MerchantMainActivity main = AgainstServer.signIn("badge@shop.test");
        AgainstServer.server().addNotification(new LoggedInMerchant().getMerchantId(), "Festive offer", "Zero MDR on UPI this week");
        AgainstServer.server().addNotification(new LoggedInMerchant().getMerchantId(), "Settlement done", "Rs 900 credited");
        await("the pushes counted", () -> launchPrefs().getInt("count", 0) == 2);
        await("the badge on Notifications", () -> badge(main, "Notifications") == View.VISIBLE);
        assertEquals(View.GONE, badge(main, "Transactions"));
    }

    /** The visibility of the unread badge on that drawer entry. */
    private static int badge(MerchantMainActivity main, String entry) {
        // The entry must be in the drawer, because the search stops only at a match.
        ListView drawer = main.drawerList;
        int i = 0;
        while (!entry.equals(drawer.getAdapter().getItem(i))) i++;
        // getView without a recycled view builds a fresh row from the adapter's current state, so
        // the badge can be read without a laid-out drawer.
        return drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.numberText).getVisibility();
    }

    private static SharedPreferences launchPrefs() {
        // Reads the private launch preferences, where count and firstLaunch are kept; a missing
        // key falls back to the default the caller passes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("launch", Context.MODE_PRIVATE);
    }
}
