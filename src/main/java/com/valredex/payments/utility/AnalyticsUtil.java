/*
 * Times user-flow events and reports them to Mixpanel. startTracking stores an event's start time
 * in a shared static map and starts Mixpanel's timer for it. completeTracking or
 * setCustomPropertiesForCard later replaces that start time with the elapsed milliseconds and
 * sends the event, so each event is meant to be started first. User id, merchant id and company
 * name are attached only when the application has both a signed-in user and a merchant.
 */
package com.valredex.payments.utility;

import com.valredex.payments.ValredexApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtil {

    private static AnalyticsUtil instance;
    /**
     * Holds each event's start time in ms while it is being tracked, and its elapsed ms once it
     * completes; it is static, so every instance shares it.
     */
    private static volatile Map<String, Long> elapsedTimes = new HashMap<>();
    /**
     * Read from the application when the singleton is first built, so the application's Mixpanel
     * instance must exist by then.
     */
    private MixpanelAPI mixpanel = ValredexApplication.getInstance().getMixpanel();

    public static final String REGISTER_USER = "Register User";
    public static final String REGISTER_ACCOUNT_INFO = "Register Account Info";
    public static final String REGISTER_USER_OTP_VERIFICATION = "Register User OTP Verification";
    public static final String REGISTER_USER_ENTER_OTP_DIALOG = "Register User Enter OTP Dialog";
    public static final String REGISTER_USER_OTP_CONFIRMATION_DIALOG = "Register User OTP Confirmation Dialog";
    public static final String REGISTER_USER_RESEND_OTP = "Register User Resend OTP";
    public static final String REGISTER_BUSINESS_INFO = "Register Business Info";
    public static final String REGISTER_INDUSTRY_INFO = "Register Industry Info";
    public static final String REGISTER_CATEGORY_INFO = "Register Category Info";
    public static final String REGISTER_PERSONAL_INFO = "Register Personal Info";
    public static final String LOGIN = "Login";
    public static final String FORGOT_PASSWORD = "Forgot Password";
    public static final String LEARN_MORE = "Learn More";
    public static final String CASH_PAYMENT = "Cash Payment";
    public static final String MRL_TRANSACTION = "MRL Transaction";
    public static final String BIJLIPAY_TRANSACTION = "Bijlipay Transaction";
    public static final String RENNETIX_TRANSACTION = "Rennetix Transaction";
    public static final String WALLET_TRANSACTION = "Wallet Transaction";
    public static final String OTHER_PAYMENT = "Other Payment";
    public static final String SPLASH_SCREEN_LAUNCHED = "Splash screen launched";
    public static final String COLD_LOGIN = "Cold Login";

    /**
     * Seeds the listed events with 0, so lookups for them find a value and logEventTimes prints
     * them before any tracking.
     */
    private AnalyticsUtil() {
        elapsedTimes.put(REGISTER_USER, 0L);
        elapsedTimes.put(REGISTER_ACCOUNT_INFO, 0L);
        elapsedTimes.put(REGISTER_USER_OTP_VERIFICATION, 0L);
        elapsedTimes.put(REGISTER_USER_ENTER_OTP_DIALOG, 0L);
        elapsedTimes.put(REGISTER_USER_OTP_CONFIRMATION_DIALOG, 0L);
        elapsedTimes.put(REGISTER_USER_RESEND_OTP, 0L);
        elapsedTimes.put(REGISTER_BUSINESS_INFO, 0L);
        elapsedTimes.put(REGISTER_INDUSTRY_INFO, 0L);
        elapsedTimes.put(REGISTER_CATEGORY_INFO, 0L);
        elapsedTimes.put(REGISTER_PERSONAL_INFO, 0L);
        elapsedTimes.put(LOGIN, 0L);
        elapsedTimes.put(FORGOT_PASSWORD, 0L);
        elapsedTimes.put(LEARN_MORE, 0L);
        elapsedTimes.put(CASH_PAYMENT, 0L);
        elapsedTimes.put(SPLASH_SCREEN_LAUNCHED, 0L);
        elapsedTimes.put(MRL_TRANSACTION, 0L);
    }

    public static AnalyticsUtil getInstance() {
        if (instance == null)
            instance = new AnalyticsUtil();
        return instance;
    }

    public synchronized void startTracking(String event) {
        elapsedTimes.put(event, System.currentTimeMillis());
        mixpanel.timeEvent(event);
    }

    public synchronized void completeTracking(String event) {
        // Example: started at 1,000 and completed at 4,500, the map stores 3,500 and the log
        // prints 00:03:50.
        long elapsedTime = elapsedTimes.get(event);
        elapsedTimes.put(event, System.currentTimeMillis() - elapsedTime);
        System.out.println("AnalyticsUtil: " + event + " - " + toStringTime(System.currentTimeMillis() - elapsedTime));
        // Both objects are read inside setMixpanelSuperProperties, so the extra properties go out
        // only when both are non-null.
        if (ValredexApplication.getInstance().getSignedInUser() != null &&
                ValredexApplication.getInstance().getMerchant() != null)
            mixpanel.track(event, setMixpanelSuperProperties());
        else
            mixpanel.track(event);
    }

    public synchronized void logEventTimes() {
        DecimalFormat format = new DecimalFormat("#0.00");
        System.out.println(elapsedTimes);
    }

    private JSONObject setMixpanelSuperProperties() {
        JSONObject props = new JSONObject();
        try {
            props.put("userId", ValredexApplication.getInstance().getSignedInUser().getId());
            props.put("merchantId", ValredexApplication.getInstance().getMerchant().getMerchantId());
            props.put("companyName", ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return props;
    }

    /**
     * Makes the same elapsed-time update as completeTracking but sends the caller's properties.
     * Any exception is printed, and the track call is then skipped.
     */
    public synchronized void setCustomPropertiesForCard(String event, JSONObject props) {
        long elapsedTime;
        try {
            elapsedTime = elapsedTimes.get(event);
            elapsedTimes.put(event, System.currentTimeMillis() - elapsedTime);
            mixpanel.track(event, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats milliseconds as minutes:seconds:hundredths. For 125,340 the result is sec 5, min 2
     * and hundredths 34, giving "02:05:34". Minutes do not wrap at 60.
     */
    public String toStringTime(long time) {
        long sec = (time / 1000) % 60;
        long min = (time / 1000) / 60;
        long hundredths = (time % 1000) / 10;
        return String.format(Utility.locale, "%02d:%02d:%02d", min, sec, hundredths);
    }
}
