/*
 * Picks the first screen at start, starts it and finishes itself without showing a screen of its
 * own.
 */
package com.valredex.payments.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valredex.payments.SplashScreenActivity;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;

/**
 * The app's entry: the first launch shows the splash screen and the walkthrough, a stored session
 * opens the main screen, and anything else the login screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        // The flag reads false until some other code stores true under "firstLaunch" in "launch".
        // Until then, every start goes to the splash screen.
        if (!getSharedPreferences("launch", MODE_PRIVATE).getBoolean("firstLaunch", false)) {
            next = SplashScreenActivity.class;
        } else {
            LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
            // Both a logged-in state and a non-empty auth key are needed; missing either sends the
            // merchant to login.
            next = loggedInMerchant.isUserLoggedIn() && !TextUtils.isEmpty(loggedInMerchant.getAuthKey())
                    ? MerchantMainActivity.class : LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finishing leaves this activity off the back stack, so Back never returns here.
        finish();
    }
}
