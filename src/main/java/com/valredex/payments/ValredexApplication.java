/*
 * Process-wide state lives in the one Application object, reached through getInstance(), and in
 * static fields for the location and the realtime-channel flag. onCreate starts the analytics,
 * session recording and push libraries before any activity runs. registerUserForPubSub reads the
 * user through getInstance(), so setUser must have been called first; until then it does nothing.
 */
package com.valredex.payments;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.onesignal.OneSignal;
import com.uxcam.UXCam;
import com.valredex.payments.notification.OneSignalNotificationOpenedHandler;
import com.valredex.payments.notification.OneSignalNotificationReceivedHandler;
import com.valredex.payments.utility.RealTimeSyncHelper;

import pos.valredex.com.networking.BuildEnvironment;
import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.User;

/**
 * The application: holds the signed-in user and merchant, the last known location and the
 * analytics client, and sets up push notifications.
 */
public class ValredexApplication extends Application {

    private static final String CLIENT_ID = "valredex-android";
    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    private static final String UXCAM_KEY = "YOUR_UXCAM_KEY";

    /**
     * Null only before attachBaseContext; from then on it holds this process's application.
     */
    private static ValredexApplication instance;

    /**
     * Written by RealTimeSyncHelper when its connection fails.
     */
    public static boolean isUserRegisterToPubSub;

    /**
     * Never null: until a fix arrives it is (0, 0).
     */
    private static Location location = new Location("");

    private User user;
    private Merchant merchant;
    private MixpanelAPI mixpanel;

    public static ValredexApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the content providers and any class that reads the instance while it loads
        // (Utility, ServiceGenerator).
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Tracking starts opted out: the calls stay, and nothing is recorded or sent
        mixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN, true);
        UXCam.startWithKey(UXCAM_KEY);
        // Both handlers are registered before init(), so notifications that arrive or are opened
        // from then on reach them.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler())
                .setNotificationReceivedHandler(new OneSignalNotificationReceivedHandler())
                .init();
    }

    /**
     * Always production; this code offers no other choice.
     */
    public static BuildEnvironment getEnvironment() {
        return BuildEnvironment.PRODUCTION;
    }

    /**
     * A fixed identifier, the same for every install.
     */
    public String getClientId() {
        return CLIENT_ID;
    }

    /**
     * The signed-in user; null until a login or a restored session sets it. (ContextWrapper's own
     * getUser() returns the Android UserHandle, so the app reads its user through this name.)
     */
    public User getSignedInUser() {
        return user;
    }

    /**
     * Passing null clears the user, after which registerUserForPubSub does nothing.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    /**
     * Never null, because of the initial value and the null check in setLocation.
     */
    public static Location getLocation() {
        return location;
    }

    public static void setLocation(Location location) {
        // A null fix is ignored, so the last known location stays in place.
        if (location != null) {
            ValredexApplication.location = location;
        }
    }

    /**
     * Clearing the flag lets the next registerUserForPubSub call connect again.
     */
    public static void setIsUserRegisterToPubSub(boolean isRegistered) {
        isUserRegisterToPubSub = isRegistered;
    }

    /**
     * Connects the signed-in user to the realtime channel of their store, once.
     */
    public static void registerUserForPubSub() {
        User user = getInstance().getSignedInUser();
        // All three must hold: not yet registered, a user signed in, and a non-empty pubsub token.
        // A user without a token stays unregistered, and nothing here retries.
        if (!isUserRegisterToPubSub && user != null && !TextUtils.isEmpty(user.getPubsubToken())) {
            RealTimeSyncHelper.registerUser(user.getPubsubToken(), user.getStorelocationId());
            // Set right after the call, so repeated calls do nothing until something clears the
            // flag.
            isUserRegisterToPubSub = true;
        }
    }

    public MixpanelAPI getMixpanel() {
        return mixpanel;
    }

    public void trackScreenView(String screenName) {
        // The event name is the screen name, for example "Wizard Screen" from WizardActivity.
        mixpanel.track(screenName);
    }
}
