/*
 * Resets a password through the forgot password screen. A code is sent to the account's mobile, it
 * is typed one digit per box, a new password is set, and the test then confirms that the old
 * password is refused and the new one signs in. The account is created on the test server with a
 * stored number that includes the calling code, while the number typed omits it.
 */
package com.valredex.payments.forgotpassword;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.forgotpassword.view.ForgotPasswordActivity;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void aCodeSentToTheMobileNumberSetsANewPasswordThatLogsIn() {
        AgainstServer.server().addAccount("forgot@shop.test", "secret1", "+919811122233");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtForgotPassword).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The Forgot Password click only records an intent, so the activity is built from that
        // intent.
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("9811122233");
        activity.findViewById(R.id.btnResetPassword).performClick();
        await("the code boxes", () -> activity.findViewById(R.id.lytOtp).getVisibility() == View.VISIBLE);
        // The code sent to the mobile is read from the test server, keyed by the number without
        // its prefix.
        for (char digit : AgainstServer.server().lastOtp("9811122233").toCharArray()) {
            // the boxes move the focus themselves; Robolectric's activity reports its focus only when told
            shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
            ((EditText) activity.getCurrentFocus()).setText(String.valueOf(digit));
        }
        await("the password form", () -> activity.findViewById(R.id.lytPasswords).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.edtNewPassword)).setText("Newpass#1");
        ((EditText) activity.findViewById(R.id.edtConfirmPassword)).setText("Newpass#1");
        activity.findViewById(R.id.btnChangePassword).performClick();
        // The reset is confirmed once the dialogOK fragment appears.
        await("the confirmation", () -> activity.getSupportFragmentManager().findFragmentByTag("dialogOK") != null);

        // logIn returns the error text on a refused login and the activity on success, so one call
        // checks the old password and the other the new one.
        assertEquals("Invalid username or password.", AgainstServer.logIn("forgot@shop.test", "secret1"));
        assertTrue(AgainstServer.logIn("forgot@shop.test", "Newpass#1") instanceof MerchantMainActivity);
    }
}
