package com.valredex.payments.main.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.valredex.payments.utility.networking.ServiceGenerator;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.charge;
import static com.valredex.payments.AgainstServer.dialog;
import static com.valredex.payments.AgainstServer.tapOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cash register, the screen after sign-in: an amount keyed in and charged in cash, or held on the server and resumed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class CashRegisterTest {

    @Test
    public void aKeypadAmountIsChargedInCashAndReachesTheServer() {
        MerchantMainActivity main = AgainstServer.signIn("register@shop.test");
        assertEquals(CashRegisterQuickPayFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        tapOption(charge(main, R.id.btnOne, R.id.btnTwo, R.id.btnZero, R.id.btnZero, R.id.btnZero).getView().findViewById(R.id.quick_options), "Cash");
        View cash = dialog(main, "dialogCashFragment").getView();
        ((EditText) cash.findViewById(R.id.edtAmount)).setText("15000");
        cash.findViewById(R.id.btnConfirm).performClick();
        await("the receipt", () -> main.getSupportFragmentManager().findFragmentByTag("dialogSuccess") != null);

        List<PaymentListModel> stored = payments();
        assertEquals(1, stored.size());
        assertEquals(120, stored.get(0).getPaymentAmount(), 0.001);
        assertEquals(4, stored.get(0).getPaymentStatusId());
        View receipt = dialog(main, "dialogSuccess").getView();
        assertEquals("Invoice Number: " + stored.get(0).getInvoiceNumber(), ((TextView) receipt.findViewById(R.id.invoiceNumber)).getText().toString());
        assertEquals("₹ 30.00", ((TextView) receipt.findViewById(R.id.txtChangeAmount)).getText().toString());
        receipt.findViewById(R.id.btnDone).performClick();
        AgainstServer.idle(300);
        assertTrue(CartContract.getCartItems().isEmpty());
    }

    @Test
    public void aParkedSaleIsHeldOnTheServerAndResumedIntoTheCart() {
        MerchantMainActivity main = AgainstServer.signIn("park@shop.test");
        charge(main, R.id.btnFour, R.id.btnFive, R.id.btnZero, R.id.btnZero).getView().findViewById(R.id.btnHoldTransaction).performClick();
        await("the bill number", () -> main.getSupportFragmentManager().findFragmentByTag("biilNo") != null);
        assertTrue(CartContract.getCartItems().isEmpty());

        main.findViewById(R.id.imgSaveTransaction).performClick();
        AgainstServer.idle(300);
        Fragment saved = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = saved.getView().findViewById(R.id.rvSavedTransactions);
        await("the held sale", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("45.0", ((TextView) list.getChildAt(0).findViewById(R.id.txtHoldingAmount)).getText().toString());
        list.getChildAt(0).performClick();
        AgainstServer.idle(300);
        assertEquals(CashRegisterQuickPayFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals(1, CartContract.getCartItems().size());
        assertEquals(45, CartContract.getNetPayableAmount(), 0.001);
    }

    /** The payments the server holds for the signed-in user (payment/list). */
    private static List<PaymentListModel> payments() {
        try {
            return ServiceGenerator.createService(PaymentService.PaymentsEndpoint.class).getHistoryList(new RequestBuilder()
                    .addParameter(new LoggedInMerchant().getAuthKey()).addLastParameter("{}").build(), "test").execute().body().getResponse();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
