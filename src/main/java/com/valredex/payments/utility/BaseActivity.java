/*
 * Base screen that restores the signed-in session, shows a pending push notification and requests
 * location fixes. When the application has no user, onCreate rebuilds the user and merchant from
 * stored login data, first as minimal objects and then from the local database. With no stored
 * login, it sends the user to login. Each resume shows any notification kept in preferences,
 * requests a location fix and registers on EventBus, and onStop unregisters. Activity starts and
 * finishes are overridden to play slide animations.
 */
package com.valredex.payments.utility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.snack_bar.TSnackbar;
import com.valredex.payments.database.notification.NotificationDataSource;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.main.view.dialog.DialogNotification;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.NotificationData;
import com.valredex.payments.utility.locationHelper.LocationAppCompatActivity;
import com.valredex.payments.utility.locationHelper.LocationRequestBuilder;
import com.google.android.gms.location.LocationRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.MerchantDataSource;
import pos.valredex.com.user_merchant.User;
import pos.valredex.com.user_merchant.UserDataSource;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BaseActivity extends LocationAppCompatActivity {


    /**
     * Set only while the sync banner shows. hideSync clears it, so a repeated hide does nothing.
     */
    private TSnackbar tSnackbar;

    /**
     * The banner is indefinite, so it stays on screen until hideSync dismisses it.
     */
    public void displaySync() {
        tSnackbar = TSnackbar.make(findViewById(android.R.id.content), " Syncing App ", TSnackbar.LENGTH_INDEFINITE);
        tSnackbar.setIconLeft(android.R.drawable.stat_notify_sync, 15);
        View snackbarView = tSnackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#C0D9D9"));
        TextView snackTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackTextView.setTextColor(Color.WHITE);
        tSnackbar.show();
    }

    /**
     * Errors from dismissing are swallowed, so hiding the banner never breaks the caller.
     */
    public void hideSync() {
        try {
            if (tSnackbar != null) {
                tSnackbar.dismiss();
                tSnackbar = null;
            }
        } catch (Exception ex) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The signed-in user is null only when the application has no session loaded, such as
        // after process restart. A user that is already present skips the restore.
        if (ValredexApplication.getInstance().getSignedInUser() == null) {
            long time_now = System.currentTimeMillis();
            Logger.v("LAUNCH BASE ACTIVITY", "TIME:  " + time_now);
            final LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
            // A session needs both the logged-in flag and a non-empty auth key; otherwise the
            // login screen is shown.
            if (loggedInMerchant.isUserLoggedIn() && !TextUtils.isEmpty(loggedInMerchant.getAuthKey())) {

                // user is already logged in
                User user = new User();
                Merchant merchant = new Merchant();
                // Set merchant
                merchant.setMerchantId(loggedInMerchant.getMerchantId());
                // Minimal merchant and user objects are set before super.onCreate, so subclass
                // setup sees non-null values before the database reads finish.
                ValredexApplication.getInstance().setMerchant(merchant);

                // Set User
                user.setStorelocationId(loggedInMerchant.getStoreId());
                user.setId(loggedInMerchant.getUserId());
                user.setMerchantId(loggedInMerchant.getMerchantId());
                user.setAuthKey(loggedInMerchant.getAuthKey());
                user.setCountryCode(loggedInMerchant.getCountryCode());
                ValredexApplication.getInstance().setUser(user);

                // Register user for pub/sub
                ValredexApplication.registerUserForPubSub();

                // Each branch calls super.onCreate exactly once, as Android requires of an
                // activity.
                super.onCreate(savedInstanceState);

                time_now = System.currentTimeMillis() - time_now;
                Logger.v("LAUNCH BASE ACTIVITY", "TIME:  " + time_now);
                // Loads the full user record asynchronously and delivers it on the main thread.
                // The stored auth key and store id are applied to it again, because this record
                // replaces the minimal user.
                UserDataSource.getInstance(this).getUser("user_id = " + loggedInMerchant.getUserId())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {

                        ValredexApplication.getInstance().setUser(user);
                        ValredexApplication.getInstance().getSignedInUser().setAuthKey(loggedInMerchant.getAuthKey());
                        ValredexApplication.getInstance().getSignedInUser().setStorelocationId(loggedInMerchant.getStoreId());
                        ValredexApplication.registerUserForPubSub();
                        // The merchant is read only after the user arrives, so the full merchant
                        // also replaces the minimal one.
                        readMerchant(loggedInMerchant.getMerchantId());
                    }
                });
            } else {
                // user is not logged in redirect him to Login Page
                super.onCreate(savedInstanceState);
                // With no stored session, this activity is replaced by the login screen.
                logout();
            }
        } else {
            super.onCreate(savedInstanceState);
            ValredexApplication.registerUserForPubSub();
        }
    }

    private void readUserSetting() {

    }

    private void logout() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The new task with the task cleared leaves only the login screen, so Back cannot return
        // to the protected screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Replaces the application's merchant with the database record, delivered on the main thread.
     */
    private void readMerchant(final int merchantId) {
        MerchantDataSource.getInstance(this).getMerchant("merchant_id = " + merchantId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Merchant>() {
                    @Override
                    public void call(Merchant merchant) {
                        ValredexApplication.getInstance().setMerchant(merchant);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so a notification saved while the app was in the background
            // shows when the user returns.
            showNotifitcation();
            /*
             * Get location within 30 mins..
             */
            LocationRequest locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(1800000) // 30 mins
                    .setFastestInterval(1800000);
            // Asks for one fix at balanced power, with 30-minute intervals (30 × 60 × 1000 =
            // 1,800,000 ms), and passes 3000 to the builder's last-location fallback setting.
            requestSingleLocationFix(new LocationRequestBuilder()
                    .setLocationRequest(locationRequest)
                    .setFallBackToLastLocationTime(3000)
                    .build());

            // onResume can run many times before onStop, and EventBus throws if the same
            // subscriber registers twice, so registration is guarded.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (IllegalArgumentException ex) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLocationPermissionGranted() {
        Logger.v("onLocationReceived", "onLocationPermissionGranted : ");
    }

    @Override
    public void onLocationPermissionDenied() {
        Logger.v("onLocationReceived", "onLocationPermissionDenied : ");
    }

    @Override
    public void onLocationReceived(Location latLng) {
        Logger.v("onLocationReceived", "Location : " + latLng);
        ValredexApplication.setLocation(latLng);
    }

    @Override
    public void onLocationProviderEnabled() {
        Logger.v("onLocationReceived", "onLocationProviderEnabled : ");
    }


    /**
     * Each call posts "NotificationReceived", then shows a notification that a push left in the
     * "launch" preferences. An empty body means none is pending.
     */
    private void showNotifitcation() {
        SharedPreferences preferences = this.getSharedPreferences("launch", MODE_PRIVATE);
        EventBus.getDefault().post("NotificationReceived");

        if (!preferences.getString("body", "").equalsIgnoreCase("")) {
            LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
            String title = preferences.getString("title", "");
            String body = preferences.getString("body", "");
            String id = preferences.getString("id", "");
            boolean saved = preferences.getBoolean("notificationSaved", false);
            // When not yet flagged as saved, stores the notification under the logged-in merchant
            // id and starts the sync service's notification handling.
            if (!saved) {
                preferences.edit().putBoolean("notificationSaved", false).apply();
                NotificationDataSource dataSource = NotificationDataSource.getInstance(ValredexApplication.getInstance());
                NotificationData data = new NotificationData();
                data.setNotificationId(id);
                data.setTitle(title);
                data.setBody(body);
                dataSource.saveNotification(data, loggedInMerchant.getMerchantId());
                SyncOptionService.startNotification(this);
            }
            // Title, body and id are cleared after they are read, so the same notification is not
            // shown again on the next resume.
            preferences.edit().putString("title", "").apply();
            preferences.edit().putString("body", "").apply();
            preferences.edit().putString("id", "").apply();
            DialogNotification.newInstance(title, body, "", "")
                    .show(getSupportFragmentManager(), "dialogNotification");
        }
    }

    /**
     * Without a location provider this screen closes.
     */
    @Override
    public void onLocationProviderDisabled() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the guarded registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every finish plays the slide-back animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransitionExit();
    }

    /**
     * Both start overrides apply the forward slide after the new activity is launched, so every
     * screen started from a subclass uses it.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        Logger.v("BaseActivity", "startActivity");
        overridePendingTransitionEnter();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Logger.v("BaseActivity", "startActivityForResult");
        overridePendingTransitionEnter();
    }

    protected void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

}
