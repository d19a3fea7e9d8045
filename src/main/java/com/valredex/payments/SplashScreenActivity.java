/*
 * Shows the splash layout and posts a delayed task that opens WizardActivity and finishes the
 * splash. Destroying the activity first cancels the task.
 */
package com.valredex.payments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown on the first launch (and when the session check finds no completed first launch): the
 * logo for a moment, then the walkthrough.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds.
     */
    private static final long SPLASH_TIME = 1500;

    /**
     * Created along with the activity on the main thread, so the posted task runs there.
     */
    private final Handler handler = new Handler();

    private final Runnable openWizard = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashScreenActivity.this, WizardActivity.class));
            // Finishing takes the splash off the back stack, so Back from the wizard does not
            // return to it.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        handler.postDelayed(openWizard, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving within the 1.5 s delay would still open the wizard afterwards.
        handler.removeCallbacks(openWizard);
        super.onDestroy();
    }
}
