/*
 * End-to-end Robolectric tests of the cash register. Helpers sign in to a shop with two products,
 * tap the register's products, confirm the quantity dialog and pay in cash. Each test then checks
 * the cart through CartContract, the dialogs by their fragment tags, and the server's payment
 * history read back through PaymentService. Amounts are keyed and tendered in paise, so "15000" is
 * ₹150.
 */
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
import com.valredex.payments.model.history.OrderedVariant;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cash register, the screen after sign-in: an amount keyed in and charged in cash, a product's price edited in the
 * cart, digits keyed or cleared after a product was added, a sale of products held on the server and resumed; the security question the
 * shop has not accepted yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class CashRegisterTest {

    @Test
    public void aKeypadAmountIsChargedInCashAndReachesTheServer() {
        MerchantMainActivity main = AgainstServer.signIn("register@shop.test");
        // Right after sign-in, content_frame holds the quick-pay register.
        assertEquals(CashRegisterQuickPayFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        // Keying 1, 2, 0, 0, 0 charges ₹120. Tendering "15000" is ₹150, which leaves the ₹30.00
        // change asserted below.
        payCash(main, charge(main, R.id.btnOne, R.id.btnTwo, R.id.btnZero, R.id.btnZero, R.id.btnZero).getView(), "15000");

        List<PaymentListModel> stored = payments();
        assertEquals(1, stored.size());
        assertEquals(120, stored.get(0).getPaymentAmount(), 0.001);
        assertEquals(4, stored.get(0).getPaymentStatusId());
        View receipt = dialog(main, "dialogSuccess").getView();
        assertEquals("Invoice Number: " + stored.get(0).getInvoiceNumber(), ((TextView) receipt.findViewById(R.id.invoiceNumber)).getText().toString());
        assertEquals("₹ 30.00", ((TextView) receipt.findViewById(R.id.txtChangeAmount)).getText().toString());
        receipt.findViewById(R.id.btnDone).performClick();
        AgainstServer.idle(300);
        // Pressing Done on the receipt must empty the cart.
        assertTrue(CartContract.getCartItems().isEmpty());
    }

    @Test
    public void anEditedPriceIsSentAsEnteredAndTheOrderLinesAddUpToTheBill() {
        MerchantMainActivity main = shop("editprice@shop.test");
        quantity(main, products(main), 0).setText("1");
        confirm(main);
        View sale = charge(main).getView();
        AgainstServer.tapRow(sale.findViewById(R.id.rvCurrentSale), 0);
        // Tapping a cart line opens the edit dialog, not the confirm dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialogFragmentConfirm"));
        View edit = dialog(main, "DialogEdit").getView();
        ((EditText) edit.findViewById(R.id.txtItemQuantity)).setText("3");
        ((EditText) edit.findViewById(R.id.edtItemSellingPrice)).setText("2500");
        edit.findViewById(R.id.btnConfirm).performClick();
        assertEquals(75, CartContract.getNetPayableAmount(), 0.001);
        payCash(main, sale, "7500");

        OrderedVariant line = payments().get(0).getOrder().getProducts().get(0).getVariants().get(0);
        assertEquals(25, line.getUnitPrice(), 0.001);
        assertEquals(0, line.getDiscountValue(), 0.001);
        // The line's base price times its quantity must equal the amount paid, here 25 × 3 = 75.
        assertEquals(payments().get(0).getPaymentAmount(), line.getBasePrice() * line.getQuantity(), 0.001);
    }

    @Test
    public void digitsKeyedAfterAProductWasAddedLeaveTheProductsPrice() {
        MerchantMainActivity main = shop("keypad@shop.test");
        main.findViewById(R.id.txtCashRegister).performClick();
        keys(main, R.id.btnOne, R.id.btnTwo, R.id.btnZero, R.id.btnZero);
        main.findViewById(R.id.txtPOS).performClick();
        quantity(main, products(main), 0).setText("1");
        confirm(main);
        // The keypad is cleared and 5, 5 is keyed after the product was added. The product, which
        // is the cart's second item after the earlier keyed entry, must keep its ₹20 price.
        keys(main, R.id.txtCashRegister, R.id.btnClearAmount, R.id.btnFive, R.id.btnFive);
        assertEquals("Lemon Soda", CartContract.getCartItems().get(1).getItemName());
        assertEquals(20, CartContract.getCartItems().get(1).getUnitPrice(), 0.001);
    }

    @Test
    public void aParkedSaleOfTwoProductsIsHeldOnTheServerAndResumedWithItsQuantities() {
        MerchantMainActivity main = shop("park@shop.test");
        quantity(main, products(main), 0).setText("2");
        confirm(main);
        // Position 0 is Lemon Soda at ₹20 and position 1 is Mint at ₹5. Two sodas and one mint
        // make ₹45.
        quantity(main, products(main), 1).setText("1");
        confirm(main);
        charge(main).getView().findViewById(R.id.btnHoldTransaction).performClick();
        // The held sale's bill number dialog is the sign that the hold finished; the cart must
        // then be empty.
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
        // Resuming the held sale refills the cart with the same total.
        assertEquals(45, CartContract.getNetPayableAmount(), 0.001);
        EditText lemonSoda = quantity(main, products(main), 0);
        assertEquals("2", lemonSoda.getText().toString());
        dialog(main, "dialogManager").getView().findViewById(R.id.txtPlus).performClick();
        confirm(main);
        // Plus raises Lemon Soda to 3, so the total becomes 3 × 20 + 5 = ₹65.
        assertEquals(65, CartContract.getNetPayableAmount(), 0.001);
    }

    @Test
    public void theSecurityQuestionIsAskedUntilTheShopAcceptsItOnTheServer() {
        // Signs in with the server's setting for this shop at "0". Accepting must change it to "1"
        // on the server.
        MerchantMainActivity main = AgainstServer.signIn("security@shop.test", "isSecurityQuestionRequired", "0");
        await("the security question", () -> main.getSupportFragmentManager().findFragmentByTag("dialogSecurity") != null);
        dialog(main, "dialogSecurity").getView().findViewById(R.id.btnAccept).performClick();
        int merchantId = new LoggedInMerchant().getMerchantId();
        await("the answer on the server", () -> "1".equals(AgainstServer.server().setting(merchantId, "isSecurityQuestionRequired")));
    }

    /** Signs in to a shop that sells Lemon Soda at ₹20 and Mint at ₹5; the register shows its products. */
    private static MerchantMainActivity shop(String email) {
        // The first sign-in creates the shop so products can be added to it. The second sign-in
        // loads the register with those products.
        AgainstServer.signIn(email);
        AgainstServer.addProduct("Lemon Soda", 20);
        AgainstServer.addProduct("Mint", 5);
        MerchantMainActivity main = AgainstServer.logIn(email);
        main.findViewById(R.id.txtPOS).performClick();
        return main;
    }

    /** The register's products, once the shop's two are listed. */
    private static RecyclerView products(MerchantMainActivity main) {
        RecyclerView products = main.findViewById(R.id.productList);
        // Waits until both products are listed, so positions 0 and 1 are valid.
        await("the shop's products", () -> products.getAdapter().getItemCount() == 2);
        return products;
    }

    /** Pays the sale shown in cash, handing over that amount (in paise), until the receipt shows. */
    public static void payCash(MerchantMainActivity main, View sale, String tendered) {
        tapOption(sale.findViewById(R.id.quick_options), "Cash");
        View cash = dialog(main, "dialogCashFragment").getView();
        ((EditText) cash.findViewById(R.id.edtAmount)).setText(tendered);
        cash.findViewById(R.id.btnConfirm).performClick();
        await("the receipt", () -> main.getSupportFragmentManager().findFragmentByTag("dialogSuccess") != null);
    }

    /** Taps the product at that position of the register's products; returns the quantity field of the dialog that opens. */
    private static EditText quantity(MerchantMainActivity main, RecyclerView products, int position) {
        AgainstServer.tapRow(products, position);
        // Every product tap opens the same dialogManager dialog; its quantity field is returned
        // for the caller to fill in.
        return dialog(main, "dialogManager").getView().findViewById(R.id.edtItemQuantity);
    }

    private static void keys(MerchantMainActivity main, int... keys) {
        for (int key : keys) {
            main.findViewById(key).performClick();
            AgainstServer.idle(50);
        }
    }

    private static void confirm(MerchantMainActivity main) {
        dialog(main, "dialogManager").getView().findViewById(R.id.btnConfirm).performClick();
        // Idles so the cart and the total are updated before the caller reads them.
        AgainstServer.idle(300);
    }

    /** The payments the server holds for the signed-in user, with their orders (payment/list). */
    private static List<PaymentListModel> payments() {
        try {
            return ServiceGenerator.createService(PaymentService.PaymentsEndpoint.class).getHistoryList(new RequestBuilder()
                    .addParameter(new LoggedInMerchant().getAuthKey()).addLastParameter("{\"include\":[\"orders\"]}").build(), "test").execute().body().getResponse();
        } catch (IOException e) {
            // A network failure while reading the history fails the test instead of being thrown
            // as a checked exception.
            throw new AssertionError(e);
        }
    }
}
