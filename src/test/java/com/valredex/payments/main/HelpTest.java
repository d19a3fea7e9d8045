/*
 * Opens the help screen from the drawer and follows each of its buttons: the walkthrough, the
 * walkthrough settings and support. tap() clicks a button, runs the looper and returns the app
 * screen it started. The test then builds that screen with Robolectric to check the walkthrough's
 * end, the payment walkthrough switch and the support dial intent.
 */
package com.valredex.payments.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.WizardActivity;
import com.valredex.payments.help.view.activity.HelpActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.utility.WalkthroughHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void theHelpScreenOpensTheWalkthroughItsSettingsAndSupport() {
        MerchantMainActivity main = AgainstServer.signIn("help@shop.test");
        AgainstServer.openMenu(main, "Help");
        View help = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // The version label is read from the help fragment shown in content_frame.
        assertEquals("App version 1.0", ((TextView) help.findViewById(R.id.txtVersionName)).getText().toString());

        // the walkthrough opened from help just closes at its end
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, tap(main, help, R.id.btnLearnMore)).setup().get();
        wizard.findViewById(R.id.txtSkip).performClick();
        assertTrue(wizard.isFinishing());
        // Skipping ends the wizard without starting any further app screen.
        assertNull(nextScreen(wizard));

        HelpActivity walkthroughs = Robolectric.buildActivity(HelpActivity.class, tap(main, help, R.id.txtWalkThroughSettings)).setup().get();
        SwitchCompat payment = walkthroughs.findViewById(R.id.switchPaymentWalkthrough);
        // The stored setting is read first, so the test holds whichever way the setting starts and
        // checks that one tap flips it.
        boolean wasOn = WalkthroughHelper.isWalkthroughEnabledForPaymentScreen(walkthroughs);
        assertEquals(wasOn, payment.isChecked());
        payment.performClick();
        assertEquals(!wasOn, WalkthroughHelper.isWalkthroughEnabledForPaymentScreen(walkthroughs));

        HelpActivity support = Robolectric.buildActivity(HelpActivity.class, tap(main, help, R.id.txtSupportSetting)).setup().get();
        // The same activity opened for support hides the walkthrough switch.
        assertEquals(View.GONE, support.findViewById(R.id.switchPaymentWalkthrough).getVisibility());
        support.findViewById(R.id.txtCallSupport).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(support).getNextStartedActivity().getAction());
    }

    /** Taps that button of the help screen; returns the screen it starts. */
    private static Intent tap(MerchantMainActivity main, View help, int button) {
        help.findViewById(button).performClick();
        // Runs the main looper so the tap's start request is queued before it is read.
        AgainstServer.idle(100);
        return nextScreen(main);
    }

    /** The next screen of the app started (permission requests aside), or null. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        // Each pass takes one queued intent off the shadow. Intents with no component are dropped
        // until an app screen or null comes up.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }
}
