/*
 * Provides a screen for entering or editing an inward GST invoice from a supplier and sending it
 * through B2BInvoiceDataPresenter. onCreate chooses between a new invoice (POST, with the invoice
 * number fetched from the presenter) and editing an invoice passed in the intent (PUT, with the
 * fields prefilled and some of them locked). The supplier, date, place of supply, invoice type and
 * item dialogs report back through the implemented callbacks, which update the views and the
 * shared gstItems list. The invoice value is recalculated from the items after each add or remove,
 * and the place of supply is locked once an item is added. On Done, uploadInvoice copies the views
 * into a GstInvoiceDetails, and the presenter answers through invoiceUploadedSuccessfully or
 * invoiceUploadingFailed.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * Implements the callbacks of the item, date, selection and supplier dialogs and of the
 * presenter's view interface, so each dialog result and each server reply arrives in a method of
 * this class.
 */
public class InwardInvoiceActivity extends AppCompatActivity implements DialogAddGSTItems.IGSTItemCallback,
        DatePickerFragment.IDialogDatePickerCallback, GSTDialogSelection.IGSTDialogSelection,
        DialogCustomerList.IDialogCustomerList, IB2BInvoiceDataView {
    private B2BInvoiceDataPresenter presenter;
    private ProgressView progressDialog;
    /**
     * Either GSTUtility.ACTION_POST for a new invoice or ACTION_PUT when an invoice was passed in;
     * it is handed to the presenter with the upload.
     */
    private int action = GSTUtility.ACTION_POST;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.btnDone)
    Button btnDone;

    @BindView(R.id.rcGstData)
    RecyclerView rcGstData;

    @BindView(R.id.txtCustomerName)
    TextView txtCustomerName;

    @BindView(R.id.edtGSTIN)
    EditText edtGSTIN;

    @BindView(R.id.edtSupplierInvoiceNo)
    EditText edtSupplierInvoiceNo;

    @BindView(R.id.txtSupplierInvoiceDate)
    TextView txtSupplierInvoiceDate;

    @BindView(R.id.edtSupplierInvoiceValue)
    PriceEditText edtSupplierInvoiceValue;

    @BindView(R.id.txtInvoicePlaceofSupply)
    TextView txtInvoicePlaceofSupply;

    @BindView(R.id.txtReverseChargesYes)
    TextView txtReverseChargesYes;

    @BindView(R.id.txtReverseChargesNo)
    TextView txtReverseChargesNo;

    @BindView(R.id.txtInvoiceType)
    TextView txtInvoiceType;

    /**
     * The same list instance is given to the adapter, so each change here must be followed by
     * notifyDataSetChanged before the list redraws.
     */
    private ArrayList<GstInvoiceItem> gstItems = new ArrayList<>();
    private GSTItemB2BAdapter gstItemAdapter;
    /**
     * Becomes "Y" or "N" once an option is tapped or an edited invoice is loaded; until then it
     * stays empty and is sent as it is.
     */
    private String reverseCharges = "";
    private GstInvoiceDetails gstInvoiceDetails;
    private UserGSTAccountDetails userGSTAccountDetails;
    /**
     * Holds the supplier id from the edited invoice or from the supplier chosen in
     * DialogCustomerList, and is sent as the supplier id on upload.
     */
    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward_invoice);
        ButterKnife.bind(this);

        mToolbar.setTitle("");
        Drawable drawable = getResources().getDrawable(R.drawable.back_arrow);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(drawable);
        // The empty tag lets the getTag().toString() calls in the item handlers and in
        // uploadInvoice run before any place has been chosen.
        txtInvoicePlaceofSupply.setTag("");

        txtTitle.setTextSize(16f);
        txtTitle.setText(getResources().getString(R.string.inward_invoice));

        btnDone.setVisibility(View.VISIBLE);
        btnDone.setText(R.string.done);

        // Caps the typed invoice value at the same GSTUtility.maxInvoiceValue that onGstItemAdd
        // enforces on the item total.
        edtSupplierInvoiceValue.setDefaultMaxValue(GSTUtility.maxInvoiceValue);
        edtSupplierInvoiceValue.setMaxValue(GSTUtility.maxInvoiceValue);

        userGSTAccountDetails = getIntent().getParcelableExtra("userGSTAccountDetails");
        presenter = new B2BInvoiceDataPresenter(this);

        // The presence of a gstInvoiceDetails extra selects edit mode. Supplier and place of
        // supply are locked because each item's intra-state flag is derived from the place of
        // supply.
        if (getIntent().getExtras().getParcelable("gstInvoiceDetails") != null) {
            txtCustomerName.setEnabled(false);
            txtInvoicePlaceofSupply.setEnabled(false);
            action = GSTUtility.ACTION_PUT;
            gstInvoiceDetails = getIntent().getExtras().getParcelable("gstInvoiceDetails");

            gstItems.addAll(gstInvoiceDetails.getGstInvoiceItems());
            edtGSTIN.setText(gstInvoiceDetails.getGstInvoiceSupplierGstin());
            txtSupplierInvoiceDate.setText(gstInvoiceDetails.getGstInvoiceDate());
            edtSupplierInvoiceNo.setText(gstInvoiceDetails.getGstInvoiceNumber());
            edtSupplierInvoiceValue.setText(Utility.doubleToString(gstInvoiceDetails.getGstInvoiceValue()));

            txtInvoiceType.setText(GSTUtility.getInvoiceTypeForId(gstInvoiceDetails.getGstInvoiceB2bType()));

            // Only "Y" selects Yes; any other value, including null, ticks No.
            if ("Y".equals(gstInvoiceDetails.getGstInvoiceReverseCharge())) {
                reverseChargesYes();
            } else {
                reverseChargesNo();
            }

            txtCustomerName.setText(gstInvoiceDetails.getGstInvoiceSupplierName());
            txtInvoicePlaceofSupply.setText(GSTUtility.getPlaceOfSupplyForId(gstInvoiceDetails.getGstInvoiceStateDigit()));
            txtInvoicePlaceofSupply.setTag(gstInvoiceDetails.getGstInvoiceStateDigit());

            customerId = gstInvoiceDetails.getGstInvoiceSupplierId();
        } else {
            action = GSTUtility.ACTION_POST;
        }

        // A new invoice gets its number from the presenter through
        // lastUpdatedInvoiceNumberFetched. An edited one keeps its stored number, so the field
        // ends up read-only in both cases.
        if (action == GSTUtility.ACTION_POST) {
            presenter.fetchLastUpdatedInvoiceNumber(userGSTAccountDetails.getGstId(), 2);
        } else {
            edtSupplierInvoiceNo.setEnabled(false);
        }

        initItems();
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadInvoice();
            }
        });
    }

    private void initItems() {
        rcGstData.setLayoutManager(new WrapContentLinearLayoutManager(this));
        gstItemAdapter = new GSTItemB2BAdapter(gstItems, getSupportFragmentManager());
        rcGstData.setAdapter(gstItemAdapter);
        // Tapping an item reopens DialogAddGSTItems with that item and its index, so onGstItemAdd
        // later replaces it in place.
        rcGstData.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Without a place of supply the tag is still empty and the intra-state
                        // test below has nothing to compare, so editing is refused.
                        if (txtInvoicePlaceofSupply.getText().length() == 0) {
                            Utility.showToast(InwardInvoiceActivity.this, "Please select place of purchase.");
                            return;
                        }

                        // The item counts as intra-state when the state id kept in the
                        // place-of-supply tag equals the first two characters of the account's
                        // provisional GST id; the result is passed to the dialog.
                        boolean isIntraState = txtInvoicePlaceofSupply.getTag().toString().equals(userGSTAccountDetails.getProvisionalGstId().substring(0, 2));
                        DialogAddGSTItems dialogAddGSTItems = DialogAddGSTItems.newInstance(gstItems.get(position), position, isIntraState);
                        dialogAddGSTItems.show(getSupportFragmentManager(), "dialogAddItem");
                    }
                }));
    }

    @OnClick(R.id.txtInvoicePlaceofSupply)
    public void openDialog() {
        // Request type 1 marks the place-of-supply list, so handleGSTDialogSelectionCallback sends
        // the answer to txtInvoicePlaceofSupply.
        GSTDialogSelection gstDialogSelection = GSTDialogSelection.newInstance(GSTUtility.getPlaceOfSupply(), 1);
        gstDialogSelection.show(getSupportFragmentManager(), "placeOfSupply");
    }

    /**
     * The two reverse-charge labels act as a radio pair: ticking one clears the other's tick and
     * sets reverseCharges.
     */
    @OnClick(R.id.txtReverseChargesYes)
    public void reverseChargesYes() {
        txtReverseChargesYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtReverseChargesNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        reverseCharges = "Y";
    }

    @OnClick(R.id.txtReverseChargesNo)
    public void reverseChargesNo() {
        txtReverseChargesNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtReverseChargesYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        reverseCharges = "N";
    }

    @OnClick(R.id.txtSupplierInvoiceDate)
    public void openDatePicker(View view) {
        // Allows dates from two months before today up to now; adding 0 months leaves max at the
        // current moment.
        Calendar min = Calendar.getInstance();
        min.add(Calendar.MONTH, -2);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.MONTH, 0);
        DatePickerFragment dialogFragment = DatePickerFragment.newInstance(min.getTime(), max.getTime(), null);
        dialogFragment.show(getSupportFragmentManager(), "dialogDatePicker");
    }

    @OnClick(R.id.txtCustomerName)
    public void openCustomerDialog() {
        DialogCustomerList dialogCustomerList = DialogCustomerList.newInstance(2,
                (UserGSTAccountDetails) getIntent().getExtras().getParcelable("userGSTAccountDetails"));
        dialogCustomerList.show(getSupportFragmentManager(), "dialogCustomerList");
    }

    @OnClick(R.id.txtInvoiceType)
    public void openDialogSelection() {
        // Request type 2 sends the result to the else branch of handleGSTDialogSelectionCallback,
        // which fills txtInvoiceType.
        GSTDialogSelection gstDialogSelection = GSTDialogSelection.newInstance(GSTUtility.invoiceType, 2);
        gstDialogSelection.show(getSupportFragmentManager(), "invoiceType");
    }

    @OnClick(R.id.txtAddNewItem)
    public void addItem() {
        if (txtInvoicePlaceofSupply.getText().length() == 0) {
            Utility.showToast(InwardInvoiceActivity.this, "Please select place of supply.");
            return;
        }

        boolean isIntraState = txtInvoicePlaceofSupply.getTag().toString()
                .equals(userGSTAccountDetails.getProvisionalGstId().substring(0, 2));

        // Index -1 marks a new item, so onGstItemAdd appends it instead of replacing an existing
        // one.
        DialogAddGSTItems dialogAddGSTItems = DialogAddGSTItems.newInstance(new GstInvoiceItem(), -1, isIntraState);
        dialogAddGSTItems.show(getSupportFragmentManager(), "dialogAddItem");
    }

    /**
     * Removes the item and unlocks the place of supply once no items remain. It then rewrites the
     * invoice value as the sum, over the remaining items, of taxable value, cess, CGST, IGST and
     * SGST.
     */
    @Override
    public void removeItem(int position) {
        gstItems.remove(position);
        gstItemAdapter.notifyDataSetChanged();

        if (gstItems.size() == 0) {
            txtInvoicePlaceofSupply.setEnabled(true);
        }

        double totalInvoiceValue = 0;
        for (int i = 0; i < gstItems.size(); i++) {
            totalInvoiceValue += gstItems.get(i).getTaxableValue() + gstItems.get(i).getCess()
                    + gstItems.get(i).getCgst() + gstItems.get(i).getIgst()
                    + gstItems.get(i).getSgst();
        }
        edtSupplierInvoiceValue.setText(Utility.doubleToString(totalInvoiceValue));
    }

    /**
     * First sums the current items. If that sum plus the new item's amounts exceeds
     * GSTUtility.maxInvoiceValue, the item is dropped without a message. Otherwise the place of
     * supply is locked, the item is stored, and the total and list are refreshed.
     */
    @Override
    public void onGstItemAdd(GstInvoiceItem gstInvoiceItem, int position) {
        double tempInvoiceValue = 0;
        for (int i = 0; i < gstItems.size(); i++) {
            tempInvoiceValue += gstItems.get(i).getTaxableValue() + gstItems.get(i).getCess()
                    + gstItems.get(i).getCgst() + gstItems.get(i).getIgst()
                    + gstItems.get(i).getSgst();
        }

        // Example: existing items totalling 5000 plus a new item of 1000 taxable, 90 CGST and 90
        // SGST give 6180, and that figure is compared with the cap.
        if (tempInvoiceValue + gstInvoiceItem.getTaxableValue() + gstInvoiceItem.getCess()
                + gstInvoiceItem.getCgst() + gstInvoiceItem.getIgst() + gstInvoiceItem.getSgst() > GSTUtility.maxInvoiceValue) {
            return;
        }

        // Locked from here on because each stored item's intra-state flag was chosen against the
        // current place of supply; removeItem unlocks it when the list becomes empty.
        txtInvoicePlaceofSupply.setEnabled(false);

        if (position == -1) {
            gstItems.add(gstInvoiceItem);
        } else {
            // Replacing by removing and then adding at the same index keeps the order shown in the
            // list.
            gstItems.remove(position);
            gstItems.add(position, gstInvoiceItem);
        }

        double totalInvoiceValue = 0;
        for (int i = 0; i < gstItems.size(); i++) {
            totalInvoiceValue += gstItems.get(i).getTaxableValue() + gstItems.get(i).getCess()
                    + gstItems.get(i).getCgst() + gstItems.get(i).getIgst()
                    + gstItems.get(i).getSgst();
        }
        // The computed total overwrites whatever the user typed in the invoice value field.
        edtSupplierInvoiceValue.setText(Utility.doubleToString(totalInvoiceValue));
        gstItemAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the request from the current views and hands it to the presenter with
     * INWARD_INVOICE_REQUEST and the current action. The loading view stays up until a presenter
     * callback hides it.
     */
    private void uploadInvoice() {
        try {
            // An empty provisional id skips this check, so such an account may enter any GSTIN.
            if (!userGSTAccountDetails.getProvisionalGstId().isEmpty() &&
                    userGSTAccountDetails.getProvisionalGstId().equals(edtGSTIN.getText().toString())) {
                Utility.showToast(this, "Buyer and seller GSTIN can not be same.");
                return;
            }

            displayLoading();

            // In edit mode the object from the intent is reused, so any field not set below keeps
            // its loaded value.
            if (gstInvoiceDetails == null) {
                gstInvoiceDetails = new GstInvoiceDetails();
            }

            gstInvoiceDetails.setGstId(userGSTAccountDetails.getGstId());
            gstInvoiceDetails.setOrganizationId(String.valueOf(userGSTAccountDetails.getOrganizationId()));

            gstInvoiceDetails.setGstInvoiceSupplierGstin(edtGSTIN.getText().toString());
            gstInvoiceDetails.setGstInvoiceDate(txtSupplierInvoiceDate.getText().toString().trim());
            // The due date is set to the same value as the invoice date.
            gstInvoiceDetails.setGstInvoiceDueDate(txtSupplierInvoiceDate.getText().toString().trim());
            gstInvoiceDetails.setGstInvoiceSupplierName(txtCustomerName.getText().toString());
            gstInvoiceDetails.setGstInvoiceValue(edtSupplierInvoiceValue.getPriceAsDouble());
            gstInvoiceDetails.setGstInvoiceNumber(edtSupplierInvoiceNo.getText().toString());

            gstInvoiceDetails.setGstInvoiceB2bType(GSTUtility.getIdForInvoiceType(txtInvoiceType.getText().toString()));

            gstInvoiceDetails.setGstInvoiceReverseCharge(reverseCharges);

            gstInvoiceDetails.setGstInvoiceSupplierId(customerId);

            gstInvoiceDetails.setGstInvoiceStateDigit(txtInvoicePlaceofSupply.getTag().toString());
            gstInvoiceDetails.setGstInvoiceItems(gstItems);

            presenter.uploadInvoice(gstInvoiceDetails, GSTUtility.INWARD_INVOICE_REQUEST, action);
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
    public void handleGSTDialogSelectionCallback(String data, int id, int requestType) {
        // requestType 1 comes from openDialog and 2 from openDialogSelection. The place of supply
        // keeps its looked-up state id in the tag, while the invoice type keeps the id given by
        // the dialog.
        if (requestType == 1) {
            txtInvoicePlaceofSupply.setText(data);
            txtInvoicePlaceofSupply.setTag(GSTUtility.getIdForPlaceOfSupply(data));
        } else {
            txtInvoiceType.setText(data);
            txtInvoiceType.setTag(id);
        }
    }

    @Override
    public void populatedDataForSelectedSupplier(CustomerOrSupplier data) {
        // A supplier whose provisional GST id matches the account's own is refused, the same check
        // uploadInvoice makes against the typed GSTIN.
        if (userGSTAccountDetails.getProvisionalGstId().equals(data.getProvisionalGstId())) {
            Utility.showToast(this, "Buyer and seller GSTIN can not be same.");
            return;
        }

        txtCustomerName.setText(data.getName());
        // customerId takes the supplier's id as a string, and it is sent as the supplier id on
        // upload.
        customerId = String.valueOf(data.getSupplierId());
        edtGSTIN.setText(data.getProvisionalGstId());
        // Picking a supplier also sets place of supply from the supplier's state, unless it is
        // locked, which controls the intra-state tax split for items added afterwards.
        if (txtInvoicePlaceofSupply.isEnabled()) {
            txtInvoicePlaceofSupply.setText(data.getAddressState());
            txtInvoicePlaceofSupply.setTag(GSTUtility.getIdForPlaceOfSupply(data.getAddressState()));
        }
    }

    @Override
    public void populatedDataForSelectedCustomer(CustomerOrSupplier data) {

    }

    @Override
    public void invoiceUploadedSuccessfully(GstInvoiceDetails gstInvoiceDetails) {
        hideLoading();
        Utility.showToast(InwardInvoiceActivity.this, "Invoice uploaded successfully");
        // RESULT_OK tells the starting activity that the invoice was saved before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void invoiceUploadingFailed(APIError apiError) {
        hideLoading();
        Utility.showToast(InwardInvoiceActivity.this, apiError.getMessage());
    }

    @Override
    public void lastUpdatedInvoiceNumberFetched(InvoiceNumber invoiceNumber) {
        // Shows the number after the last recorded one: the stored prefix followed by the serial
        // plus one. The field stays read-only.
        edtSupplierInvoiceNo.setText(invoiceNumber.getLastGstInvoiceNumberPrefix() + (invoiceNumber.getLastGstInvoiceNumberSerialNumber() + 1));
        edtSupplierInvoiceNo.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen without saving.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Touches that no child view consumes hide the soft keyboard. When nothing has focus,
     * getCurrentFocus returns null and the exception is caught. The event is always reported as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Creates a new non-cancellable spinner on each call, so the user cannot interact with the
     * screen until hideLoading runs.
     */
    public void displayLoading() {
        progressDialog = ProgressView.create(this)
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Uploading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    public void hideLoading() {
        // Clearing the field makes repeated calls harmless and lets displayLoading start fresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
