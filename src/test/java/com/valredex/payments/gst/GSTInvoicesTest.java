package com.valredex.payments.gst;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.gst.model.contact.ContactPresenter;
import com.valredex.payments.gst.model.contact.IContactView;
import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.model.initialise_gst.IInitialiseGSTView;
import com.valredex.payments.gst.model.initialise_gst.InitialiseGSTPresenter;
import com.valredex.payments.gst.view.activities.GSTActivity2;
import com.valredex.payments.gst.view.activities.InwardInvoiceActivity;
import com.valredex.payments.gst.view.fragments.ContactListFragment;
import com.valredex.payments.gst.view.fragments.SupplierListFragment;
import com.valredex.payments.gst.view.activities.OutwardInvoiceActivity;
import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list.IInvoiceView;
import com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list.InvoicePresenter;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.main.view.activity.MerchantMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.call;
import static com.valredex.payments.AgainstServer.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GSTInvoicesTest {

    private static int gstId;

    @Test
    public void aSaleInvoiceToACustomerIsSentAndListedWithItsTaxes() {
        GSTActivity2 account = openAccount("gst-sale@shop.test");
        contact(true, "Kumar Traders", "29AAACK1234L1Z2", "Karnataka");
        click(account.findViewById(R.id.rlOutward));
        click(account.findViewById(R.id.btnAddNewInvoice));
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        OutwardInvoiceActivity invoice = Robolectric.buildActivity(OutwardInvoiceActivity.class, started.intent).setup().get();
        EditText number = invoice.findViewById(R.id.edtSupplierInvoiceNo);
        await("the next invoice number", () -> number.getText().length() > 0);
        assertEquals("INV1", number.getText().toString());

        click(invoice.findViewById(R.id.txtCustomerName));
        View customers = dialog(invoice, "dialogCustomerList");
        RecyclerView rows = customers.findViewById(R.id.rvCustomer);
        await("the customers", () -> rows.getChildCount() == 1);
        click(rows.getChildAt(0).findViewById(R.id.dataItemName));
        click(customers.findViewById(R.id.btnDone));
        assertEquals("Karnataka", ((TextView) invoice.findViewById(R.id.txtInvoicePlaceofSupply)).getText().toString());

        click(invoice.findViewById(R.id.txtSupplierInvoiceDate));
        click(dialog(invoice, "dialogDatePicker").findViewById(R.id.txtConfirm));
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, ((TextView) invoice.findViewById(R.id.txtSupplierInvoiceDate)).getText().toString());

        click(invoice.findViewById(R.id.txtAddNewItem));
        View item = dialog(invoice, "dialogAddItem");
        ((EditText) item.findViewById(R.id.edtItemDescription)).setText("Steel rods");
        ((EditText) item.findViewById(R.id.edtRate)).setText("200.00");
        ((EditText) item.findViewById(R.id.edtItemQuantity)).setText("3.00");
        ((EditText) item.findViewById(R.id.edtDiscount)).setText("10.00");
        ((EditText) item.findViewById(R.id.edtCGSTAmount)).setText("9.00");
        ((EditText) item.findViewById(R.id.edtSGSTAmount)).setText("9.00");
        click(item.findViewById(R.id.btnConfirm));
        assertEquals(637.2, Double.parseDouble(((TextView) invoice.findViewById(R.id.edtSupplierInvoiceValue)).getText().toString()
                .replaceAll("[^0-9.]", "")), 0.001);

        click(invoice.findViewById(R.id.btnDone));
        await("the invoice sent", invoice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        shadowOf(account).receiveResult(started.intent, Activity.RESULT_OK, null);
        RecyclerView list = account.findViewById(R.id.rcInvoiceList);
        await("the invoice listed", () -> list.getChildCount() == 1);
        assertEquals("Kumar Traders", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("INV1", ((TextView) list.getChildAt(0).findViewById(R.id.txtInvoiceID)).getText().toString());
        assertEquals(today, ((TextView) list.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());
        TextView cgst = account.findViewById(R.id.txtTotalCGST);
        await("the summary", () -> cgst.getText().toString().contains("48.60"));
        assertEquals("1", ((TextView) account.findViewById(R.id.txtTotalTransactions)).getText().toString());
    }

    @Test
    public void aPurchaseInvoiceFromASupplierIsSentAsB2B() {
        GSTActivity2 account = openAccount("gst-purchase@shop.test");
        contact(false, "Mehta Steel", "27AAACM5678N1Z3", "Maharashtra");
        click(account.findViewById(R.id.rlInward));
        InwardInvoiceActivity invoice = Robolectric.buildActivity(InwardInvoiceActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        click(invoice.findViewById(R.id.txtCustomerName));
        View suppliers = dialog(invoice, "dialogCustomerList");
        RecyclerView rows = suppliers.findViewById(R.id.rvCustomer);
        await("the suppliers", () -> rows.getChildCount() == 1);
        click(rows.getChildAt(0).findViewById(R.id.dataItemName));
        click(suppliers.findViewById(R.id.btnDone));
        ((EditText) invoice.findViewById(R.id.edtSupplierInvoiceNo)).setText("MS-881");
        click(invoice.findViewById(R.id.txtSupplierInvoiceDate));
        click(dialog(invoice, "dialogDatePicker").findViewById(R.id.txtConfirm));
        click(invoice.findViewById(R.id.txtAddNewItem));
        View item = dialog(invoice, "dialogAddItem");
        assertFalse(item.findViewById(R.id.edtCGSTAmount).isEnabled());
        ((EditText) item.findViewById(R.id.edtItemDescription)).setText("Steel sheets");
        ((EditText) item.findViewById(R.id.edtRate)).setText("1000.00");
        ((EditText) item.findViewById(R.id.edtItemQuantity)).setText("2.00");
        ((EditText) item.findViewById(R.id.edtIGSTAmount)).setText("18.00");
        click(item.findViewById(R.id.btnConfirm));
        click(invoice.findViewById(R.id.btnDone));
        await("the invoice sent", invoice::isFinishing);

        List<Object[]> calls = new ArrayList<>();
        new InvoicePresenter(recorder(IInvoiceView.class, calls)).fetchInvoiceList(String.valueOf(gstId), "", "", GSTUtility.INWARD_INVOICE_REQUEST);
        await("the purchase invoices", () -> call(calls, "invoiceListFetchedSuccessfully") != null);
        @SuppressWarnings("unchecked")
        List<GstInvoiceDetails> invoices = (List<GstInvoiceDetails>) call(calls, "invoiceListFetchedSuccessfully")[1];
        assertEquals(1, invoices.size());
        assertEquals("MS-881", invoices.get(0).getGstInvoiceNumber());
        assertEquals("Mehta Steel", invoices.get(0).getGstInvoiceSupplierName());
        assertEquals("b2b", invoices.get(0).getGstInvoiceType());
        assertEquals(2360, invoices.get(0).getGstInvoiceValue(), 0.001);
    }

    @Test
    public void aContactAddedAsCustomerAndSupplierIsListedOnBothTabs() {
        GSTActivity2 account = openAccount("gst-contacts@shop.test");
        click(account.findViewById(R.id.rlMaster));
        ViewPager pager = account.findViewById(R.id.viewPager);
        View customers = page(account, ContactListFragment.class);
        click(customers.findViewById(R.id.btnAddNewContact));
        View form = dialog(account, "dialog");
        ((EditText) form.findViewById(R.id.edtBusinessName)).setText("Nair Agencies");
        ((EditText) form.findViewById(R.id.edtGSTIN)).setText("32AAACN4321P1Z9");
        ((EditText) form.findViewById(R.id.edtMobileNumber)).setText("9447012345");
        click(form.findViewById(R.id.txtState));
        ListView states = dialog(account, "placeOfSupply").findViewById(R.id.listViewOptions);
        int kerala = 0;
        while (!"Kerala".equals(states.getAdapter().getItem(kerala))) kerala++;
        states.performItemClick(states.getChildAt(0), kerala, kerala);
        click(form.findViewById(R.id.cbCustomer));
        click(form.findViewById(R.id.cbSupplier));
        click(form.findViewById(R.id.btnSave));

        RecyclerView list = customers.findViewById(R.id.rcContactList);
        await("the new contact", () -> list.getChildCount() == 1);
        assertEquals("Nair Agencies", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Kerala", ((TextView) list.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());
        pager.setCurrentItem(1);
        AgainstServer.idle(200);
        RecyclerView suppliers = page(account, SupplierListFragment.class).findViewById(R.id.rcContactList);
        await("the supplier", () -> suppliers.getChildCount() == 1);
        assertEquals("Nair Agencies", ((TextView) suppliers.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
    }

    /** Signs in, links a GSTIN for the organisation and opens that GST account's screen. */
    private static GSTActivity2 openAccount(String email) {
        MerchantMainActivity main = AgainstServer.signIn(email);
        List<Object[]> calls = new ArrayList<>();
        InitialiseGSTPresenter gst = new InitialiseGSTPresenter(recorder(IInitialiseGSTView.class, calls));
        gst.linkGSTAccount("Asha Rao", "Rao Stores", "29ABCDE1234F1Z5", "raostores", "asha@rao.test", "9876543210", "ABCDE1234F", "Karnataka");
        await("the account linked", () -> call(calls, "accountLinkedSuccessfully") != null);
        gst.getListOfGSTAccountLinked();
        await("the accounts", () -> call(calls, "listOfLinkedAccount") != null);
        @SuppressWarnings("unchecked")
        UserGSTAccountDetails details = ((List<UserGSTAccountDetails>) call(calls, "listOfLinkedAccount")[1]).get(0);
        gstId = details.getGstId();
        GSTActivity2.startActivity(main, details);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(GSTActivity2.class, intent).setup().get();
    }

    /** A GST customer or supplier of the merchant. */
    private static void contact(boolean customer, String name, String gstin, String state) {
        CustomerOrSupplier contact = new CustomerOrSupplier();
        contact.setName(name);
        contact.setProvisionalGstId(gstin);
        contact.setAddressState(state);
        contact.setPrimaryMobile("9845012345");
        List<Object[]> calls = new ArrayList<>();
        new ContactPresenter(recorder(IContactView.class, calls)).addContact(contact, customer, !customer);
        await("the contact added", () -> call(calls, "contactAddedSuccessfully") != null);
    }

    private static View page(GSTActivity2 account, Class<?> type) {
        for (Fragment page : account.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError("No page " + type.getSimpleName());
    }

    /** A tap, then the app's main looper runs (ButterKnife takes the next tap only after that). */
    private static void click(View view) {
        view.performClick();
        AgainstServer.idle(200);
    }

    private static View dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }
}
