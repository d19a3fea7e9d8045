/*
 * Drives the sale's cart through its dialogs and checks the net payable amount that CartContract
 * computes after each step. A 200.00 item is charged, its quantity is raised to 2, a 10% discount
 * is set, and a 25.00 delivery charge is added. Each step reuses the same DialogCurrentSale view,
 * so the later assertions depend on the earlier ones.
 */
package com.valredex.payments.customview.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.cart.CartContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J16: an item's quantity changed, a discount and a delivery charge set through their dialogs on the sale's cart change what is payable. */
@RunWith(RobolectricTestRunner.class)
public class CartDialogsTest {

    @Test
    public void aPercentDiscountAndADeliveryChargeChangeTheCartTotal() {
        MerchantMainActivity main = AgainstServer.signIn("cartdialogs@shop.test");
        Fragment register = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The keypad takes amounts in hundredths: 2,0,0,0,0 is 200.00, and Charge opens the
        // current-sale dialog.
        for (int key : new int[]{R.id.btnTwo, R.id.btnZero, R.id.btnZero, R.id.btnZero, R.id.btnZero, R.id.btnCharge}) {
            click(register.getView().findViewById(key));
        }
        View sale = dialog(main, "DialogCurrentSale").getView();
        assertEquals(200, CartContract.getNetPayableAmount(), 0.001);

        // Tapping the single row opens DialogEdit for that item. Plus takes the quantity from 1 to
        // 2, so 2 × 200 = 400.
        AgainstServer.tapRow(sale.findViewById(R.id.rvCurrentSale), 0);
        View edit = dialog(main, "DialogEdit").getView();
        click(edit.findViewById(R.id.txtPlus));
        click(edit.findViewById(R.id.btnConfirm));
        assertEquals(400, CartContract.getNetPayableAmount(), 0.001);

        click(sale.findViewById(R.id.btnDiscount));
        View discount = dialog(main, "dialogDiscount").getView();
        ((EditText) discount.findViewById(R.id.edtDiscount)).setText("1000");
        // "1000" is keyed in hundredths, which is 10.00%. 400 less 10% is 360, and the unit price
        // drops from 200 to 180.
        click(discount.findViewById(R.id.btnConfirm));
        assertEquals(360, CartContract.getNetPayableAmount(), 0.001);
        // the price each unit is sold at, as the order line carries it
        assertEquals(180, CartContract.getCartItems().get(0).getBasePrice(), 0.001);

        click(sale.findViewById(R.id.btnDelivery));
        View delivery = dialog(main, "dialogDelivery").getView();
        ((EditText) delivery.findViewById(R.id.edtDeliveryCharges)).setText("2500");
        click(delivery.findViewById(R.id.btnConfirm));
        // "2500" is 25.00, added after the discount: 360 + 25 = 385.
        assertEquals(385, CartContract.getNetPayableAmount(), 0.001);
        assertEquals("₹ 25.00", ((TextView) sale.findViewById(R.id.deliveryAmount)).getText().toString());
    }

    private static void click(View view) {
        view.performClick();
        AgainstServer.idle(50);
    }

    /**
     * No null check here: an absent tag makes the caller's getView() throw. The 300 idle lets the
     * dialog that the previous click showed be added first.
     */
    private static DialogFragment dialog(MerchantMainActivity main, String tag) {
        AgainstServer.idle(300);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
