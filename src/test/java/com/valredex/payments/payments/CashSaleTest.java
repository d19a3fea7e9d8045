package com.valredex.payments.payments;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.login.model.ILoginView;
import com.valredex.payments.login.model.LoginPresenter;
import com.valredex.payments.main.model.history.HistoryPresenter;
import com.valredex.payments.main.model.history.IHistoryView;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.payments.model.payment_acitivty_model.IPaymentMethodView;
import com.valredex.payments.payments.model.payment_acitivty_model.PaymentMethodPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.call;
import static com.valredex.payments.AgainstServer.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CashSaleTest {

    @Test
    public void aCashSaleIsStoredWithAnInvoiceNumberAndShowsInTheHistory() {
        AgainstServer.server().addAccount("sale@shop.test", "secret1", "+919800000003");
        List<Object[]> login = new ArrayList<>();
        new LoginPresenter(recorder(ILoginView.class, login)).attemptLogin("sale@shop.test", "secret1");
        await("login", () -> call(login, "loginSuccess") != null);

        PaymentListModel sale = new PaymentListModel();
        sale.setPaymentCurrencyId("25");
        sale.setPaymentSubTotal(100);
        sale.setPaymentAmount(118);
        sale.setOrder(new Order());
        sale.setLocation("0.0,0.0");
        List<Object[]> screen = new ArrayList<>();
        PaymentMethodPresenter payment = new PaymentMethodPresenter(recorder(IPaymentMethodView.class, screen), sale, null, null);
        payment.amountTender(120);
        await("the sale", () -> call(screen, "showDialogSuccess") != null);
        String invoiceNumber = ((PaymentListModel) call(screen, "showDialogSuccess")[1]).getInvoiceNumber();
        assertFalse(invoiceNumber == null || invoiceNumber.isEmpty());

        List<Object[]> history = new ArrayList<>();
        new HistoryPresenter(recorder(IHistoryView.class, history)).loadPaymentListFromServer(0, System.currentTimeMillis() + 60000);
        await("the history", () -> call(history, "paymentsListLoadedSuccessfully") != null);
        @SuppressWarnings("unchecked")
        List<PaymentListModel> payments = (List<PaymentListModel>) call(history, "paymentsListLoadedSuccessfully")[1];
        assertEquals(1, payments.size());
        assertEquals(invoiceNumber, payments.get(0).getInvoiceNumber());
        assertEquals(118, payments.get(0).getPaymentAmount(), 0.001);
        assertEquals(4, payments.get(0).getPaymentStatusId());
    }
}
