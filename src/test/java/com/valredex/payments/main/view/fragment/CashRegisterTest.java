package com.valredex.payments.main.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.dialog.DialogCurrentSale;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.payments.view.dialog.DialogCashPayment;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.model.history.PaymentListModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CashRegisterTest {

    @Test
    public void aKeypadAmountIsChargedInCashAndReachesTheServer() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MerchantMainActivity main = AgainstServer.signIn("register@shop.test");
        Fragment register = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(CashRegisterQuickPayFragment.class, register.getClass());
        for (int key : new int[]{R.id.btnOne, R.id.btnTwo, R.id.btnZero, R.id.btnZero, R.id.btnZero}) {
            register.getView().findViewById(key).performClick();
            AgainstServer.idle(50);
        }
        register.getView().findViewById(R.id.btnCharge).performClick();
        AgainstServer.idle(300);
        System.out.println("DBG enabled=" + register.getView().findViewById(R.id.btnCharge).isEnabled() + " sub=" + ((android.widget.TextView) register.getView().findViewById(R.id.txtSubAmount)).getText() + " frags=" + main.getSupportFragmentManager().getFragments() + " child=" + register.getChildFragmentManager().getFragments());
        DialogCurrentSale sale = (DialogCurrentSale) main.getSupportFragmentManager().findFragmentByTag("DialogCurrentSale");
        RecyclerView options = sale.getView().findViewById(R.id.quick_options);
        options.getChildAt(0).performClick();
        AgainstServer.idle(300);
        DialogCashPayment cash = (DialogCashPayment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogCashPayment).findFirst().get();
        ((EditText) cash.getView().findViewById(R.id.edtAmount)).setText("150");
        cash.getView().findViewById(R.id.btnConfirm).performClick();
        await("the sale on the server", () -> payments().size() == 1);
        PaymentListModel stored = payments().get(0);
        assertEquals(120, stored.getPaymentAmount(), 0.001);
        assertEquals(30, stored.getChangeAmount(), 0.001);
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
