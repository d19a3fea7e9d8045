package com.valredex.payments.gst;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.valredex.payments.gst.view.activities.OutwardInvoiceActivity;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GSTInvoicesTest {

    @Test
    public void aSaleInvoiceToACustomerIsSentAndListedWithItsTaxes() {
        GSTActivity2 account = openAccount("gst-sale@shop.test");
        contact(true, "Kumar Traders", "29AAACK1234L1Z2");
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
        GSTActivity2.startActivity(main, details);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(GSTActivity2.class, intent).setup().get();
    }

    /** A GST customer or supplier of the merchant in Karnataka. */
    private static void contact(boolean customer, String name, String gstin) {
        CustomerOrSupplier contact = new CustomerOrSupplier();
        contact.setName(name);
        contact.setProvisionalGstId(gstin);
        contact.setAddressState("Karnataka");
        contact.setPrimaryMobile("9845012345");
        List<Object[]> calls = new ArrayList<>();
        new ContactPresenter(recorder(IContactView.class, calls)).addContact(contact, customer, !customer);
        await("the contact added", () -> call(calls, "contactAddedSuccessfully") != null);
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
