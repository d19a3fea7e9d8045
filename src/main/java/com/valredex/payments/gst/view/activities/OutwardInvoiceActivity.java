/*
 * Drives a form for creating or editing one outward B2B GST invoice: header fields, a customer, a
 * place of supply, a reverse-charge flag and a list of line items. onCreate enters edit mode when
 * the intent carries "gstInvoiceDetails"; otherwise it asks the presenter for the next invoice
 * number. The item, customer, date and selection dialogs report back through the callback methods.
 * Those methods update the shared gstItems list and recompute the invoice value. Done copies the
 * form into a GstInvoiceDetails and hands it to the presenter, whose success or failure callback
 * closes the progress view and either finishes with RESULT_OK or shows the error.
 */
package com.valredex.payments.gst.view.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.customview.RecyclerItemClickListener;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.GstInvoiceItem;
import com.valredex.payments.gst.model.data.InvoiceNumber;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.model.outward_invoice_data.b2b.B2BInvoiceDataPresenter;
import com.valredex.payments.gst.model.outward_invoice_data.b2b.IB2BInvoiceDataView;
import com.valredex.payments.gst.utility.GSTDialogSelection;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.gst.view.adapters.GSTItemB2BAdapter;
import com.valredex.payments.gst.view.dialogs.DialogAddGSTItems;
import com.valredex.payments.gst.view.dialogs.DialogCustomerList;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.APIError;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the callback target for the item, date, selection and customer dialogs and as the view
 * of B2BInvoiceDataPresenter, so every result from those comes back to this instance.
 */
