/*
 * Tests the Customers screen against the test server through AgainstServer. The first test adds a
 * customer from the list with the OTP sent to their mobile. The second test makes two credit sales
 * to one customer, settles one of them in cash from that customer's sales dialog, and then checks
 * which sale shows as unsettled and which as settled. The third test checks that a wrong OTP is
 * refused. Each test signs in with its own account, so every run starts with an empty customer
 * list and no sales.
 */
package com.valredex.payments.customer;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valredex.payments.AgainstServer.addCustomer;
import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.charge;
import static com.valredex.payments.AgainstServer.dialog;
import static com.valredex.payments.AgainstServer.tapOption;
import static org.junit.Assert.assertEquals;

/** Customers: the shop's customer list, a customer added there with the OTP sent to their mobile, and a customer's credit sales. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    /**
     * Signs in, opens Customers, adds a customer from the list's add button, and then reads the
     * first row back from the RecyclerView.
     */
    @Test
    public void aCustomerAddedWithTheOtpSentToTheirMobileIsListed() {
        MerchantMainActivity main = AgainstServer.signIn("customers@shop.test");
        AgainstServer.openMenu(main, "Customers");
        Fragment customers = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = customers.getView().findViewById(R.id.customerList);
        // A fresh account has no customers. The adapter count is checked rather than the child
        // count because that holds before any layout pass.
        assertEquals(0, list.getAdapter().getItemCount());

        customers.getView().findViewById(R.id.btnAddCustomer).performClick();
        addCustomer(main, "9812345670", "Asha");

        // The row appears only after the server replies to the add. Until then no view with
        // txtCustomerName exists under the list, and reading it would fail.
        await("the customer listed", () -> list.findViewById(R.id.txtCustomerName) != null);
        assertEquals("Asha Rao", ((TextView) list.findViewById(R.id.txtCustomerName)).getText().toString());
        assertEquals("9812345670", ((TextView) list.findViewById(R.id.txtCustomerMobileNumber)).getText().toString());
    }

    /**
     * Only this test installs the job scheduler shadow; the other two tests in this class make no
     * sale.
     */
    @Test
    @Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
    public void aCustomersRowOpensTheirCreditSalesAndOnePaidInCashIsSettled() {
        MerchantMainActivity main = AgainstServer.signIn("credit-sales@shop.test");
        // The loop runs twice. Keys 1,0,0,0,0 charge 100.00 and keys 2,0,0,0,0 charge 200.00,
        // which are the amounts asserted later. Both sales go on credit to the same mobile number.
        for (int key : new int[]{R.id.btnOne, R.id.btnTwo}) {
            tapOption(charge(main, key, R.id.btnZero, R.id.btnZero, R.id.btnZero, R.id.btnZero).getView().findViewById(R.id.quick_options), "Credit");
            View search = dialog(main, "dialogSearchCustomer").getView();
            // The customer does not exist on the first pass, so it is added from the search
            // dialog. On the second pass the same mobile is searched for and the single result is
            // picked.
            if (key == R.id.btnOne) {
                search.findViewById(R.id.btnAddCustomer).performClick();
                addCustomer(main, "9812345672", "Meera");
            } else {
                ((EditText) search.findViewById(R.id.edtSearch)).setText("9812345672");
                search.findViewById(R.id.imgSearch).performClick();
                RecyclerView found = search.findViewById(R.id.recyclerCustomers);
                // Clicking the search icon fills the results from the server, so the test waits
                // until exactly one row is there before it clicks row 0.
                await("the customer found", () -> found.getChildCount() == 1);
                found.getChildAt(0).performClick();
            }
            dialog(main, "dialogUPIQRCodePayment").getView().findViewById(R.id.btnCharge).performClick();
            // The PIN screen is a plain Dialog, not a tagged fragment, so it is found through
            // ShadowDialog once it is showing and has its PIN box.
            await("the customer's PIN screen", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView) != null);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView)).setText(AgainstServer.server().lastOtp("9812345672"));
            // The OTP is read from the test server for that mobile; the receipt is then closed
            // before the next sale starts.
            paid(main);
        }

        // The list's search box filters by name. Exactly one row is expected because both sales
        // went to the same customer.
        AgainstServer.openMenu(main, "Customers");
        View list = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        ((EditText) list.findViewById(R.id.edtSearch)).setText("Meera");
        RecyclerView customers = list.findViewById(R.id.customerList);
        await("the customer listed", () -> customers.getChildCount() == 1);
        customers.getChildAt(0).performClick();
        View credit = dialog(main, "dialogCustomerTransactions").getView();
        RecyclerView sales = credit.findViewById(R.id.rvTransactions);
        // Both credit sales start unsettled. Row 0 is the 100.00 sale, so row 1 is the 200.00 one.
        await("two unsettled credit sales", () -> sales.getChildCount() == 2);
        assertEquals("100.00", amount(sales, 0));
        // Only the ticked sale is totalled: ticking row 1 gives ₹ 200.00, not the 300.00 of both
        // sales.
        sales.getChildAt(1).findViewById(R.id.chkSelect).performClick();
        assertEquals("₹ 200.00", ((TextView) credit.findViewById(R.id.txtTotal)).getText().toString());
        // The amount field is keyed in hundredths: "20000" is 200.00, which matches the selected
        // total exactly.
        tapOption(credit.findViewById(R.id.quick_options), "Cash");
        View cash = dialog(main, "dialogCashFragment").getView();
        ((EditText) cash.findViewById(R.id.edtAmount)).setText("20000");
        cash.findViewById(R.id.btnConfirm).performClick();
        paid(main);

        // both lists are the server's replies, fetched again once the payment closed
        await("one unsettled credit sale left", () -> sales.getChildCount() == 1 && "100.00".equals(amount(sales, 0)));
        ((TabLayout) credit.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 lists settled sales. Only the 200.00 paid in cash should be there, while the
        // 100.00 stays in the unsettled tab.
        await("the paid one settled", () -> sales.getChildCount() == 1 && "200.00".equals(amount(sales, 0)));
    }

    /** Waits for the receipt of a paid sale and closes it. */
    private static void paid(MerchantMainActivity main) {
        // The receipt fragment is added only once the payment's server call finishes, so waiting
        // for its tag is the signal that the sale is paid. The idle after Done lets the dismissal
        // settle before the next step opens another dialog.
        await("the receipt", () -> main.getSupportFragmentManager().findFragmentByTag("dialogSuccess") != null);
        dialog(main, "dialogSuccess").getView().findViewById(R.id.btnDone).performClick();
        AgainstServer.idle(300);
    }

    /**
     * row is a child index among the views laid out, not an adapter position, so it must be within
     * getChildCount().
     */
    private static String amount(RecyclerView sales, int row) {
        return ((TextView) sales.getChildAt(row).findViewById(R.id.txtAmount)).getText().toString();
    }

    /**
     * Requests a real OTP for the mobile, then submits a code that is sure to differ from it, and
     * expects the server's refusal shown as a toast.
     */
    @Test
    public void aWrongOtpIsRefusedWithTheServersMessage() {
        MerchantMainActivity main = AgainstServer.signIn("customer-otp@shop.test");
        AgainstServer.openMenu(main, "Customers");
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnAddCustomer).performClick();
        // The add dialog is shown asynchronously after the click, so the test waits before looking
        // it up by its tag.
        AgainstServer.idle(300);
        View add = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialogAddCustomer")).getView();
        ((EditText) add.findViewById(R.id.edtMobileNumber)).setText("9812345671");
        add.findViewById(R.id.txtRequestOTP).performClick();
        await("the OTP", () -> AgainstServer.server().lastOtp("9812345671") != null);
        ((EditText) add.findViewById(R.id.edtFirstName)).setText("Ravi");
        // Chooses a code unequal to the real one: if the server sent "0000", "1111" is used,
        // otherwise "0000".
        String wrong = AgainstServer.server().lastOtp("9812345671").equals("0000") ? "1111" : "0000";
        ((EditText) add.findViewById(R.id.edtPinView)).setText(wrong);
        add.findViewById(R.id.btnDone).performClick();
        // The text matched is the toast's exact wording; any change to that message fails the
        // test.
        await("the refusal", () -> "Invalid OTP. Please enter the correct OTP.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
