/*
 * Checks the app's start-up navigation by building each screen from the intent the previous one
 * started and asserting the class named in it. The splash screen is given two simulated seconds of
 * looper time before its started intent is read, the walkthrough gets three taps on its next
 * button, and the login screen is checked by the presence of its user, password and sign-in views.
 * A second launcher built in the same test must then go straight to the login screen.
 */
package com.valredex.payments;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.utility.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the first launch goes from the launcher through the splash screen and the
 * walkthrough to the login screen; after that the launcher opens the login screen directly.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchGoesThroughSplashAndWizardToLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent splashIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
        // Advances simulated time so a delayed start from the splash screen has run before its
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent wizardIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), wizardIntent.getComponent().getClassName());

        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, wizardIntent).setup().get();
        Button btnNext = (Button) wizard.findViewById(R.id.btnNext);
        // Three taps on the same next button are what the test expects to carry the walkthrough to
        // its end; the started intent is read only after the last one.
        for (int page = 0; page < 3; page++) {
            btnNext.performClick();
        }
        Intent loginIntent = shadowOf(wizard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertNotNull(login.findViewById(R.id.edtUserId));
        assertNotNull(login.findViewById(R.id.edtPassword));
        assertNotNull(login.findViewById(R.id.btnSignIn));

        // Built after the first run within the same test, so whatever that run stored is still in
        // place; this launch must skip splash and walkthrough.
        LauncherActivity nextLaunch = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(nextLaunch).getNextStartedActivity().getComponent().getClassName());
    }
}
