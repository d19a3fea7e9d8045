/*
 * Test helpers that drive the app's screens under Robolectric against a local MerchantServer: they
 * build activities, fill in and tap views, and wait for results by turning the main looper in
 * await. signIn resets static state with newProcess, creates the account and its settings on the
 * server, then logs in through LoginActivity; the other helpers act on the MerchantMainActivity
 * that logIn returns. Every wait goes through await, which idle also uses, so a timeout ends a
 * test with AssertionError instead of hanging. With WorkRunningJobScheduler active as a shadow,
 * enqueued JobIntentService work runs on its own thread.
 */
package com.valredex.payments;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.JobIntentService;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.adapter.PaymentOptionsAdapter;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.setting.model.payment_options.UserSettingsInteractor;
import com.valredex.payments.setting.view.actiivty.SettingsActivity;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.UserService;

import stubs.server.MerchantServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the merchant API stand-in (stubs/server): one server for the test run, the
 * app pointed at it, and waiting on the app's network callbacks, which arrive on the main looper.
 */
public final class AgainstServer {

    /**
     * One server for the whole test JVM, started lazily and never stopped here.
     */
    private static MerchantServer server;

    /** The server, started on a free port of this machine on first use; the app is pointed at it. */
    public static synchronized MerchantServer server() {
        if (server == null) {
            server = MerchantServer.start(0);
        }
        // The properties are set on every call, not only at start, so they point back at this
        // server even if something else changed them.
        System.setProperty("merchant.api.url", server.url());
        System.setProperty("chart.url", server.url() + "chart");
        return server;
    }

    /**
     * A new account on the server, with the merchant settings given as name, value pairs set by the back office,
     * signed in through the login screen as a shop user would; returns the main screen that the login opens,
     * started, with its first syncs done.
     */
    public static MerchantMainActivity signIn(String email, String... settings) {
        newProcess();
        // The password is always secret1, which logIn(email) relies on. The mobile number is +9198
        // followed by eight digits from the e-mail's hash: a hash of -123 gives 123, formatted as
        // 00000123, so the number is +919800000123.
        int merchantId = server().addAccount(email, "secret1", "+9198" + String.format("%08d", Math.abs(email.hashCode()) % 100000000));
        // settings must hold an even number of strings, each name followed by its value; an odd
        // count throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < settings.length; i += 2) server().setSetting(merchantId, settings[i], settings[i + 1]);
        return logIn(email);
    }

    /**
     * A new account as signIn makes it, whose back office then gives the shop a card reader of that processor (4 Rennetix,
     * 7 BijliPay); logs in again and returns the main screen once the reader is on the device.
     */
    public static MerchantMainActivity signInWithCardReader(String email, int processorId, String... settings) {
        // The main screen from this first login is not used; the merchant id for addCardReader is
        // read afterwards from LoggedInMerchant.
        signIn(email, settings);
        JsonObject reader = new JsonObject();
        // Fields derive from processorId: for 4, the device id is 74, the serial RD-7004, the user
        // name reader74 and the reader merchant id RM74.
        reader.addProperty("deviceId", 70 + processorId);
        reader.addProperty("deviceProcessorId", processorId);
        reader.addProperty("deviceActive", 1);
        reader.addProperty("deviceSerialNumber", "RD-700" + processorId);
        reader.addProperty("username", "reader7" + processorId);
        reader.addProperty("password", "pin7" + processorId);
        reader.addProperty("appKey", "app7" + processorId);
        reader.addProperty("saltKey", "salt7" + processorId);
        reader.addProperty("rennetixMerchantId", "RM7" + processorId);
        server().addCardReader(new LoggedInMerchant().getMerchantId(), reader);
        // The reader is added after the first login, so a second login is used to bring it onto
        // the device; the await then requires exactly one row with device_active = 1.
        MerchantMainActivity main = logIn(email);
        await("the card reader on the device", () -> MerchantDeviceDataSource.getInstance(main.getApplicationContext()).getDevices("device_active = 1")
                .toBlocking().first().size() == 1);
        return main;
    }

    /** Logs in through the login screen to an account the server holds (password secret1); returns the main screen it opens. */
    public static MerchantMainActivity logIn(String email) {
        return (MerchantMainActivity) logIn(email, "secret1");
    }

