package com.valredex.payments.payments.view.dialog.bijlipay_card;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.fragment.HistoryTest;
import com.valredex.payments.model.LoggedInMerchant;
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
        AgainstServer.signIn("bijlipay@shop.test");
        JsonObject reader = new JsonObject();
        reader.addProperty("deviceId", 77);
        reader.addProperty("deviceProcessorId", 7);
        reader.addProperty("deviceActive", 1);
        reader.addProperty("deviceSerialNumber", "BP-7001");
        reader.addProperty("username", "reader77");
        reader.addProperty("password", "pin77");
        AgainstServer.server().addCardReader(new LoggedInMerchant().getMerchantId(), reader);
        MerchantMainActivity main = AgainstServer.logIn("bijlipay@shop.test");
        await("the card reader on the device", () -> MerchantDeviceDataSource.getInstance(main.getApplicationContext()).getDevices("device_active = 1")
                .toBlocking().first().size() == 1);
        tapOption(charge(main, R.id.btnOne, R.id.btnFive, R.id.btnZero, R.id.btnZero, R.id.btnZero).getView().findViewById(R.id.quick_options), "Cardpayments");
        dialog(main, "dialogCardPayment").getView().findViewById(R.id.btnConfirm).performClick();
        await("the receipt", () -> main.getSupportFragmentManager().findFragmentByTag("dialogSuccess") != null);
        PaymentListModel sale = payments().get(0);
        assertEquals(4, sale.getPaymentStatusId());
        assertEquals(31, sale.getTransactions().get(0).getTransactionTypeId());
        assertEquals(2, sale.getTransactions().get(0).getTransactionStatusId());
        assertEquals(150, sale.getTransactions().get(0).getTransactionAmount(), 0.001);
        dialog(main, "dialogSuccess").getView().findViewById(R.id.btnDone).performClick();

        Fragment history = HistoryTest.openHistory(main);
        RecyclerView list = history.getView().findViewById(R.id.transactionList);
        HistoryTest.tap(list, list.getChildAt(0));
        HistoryTest.dialog(history, "dialogTransactionDetails").getView().findViewById(R.id.voided).performClick();
        HistoryTest.dialog(history, "dialogFragmentConfirm").getView().findViewById(R.id.btnPositive).performClick();
        await("the void", () -> payments().get(0).getPaymentStatusId() == 8);
    }
}
