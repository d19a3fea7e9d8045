package com.valredex.payments.payments;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogPaymentMethod;
import com.valredex.payments.customview.dialogs.customer.DialogAddCustomer;
import com.valredex.payments.customview.dialogs.customer.DialogSearchCustomer;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.payments.view.dialog.credit.DialogCreditPayment;
import com.valredex.payments.customview.dialogs.DialogSuccess;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRActivation;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRCodePayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletCirclesPayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletOTPPayment;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.fragment.CashRegisterQuickPayFragment;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.payments.view.dialog.DialogNotificationPayment;
import com.valredex.payments.payments.view.dialog.cheque.DialogChequePayment;
import com.valredex.payments.payments.view.dialog.upi.DialogUPIPayment;
import com.valredex.payments.payments.view.dialog.upi_qr_code.DialogUPIQRCodePayment;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.valredex.payments.utility.networking.ServiceGenerator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment modes of the picker that the cash register opens for a bill (DialogPaymentMethod): each button
 * opens its dialog through PaymentMethodPresenter, and the paid bill is stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentModesTest {

    @Test
    public void aChequePaysTheBill() {
        MerchantMainActivity main = pickerFor("cheque@shop.test", 500);
        DialogChequePayment cheque = shown(main, DialogChequePayment.class);
        ((EditText) cheque.getView().findViewById(R.id.edtChequeNumber)).setText("004512");
        ((EditText) cheque.getView().findViewById(R.id.edtBankName)).setText("HDFC Bank");
        ((TextView) cheque.getView().findViewById(R.id.txtDate)).setText("14-12-2026");
        cheque.getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 500, 21);
    }

    @Test
    public void aUpiCollectRequestIsPaidThroughThePush() {
        MerchantMainActivity main = pickerFor("upi@shop.test", 250);
        DialogUPIPayment upi = shown(main, DialogUPIPayment.class);
        ((EditText) upi.getView().findViewById(R.id.edtVirtualAddress)).setText("buyer@okbank");
        ((EditText) upi.getView().findViewById(R.id.edtRemark)).setText("Bill 12");
        upi.getView().findViewById(R.id.btnConfirm).performClick();
        shown(main, DialogNotificationPayment.class);
        assertPaid(main, 250, 20);
    }

    @Test
    public void aUpiQrCodeIsPaidThroughTheRealtimeChannel() {
        MerchantMainActivity main = pickerFor("upiqr@shop.test", 300);
        DialogUPIQRCodePayment qr = shown(main, DialogUPIQRCodePayment.class);
        qr.getView().findViewById(R.id.btnConfirm).performClick();
        assertPaid(main, 300, 27);
    }

    @Test
    public void aWalletPaymentIsAuthenticatedWithTheOtpSentToThePayer() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MerchantMainActivity main = pickerFor("wallet@shop.test", 400);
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
        MerchantMainActivity main = pickerFor("bharatqr@shop.test", 350);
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
    public void aCreditSaleIsAuthenticatedByTheCustomerAddedAtTheCounter() {
        MerchantMainActivity main = pickerFor("credit@shop.test", 450);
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

    /** Signs in, and opens the cash register's payment picker for a bill of that amount, then taps the mode's button. */
    private static MerchantMainActivity pickerFor(String email, double amount) {
        ShadowLog.stream = System.out;
        MerchantMainActivity main = AgainstServer.signIn(email);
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
        int button = email.startsWith("cheque") ? R.id.btnChequePayment : email.startsWith("upiqr") ? R.id.btnUPIScanToPayPayment
                : email.startsWith("upi") ? R.id.btnUPIPayment : email.startsWith("wallet") ? R.id.btnCitrusWallet
                : email.startsWith("bharatqr") ? R.id.btnBharatQRPayment : email.startsWith("credit") ? R.id.btnCreditPayment : 0;
        picker.getView().findViewById(button).performClick();
        return main;
    }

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
