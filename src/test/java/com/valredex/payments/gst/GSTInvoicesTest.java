/*
 * Exercises the GST account screens: contacts in Master, then sales invoices in Outward and
 * purchase invoices in Inward. A contact is added first, because the invoice forms pick the buyer
 * or supplier from that list. Each invoice is built with a buyer, today's date and items whose
 * rates, discounts and tax fields give the totals asserted. The invoice activity is started
 * separately from the account screen, so its result is handed back by hand before the new row is
 * checked in the list and the summary. The sign-in and the click, type and state-picking helpers
 * come from GSTSetUpTest.
 */
package com.valredex.payments.gst;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.gst.view.activities.GSTActivity2;
import com.valredex.payments.gst.view.activities.InwardInvoiceActivity;
import com.valredex.payments.gst.view.activities.OutwardInvoiceActivity;
import com.valredex.payments.gst.view.fragments.ContactListFragment;
import com.valredex.payments.gst.view.fragments.SupplierListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.gst.GSTSetUpTest.click;
import static com.valredex.payments.gst.GSTSetUpTest.openAccount;
import static com.valredex.payments.gst.GSTSetUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GSTInvoicesTest {

    @Test
    public void aSaleInvoiceOfTwoItemsToACustomerIsSentAndListedWithItsTaxes() {
        // The customer is registered in Karnataka, and the invoice's place of supply below comes
        // from that customer.
        GSTActivity2 account = openAccount("gst-sale@shop.test");
        contact(account, "Kumar Traders", "29AAACK1234L1Z2", "Karnataka", R.id.cbCustomer);
        // Back leaves Master so that the Outward tile can be clicked.
        account.onBackPressed();
        click(account.findViewById(R.id.rlOutward));
        click(account.findViewById(R.id.btnAddNewInvoice));
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        OutwardInvoiceActivity invoice = Robolectric.buildActivity(OutwardInvoiceActivity.class, started.intent).setup().get();
        // A new account's first invoice is numbered INV1.
        assertEquals("INV1", number(invoice));
        String today = buyerAndDate(invoice);
        assertEquals("Karnataka", ((TextView) invoice.findViewById(R.id.txtInvoicePlaceofSupply)).getText().toString());
        // Steel rods: 200 × 3 = 600, less 10% is 540, plus 9% CGST and 9% SGST (48.60 each) gives
        // 637.20. Both tax fields are given because the buyer is in the same state.
        item(invoice, "Steel rods", "200.00", "3.00", "10.00", "9.00", R.id.edtCGSTAmount, R.id.edtSGSTAmount);
        item(invoice, "Cement bags", "350.00", "2.00", "", "9.00", R.id.edtCGSTAmount, R.id.edtSGSTAmount);
        // Cement bags: 350 × 2 = 700, plus 18% is 826. Added to 637.20 that makes 1,463.20. The
        // text is trimmed because the value is compared without surrounding spaces.
        assertEquals("1,463.20", text(invoice.findViewById(android.R.id.content), R.id.edtSupplierInvoiceValue).trim());

        click(invoice.findViewById(R.id.btnDone));
        await("the invoice sent", invoice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        // The invoice activity is separate from the account screen, so its result is handed over
        // by hand. Only then is the new row waited for.
        shadowOf(account).receiveResult(started.intent, Activity.RESULT_OK, null);
        RecyclerView list = account.findViewById(R.id.rcInvoiceList);
        await("the invoice listed", () -> list.getChildCount() == 1);
        assertEquals("Kumar Traders", text(list.getChildAt(0), R.id.txtName));
        assertEquals("INV1", text(list.getChildAt(0), R.id.txtInvoiceID));
        assertEquals(today, text(list.getChildAt(0), R.id.txtDate));
        assertEquals("₹ 1,463.20", text(list.getChildAt(0), R.id.txtTotalAmount));
        View summary = account.findViewById(R.id.gstContainer);
        // The summary fills asynchronously, so the total is waited on. CGST is 9% of 540 + 700 =
        // 1,240, which is 111.60, and SGST is the same.
        await("the summary", () -> text(summary, R.id.txtTotalValue).equals("₹ 1,463.20"));
        assertEquals("₹ 111.60", text(summary, R.id.txtTotalCGST));
        assertEquals("₹ 111.60", text(summary, R.id.txtTotalSGST));
        assertEquals("1", text(summary, R.id.txtTotalTransactions));
    }

    /** A saved purchase invoice shows as the app's message and is listed in Inward with its supplier, number and total. */
    @Test
    public void aPurchaseInvoiceFromASupplierIsSavedAndListed() {
        GSTActivity2 account = openAccount("gst-purchase@shop.test");
        // The supplier is in Maharashtra, so only IGST applies on the purchase; item() checks that
        // CGST is locked.
        contact(account, "Mehta Steel", "27AAACM5678N1Z3", "Maharashtra", R.id.cbSupplier);
        account.onBackPressed();
        click(account.findViewById(R.id.rlInward));
        click(account.findViewById(R.id.btnAddNewInvoice));
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        InwardInvoiceActivity invoice = Robolectric.buildActivity(InwardInvoiceActivity.class, started.intent).setup().get();
        assertEquals("INV1", number(invoice));
        buyerAndDate(invoice);
        // 1000 × 2 = 2,000, plus 18% IGST is 2,360.00.
        item(invoice, "Steel sheets", "1000.00", "2.00", "", "18.00", R.id.edtIGSTAmount);
        assertEquals("2,360.00", text(invoice.findViewById(android.R.id.content), R.id.edtSupplierInvoiceValue).trim());
        click(invoice.findViewById(R.id.btnDone));
        await("the invoice saved", invoice::isFinishing);
        // The toast is checked right after the invoice finishes, before its result reaches the
        // account screen.
        assertEquals("Invoice uploaded successfully", ShadowToast.getTextOfLatestToast());

        shadowOf(account).receiveResult(started.intent, Activity.RESULT_OK, null);
        RecyclerView list = account.findViewById(R.id.rcInvoiceList);
        await("the invoice listed", () -> list.getChildCount() == 1);
        assertEquals("Mehta Steel", text(list.getChildAt(0), R.id.txtName));
        assertEquals("INV1", text(list.getChildAt(0), R.id.txtInvoiceID));
        assertEquals("₹ 2,360.00", text(list.getChildAt(0), R.id.txtTotalAmount));
    }

    @Test
    public void aContactAddedAsCustomerAndSupplierIsListedOnBothTabs() {
        GSTActivity2 account = openAccount("gst-contacts@shop.test");
        // Ticking both boxes makes the one contact appear on both tabs.
        View customers = contact(account, "Nair Agencies", "32AAACN4321P1Z9", "Kerala", R.id.cbCustomer, R.id.cbSupplier);
        RecyclerView list = customers.findViewById(R.id.rcContactList);
        await("the new contact", () -> list.getChildCount() == 1);
        assertEquals("Nair Agencies", text(list.getChildAt(0), R.id.txtName));
        // The contact row's txtDate view shows the state here, not a date.
        assertEquals("Kerala", text(list.getChildAt(0), R.id.txtDate));
        ((ViewPager) account.findViewById(R.id.viewPager)).setCurrentItem(1);
        AgainstServer.idle(200);
        RecyclerView suppliers = page(account, SupplierListFragment.class).findViewById(R.id.rcContactList);
        await("the supplier", () -> suppliers.getChildCount() == 1);
        assertEquals("Nair Agencies", text(suppliers.getChildAt(0), R.id.txtName));
    }

    /** Master, then its add contact form filled and saved with those boxes ticked; returns the customers tab. */
    private static View contact(GSTActivity2 account, String name, String gstin, String state, int... boxes) {
        // Returns the customer page's view, which stays attached, so callers can keep reading its
        // list after the form closes.
        click(account.findViewById(R.id.rlMaster));
        View customers = page(account, ContactListFragment.class);
        click(customers.findViewById(R.id.btnAddNewContact));
        View form = dialog(account, "dialog");
        type(form, R.id.edtBusinessName, name);
        type(form, R.id.edtGSTIN, gstin);
        type(form, R.id.edtMobileNumber, "9447012345");
        click(form.findViewById(R.id.txtState));
        // The state is chosen from the picker that the txtState click opened, through the fragment
        // manager of the account screen.
        GSTSetUpTest.pick(account.getSupportFragmentManager(), state);
        for (int box : boxes) click(form.findViewById(box));
        click(form.findViewById(R.id.btnSave));
        // Saving removes the fragment tagged "dialog"; until then the contact may not be stored.
        await("the contact saved", () -> account.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        return customers;
    }

    /** The invoice number the screen fills in from the server. */
    private static String number(FragmentActivity invoice) {
        EditText number = invoice.findViewById(R.id.edtSupplierInvoiceNo);
        // The number is fetched from the server, so the field is empty until the reply arrives.
        await("the next invoice number", () -> number.getText().length() > 0);
        return number.getText().toString();
    }

    /** Picks the only customer or supplier listed, and today as the date (returned as shown). */
    private static String buyerAndDate(FragmentActivity invoice) {
        click(invoice.findViewById(R.id.txtCustomerName));
        View contacts = dialog(invoice, "dialogCustomerList");
        RecyclerView rows = contacts.findViewById(R.id.rvCustomer);
        // Exactly one contact is expected, since each test adds only one.
        await("the contacts", () -> rows.getChildCount() == 1);
        click(rows.getChildAt(0).findViewById(R.id.dataItemName));
        click(contacts.findViewById(R.id.btnDone));
        click(invoice.findViewById(R.id.txtSupplierInvoiceDate));
        click(dialog(invoice, "dialogDatePicker").findViewById(R.id.txtConfirm));
        // The date picker confirms today unchanged. The expected text is formatted as dd-MM-yyyy,
        // so the test depends on the device's current date and on that format.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, ((TextView) invoice.findViewById(R.id.txtSupplierInvoiceDate)).getText().toString());
        return today;
    }

    /** Adds an item through the item form, that tax rate keyed in the given tax fields (IGST alone: another state, CGST locked). */
    private static void item(FragmentActivity invoice, String description, String rate, String quantity, String discount,
                             String tax, int... taxes) {
        click(invoice.findViewById(R.id.txtAddNewItem));
        View item = dialog(invoice, "dialogAddItem");
        // CGST is locked exactly when a single tax field is passed, which is IGST for a supplier
        // in another state. Passing two fields asserts that CGST is editable.
        assertEquals(taxes.length == 1, !item.findViewById(R.id.edtCGSTAmount).isEnabled());
        type(item, R.id.edtItemDescription, description);
        type(item, R.id.edtRate, rate);
        type(item, R.id.edtItemQuantity, quantity);
        type(item, R.id.edtDiscount, discount);
        // The same rate goes into every field given; for example, 9.00 into both CGST and SGST
        // makes 18%.
        for (int field : taxes) type(item, field, tax);
        click(item.findViewById(R.id.btnConfirm));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View page(GSTActivity2 account, Class<?> type) {
        // Returns the first attached fragment of that class. Failing with AssertionError names the
        // page, which makes a missing page easier to spot.
        for (Fragment page : account.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError("No page " + type.getSimpleName());
    }

    private static View dialog(FragmentActivity activity, String tag) {
        // An absent tag is not checked here, so getView() is called on null and throws
        // NullPointerException.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }
}
