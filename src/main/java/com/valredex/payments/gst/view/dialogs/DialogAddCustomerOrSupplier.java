/*
 * Shows a form in a dialog for adding a contact as a customer, a supplier or both, under the
 * user's GST account. The request code from the arguments sets the heading and which role check
 * box is preset or locked. The check box listener keeps the isCustomer and isSupplier flags in
 * step with the boxes. Typing a pin code posts a delayed lookup that fills state and city, and the
 * state can also be picked from a selection dialog. Save builds a CustomerOrSupplier and passes it
 * to ContactPresenter, which reports back through contactAddedSuccessfully or customerFailed, and
 * the result goes on to the host callback chosen by the request code.
 */
package com.valredex.payments.gst.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.contact.ContactPresenter;
import com.valredex.payments.gst.model.contact.IContactView;
import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.utility.GSTDialogSelection;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.model.APIError;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.MasterDataService;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogAddCustomerOrSupplier extends DialogFragment implements GSTDialogSelection.IGSTDialogSelection, IContactView {
    /**
     * Tags the pending pin lookup message, so textChanged can remove an earlier one with
     * removeMessages before posting the next.
     */
    private static final int MESSAGE_TEXT_CHANGED = 100;
    /**
     * The host that gets the saved contact; set in onCreate and set again in onActivityCreated.
     */
    private IDialogAddCustomerOrSupplier callback;

    @BindView(R.id.edtBusinessName)
    EditText edtBusinessName;
    @BindView(R.id.edtContactPerson)
    EditText edtContactPerson;
    @BindView(R.id.txtGSTNLabel)
    TextView txtGSTNLabel;
    @BindView(R.id.txtHeading)
    TextView txtHeading;
    @BindView(R.id.edtGSTIN)
    EditText edtGSTIN;
    @BindView(R.id.edtMobileNumber)
    EditText edtMobileNumber;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPinCode)
    EditText edtPinCode;
    @BindView(R.id.txtState)
    TextView txtState;
    @BindView(R.id.edtCity)
    TextView edtCity;
    @BindView(R.id.edtAddressLine)
    EditText edtAddressLine;
    @BindView(R.id.cbCustomer)
    CheckBox cbCustomer;
    @BindView(R.id.cbSupplier)
    CheckBox cbSupplier;
    /**
     * 0 adds a plain contact, 1 a customer and 2 a supplier; read from the arguments in
     * onCreateView and used again in contactAddedSuccessfully.
     */
    private int requestCode;
    private CustomerOrSupplier customerOrSupplier;
    private ContactPresenter presenter;
    private ProgressView progressDialog;
    private UserGSTAccountDetails userGSTAccountDetails;
    /**
     * These two flags are sent to presenter.addContact as the roles of the new contact; the
     * request code sets them first, then the check box listener.
     */
    private boolean isCustomer = false;
    private boolean isSupplier = false;

    /**
     * Runs the pin lookup when a delayed message is due: msg.obj is the pin text posted by
     * textChanged, and it becomes the last parameter of the area data request.
     */
    private final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                MasterDataService masterDataService = new MasterDataService();
                masterDataService.fetchAreaData(new RequestBuilder().addLastParameter(msg.obj.toString()).build(), new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // State and city are set only when success is 1, from response.Areas;
                            // any parse or key error is swallowed, so both fields stay empty as
                            // textChanged left them.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getInt("success") == 1) {
                                txtState.setText(jsonObject.getJSONObject("response").getJSONObject("Areas").getString("stateName"));
                                edtCity.setText(jsonObject.getJSONObject("response").getJSONObject("Areas").getString("cityName"));
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            // The toast call is in its own try, so an error while showing it is
                            // only printed.
                            Utility.showToast(getActivity(), "Network Issue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Puts the request code and account details into the fragment arguments, where onCreateView
     * reads them back.
     */
    public static DialogAddCustomerOrSupplier newInstance(int requestCode, UserGSTAccountDetails userGSTAccountDetails) {
        DialogAddCustomerOrSupplier fragment = new DialogAddCustomerOrSupplier();
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putParcelable("userGSTAccountDetails", userGSTAccountDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.dialog_add_customer_or_supplier, container, false);
        ButterKnife.bind(this, rootView);
        presenter = new ContactPresenter(this);
        requestCode = getArguments().getInt("requestCode");
        userGSTAccountDetails = getArguments().getParcelable("userGSTAccountDetails");
        // Code 0 leaves both boxes unchecked and enabled; 1 presets Customer and locks Supplier; 2
        // presets Supplier and locks an unchecked Customer. Any other value keeps the layout's
        // heading and leaves both flags false.
        if (requestCode == 0) {
            txtHeading.setText("Add Contact");
            cbCustomer.setChecked(false);
            cbSupplier.setChecked(false);
            cbCustomer.setEnabled(true);
            cbSupplier.setEnabled(true);
        } else if (requestCode == 1) {
            cbCustomer.setVisibility(View.VISIBLE);
            cbCustomer.setChecked(true);
            isCustomer = true;
            txtHeading.setText("Add Customer");
            cbSupplier.setEnabled(false);
        } else if (requestCode == 2) {
            cbSupplier.setChecked(true);
            isSupplier = true;
            cbCustomer.setChecked(false);
            cbCustomer.setEnabled(false);
            txtHeading.setText("Add Supplier");
        }
        // The listeners are set after the preset setChecked calls, so those calls do not reach
        // them; that is why the flags are set by hand above.
        cbCustomer.setOnCheckedChangeListener(new CheckBoxChangeClickListener());
        cbSupplier.setOnCheckedChangeListener(new CheckBoxChangeClickListener());
        return rootView;
    }

    @OnClick(R.id.txtState)
    public void openDialog(){
        // Opens the place-of-supply list with this fragment as target and request code 101; the
        // pick comes back through handleGSTDialogSelectionCallback.
        GSTDialogSelection gstDialogSelection = GSTDialogSelection.newInstance(GSTUtility.getPlaceOfSupply(),1);
        gstDialogSelection.setTargetFragment(this, 101);
        gstDialogSelection.show(getFragmentManager(), "placeOfSupply");
    }

    @OnTextChanged(value = R.id.edtPinCode, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void textChanged(CharSequence charSequence) {

        // Looks up only when the pin has more than four characters: "56001" schedules a lookup and
        // "5600" does nothing. Each edit cancels the pending message and posts a new one 500 ms
        // later, so only the last edit in a burst starts a request, while state and city are
        // cleared until it answers.
        if (charSequence.length() > 4) {
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, charSequence), 500);
            txtState.setText("");
            edtCity.setText("");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Drops the title area and gives the window a transparent background, so only the inflated
        // layout shows.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //remove the default title holder
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //make transparent background after we cleared the default title holder
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        //here we set layout width and height
        if (getDialog() != null) {
            // Sets the width to 90% of the screen width, 972 px on a 1080 px screen, with the
            // height fitting the content; since the dialog cannot be cancelled, it closes only
            // through imgClose or after a save succeeds.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            getDialog().setCancelable(false); // prevent the dialog from being cancelled on touch
            getDialog().getWindow().setLayout((int) (screenSize.x * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // setRetainInstance(true) is called in onCreate, so the dismiss message is cleared before
        // the view goes, which keeps the dialog from being dismissed while it is re-created.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.btnSave)
    public void save() {
        // Typed fields are trimmed; state, city and the address line are taken as they are. The
        // GST and organization ids come from the account details, converted to strings.
        customerOrSupplier = new CustomerOrSupplier();
        customerOrSupplier.setName(edtBusinessName.getText().toString().trim());
        customerOrSupplier.setContactName(edtContactPerson.getText().toString().trim());
        customerOrSupplier.setPrimaryMobile(edtMobileNumber.getText().toString().trim());
        customerOrSupplier.setProvisionalGstId(edtGSTIN.getText().toString().trim());
        customerOrSupplier.setPrimaryEmail(edtEmail.getText().toString().trim());
        customerOrSupplier.setAddressPin(edtPinCode.getText().toString().trim());
        customerOrSupplier.setAddressState(txtState.getText().toString());
        customerOrSupplier.setAddressCity(edtCity.getText().toString());
        customerOrSupplier.setAddressLine1(edtAddressLine.getText().toString());
        customerOrSupplier.setGstId(String.valueOf(userGSTAccountDetails.getGstId()));
        customerOrSupplier.setOrganizationId(String.valueOf(userGSTAccountDetails.getOrganizationId()));
        customerOrSupplier.setGstUsername(userGSTAccountDetails.getGstUserName());
        // The progress view shown here is hidden again in contactAddedSuccessfully or
        // customerFailed.
        displayLoading();
        presenter.addContact(customerOrSupplier, isCustomer, isSupplier);
    }


    @Override
    public void handleGSTDialogSelectionCallback(String selectedItem, int position, int requestCode) {
        // The field shows the picked name and its tag holds the id GSTUtility gives for it; save
        // reads only the text.
        txtState.setText(selectedItem);
        txtState.setTag(GSTUtility.getPlaceOfSupplyForId(selectedItem));
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------- ## PUBLIC INTERFACE ## -----------------------------------------------------------------------------------
    public interface IDialogAddCustomerOrSupplier {
        /**
         * Which of the three methods gets called depends on the request code, as shown in
         * contactAddedSuccessfully.
         */
        void addCustomerToList(CustomerOrSupplier customerOrSupplier);
        void addSupplierToList(CustomerOrSupplier customerOrSupplier);
        void addContactToList(CustomerOrSupplier customerOrSupplier);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------- ## LIFE-CYCLE EVENTS ## ----------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tries the target fragment first and then the activity. A null cast succeeds, and an
        // activity that implements the interface replaces the target fragment. The error is thrown
        // only when both casts fail.
        boolean callbackExists = true;
        // Keeps this instance, and its fields, when the host is re-created.
        setRetainInstance(true);
        try {
            callback = (IDialogAddCustomerOrSupplier) getTargetFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
            callbackExists = false;
        }
        try {
            callback = (IDialogAddCustomerOrSupplier) getActivity();
        } catch (Exception e){
            if(!callbackExists) {
                throw new ClassCastException("Calling Activity/Fragment must implement DialogClickListener interface");
            }
        }
    }

    public void displayLoading() {
        // Makes a new non-cancellable spinner labelled "Saving..." that dims the screen by half.
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Saving...")
                .setDimAmount(0.5F)
                .setCancellable(false);
        progressDialog.show();
    }

    public void hideLoading() {
        // Does nothing when no progress view is showing, and drops the reference after dismissing
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreate does not run again for the retained instance, so the new host is taken here.
        if (getActivity() instanceof IDialogAddCustomerOrSupplier)
            callback = (IDialogAddCustomerOrSupplier) getActivity();
        else if (getTargetFragment() instanceof IDialogAddCustomerOrSupplier)
            callback = (IDialogAddCustomerOrSupplier) getTargetFragment();
        try {
            // Sets the dialog's window animation; any exception here, such as a missing dialog, is
            // only printed.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Left empty; this form handles only add-contact results from the presenter.
     */
    @Override
    public void customersLoadedSuccessfully(List<CustomerOrSupplier> contactList) {

    }

    @Override
    public void suppliersLoadedSuccessfully(List<CustomerOrSupplier> contactList) {

    }

    @Override
    public void contactAddedSuccessfully(CustomerOrSupplier customerOrSupplier, int contactId) {
        // Hides the spinner and closes the dialog before handing the contact to the host.
        hideLoading();
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
        // Stores the new id by role, then calls the matching host method. With request code 2 and
        // contactId 57, supplierId becomes 57 and addSupplierToList is called. With code 0 the id
        // is not stored.
        if (requestCode == 1) {
            customerOrSupplier.setCustomerId(contactId);
            callback.addCustomerToList(customerOrSupplier);
        } else if (requestCode == 2) {
            customerOrSupplier.setSupplierId(contactId);
            callback.addSupplierToList(customerOrSupplier);
        } else {
            callback.addContactToList(customerOrSupplier);
        }
    }

    @Override
    public void customerFailed(APIError error) {
        // The dialog stays open on failure, so the form keeps what was typed.
        hideLoading();
        Utility.showToast(getActivity(), error.getMessage());
    }
    @OnTouch(R.id.layout)
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Hides the soft keyboard, using the focused view's window token; an exception, such as
        // when nothing has focus, is only printed.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true uses up every touch on the layout.
        return true;
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------- ## CLASS UTILITY ## -----------------------------------------------------------------------------------
    private class CheckBoxChangeClickListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // One listener class serves both boxes and tells them apart by comparing the view
            // reference.
            if (compoundButton == cbCustomer) {isCustomer = b;}
            if (compoundButton == cbSupplier) {isSupplier = b;}
        }
    }
}
