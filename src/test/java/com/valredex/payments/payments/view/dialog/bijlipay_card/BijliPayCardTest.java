/*
 * Drives one card sale from start to finish in Robolectric against the AgainstServer test backend,
 * then voids it. A merchant is signed in with a card reader. The test keys an amount on the
 * register, picks the Card quick option and confirms the card dialog. It checks the recorded
 * payment, then voids it from the transaction history. Each step looks up a dialog by its fragment
 * tag, and that dialog only exists once the click before it has opened it, so the steps must run
 * in this order.
 */
package com.valredex.payments.payments.view.dialog.bijlipay_card;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.fragment.HistoryTest;
import com.valredex.payments.model.history.PaymentListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.charge;
import static com.valredex.payments.AgainstServer.dialog;
import static com.valredex.payments.AgainstServer.tapOption;
import static com.valredex.payments.main.view.fragment.HistoryTest.payments;
import static org.junit.Assert.assertEquals;

/** A shop whose back office gave it a BijliPay card reader: a card sale from the register through DialogCardPaymentBijliPay, then its void from Transactions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class BijliPayCardTest {

    @Test
    public void aCardSaleOnTheBijliPayReaderIsApprovedAndThenVoided() {
        MerchantMainActivity main = AgainstServer.signInWithCardReader("bijlipay@shop.test", 7);
        // The digit taps 1, 5, 0, 0, 0 are later expected to record an amount of 150, so the
        // keypad treats the last two digits as decimals.
        tapOption(charge(main, R.id.btnOne, R.id.btnFive, R.id.btnZero, R.id.btnZero, R.id.btnZero).getView().findViewById(R.id.quick_options), "Card");
        dialog(main, "dialogCardPayment").getView().findViewById(R.id.btnConfirm).performClick();
        // The charge finishes off the test thread, so the test polls until a fragment tagged
        // dialogSuccess is present rather than asserting straight away.
        await("the receipt", () -> main.getSupportFragmentManager().findFragmentByTag("dialogSuccess") != null);
        // The sale is taken as the first entry of HistoryTest.payments(), and the void check below
        // reads the same position.
        PaymentListModel sale = payments().get(0);
        // The status and type ids are fixed values this flow must produce; the void later changes
        // only the payment status.
        assertEquals(4, sale.getPaymentStatusId());
        assertEquals(31, sale.getTransactions().get(0).getTransactionTypeId());
        assertEquals(2, sale.getTransactions().get(0).getTransactionStatusId());
        assertEquals(150, sale.getTransactions().get(0).getTransactionAmount(), 0.001);
        // Closing the receipt dialog first leaves the main screen free to open the history
        // fragment.
        dialog(main, "dialogSuccess").getView().findViewById(R.id.btnDone).performClick();

        Fragment history = HistoryTest.openHistory(main);
        RecyclerView list = history.getView().findViewById(R.id.transactionList);
        // Tapping row 0 opens the transaction details dialog for the top row, which is expected to
        // be the sale made above.
        AgainstServer.tapRow(list, 0);
        HistoryTest.dialog(history, "dialogTransactionDetails").getView().findViewById(R.id.voided).performClick();
        HistoryTest.dialog(history, "dialogFragmentConfirm").getView().findViewById(R.id.btnPositive).performClick();
        // The void has to round-trip through the server, so the test waits for the payment status
        // to change rather than asserting it.
        await("the void", () -> payments().get(0).getPaymentStatusId() == 8);
    }
}
