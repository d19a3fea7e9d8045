/*
 * Checks loyalty points on the current sale. A 500.00 sale is charged, a new customer with zero
 * points is added through the loyalty button, and the test server then credits 40 points. The
 * customer is found again, the OTP sent to their mobile is entered, and 40 points are redeemed,
 * bringing the sale to 460. All the server lookups use the one mobile number in MOBILE.
 */
package com.valredex.payments.customview.dialogs.customer;

import android.app.Dialog;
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
import com.valredex.payments.model.cart.CartContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;

/** J17: a customer added to the sale with an OTP, then found again to redeem loyalty points, confirmed by the customer's OTP. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDialogsTest {

    /**
     * The same number is used to add the customer, credit their points, search for them and read
     * their OTP, so all four must match.
     */
    private static final String MOBILE = "9876501234";

    @Test
    public void aCustomerAddedWithAnOtpRedeemsLoyaltyPointsOnTheSale() {
        MerchantMainActivity main = AgainstServer.signIn("loyalty@shop.test");
        Fragment register = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Keys 5,0,0,0,0 charge 500.00.
        for (int key : new int[]{R.id.btnFive, R.id.btnZero, R.id.btnZero, R.id.btnZero, R.id.btnZero, R.id.btnCharge}) {
            click(register.getView().findViewById(key));
        }
        View sale = dialog(main, "DialogCurrentSale").getView();

        click(sale.findViewById(R.id.btnLoyaltyPoints));
        View search = dialog(main, "dialogCustomer").getView();
        ((EditText) search.findViewById(R.id.edtSearch)).setText(MOBILE);
        click(search.findViewById(R.id.btnAddCustomer));
        AgainstServer.addCustomer(main, MOBILE, "Asha");
        // Adding the customer opens dialogCustomerInfo for them. dialog() returns null until the
        // fragment is added, which is what this wait relies on.
        await("the new customer's points", () -> dialog(main, "dialogCustomerInfo") != null);
        View info = dialog(main, "dialogCustomerInfo").getView();
        await("the points", () -> "0.0".equals(text(info, R.id.txtCustomerRedeemPoints)));
        // The info dialog is closed so that the next loyalty click opens a fresh search.
        click(info.findViewById(R.id.imgClose));

        AgainstServer.server().addLoyaltyPoints(new LoggedInMerchant().getMerchantId(), MOBILE, 40);
        click(sale.findViewById(R.id.btnLoyaltyPoints));
        View found = dialog(main, "dialogCustomer").getView();
        ((EditText) found.findViewById(R.id.edtSearch)).setText(MOBILE);
        click(found.findViewById(R.id.imgSearch));
        RecyclerView customers = found.findViewById(R.id.recyclerCustomers);
        await("the found customer", () -> customers.getAdapter().getItemCount() == 1);
        // The RecyclerView gets no size of its own in this test, so it is measured and laid out by
        // hand to create row 0 before the click.
        customers.measure(0, 0);
        customers.layout(0, 0, 1000, 1000);
        click(customers.getChildAt(0));
        // The OTP prompt is a plain Dialog, found through ShadowDialog once it shows its PIN box.
        await("the customer's OTP", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edtPinView)).setText(AgainstServer.server().lastOtp(MOBILE));
        View redeem = dialog(main, "dialogCustomerInfo").getView();
        // Confirm is clicked only once the 40 points show and the button is enabled. Entering the
        // OTP is what unlocks it.
        await("the redeemable points", () -> "40.0".equals(text(redeem, R.id.txtCustomerRedeemPoints)) && redeem.findViewById(R.id.btnConfirm).isEnabled());
        click(redeem.findViewById(R.id.btnConfirm));
        // Redeeming 40 points takes 40 off the 500.00 sale, giving 460.
        assertEquals(460, CartContract.getNetPayableAmount(), 0.001);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        AgainstServer.idle(50);
    }

    private static DialogFragment dialog(MerchantMainActivity main, String tag) {
        AgainstServer.idle(200);
        DialogFragment shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null unless the fragment is both found and added. Waits on it can therefore
        // detect a dialog appearing, and a removed one counts as gone.
        return shown != null && shown.isAdded() ? shown : null;
    }
}