    /** Logs in through the login screen with that password; returns what the screen shows: the main screen it opens, or the message it refuses with. */
    public static Object logIn(String email, String password) {
        // setup() takes the activity through create, start and resume before the fields are filled
        // in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserId)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        Intent[] next = new Intent[1];
        DialogFragment[] refusal = new DialogFragment[1];
        // The lambda stores what it finds in the one-element arrays so that the code after await
        // can use it. getNextStartedActivity removes each intent it returns, so intents for other
        // screens are passed over on later polls; the refusal dialog is checked first.
        await("the main screen or a refusal", () -> (refusal[0] = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialogOk")) != null
                || (next[0] = shadowOf(login).getNextStartedActivity()) != null && next[0].getComponent() != null
                && MerchantMainActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // A refusal returns the dialog's message text as a String, so logIn(email) throws
        // ClassCastException when the login is refused.
        if (refusal[0] != null) return ((TextView) refusal[0].getView().findViewById(R.id.txtMessage)).getText().toString();
        // The main screen is built from the captured intent, so it receives the extras that the
        // login screen put in it.
        MerchantMainActivity main = Robolectric.buildActivity(MerchantMainActivity.class, next[0]).setup().get();
        idle(500);
        return main;
    }

    /** Taps the drawer's "Sign out"; returns the confirmation it asks. */
    public static DialogFragmentConfirm askToSignOut(MerchantMainActivity main) {
        openMenu(main, "Sign out");
        DialogFragmentConfirm[] confirm = new DialogFragmentConfirm[1];
        await("the confirmation", () -> {
            // Keeps the last confirmation among the attached fragments, should several be present.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragmentConfirm) confirm[0] = (DialogFragmentConfirm) f;
            }
            return confirm[0] != null;
        });
        return confirm[0];
    }

    /** Signs out through the drawer's "Sign out" and its confirmation; returns the e-mail, for logging in again. */
    public static String signOut(MerchantMainActivity main, String email) {
        // Tapping btnPositive confirms; the 200 ms idle lets the sign-out work run before
        // returning.
        askToSignOut(main).getView().findViewById(R.id.btnPositive).performClick();
        idle(200);
        return email;
    }

    /**
     * Each test is a new start of the app, as a new process is: what the app and its libraries keep in static
     * fields from an earlier test of the class (EventBus subscribers, the realtime registration, the support
     * library's work enqueuers, the settings cache, a charge being started) is dropped, and the host's media
     * player knows the app's sounds.
     */
    private static void newProcess() {
        // Each reflective lookup names a private static field of a library or app class, so a
        // renamed field fails here with AssertionError instead of silently keeping old state.
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            // Setting defaultInstance to null makes EventBus.getDefault() build a fresh bus, so
            // subscribers registered by an earlier test's activities no longer receive events.
            instance.set(null, null);
            Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((Map<?, ?>) enqueuers.get(null)).clear();
            Field settings = UserSettingsInteractor.class.getDeclaredField("INSTANCE");
            settings.setAccessible(true);
            settings.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ValredexApplication.setIsUserRegisterToPubSub(false);
        PaymentOptionsAdapter.disablePaymentOptions = false;
        // Every media source gets a default MediaInfo, so the shadow player accepts the app's
        // sound files instead of failing on unknown sources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Taps the drawer entry with that text (e.g. "Transactions") on the main screen. */
    public static void openMenu(MerchantMainActivity main, String entry) {
        ListView drawer = main.drawerList;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Entries are matched with equals against the adapter items, so the adapter must hold
            // the entry texts themselves; the position is also passed as the row id.
            if (entry.equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                idle(200);
                return;
            }
        }
        throw new AssertionError("No menu entry " + entry);
    }

    /** Taps the row of the settings menu, opened from the drawer, and starts the settings screen it asks for. */
    public static SettingsActivity openSettings(MerchantMainActivity main, int row) {
        openMenu(main, "Settings");
        // row is the view id of a button in the fragment now in content_frame; the intent that its
        // click starts is taken with getNextStartedActivity and built into a SettingsActivity.
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(row).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(200);
        return settings;
    }

    /** Keys an amount into the cash register on the main screen and taps Charge; returns the sale's dialog that opens. */
    public static DialogFragment charge(MerchantMainActivity main, int... keys) {
        // keys are the view ids of register buttons, tapped in order with 50 ms between them, for
        // example the buttons for 1, 0 and 0 to enter 100.
        View register = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        for (int key : keys) {
            register.findViewById(key).performClick();
            idle(50);
        }
        register.findViewById(R.id.btnCharge).performClick();
        return dialog(main, "DialogCurrentSale");
    }

    /** The dialog shown on the main screen under that tag. */
    public static DialogFragment dialog(MerchantMainActivity main, String tag) {
        idle(300);
        // After the 300 ms idle the result is null when no fragment has that tag.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Fills the add-customer dialog that shows, with the OTP the server sent to that mobile, and adds the customer. */
    public static void addCustomer(MerchantMainActivity main, String mobile, String firstName) {
        View add = dialog(main, "dialogAddCustomer").getView();
        ((EditText) add.findViewById(R.id.edtMobileNumber)).setText(mobile);
        TextView request = add.findViewById(R.id.txtRequestOTP);
        request.performClick();
        // The request link turning to Resend OTP is taken as the sign that the server has sent the
        // code, which lastOtp then reads.
        await("the OTP sent", () -> "Resend OTP".contentEquals(request.getText()));
        ((EditText) add.findViewById(R.id.edtFirstName)).setText(firstName);
        ((EditText) add.findViewById(R.id.edtLastName)).setText("Rao");
        ((EditText) add.findViewById(R.id.edtPinView)).setText(AgainstServer.server().lastOtp(mobile));
        add.findViewById(R.id.btnDone).performClick();
        await("the customer added", () -> ShadowToast.showedToast("Customer added successfully"));
    }

    /** Adds a product of one variant at that price to the signed-in shop's catalogue through the merchant API, as the product screens do. */
    public static void addProduct(String name, double price) {
        try {
            // The call runs synchronously with execute on the calling thread. name goes into the
            // JSON unescaped, so it must not contain quotes or backslashes; price is written as a
            // Java double, so 50 becomes 50.0.
            ServiceGenerator.createService(UserService.UserEndpoint.class).createProduct(new RequestBuilder().addParameter(new LoggedInMerchant().getAuthKey())
                    .addLastParameter("{\"productDisplayName\":\"" + name + "\",\"categories\":[\"Uncategorized\"],\"variants\":[{\"name\":\"" + name
                            + "\",\"sku\":\"" + name + "\",\"sellingPrice\":" + price + ",\"inventory\":10}],\"taxes\":[]}").build(), "test").execute();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger tap on the middle of the list's row at that position, the list laid out as on a screen. */
    public static void tapRow(RecyclerView list, int position) {
        // measure and layout give the list a 1000 × 1000 area, so rows are placed before
        // findViewByPosition is called; a position outside that area returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Taps the centre of the row: a row spanning 0–1000 across and 120–240 down is tapped at
        // (500, 180).
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point, 50 ms apart, form a tap that the list and its row handle
        // as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /** Taps the payment option with that name in the sale's strip of options, scrolled into view. */
    public static void tapOption(RecyclerView options, String name) {
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            // Scrolling first makes the row at i be laid out, since findViewByPosition returns
            // null for rows off screen; the null check skips rows that are still not shown.
            options.scrollToPosition(i);
            idle(50);
            View row = options.getLayoutManager().findViewByPosition(i);
            if (row != null && name.equals(((TextView) row.findViewById(R.id.txtPaymentOption)).getText().toString())) {
                row.performClick();
                idle(50);
                return;
            }
        }
        throw new AssertionError("No payment option " + name);
    }

    /** Lets the app's background work and main looper run for that long. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Goes through await, so the looper keeps running during the wait; a millis above await's
        // 60-second limit would time out.
        await("idle", () -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until the condition holds, for at most 60 seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message includes the latest toast text, to show what the app last reported.
                throw new AssertionError("Timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            // Turning the main looper delivers callbacks the app posted there; the 20 ms sleep
            // lets background threads progress between turns.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A job scheduler that runs the work the app enqueues (JobIntentService) on a worker thread, as a device
     * does; Robolectric's own keeps the job and drops the work. The syncs at the main screen's start (settings,
     * devices) run through it.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkRunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Builds and creates the named service with Robolectric on every call, so each work item
         * gets a new service instance.
         */
        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            try {
                Service service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
                Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                // onHandleWork is invoked reflectively on a new thread with the work's Intent;
                // reflection failures there are only printed, so a test sees them as missing
                // results, not as errors.
                new Thread(() -> {
                    try {
                        onHandleWork.invoke(service, work.getIntent());
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }).start();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // super.enqueue still records the job in Robolectric's scheduler, so its bookkeeping
            // and return value stay as they would be without this shadow.
            return super.enqueue(job, work);
        }
    }
}
