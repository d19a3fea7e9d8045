/*
 * End-to-end tests of the register's payment modes, each run in Robolectric against the test
 * server that AgainstServer provides. Every test signs in under its own address, keys an amount
 * and taps Charge (pay composes charge, strip, tapOption and tapType), then drives the chosen
 * mode's dialog through its views. Dialogs are found by polling the activity's fragment manager
 * with await. List rows are forced into existence with laidOut or by binding holders by hand. Each
 * test ends in assertPaid, which waits for the success dialog and reads the signed-in merchant's
 * bill history from the payments endpoint, so it expects exactly one bill for that fresh sign-in.
 */
package com.valredex.payments.payments;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogSuccess;
import com.valredex.payments.customview.dialogs.customer.DialogSearchCustomer;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.payments.view.dialog.DialogNotificationPayment;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRActivation;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRCodePayment;
import com.valredex.payments.payments.view.dialog.bijlipay_card.DialogCardPaymentBijliPay;
import com.valredex.payments.payments.view.dialog.cheque.DialogChequePayment;
import com.valredex.payments.payments.view.dialog.credit.DialogCreditPayment;
import com.valredex.payments.payments.view.dialog.emi.view.dialog.DialogEMIPayment;
import com.valredex.payments.payments.view.dialog.emi.view.dialog.DialogWebView;
import com.valredex.payments.payments.view.dialog.rennetix_card.DialogCardPaymentRennetix;
import com.valredex.payments.payments.view.dialog.upi.DialogUPIPayment;
import com.valredex.payments.payments.view.dialog.upi_qr_code.DialogUPIQRCodePayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletCirclesPayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletOTPPayment;
import com.valredex.payments.setting.view.actiivty.SettingsActivity;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.valredex.payments.utility.networking.ServiceGenerator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.charge;
import static com.valredex.payments.AgainstServer.idle;
import static com.valredex.payments.AgainstServer.tapOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment modes of the cash register as a shop user pays by them: an amount keyed in, Charge, and the mode
 * tapped in the sale dialog's payment strip (UPI's and the wallets' types open above it); the mode's dialog is
 * driven through its views and the paid bill is stored on the server. Bitcoin has no test: nothing offers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class PaymentModesTest {

    /**
     * Indexed by digit value: keys maps the character '7' to DIGITS['7' - '0'], which is
     * R.id.btnSeven, so the order must stay zero to nine.
     */
    private static final int[] DIGITS = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
            R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine};

    @Test
    public void aChequeWithoutADateIsRefusedAndWithOneItPaysTheBill() {
        MerchantMainActivity main = AgainstServer.signIn("cheque@shop.test");
        pay(main, 500, "Cheque");
        View cheque = shown(main, DialogChequePayment.class).getView();
        ((EditText) cheque.findViewById(R.id.edtChequeNumber)).setText("004512");
        ((EditText) cheque.findViewById(R.id.edtBankName)).setText("HDFC Bank");
        // The first confirm has a number and a bank but no date, which is what makes the refusal
        // below appear.
        cheque.findViewById(R.id.btnConfirm).performClick();
        View refusal = shown(main, DialogError.class).getView();
        assertEquals("Please select cheque date", ((TextView) refusal.findViewById(R.id.txtMessage)).getText().toString());
        ((DialogError) main.getSupportFragmentManager().findFragmentByTag("dialogError")).dismiss();
        ((TextView) cheque.findViewById(R.id.txtDate)).setText("14-12-2026");
        // The date is written straight into the text view rather than picked, and the second
        // confirm must then go through.
        cheque.findViewById(R.id.btnConfirm).performClick();
        // The amount is given in rupees and compared as a double against the stored bill within
        // 0.001.
        assertPaid(main, 500, 21);
    }

    @Test
    public void aUpiCollectRequestIsPaidThroughThePush() {
        MerchantMainActivity main = AgainstServer.signIn("upi@shop.test");
        // UPI opens a list of types above the strip, and tapType picks "UPI Payment" by its exact
        // label.
        pay(main, 250, "UPI", "UPI Payment");
        View upi = shown(main, DialogUPIPayment.class).getView();
        ((EditText) upi.findViewById(R.id.edtVirtualAddress)).setText("buyer@okbank");
        ((EditText) upi.findViewById(R.id.edtRemark)).setText("Bill 12");
        upi.findViewById(R.id.btnConfirm).performClick();
        // The notification dialog must appear after confirm; assertPaid then waits again for the
        // success dialog, which follows only once the payment is pushed.
        shown(main, DialogNotificationPayment.class);
        assertPaid(main, 250, 20);
    }

    @Test
    public void aUpiQrCodeIsPaidThroughTheRealtimeChannel() {
        MerchantMainActivity main = AgainstServer.signIn("upiqr@shop.test");
        // The trailing space is part of the label, because tapType compares with equals rather
        // than trimming.
        pay(main, 300, "UPI", "UPI QR ");
        shown(main, DialogUPIQRCodePayment.class).getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 300, 27);
    }

    @Test
    public void bharatQrIsActivatedOnceAndThenPaidThroughTheRealtimeChannel() {
        MerchantMainActivity main = AgainstServer.signIn("bharatqr@shop.test");
        pay(main, 350, "UPI", "Bharat QR ");
        View activation = shown(main, DialogBharatQRActivation.class).getView();
        // The entity type is chosen through a selection dialog; its first row is built with
        // getView because the list is never laid out, and is clicked at position 0.
        activation.findViewById(R.id.txtEntityType).performClick();
        ListView entityTypes = shown(main, DialogSelection.class).getView().findViewById(R.id.listViewOptions);
        entityTypes.performItemClick(entityTypes.getAdapter().getView(0, null, entityTypes), 0, 0);
        ((EditText) activation.findViewById(R.id.edtPanNumber)).setText("ABCDE1234F");
        ((EditText) activation.findViewById(R.id.edtAadhaarNumber)).setText("123412341234");
        activation.findViewById(R.id.btnConfirm).performClick();
        // Activation does not lead into a payment, so after a pause the mode and type are tapped
        // again. The second pass must reach the code dialog rather than the activation dialog.
        idle(500);
        tapOption(strip(main), "UPI");
        tapType("Bharat QR ");
        shown(main, DialogBharatQRCodePayment.class).getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 350, 34);
    }

    @Test
    public void aWalletTurnedOnInSettingsIsPaidWithTheOtpSentToThePayer() {
        // The network location provider is switched on in the shadow before signIn, so it is
        // already on when the main activity starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MerchantMainActivity main = AgainstServer.signIn("wallet@shop.test");
        SettingsActivity settings = AgainstServer.openSettings(main, R.id.txtPaymentOptions);
        RecyclerView options = settings.findViewById(R.id.paymentOptionRecycler);
        // Adapter position 2 is scrolled into view so that findViewHolderForAdapterPosition can
        // return its holder, which await polls for.
        options.scrollToPosition(2);
        await("the wallet row", () -> options.findViewHolderForAdapterPosition(2) != null);
        // The row's inner option list is laid out by hand so its first child exists; tapping that
        // child's image turns the option on.
        laidOut(options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rvTransactionOptions)).getChildAt(0).findViewById(R.id.imgPaymentOption).performClick();
        settings.findViewById(R.id.btnDone).performClick();
        // The settings screen must finish before the cash register is reopened, so the change is
        // saved when the strip is built.
        await("the settings screen to close", settings::isFinishing);
        AgainstServer.openMenu(main, "Cash register");

        pay(main, 400, "Digital wallet", "Citrus");
        View wallet = shown(main, DialogWalletCirclesPayment.class).getView();
        ((EditText) wallet.findViewById(R.id.edtMobileNumber)).setText("9876501234");
        wallet.findViewById(R.id.btnContinue).performClick();
        View otp = shown(main, DialogWalletOTPPayment.class).getView();
        ((EditText) otp.findViewById(R.id.edtOTP)).setText(AgainstServer.server().lastOtp("9876501234"));
        // The OTP is the one the test server last sent to the same mobile number typed in the
        // wallet dialog, so both numbers must match.
        otp.findViewById(R.id.btnDone).performClick();
        assertPaid(main, 400, 5);
    }

    @Test
    public void aCardReaderTheBackOfficeGaveTheShopTakesTheCard() {
        // The second argument is passed to AgainstServer as given and decides which card dialog
        // the Card mode opens here.
        MerchantMainActivity main = AgainstServer.signInWithCardReader("card@shop.test", 4);
        pay(main, 600, "Card");
        shown(main, DialogCardPaymentRennetix.class).getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 600, 24);
    }

    @Test
    public void cashAtPosTheBackOfficeTurnedOnIsPaidOnTheBijliPayReader() {
        // The trailing name and value pairs are settings given to the shop at sign-in; the type
        // list is passed as JSON text.
        MerchantMainActivity main = AgainstServer.signInWithCardReader("cashatpos@shop.test", 7, "cashatposOptionEnabled", "1",
                "TransactionTypeEnabled", "[2,20,21,22,27,36,37,38,57]");
        pay(main, 200, "Cash at pos", "Visa");
        shown(main, DialogCardPaymentBijliPay.class).getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 200, 30);
    }

    @Test
    public void anEmiTheBackOfficeTurnedOnIsPaidWhenTheGatewayCallsBack() throws Exception {
        // The property is set before sign-in, so the EMI flow posts to the test server's endpoint
        // instead of an outside gateway.
        System.setProperty("ccavenue.url", AgainstServer.server().url() + "transaction/initTrans");
        MerchantMainActivity main = AgainstServer.signIn("emi@shop.test", "emiPaymentOptionEnabled", "2");
        pay(main, 5000, "EMI");
        DialogEMIPayment emi = shown(main, DialogEMIPayment.class);
        emi.getView().findViewById(R.id.txtBankName).performClick();
        ListView banks = shown(main, DialogSelection.class).getView().findViewById(R.id.listViewOptions);
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        RecyclerView plans = emi.getView().findViewById(R.id.emiListView);
        // Plans load only after a bank is picked, and the test waits for exactly four of them.
        await("the bank's EMI plans", () -> plans.getAdapter().getItemCount() == 4);
        ((EditText) emi.getView().findViewById(R.id.edtCardNumber)).setText("4111111111111111");
        ((EditText) emi.getView().findViewById(R.id.edtCVV)).setText("123");
        ((Spinner) emi.getView().findViewById(R.id.yearSpinner)).setSelection(2);
        // The short idle lets the spinner's selection reach its listener before Make payment is
        // tapped.
        idle(100);
        emi.getView().findViewById(R.id.btnMakePayment).performClick();
        // A one-element array lets the lambda hand back the fragment it finds, since a lambda can
        // only capture effectively final locals.
        Object[] gateway = new Object[1];
        await("the gateway's page", () -> (gateway[0] = emi.getChildFragmentManager().findFragmentByTag("dialogWebView")) != null);
        // The gateway page arrives as HTML passed to loadData, read back here from the web view's
        // shadow.
        String page = shadowOf((WebView) ((DialogWebView) gateway[0]).getView().findViewById(R.id.webView)).getLastLoadData().data;
        // the web view follows the page back to the callback, as the card holder's browser does
        Matcher callback = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        // The find result is not checked; if the page has no form action, group(1) throws
        // IllegalStateException and the test fails there.
        callback.find();
        HttpURLConnection browser = (HttpURLConnection) new URL(callback.group(1)).openConnection();
        // The POST carries no body; a 200 from the callback is what should mark the bill paid,
        // which assertPaid then checks.
        browser.setRequestMethod("POST");
        assertEquals(200, browser.getResponseCode());
        assertPaid(main, 5000, 35);
    }

    @Test
    public void theEmiIntroductionStaysOnTheBackKeyAndItsCloseMarksItSeenOnTheServer() {
        MerchantMainActivity main = AgainstServer.signIn("emiwizard@shop.test", "emiPaymentOptionEnabled", "0");
        Fragment register = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        DialogFragment[] wizard = new DialogFragment[1];
        // The introduction lives in the register fragment's child fragment manager, not the
        // activity's, so it is looked up there.
        await("the EMI introduction", () -> (wizard[0] = (DialogFragment) register.getChildFragmentManager().findFragmentByTag("dialogEmiWizard")) != null);
        // Both the down and up events are sent, since a back press is one full key pair. After the
        // idle, the dialog must still be added.
        wizard[0].getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wizard[0].getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertTrue(wizard[0].isAdded());
        wizard[0].getView().findViewById(R.id.imgclose).performClick();
        await("the introduction closed", () -> !wizard[0].isAdded());
        // The merchant id comes from the signed-in merchant, so the server check below reads this
        // shop's setting.
        int merchantId = new LoggedInMerchant().getMerchantId();
        // The setting starts at "0" from signIn, and only the close tap is expected to move it to
        // "1".
        await("the setting on the server", () -> "1".equals(AgainstServer.server().setting(merchantId, "emiPaymentOptionEnabled")));
    }

    @Test
    public void aCreditSaleIsAuthenticatedByTheCustomerAddedAtTheCounterAndCreditIsOfferedOnce() {
        MerchantMainActivity main = AgainstServer.signIn("credit@shop.test");
        charge(main, keys(450));
        RecyclerView strip = strip(main);
        // The names are read by binding every adapter position, so the exact order and count are
        // checked whether or not the rows are on screen.
        assertEquals("[Cash, Credit, Card, UPI, Cheque]", names(strip).toString());
        tapOption(strip, "Credit");
        shown(main, DialogSearchCustomer.class).getView().findViewById(R.id.btnAddCustomer).performClick();
        // The customer added here is the one whose mobile number later receives the PIN.
        AgainstServer.addCustomer(main, "9812345670", "Asha");
        shown(main, DialogCreditPayment.class).getView().findViewById(R.id.btnCharge).performClick();
        // The PIN screen is a plain Dialog, not a fragment, so it is found through ShadowDialog
        // instead of shown.
        await("the customer's PIN screen", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView)).setText(AgainstServer.server().lastOtp("9812345670"));
        // The PIN is only typed, with no confirm tap, so entering it must be enough to complete
        // the sale.
        assertPaid(main, 450, 57);
    }

    /** Keys the amount in rupees on the register, taps Charge, then the mode in the sale dialog's strip and the type it opens, if any. */
    private static void pay(MerchantMainActivity main, int rupees, String mode, String... type) {
        charge(main, keys(rupees));
        tapOption(strip(main), mode);
        // Only the first type is used; any further arguments are ignored.
        if (type.length > 0) tapType(type[0]);
    }

    /** The register's keys for an amount in rupees (the register reads paise). */
    private static int[] keys(int rupees) {
        // Example: 450 rupees gives 45000, whose characters map to btnFour, btnFive and three
        // btnZero. A negative amount would index DIGITS with '-' and throw, and rupees above int
        // range over 100 overflow.
        return String.valueOf(rupees * 100).chars().map(c -> DIGITS[c - '0']).toArray();
    }

    /** The payment strip of the sale dialog that is shown. */
    private static RecyclerView strip(MerchantMainActivity main) {
        // The sale dialog is looked up by its tag, and the strip is read from its view.
        return AgainstServer.dialog(main, "DialogCurrentSale").getView().findViewById(R.id.quick_options);
    }

    /** Taps the transaction type with that name in the types shown above the strip. */
    private static void tapType(String name) {
        idle(100);
        // The type list opens in a popup window, the latest one the application's shadow recorded;
        // the idle gives it time to show.
        RecyclerView types = laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.transactionTypeRecyclerView));
        // Only laid-out children are searched, so a type outside the 1000-pixel box used by
        // laidOut cannot be found.
        for (int i = 0; i < types.getChildCount(); i++) {
            if (name.equals(((TextView) types.getChildAt(i).findViewById(R.id.txtTransactionType)).getText().toString())) {
                types.getChildAt(i).performClick();
                return;
            }
        }
        // The test fails with the missing label rather than going on without a tap.
        throw new AssertionError("No transaction type " + name);
    }

    /** The list, measured and laid out as on a screen, so that its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A spec of 0 is size 0 with mode UNSPECIFIED, so the list measures freely; the fixed
        // layout then creates the rows that fit in 1000×1000.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static List<String> names(RecyclerView strip) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so the names do not depend on
            // layout or scrolling.
            RecyclerView.ViewHolder row = strip.getAdapter().createViewHolder(strip, strip.getAdapter().getItemViewType(i));
            strip.getAdapter().bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.txtPaymentOption)).getText().toString());
        }
        return names;
    }

    /** The dialog of that class, once it shows. */
    private static <T extends Fragment> T shown(MerchantMainActivity main, Class<T> type) {
        Object[] found = new Object[1];
        // Only the activity's own fragments are searched, not child managers, and the first
        // instance still added wins.
        await(type.getSimpleName(), () -> (found[0] = main.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).filter(Fragment::isAdded).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    /** The success dialog shows, and the server holds the bill as approved with a transaction of that type. */
    private static void assertPaid(MerchantMainActivity main, double amount, int transactionTypeId) {
        shown(main, DialogSuccess.class);
        List<PaymentListModel> payments = payments();
        assertEquals(1, payments.size());
        // The status id and the transaction type id are compared as stored; the type is taken from
        // the bill's first transaction.
        assertEquals(4, payments.get(0).getPaymentStatusId());
        assertEquals(amount, payments.get(0).getPaymentAmount(), 0.001);
        assertEquals(transactionTypeId, payments.get(0).getTransactions().get(0).getTransactionTypeId());
    }

    private static List<PaymentListModel> payments() {
        try {
            // The call runs synchronously on the test thread with Retrofit's execute, using the
            // signed-in merchant's auth key and an empty JSON filter.
            return ServiceGenerator.createService(PaymentService.PaymentsEndpoint.class).getHistoryList(new RequestBuilder()
                    .addParameter(new LoggedInMerchant().getAuthKey()).addLastParameter("{}").build(), "test").execute().body().getResponse();
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
