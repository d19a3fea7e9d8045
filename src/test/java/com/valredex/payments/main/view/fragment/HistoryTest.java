/*
 * Seeds the server with one sale, as if rung up on another device, then works the Transactions
 * screen against it: listing, details, sending a receipt, voiding and sales returns.
 * saleOnAnotherDevice() posts the sale through the payments API, openHistory() waits until the
 * list shows that one sale, and dialog() looks up dialogs in the history fragment's child manager.
 * Results are checked through toasts (ShadowToast) or by reading payments back from the server,
 * always with await, because the calls finish in the background.
 */
package com.valredex.payments.main.view.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.valredex.payments.utility.networking.ServiceGenerator;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Transactions: the server's payments of the day listed; one opened, its receipt sent, an item given back and the payment voided. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The seeded bill is ₹350: two Teas at 100 and a Coffee at 150. The first row shows its
     * payment id and amount, and the counter shows 1.
     */
    @Test
    public void theDaysSalesOfTheServerAreListed() {
        MerchantMainActivity main = AgainstServer.signIn("history@shop.test");
        PaymentListModel sale = saleOnAnotherDevice();
        RecyclerView list = openHistory(main).getView().findViewById(R.id.transactionList);
        assertEquals("PID " + sale.getPaymentId(), ((TextView) list.getChildAt(0).findViewById(R.id.txtTransactionID)).getText().toString());
        assertEquals("₹ 350.00", ((TextView) list.getChildAt(0).findViewById(R.id.txtAmount)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.txtTransactionCount)).getText().toString());
    }

    /**
     * Send with an email address must end in the success toast. Void, then Positive in the confirm
     * dialog, must leave the server's payment at status 8.
     */
    @Test
    public void aListedSaleGetsItsReceiptSentAndIsVoided() {
        MerchantMainActivity main = AgainstServer.signIn("details@shop.test");
        saleOnAnotherDevice();
        Fragment history = openHistory(main);
        RecyclerView list = history.getView().findViewById(R.id.transactionList);
        AgainstServer.tapRow(list, 0);
        // Dialogs opened from the list are children of the history fragment, so they are looked up
        // through it and not through the activity.
        View details = dialog(history, "dialogTransactionDetails").getView();
        details.findViewById(R.id.send).performClick();
        View receipt = dialog(history, "dialogTransactionSendReceipt").getView();
        ((EditText) receipt.findViewById(R.id.edtEmailAddress)).setText("buyer@mail.test");
        receipt.findViewById(R.id.btnSendEmail).performClick();
        await("the receipt sent", () -> "Receipt sent successfully".equals(ShadowToast.getTextOfLatestToast()));

        details.findViewById(R.id.voided).performClick();
        dialog(history, "dialogFragmentConfirm").getView().findViewById(R.id.btnPositive).performClick();
        await("the void", () -> payments().get(0).getPaymentStatusId() == 8);
    }

    /** A sale of two Teas and a Coffee: a ticked row with an emptied box gives nothing back; one Tea, typed into its row's box, is given back for a credit note, then Coffee, then the other Tea; Tea again is refused. */
    @Test
    public void aListedSaleGetsACreditNoteForEachItemGivenBackOnce() {
        // Each test signs in a new shop, so the seeded sale is the only row and is at position 0.
        MerchantMainActivity main = AgainstServer.signIn("return@shop.test");
        saleOnAnotherDevice();
        Fragment history = openHistory(main);
        RecyclerView list = history.getView().findViewById(R.id.transactionList);
        AgainstServer.tapRow(list, 0);
        View details = dialog(history, "dialogTransactionDetails").getView();
        // a ticked row whose box was emptied gives nothing back
        details.findViewById(R.id.salesreturn).performClick();
        DialogFragment emptied = dialog(history, "DialogSalesReturn");
        // Row 1 is Coffee, which the loop below checks in every round.
        View coffee = ((RecyclerView) emptied.getView().findViewById(R.id.recycler_sales_view)).getChildAt(1);
        coffee.findViewById(R.id.checkbox).performClick();
        ((EditText) coffee.findViewById(R.id.txtItemQtySelected)).setText("");
        emptied.getView().findViewById(R.id.btnCreditNote).performClick();
        await("the server's answer", () -> "Please choose the items to return.".equals(ShadowToast.getTextOfLatestToast()));
        // Dismissing the refused dialog lets the loop start with no sales-return dialog shown.
        emptied.dismiss();
        // Rounds 0 to 3 tick rows 0, 1, 0 and 0. A null in typed leaves the box as the tick set
        // it. Rounds 0 to 2 return a Tea, the Coffee and the other Tea, and each gets a credit
        // note. Round 3 asks for Tea again and must be refused.
        int[] rows = {0, 1, 0, 0};
        String[] typed = {"1", null, "1", null};
        for (int i = 0; i < rows.length; i++) {
            // From the second round on, this proves that creating the credit note closed the
            // previous dialog.
            assertNull(dialog(history, "DialogSalesReturn"));
            details.findViewById(R.id.salesreturn).performClick();
            View salesReturn = dialog(history, "DialogSalesReturn").getView();
            RecyclerView items = salesReturn.findViewById(R.id.recycler_sales_view);
            // Coffee stays at row 1, so the indexes in rows keep naming the same items after each
            // return.
            assertEquals("Coffee", ((TextView) items.getChildAt(1).findViewById(R.id.txtItemName)).getText().toString());
            items.getChildAt(rows[i]).findViewById(R.id.checkbox).performClick();
            if (typed[i] != null) ((EditText) items.getChildAt(rows[i]).findViewById(R.id.txtItemQtySelected)).setText(typed[i]);
            // Rounds 0 to 2 expect the same toast text, so old toasts are cleared. Otherwise the
            // await could pass on the previous round's toast.
            ShadowToast.reset();
            salesReturn.findViewById(R.id.btnCreditNote).performClick();
            String reply = i < 3 ? "Credit note created" : "The quantity returned is more than was sold.";
            await("the server's answer", () -> reply.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A sale rung up on another device of the shop (payment/offlinetransactions); returns it as the server lists it. */
    private static PaymentListModel saleOnAnotherDevice() {
        // The posted JSON holds one bill of ₹350: Tea with quantity 2 at 100 and Coffee with
        // quantity 1 at 150. An IOException fails the test as an AssertionError.
        try {
            api().syncTransaction(params("[{\"paymentAmount\":350,\"paymentSubTotal\":350,\"order\":{\"subTotal\":350,\"totalPrice\":350,\"products\":["
                    + "{\"productId\":\"1\",\"productDisplayName\":\"Tea\",\"variants\":[{\"variantId\":\"11\",\"quantity\":2,\"unitPrice\":100}]},"
                    + "{\"productId\":\"2\",\"productDisplayName\":\"Coffee\",\"variants\":[{\"variantId\":\"21\",\"quantity\":1,\"unitPrice\":150}]}]}}]"), "test").execute();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The server's listing is read back, and get(0) relies on the new shop having no other
        // payment.
        return payments().get(0);
    }

    /**
     * Opens Transactions from the menu and returns the fragment in the content frame once its list
     * shows exactly one row, the seeded sale.
     */
    public static Fragment openHistory(MerchantMainActivity main) {
        AgainstServer.openMenu(main, "Transactions");
        Fragment history = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = history.getView().findViewById(R.id.transactionList);
        await("the day's sales", () -> list.getChildCount() == 1);
        return history;
    }

    /**
     * The idle gives a just-opened dialog time to be added. An unknown tag gives null, which the
     * sales-return loop asserts on.
     */
    public static DialogFragment dialog(Fragment host, String tag) {
        AgainstServer.idle(300);
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Lists the signed-in shop's payments with an empty JSON filter, so no orders are attached.
     * The callers read only payment fields.
     */
    public static List<PaymentListModel> payments() {
        try {
            return api().getHistoryList(params("{}"), "test").execute().body().getResponse();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static PaymentService.PaymentsEndpoint api() {
        return ServiceGenerator.createService(PaymentService.PaymentsEndpoint.class);
    }

    private static String params(String json) {
        // The auth key goes first and the JSON is the last parameter of the built request string.
        return new RequestBuilder().addParameter(new LoggedInMerchant().getAuthKey()).addLastParameter(json).build();
    }
}
