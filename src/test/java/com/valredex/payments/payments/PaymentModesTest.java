package com.valredex.payments.payments;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogPaymentMethod;
import com.valredex.payments.customview.dialogs.DialogSuccess;
import com.valredex.payments.customview.dialogs.customer.DialogAddCustomer;
import com.valredex.payments.customview.dialogs.customer.DialogSearchCustomer;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.fragment.CashRegisterQuickPayFragment;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.payments.view.dialog.DialogNotificationPayment;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRActivation;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRCodePayment;
import com.valredex.payments.payments.view.dialog.cheque.DialogChequePayment;
import com.valredex.payments.payments.view.dialog.credit.DialogCreditPayment;
import com.valredex.payments.payments.view.dialog.emi.view.dialog.DialogEMIPayment;
import com.valredex.payments.payments.view.dialog.emi.view.dialog.DialogWebView;
import com.valredex.payments.payments.view.dialog.rennetix_card.DialogCardPaymentRennetix;
import com.valredex.payments.payments.view.dialog.upi.DialogUPIPayment;
import com.valredex.payments.payments.view.dialog.upi_qr_code.DialogUPIQRCodePayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletCirclesPayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletOTPPayment;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.valredex.payments.utility.networking.ServiceGenerator;

import java.net.HttpURLConnection;
import java.net.URL;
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
import static com.valredex.payments.AgainstServer.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment modes of the picker that the cash register opens for a bill (DialogPaymentMethod, shown through the
 * register's showPaymentMethods): each button starts its mode through PaymentMethodPresenter, the mode's dialog is
 * driven through its views, and the paid bill is stored on the server. Bitcoin has no test: nothing opens its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentModesTest {

    @Test
    public void aChequePaysTheBill() {
        MerchantMainActivity main = pickerFor("cheque@shop.test", 500, R.id.btnChequePayment);
        DialogChequePayment cheque = shown(main, DialogChequePayment.class);
        ((EditText) cheque.getView().findViewById(R.id.edtChequeNumber)).setText("004512");
        ((EditText) cheque.getView().findViewById(R.id.edtBankName)).setText("HDFC Bank");
        ((TextView) cheque.getView().findViewById(R.id.txtDate)).setText("14-12-2026");
        cheque.getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 500, 21);
    }

    @Test
    public void aUpiCollectRequestIsPaidThroughThePush() {
        MerchantMainActivity main = pickerFor("upi@shop.test", 250, R.id.btnUPIPayment);
        DialogUPIPayment upi = shown(main, DialogUPIPayment.class);
        ((EditText) upi.getView().findViewById(R.id.edtVirtualAddress)).setText("buyer@okbank");
        ((EditText) upi.getView().findViewById(R.id.edtRemark)).setText("Bill 12");
        upi.getView().findViewById(R.id.btnConfirm).performClick();
        shown(main, DialogNotificationPayment.class);
        assertPaid(main, 250, 20);
    }

    @Test
    public void aUpiQrCodeIsPaidThroughTheRealtimeChannel() {
        MerchantMainActivity main = pickerFor("upiqr@shop.test", 300, R.id.btnUPIScanToPayPayment);
        DialogUPIQRCodePayment qr = shown(main, DialogUPIQRCodePayment.class);
        qr.getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 300, 27);
    }

    @Test
    public void aWalletPaymentIsAuthenticatedWithTheOtpSentToThePayer() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MerchantMainActivity main = pickerFor("wallet@shop.test", 400, R.id.btnCitrusWallet);
        DialogWalletCirclesPayment wallet = shown(main, DialogWalletCirclesPayment.class);
        ((EditText) wallet.getView().findViewById(R.id.edtMobileNumber)).setText("9876501234");
        wallet.getView().findViewById(R.id.btnContinue).performClick();
        DialogWalletOTPPayment otp = shown(main, DialogWalletOTPPayment.class);
        ((EditText) otp.getView().findViewById(R.id.edtOTP)).setText(AgainstServer.server().lastOtp("9876501234"));
        otp.getView().findViewById(R.id.btnDone).performClick();
        assertPaid(main, 400, 5);
    }

    @Test
    public void bharatQrIsActivatedOnceAndThenPaidThroughTheRealtimeChannel() {
        MerchantMainActivity main = pickerFor("bharatqr@shop.test", 350, R.id.btnBharatQRPayment);
        DialogBharatQRActivation activation = shown(main, DialogBharatQRActivation.class);
        activation.getView().findViewById(R.id.txtEntityType).performClick();
        ListView entityTypes = shown(main, DialogSelection.class).getView().findViewById(R.id.listViewOptions);
        entityTypes.performItemClick(entityTypes.getAdapter().getView(0, null, entityTypes), 0, 0);
        ((EditText) activation.getView().findViewById(R.id.edtPanNumber)).setText("ABCDE1234F");
        ((EditText) activation.getView().findViewById(R.id.edtAadhaarNumber)).setText("123412341234");
        activation.getView().findViewById(R.id.btnConfirm).performClick();
        idle(500);
        ((DialogPaymentMethod) main.getSupportFragmentManager().findFragmentByTag("dialogPaymentMethod")).getView()
                .findViewById(R.id.btnBharatQRPayment).performClick();
        DialogBharatQRCodePayment qr = shown(main, DialogBharatQRCodePayment.class);
        qr.getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 350, 34);
    }

    @Test
    @Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
    public void aCardReaderTheBackOfficeGaveTheShopTakesTheCard() {
        AgainstServer.signIn("card@shop.test");
        JsonObject reader = new JsonObject();
        reader.addProperty("deviceId", 71);
        reader.addProperty("deviceProcessorId", 4);
        reader.addProperty("deviceActive", 1);
        reader.addProperty("deviceSerialNumber", "RX-1001");
        reader.addProperty("username", "reader71");
        reader.addProperty("password", "pin71");
        reader.addProperty("appKey", "app71");
        reader.addProperty("saltKey", "salt71");
        reader.addProperty("rennetixMerchantId", "RM71");
        AgainstServer.server().addCardReader(new LoggedInMerchant().getMerchantId(), reader);
        MerchantMainActivity main = AgainstServer.logIn("card@shop.test");
        await("the card reader on the device", () -> MerchantDeviceDataSource.getInstance(main.getApplicationContext()).getDevices("device_active = 1")
                .toBlocking().first().size() == 1);
        openPicker(main, 600, R.id.btnCardPayment);
        DialogCardPaymentRennetix card = shown(main, DialogCardPaymentRennetix.class);
        card.getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 600, 24);
    }

    @Test
    public void anEmiOfTheChosenBankIsPaidWhenTheGatewayCallsBack() throws Exception {
        System.setProperty("ccavenue.url", AgainstServer.server().url() + "transaction/initTrans");
        MerchantMainActivity main = pickerFor("emi@shop.test", 5000, R.id.btnEMIPayment);
        DialogEMIPayment emi = shown(main, DialogEMIPayment.class);
        emi.getView().findViewById(R.id.txtBankName).performClick();
        ListView banks = shown(main, DialogSelection.class).getView().findViewById(R.id.listViewOptions);
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        RecyclerView plans = emi.getView().findViewById(R.id.emiListView);
        await("the bank's EMI plans", () -> plans.getAdapter().getItemCount() == 4);
        ((EditText) emi.getView().findViewById(R.id.edtCardNumber)).setText("4111111111111111");
        ((EditText) emi.getView().findViewById(R.id.edtCVV)).setText("123");
        ((Spinner) emi.getView().findViewById(R.id.yearSpinner)).setSelection(2);
        idle(100);
        emi.getView().findViewById(R.id.btnMakePayment).performClick();
        Object[] gateway = new Object[1];
        await("the gateway's page", () -> (gateway[0] = emi.getChildFragmentManager().findFragmentByTag("dialogWebView")) != null);
        String page = shadowOf((WebView) ((DialogWebView) gateway[0]).getView().findViewById(R.id.webView)).getLastLoadData().data;
        // the web view follows the page back to the callback, as the card holder's browser does
        Matcher callback = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        callback.find();
        HttpURLConnection browser = (HttpURLConnection) new URL(callback.group(1)).openConnection();
        browser.setRequestMethod("POST");
        assertEquals(200, browser.getResponseCode());
        assertPaid(main, 5000, 35);
    }

    @Test
    public void aCreditSaleIsAuthenticatedByTheCustomerAddedAtTheCounter() {
        MerchantMainActivity main = pickerFor("credit@shop.test", 450, R.id.btnCreditPayment);
        shown(main, DialogSearchCustomer.class).getView().findViewById(R.id.btnAddCustomer).performClick();
        DialogAddCustomer add = shown(main, DialogAddCustomer.class);
        ((EditText) add.getView().findViewById(R.id.edtMobileNumber)).setText("9812345670");
        add.getView().findViewById(R.id.txtRequestOTP).performClick();
        await("the customer's OTP", () -> AgainstServer.server().lastOtp("9812345670") != null);
        idle(200);
        ((EditText) add.getView().findViewById(R.id.edtFirstName)).setText("Asha");
        ((EditText) add.getView().findViewById(R.id.edtLastName)).setText("Rao");
        ((EditText) add.getView().findViewById(R.id.edtPinView)).setText(AgainstServer.server().lastOtp("9812345670"));
        add.getView().findViewById(R.id.btnDone).performClick();
        shown(main, DialogCreditPayment.class).getView().findViewById(R.id.btnCharge).performClick();
        await("the customer's PIN screen", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView)).setText(AgainstServer.server().lastOtp("9812345670"));
        assertPaid(main, 450, 57);
    }

    /** Signs in, opens the cash register's payment picker for a bill of that amount and taps the mode's button. */
    private static MerchantMainActivity pickerFor(String email, double amount, int button) {
        MerchantMainActivity main = AgainstServer.signIn(email);
        openPicker(main, amount, button);
        return main;
    }

    private static void openPicker(MerchantMainActivity main, double amount, int button) {
        CashRegisterQuickPayFragment register = (CashRegisterQuickPayFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        PaymentListModel bill = new PaymentListModel();
        bill.setPaymentCurrencyId("25");
        bill.setPaymentSubTotal(amount);
        bill.setPaymentAmount(amount);
        bill.setOrder(new Order());
        bill.setLocation("12.97,77.59");
        register.showPaymentMethods(bill);
        idle(200);
        DialogPaymentMethod picker = (DialogPaymentMethod) main.getSupportFragmentManager().findFragmentByTag("dialogPaymentMethod");
        picker.getView().findViewById(button).performClick();
    }

    /** The dialog of that class, once it shows. */
    private static <T extends Fragment> T shown(MerchantMainActivity main, Class<T> type) {
        Object[] found = new Object[1];
        await(type.getSimpleName(), () -> (found[0] = main.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).filter(Fragment::isAdded).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    /** The success dialog shows, and the server holds the bill as approved with a transaction of that type. */
    private static void assertPaid(MerchantMainActivity main, double amount, int transactionTypeId) {
        shown(main, DialogSuccess.class);
        List<PaymentListModel> payments = payments();
        assertEquals(1, payments.size());
        assertEquals(4, payments.get(0).getPaymentStatusId());
        assertEquals(amount, payments.get(0).getPaymentAmount(), 0.001);
        assertEquals(transactionTypeId, payments.get(0).getTransactions().get(0).getTransactionTypeId());
    }

    private static List<PaymentListModel> payments() {
        try {
            return ServiceGenerator.createService(PaymentService.PaymentsEndpoint.class).getHistoryList(new RequestBuilder()
                    .addParameter(new LoggedInMerchant().getAuthKey()).addLastParameter("{}").build(), "test").execute().body().getResponse();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
