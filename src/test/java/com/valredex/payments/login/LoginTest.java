/*
 * Signs in through the login form with an account registered on the test server. It expects the
 * main screen to start, the login screen to finish and the stored merchant id to match the id
 * addAccount returned.
 */
package com.valredex.payments.login;

import android.content.Intent;
import android.widget.EditText;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void signingInWithARegisteredAccountOpensTheMainScreenForItsMerchant() {
        int merchantId = AgainstServer.server().addAccount("login@shop.test", "secret1", "+919800000001");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.edtUserId)).setText("login@shop.test");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("secret1");
        activity.findViewById(R.id.btnSignIn).performClick();

        // Each check takes one queued intent off the shadow, so any intents queued before the main
        // screen's are used up and passed over.
        AgainstServer.await("the main screen", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MerchantMainActivity.class.getName());
        });
        assertTrue(activity.isFinishing());
        assertEquals(merchantId, new LoggedInMerchant().getMerchantId());
    }
}
