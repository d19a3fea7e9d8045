/*
 * Opens every drawer entry in turn on one signed-in main screen and checks the fragment shown in
 * content_frame, starting and ending on the cash register. Dashboard is checked separately, since
 * it starts a view intent rather than showing a fragment.
 */
package com.valredex.payments.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.inventory_manage.view.fragment.ManageProductsFragment;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.fragment.AccountMenuFragment;
import com.valredex.payments.main.view.fragment.CashRegisterQuickPayFragment;
import com.valredex.payments.main.view.fragment.HelpMenuFragment;
import com.valredex.payments.main.view.fragment.HistoryFragment;
import com.valredex.payments.main.view.fragment.SettingsMenuFragment;
import com.valredex.payments.notification.view.NotificationMenuFragment;
import com.valredex.payments.setting.view.fragment.CustomerListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's drawer: each entry opens its screen, and Dashboard opens the web dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        MerchantMainActivity main = AgainstServer.signIn("menu@shop.test");
        // Sign-in lands on the cash register.
        assertTrue(shown(main) instanceof CashRegisterQuickPayFragment);
        // Each pair holds a drawer label and the fragment class expected. Cash register comes
        // last, after every other entry has replaced it.
        Object[][] entries = {
                {"Manage", ManageProductsFragment.class},
                {"Customers", CustomerListFragment.class},
                {"Transactions", HistoryFragment.class},
                {"Notifications", NotificationMenuFragment.class},
                {"Settings", SettingsMenuFragment.class},
                {"My account", AccountMenuFragment.class},
                {"Help", HelpMenuFragment.class},
                {"Cash register", CashRegisterQuickPayFragment.class},
        };
        for (Object[] entry : entries) {
            AgainstServer.openMenu(main, (String) entry[0]);
            // The label is the failure message, naming the entry that showed the wrong screen.
            assertEquals((String) entry[0], entry[1], shown(main).getClass());
        }
        AgainstServer.openMenu(main, "Dashboard");
        // Dashboard starts an ACTION_VIEW intent, read here from the shadow's queue.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
    }

    private static Fragment shown(MerchantMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