public class OutwardInvoiceActivity extends AppCompatActivity implements DialogAddGSTItems.IGSTItemCallback,
        DatePickerFragment.IDialogDatePickerCallback,
        GSTDialogSelection.IGSTDialogSelection,
        DialogCustomerList.IDialogCustomerList,
        IB2BInvoiceDataView
{
    /**
     * Filled in by ButterKnife.bind in onCreate; these fields are null before that call and after
     * the binding is unbound.
     */
    TextView txtTitle;
    Toolbar mToolbar;
    Button btnDone;
    RecyclerView rcGstData;
    TextView txtCustomerName;
    TextView edtGSTIN;
    EditText edtSupplierInvoiceNo;
    TextView txtSupplierInvoiceDate;
    PriceEditText edtSupplierInvoiceValue;
    TextView txtInvoicePlaceofSupply;
    EditText edtEcomOperator;
    TextView txtReverseChargesYes;
    TextView txtReverseChargesNo;
    TextView txtInvoiceType;

    /**
     * Wraps gstItems directly, so every change to the list must be followed by
     * notifyDataSetChanged for the screen to match.
     */
    private GSTItemB2BAdapter gstItemAdapter;

    /**
     * Line items of the invoice; the same list object is shown by the adapter and attached to the
     * invoice on upload.
     */
    private ArrayList<GstInvoiceItem> gstItems = new ArrayList<>();
    /**
     * Holds "Y" or "N" once a reverse-charge option is picked; in a new invoice it stays empty
     * until the user taps one.
     */
    private String reverseCharges = "";
    /**
     * ACTION_PUT when editing an invoice passed in the intent, ACTION_POST otherwise; handed to
     * the presenter on upload.
     */
    private int action = GSTUtility.ACTION_POST;
    private UserGSTAccountDetails userGSTAccountDetails;
    /**
     * Null for a new invoice until upload creates it; in edit mode it is the incoming object,
     * which upload updates in place.
     */
    private GstInvoiceDetails gstInvoiceDetails;
    /**
     * Set from the edited invoice or from a picked customer; null if neither has happened.
     */
    private String customerId;
    private B2BInvoiceDataPresenter presenter;
    private ProgressView progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outward_invoice);
        ButterKnife.bind (this);
        mToolbar.setTitle("");
        // Starts with an empty tag so the later getTag().toString() calls in upload and item
        // handling do not hit a null tag before a place of supply is chosen.
        txtInvoicePlaceofSupply.setTag("");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(upArrow);
        txtTitle.setTextSize(16);
        txtTitle.setText(getResources().getString(R.string.outward_invoice));
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setText(R.string.done);
        presenter = new B2BInvoiceDataPresenter(this);

        // Caps the value field at the same limit that onGstItemAdd checks against.
        edtSupplierInvoiceValue.setDefaultMaxValue(GSTUtility.maxInvoiceValue);
        edtSupplierInvoiceValue.setMaxValue(GSTUtility.maxInvoiceValue);
        userGSTAccountDetails = getIntent().getParcelableExtra("userGSTAccountDetails");
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadInvoice();
            }
        });
        // Edit mode locks the customer and the place of supply, fills the form from the passed
        // invoice and keeps the invoice number fixed.
        if(getIntent().getExtras().getParcelable("gstInvoiceDetails") != null) {
            txtCustomerName.setEnabled(false);
            txtInvoicePlaceofSupply.setEnabled(false);
            action = GSTUtility.ACTION_PUT;
            gstInvoiceDetails = getIntent().getExtras().getParcelable("gstInvoiceDetails");
            // Existing items are copied into gstItems before initItems builds the adapter, so they
            // show on the first layout.
            gstItems.addAll(gstInvoiceDetails.getGstInvoiceItems());
            edtGSTIN.setText(gstInvoiceDetails.getGstInvoiceCustomerGstin());
            txtSupplierInvoiceDate.setText(gstInvoiceDetails.getGstInvoiceDate());
            edtSupplierInvoiceNo.setText(gstInvoiceDetails.getGstInvoiceNumber());
            edtSupplierInvoiceValue.setText(Utility.doubleToString(gstInvoiceDetails.getGstInvoiceValue()));
            txtInvoiceType.setText(GSTUtility.getInvoiceTypeForId(gstInvoiceDetails.getGstInvoiceB2bType()));
            // Any stored value other than "Y" selects No, so reverseCharges is never left empty in
            // edit mode.
            if("Y".equals(gstInvoiceDetails.getGstInvoiceReverseCharge())) {
                reverseChargesYes();
            } else {
                reverseChargesNo();
            }
            txtCustomerName.setText(gstInvoiceDetails.getGstInvoiceCustomerName());
            txtInvoicePlaceofSupply.setText(GSTUtility.getPlaceOfSupplyForId(gstInvoiceDetails.getGstInvoiceStateDigit()));
            // The tag holds the state id used for the intrastate test and for upload; the text
            // shows the readable name.
            txtInvoicePlaceofSupply.setTag(gstInvoiceDetails.getGstInvoiceStateDigit());
            edtEcomOperator.setText(gstInvoiceDetails.getEcommerceOperatorGstin());
            customerId = gstInvoiceDetails.getGstInvoiceCustomerId();
        } else {
            action = GSTUtility.ACTION_POST;
        }

        // Only new invoices fetch a number; lastUpdatedInvoiceNumberFetched fills in the field and
        // locks it when the presenter answers.
        if(action == GSTUtility.ACTION_POST) {
            presenter.fetchLastUpdatedInvoiceNumber(userGSTAccountDetails.getGstId(), 1);
        } else {
            edtSupplierInvoiceNo.setEnabled(false);
        }

        initItems();
    }

    private void initItems() {
        rcGstData.setLayoutManager(new WrapContentLinearLayoutManager(this));
        gstItemAdapter = new GSTItemB2BAdapter(gstItems, getSupportFragmentManager());
        rcGstData.setAdapter(gstItemAdapter);
        // Tapping a row reopens the item dialog with that item and its index, so the dialog's
        // result replaces that item in onGstItemAdd.
        rcGstData.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Place of supply must be known first, because the dialog needs the intrastate
                // flag computed below.
                if(txtInvoicePlaceofSupply.getText().length() == 0) {
                    Utility.showToast(OutwardInvoiceActivity.this,"Please select place of supply.");
                    return;
                }
                // Intrastate when the place-of-supply tag equals the first two characters of the
                // seller's provisional GSTIN. For example, tag "07" with a GSTIN starting "07"
                // gives true.
                boolean isIntrastate = txtInvoicePlaceofSupply.getTag().toString().equals(userGSTAccountDetails.getProvisionalGstId().substring(0,2));
                DialogAddGSTItems.newInstance(gstItems.get(position), position, isIntrastate).show(getSupportFragmentManager(),"dialogAddItem");
            }
        }));
    }

    public void openDialog() {
        // Selection type 1 tells handleGSTDialogSelectionCallback to treat the chosen value as a
        // place of supply.
        GSTDialogSelection dilaog = GSTDialogSelection.newInstance(GSTUtility.getPlaceOfSupply(), 1);
        dilaog.show(getSupportFragmentManager(), "placeOfSupply");
    }

    public void reverseChargesYes() {
        txtReverseChargesYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtReverseChargesNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        reverseCharges = "Y";
    }

    public void reverseChargesNo() {
        txtReverseChargesNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtReverseChargesYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        reverseCharges = "N";
    }

    public void openDatePicker(View v) {
        Calendar startDate = Calendar.getInstance();
        // Allowed dates run from two months before today up to today; adding zero months leaves
        // the end at the current time.
        startDate.add(Calendar.MONTH, -2);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 0);
        DatePickerFragment.newInstance(startDate.getTime(), endDate.getTime(), null).show(getSupportFragmentManager(), "dialogDatePicker");
    }

    public void openCustomerDialog() {
        // Reads the account details again from the intent rather than from the
        // userGSTAccountDetails field.
        DialogCustomerList dialogCustomerList = DialogCustomerList.newInstance(1,
                (UserGSTAccountDetails) getIntent().getExtras().getParcelable("userGSTAccountDetails"));
        dialogCustomerList.show(getSupportFragmentManager(), "dialogCustomerList");
    }

    public void openDialogSelection() {
        // Selection type 2 sends the chosen value to the invoice type field in
        // handleGSTDialogSelectionCallback.
        GSTDialogSelection dilaog = GSTDialogSelection.newInstance(GSTUtility.invoiceType, 2);
        dilaog.show(getSupportFragmentManager(), "invoiceType");
    }

    public void addItem() {
        if(txtInvoicePlaceofSupply.getText().length() == 0) {
            Utility.showToast(OutwardInvoiceActivity.this,"Please select place of supply.");
            return;
        }
        boolean isIntrastate = txtInvoicePlaceofSupply.getTag().toString().equals(userGSTAccountDetails.getProvisionalGstId().substring(0,2));
        // Index -1 marks a new item, so onGstItemAdd appends it instead of replacing one.
        DialogAddGSTItems.newInstance(new GstInvoiceItem(), -1, isIntrastate).show(getSupportFragmentManager(),"dialogAddItem");
    }

    @Override
    public void removeItem(int pos) {
        gstItems.remove(pos);
        gstItemAdapter.notifyDataSetChanged();
        if(gstItems.size() == 0) {
            txtInvoicePlaceofSupply.setEnabled(true);
        }
        // The invoice value is the sum, over all items, of taxable value, cess, CGST, IGST and
        // SGST; an empty list gives 0.
        double grandTotal = 0;
        for(int itemCount = 0; itemCount < gstItems.size(); itemCount++) {
            GstInvoiceItem parcelItem = gstItems.get(itemCount);
            grandTotal = grandTotal +
                    parcelItem.getTaxableValue() +
                    parcelItem.getCess() +
                    parcelItem.getCgst() +
                    parcelItem.getIgst() +
                    parcelItem.getSgst();
        }
        edtSupplierInvoiceValue.setText(Utility.doubleToString(grandTotal));
    }

    @Override
    public void onGstItemAdd(GstInvoiceItem gstItem, int pos) {
        double grandTotal = 0;
        for(int itemCount = 0; itemCount < gstItems.size(); itemCount++) {
            GstInvoiceItem parcelItem = gstItems.get(itemCount);
            grandTotal = grandTotal +
                    parcelItem.getTaxableValue() +
                    parcelItem.getCess() +
                    parcelItem.getCgst() +
                    parcelItem.getIgst() +
                    parcelItem.getSgst();
        }
        // Example: items already totalling 500 plus a new item with taxable value 100, CGST 9 and
        // SGST 9 give 618 to compare with the cap.
        grandTotal = grandTotal +
                gstItem.getTaxableValue() +
                gstItem.getCess() +
                gstItem.getCgst() +
                gstItem.getIgst() +
                gstItem.getSgst();
        if(grandTotal > GSTUtility.maxInvoiceValue) {
            return;
        }
        // The place of supply stays locked while items exist; removeItem unlocks it when the list
        // becomes empty.
        txtInvoicePlaceofSupply.setEnabled(false);
        if(pos == -1) {
            gstItems.add(gstItem);
        } else {
            // Removing and then adding at the same index replaces the item while keeping its
            // position.
            gstItems.remove(pos);
            gstItems.add(pos, gstItem);
        }
        // Recomputed from the list after the change, so the shown value reflects the list as it
        // now stands rather than the sum used for the check.
        grandTotal = 0;
        for(int itemCount = 0; itemCount < gstItems.size(); itemCount++) {
            GstInvoiceItem parcelItem = gstItems.get(itemCount);
            grandTotal = grandTotal +
                    parcelItem.getTaxableValue() +
                    parcelItem.getCess() +
                    parcelItem.getCgst() +
                    parcelItem.getIgst() +
                    parcelItem.getSgst();
        }
        edtSupplierInvoiceValue.setText(Utility.doubleToString(grandTotal));
        gstItemAdapter.notifyDataSetChanged();
    }

    /**
     * The same-GSTIN check runs before the progress view appears. After that, all form values are
     * copied into the invoice, and the presenter chooses POST or PUT from action.
     */
    private void uploadInvoice() {
        try {
            // Skipped when the seller has no provisional GSTIN, so an empty buyer field is not
            // matched against an empty seller id.
            if (!userGSTAccountDetails.getProvisionalGstId().isEmpty() &&
                    userGSTAccountDetails.getProvisionalGstId().equals(edtGSTIN.getText().toString())) {
                Utility.showToast(this,"Buyer and seller GSTIN can not be same.");
                return;
            }
            displayLoading();
            // Reusing the edited invoice keeps any fields this method does not set.
            if (gstInvoiceDetails == null)
                gstInvoiceDetails = new GstInvoiceDetails();
            gstInvoiceDetails.setGstId(userGSTAccountDetails.getGstId());
            gstInvoiceDetails.setOrganizationId(String.valueOf(userGSTAccountDetails.getOrganizationId()));
            gstInvoiceDetails.setGstInvoiceCustomerGstin(edtGSTIN.getText().toString());
            gstInvoiceDetails.setGstInvoiceDate(txtSupplierInvoiceDate.getText().toString().trim());
            // The due date is set to the invoice date.
            gstInvoiceDetails.setGstInvoiceDueDate(txtSupplierInvoiceDate.getText().toString().trim());
            gstInvoiceDetails.setGstInvoiceCustomerName(txtCustomerName.getText().toString());
            gstInvoiceDetails.setGstInvoiceValue(edtSupplierInvoiceValue.getPriceAsDouble());
            gstInvoiceDetails.setGstInvoiceNumber(edtSupplierInvoiceNo.getText().toString());
            gstInvoiceDetails.setGstInvoiceB2bType(GSTUtility.getIdForInvoiceType(txtInvoiceType.getText().toString()));
            gstInvoiceDetails.setGstInvoiceReverseCharge(reverseCharges);
            gstInvoiceDetails.setEcommerceOperatorGstin(edtEcomOperator.getText().toString());
            gstInvoiceDetails.setGstInvoiceCustomerId(customerId);
            // Sends the empty tag set in onCreate when no place of supply was chosen.
            gstInvoiceDetails.setGstInvoiceStateDigit(txtInvoicePlaceofSupply.getTag().toString());
            gstInvoiceDetails.setGstInvoiceItems(gstItems);

            // The progress view stays up until the presenter calls invoiceUploadedSuccessfully or
            // invoiceUploadingFailed.
            presenter.uploadInvoice(gstInvoiceDetails, GSTUtility.OUTWARD_INVOICE_REQUEST, action);
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void handleDatePickerCallback(String date) {
        txtSupplierInvoiceDate.setText(date);
    }

    @Override
    public void handleGSTDialogSelectionCallback(String value, int position, int type) {
        // type matches the value passed to GSTDialogSelection.newInstance: 1 comes from
        // openDialog, and any other value is treated as the invoice type from openDialogSelection.
        if(type == 1) {
            txtInvoicePlaceofSupply.setText(value);
            txtInvoicePlaceofSupply.setTag(GSTUtility.getIdForPlaceOfSupply(value));
        } else {
            txtInvoiceType.setText(value);
            // Upload reads the invoice type back from the text through getIdForInvoiceType, not
            // from this position tag.
            txtInvoiceType.setTag(position);
        }
    }

    @Override
    public void invoiceUploadedSuccessfully(GstInvoiceDetails gstInvoiceDetails) {
        hideLoading();
        Utility.showToast(this, "Invoice uploaded successfully");
        // RESULT_OK tells the calling screen that an invoice was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void invoiceUploadingFailed(APIError error) {
        hideLoading();
        Utility.showToast(this, error.getMessage());
    }

    @Override
    public void lastUpdatedInvoiceNumberFetched(InvoiceNumber invoiceNumber) {
        // The parentheses make + 1 apply to the serial before it is joined to the prefix. With a
        // numeric serial, prefix "INV" and serial 41 give "INV42".
        edtSupplierInvoiceNo.setText(invoiceNumber.getLastGstInvoiceNumberPrefix() + (invoiceNumber.getLastGstInvoiceNumberSerialNumber() + 1));
        // A fetched number cannot be edited.
        edtSupplierInvoiceNo.setEnabled(false);
    }

    @Override
    public void populatedDataForSelectedSupplier(CustomerOrSupplier supplier) {

    }

    @Override
    public void populatedDataForSelectedCustomer(CustomerOrSupplier customer) {
        // Rejects a customer whose GSTIN equals the seller's, leaving the form unchanged.
        if(userGSTAccountDetails.getProvisionalGstId().equals(customer.getProvisionalGstId())) {
            Utility.showToast(this, "Buyer and seller GSTIN can not be same.");
            return;
        }
        txtCustomerName.setText(customer.getName());
        customerId = String.valueOf(customer.getCustomerId());
        edtGSTIN.setText(customer.getProvisionalGstId());
        // Picking a customer sets the place of supply to the customer's state, unless it is locked
        // because items already exist. Item taps and new items then use the new intrastate result.
        if(txtInvoicePlaceofSupply.isEnabled()) {
            txtInvoicePlaceofSupply.setText(customer.getAddressState());
            txtInvoicePlaceofSupply.setTag(GSTUtility.getIdForPlaceOfSupply(customer.getAddressState()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Hides the soft keyboard on any touch that reaches the activity.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = null;
        try {
            inputMethodManager = (InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the exception this causes is
            // caught and logged.
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) { e.printStackTrace();
        }
        // Returns true so the touch counts as handled.
        return true;
    }

    public void displayLoading() {
        // Not cancellable, so the user cannot dismiss it while the upload is pending.
        progressDialog = ProgressView.create(this)
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Uploading...")
                .setDimAmount(0.5f).setCancellable(false);
        progressDialog.show();
    }

    public void hideLoading() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference makes a second hideLoading call do nothing.
            progressDialog = null;
        }
    }
}
