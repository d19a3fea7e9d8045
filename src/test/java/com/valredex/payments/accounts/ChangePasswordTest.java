/*
 * Checks the change-password row of My account: a wrong current password is refused with a toast
 * while the session stays, and a correct one signs the merchant out and leads to the login screen.
 * The screen is built from the intent the row started, type fills the same three fields and taps
 * done for each attempt, and a final login with the new password shows the server took the change.
 */
package com.valredex.payments.accounts;

import android.content.Intent;
import android.widget.EditText;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.accounts.view.activity.AccountActivity;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void aChangedPasswordSignsOutAndIsTheOneThatLogsIn() {
        MerchantMainActivity main = AgainstServer.signIn("password@shop.test");
        AgainstServer.openMenu(main, "My account");
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.rlPassword).performClick();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // a wrong current password is refused on the device
        type(screen, "secret2", "Fresh#pass1");
        // The refusal is read from the latest toast and compared with the app's own string
        // resource rather than fixed text.
        assertEquals(screen.getString(R.string.error_current_password), ShadowToast.getTextOfLatestToast());
        assertTrue(new LoggedInMerchant().isUserLoggedIn());

        type(screen, "secret1", "Fresh#pass1");
        Intent[] next = new Intent[1];
        // The started intent is captured inside the check, and it must name a component before its
        // class can be compared.
        await("the login screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // A new LoggedInMerchant must report that nobody is logged in any more.
        assertFalse(new LoggedInMerchant().isUserLoggedIn());

        // Only the new password is used here, and it must reach the main screen.
        assertTrue(AgainstServer.logIn("password@shop.test", "Fresh#pass1") instanceof MerchantMainActivity);
    }

    /**
     * The new and confirm fields always get the same value, so only the current password decides
     * the outcome; the short idle lets the done tap's work run.
     */
    private static void type(AccountActivity screen, String current, String fresh) {
        ((EditText) screen.findViewById(R.id.edtCurrentPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.edtNewPassword)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edtConfirmNewPassword)).setText(fresh);
        screen.findViewById(R.id.btnDone).performClick();
        AgainstServer.idle(100);
    }
}
