/*
 * Shows a dialog anchored at the bottom end of the screen where the user either picks an existing
 * customer from email or phone suggestions or enters details for a new one, then confirms the
 * customer with a one-time code. Each button press goes to createCustomer, which sends the form to
 * CustomerPresenter while state is 1 and sends the entered code while state is 2. The presenter
 * answers through the ICustomerView methods: verifyCustomer moves the dialog to state 2, and
 * onCustomerVerified hands the customer to the callback and closes the dialog. The customer field
 * is shared by the suggestion listeners, createCustomer and the presenter callbacks. The
 * calling-code view's text and tag carry the chosen country between the country picker,
 * setMobileNumber and createCustomer.
 */
package com.valredex.payments.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.AutoCompleteEditText;
import com.valredex.payments.customview.DateOfBirthEditText;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.customer.CustomerPresenter;
import com.valredex.payments.main.model.customer.ICustomerView;
import com.valredex.payments.main.view.adapter.CustomerAutoCompleteAdapter;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Country;
import com.valredex.payments.model.Customer;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;

public class DialogCustomer extends BaseDialog implements ICustomerView, DatePickerFragment.IDialogDatePickerCallback, DialogCountry.IDialogCallback  {

    /**
     * Both the email and the phone field offer customer suggestions from a
     * CustomerAutoCompleteAdapter, and choosing one fills the whole form and locks the name and
     * date-of-birth fields.
     */
    @BindView(R.id.edtEmail)
    AutoCompleteEditText edtEmail;

    @BindView(R.id.edtMobileNumber)
    AutoCompleteEditText edtMobileNumber;

    @BindView(R.id.edtFirstName)
    EditText edtFirstName;

    @BindView(R.id.edtOTP)
    EditText edtOTP;

    @BindView(R.id.edtMiddleName)
    EditText edtMiddleName;

    @BindView(R.id.edtLastName)
    EditText edtLastName;

    @BindView(R.id.txtDateOfBirth)
    EditText txtDateOfBirth;

    @BindView(R.id.dateOfBirth)
    RelativeLayout dateOfBirth;

    /**
     * The text holds the dialing code and the tag holds the country code; createCustomer sends
     * both to the presenter, and selectCountryCallingCode passes the tag to the country picker.
     */
    @BindView(R.id.txtCountryCallingCode)
    TextView txtCountryCallingCode;

    @BindView(R.id.btnCreateCustomer)
    Button btnCreateCustomer;

    @BindView(R.id.llNameLayout)
    View llNameLayout;

    @BindView(R.id.llOTPLayout)
    View llOTPLayout;

    @BindView(R.id.llcustomerLayout)
    View llCustomerLayout;

    /**
     * Receives the chosen customer or the unselected notice; it is set through setCallback or,
     * failing that, taken from the target fragment in onCreate, and it may stay null if neither
     * exists.
     */
    private ICustomerDialogCallback callback;
    /**
     * True when callback came from the target fragment, which tells onAttach to fetch it again.
     */
    private boolean isTargetCallback;

    /**
     * 1 while creating the customer, 2 while verifying the OTP
     */
    private int state = 1;
    private CustomerPresenter presenter;
    /**
     * Date of birth in yyyy-MM-dd form, filled only by handleDatePickerCallback and empty until a
     * date is picked.
     */
    private String customerDOB = "";
    /**
     * Null until a suggestion is picked, a customer argument is passed or createCustomer builds
     * one; clearAll sets it back to null.
     */
    private Customer customer;

    /**
     * Kept so that hideLoading can dismiss the indicator that displayLoading showed.
     */
    private ProgressView progressView;

    /**
     * creates new instance for the given customer
     */
    public static DialogCustomer newInstance(Customer customer) {
        // The customer may be null, because onCreateView prefills the form only when this
        // parcelable is present.
        Bundle bundle = new Bundle();
        bundle.putParcelable("customer", customer);
        DialogCustomer dialogOTP = new DialogCustomer();
        dialogOTP.setArguments(bundle);
        return dialogOTP;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window mWindow = getDialog().getWindow();
        // Anchors the dialog at the bottom end and lifts it 55 dp above the bottom edge, converted
        // to pixels by dp2px.
        mWindow.setGravity(Gravity.END | Gravity.BOTTOM);
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        mParams.y = dp2px(55);

        mWindow.setAttributes(mParams);

        View view = inflater.inflate(R.layout.dialog_set_customer, container, false);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this, view);

        // Starts with the device's current country; setMobileNumber may replace it when a
        // prefilled number carries a different country code.
        final Country currentCountry = Utility.getCurrentCountry(ValredexApplication.getInstance());
        txtCountryCallingCode.setText(currentCountry.getCallingCode());
        txtCountryCallingCode.setTag(currentCountry.getCode());
        txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + currentCountry.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);

        // A passed customer prefills the form and locks the name and date-of-birth fields, in the
        // same way as picking a suggestion.
        if (getArguments().getParcelable("customer") != null) {
            customer = getArguments().getParcelable("customer");
            edtEmail.setText(customer.getEmail());
            setMobileNumber(this.customer.getPhoneNumber());
            btnCreateCustomer.setText("Set Customer");
            edtLastName.setText(customer.getLastName());
            edtFirstName.setText(customer.getFirstName());
            txtDateOfBirth.setText(customer.getDob());
            edtLastName.setEnabled(false);
            edtFirstName.setEnabled(false);
            txtDateOfBirth.setEnabled(false);
        }

        presenter = new CustomerPresenter(this);

        // The name and date-of-birth inputs start hidden, so only email and phone are shown at
        // first.
        llNameLayout.setVisibility(View.GONE);
        dateOfBirth.setVisibility(View.GONE);
        edtLastName.setVisibility(View.GONE);

        edtEmail.onFilterComplete(3);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pbEmailLoadingIndicator);
        edtEmail.setLoadingIndicator(progressBar);
        edtEmail.setAdapter(new CustomerAutoCompleteAdapter(getActivity()));
        // When an email suggestion is picked, the adapter item is taken as a Customer, the form is
        // filled from it, and the name and birth date become read-only.
        edtEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Filtering on both fields is paused before their text is replaced, and it resumes
                // after the delay set in disableEditText.
                disableEditText();
                customer = (Customer) parent.getItemAtPosition(position);
                edtEmail.setText(customer.getEmail());
                setMobileNumber(customer.getPhoneNumber());
                btnCreateCustomer.setText("Set Customer");
                edtLastName.setText(customer.getLastName());
                edtFirstName.setText(customer.getFirstName());
                txtDateOfBirth.setText(customer.getDob());
                edtLastName.setEnabled(false);
                edtFirstName.setEnabled(false);
                txtDateOfBirth.setEnabled(false);
            }
        });


        edtMobileNumber.onFilterComplete(3);
        ProgressBar mobileProgressBar = (ProgressBar) view.findViewById(R.id.pbMobileLoadingIndicator);
        edtMobileNumber.setLoadingIndicator(mobileProgressBar);
        CustomerAutoCompleteAdapter mobileAdapter = new CustomerAutoCompleteAdapter(getActivity());
        edtMobileNumber.setAdapter(mobileAdapter);
        // Works the same as the email listener, so either field can select the same customer.
        edtMobileNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                disableEditText();
                customer = (Customer) parent.getItemAtPosition(position);
                setMobileNumber(customer.getPhoneNumber());
                edtEmail.setText(customer.getEmail());
                btnCreateCustomer.setText("Set Customer");
                edtLastName.setText(customer.getLastName());
                edtFirstName.setText(customer.getFirstName());
                txtDateOfBirth.setText(customer.getDob());
                edtLastName.setEnabled(false);
                edtFirstName.setEnabled(false);
                txtDateOfBirth.setEnabled(false);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so a callback set through setCallback
        // survives rotation. The target fragment is used only when no callback was set, and is
        // looked up again in onAttach when the screen is recreated.
        setRetainInstance(true);
        Log.e("onCreate called","setcalledback"+callback);
            try {
                // getTargetFragment may return null, and casting null does not throw, so callback
                // can stay null while isTargetCallback is set to true.
                if(callback==null) {
                    callback = (ICustomerDialogCallback) getTargetFragment();
                    isTargetCallback = true;
                }
            } catch (ClassCastException e) {
                // A target fragment of the wrong type is reported with a clearer message.
                throw new ClassCastException("Calling fragment or activity must implement DialogClickListener interface");
            }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate on the first attach, when this flag is still false, so it
        // only takes effect on later attaches of the retained instance.
        if (isTargetCallback)
            callback = (ICustomerDialogCallback) getTargetFragment();
    }

    public void setCallback(ICustomerDialogCallback callback) {
        Log.e("callback called","setcalledback");
        this.callback = callback;
    }

    /**
     * Implemented by the screen that hosts the dialog: setCustomer receives the verified customer,
     * and showCustomerUnselected is called when the back key closes the dialog.
     */
    public interface ICustomerDialogCallback {
        void setCustomer(Customer selectedCustomer);

        void showCustomerUnselected();
    }


    @Override
    public void handleDialogCallback(Country selectedCountry, int callingId) {
        // The picked country replaces both the calling-code text and the country-code tag, and the
        // mobile number is cleared because it was typed for the previous country.
        txtCountryCallingCode.setText(selectedCountry.getCallingCode());
        txtCountryCallingCode.setTag(selectedCountry.getCode());
        txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + selectedCountry.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        edtMobileNumber.setText("");
    }

    @OnFocusChange(R.id.txtDateOfBirth)
    public void enterDateOfBirth() {
        DateOfBirthEditText dateOfBirthEditText = new DateOfBirthEditText(txtDateOfBirth);
    }

    /**
     * Called from the create button. In state 1 it reuses the selected customer or builds a new
     * one with status 0, copies the form into it and asks the presenter to create it, using the
     * country code from the tag and the calling code from the text. In state 2 it sends the stored
     * customer id and the entered OTP for validation.
     */
    public void createCustomer() {
        if (state == 1) {

            if (customer == null) {
                customer = new Customer();
                customer.setStatus(0);
            }
            customer.setFirstName(edtFirstName.getText().toString().trim());
            customer.setLastName(edtLastName.getText().toString().trim());
            // A picked date always wins; otherwise an existing date of birth is kept, and only a
            // customer with no date of birth gets the empty string.
            if (!customerDOB.isEmpty() || customer.getDob() == null) {
                customer.setDob(customerDOB);
            }
            customer.setPhoneNumber(edtMobileNumber.getText().toString().trim());
            customer.setEmail(edtEmail.getText().toString().trim());
            presenter.createCustomer(customer, txtCountryCallingCode.getTag().toString(), txtCountryCallingCode.getText().toString());
        } else {
            presenter.validateCustomer(customer.getCustomerId(), edtOTP.getText().toString().trim());
        }
    }

    /**
     * shows date picker
     */
    @OnClick(R.id.imgCalender)
    public void showDatePicker(View view) {
        // The keyboard is hidden first; getCurrentFocus returns null when nothing has focus, and
        // the catch absorbs the exception that follows.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DatePickerFragment datePickerFragment;
        // The date 18 years before today is always the second argument. It is also the third
        // argument when the field is empty; otherwise the third is the field's current text parsed
        // by Utility.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        if (txtDateOfBirth.getText().toString().equals("")) {
            datePickerFragment = DatePickerFragment.newInstance(null, calendar.getTime(), calendar.getTime());
        } else {
            datePickerFragment = DatePickerFragment.newInstance(null, calendar.getTime(), Utility.convertStringToDate(txtDateOfBirth.getText().toString()));
        }
        // This dialog becomes the picker's target fragment, and it implements
        // IDialogDatePickerCallback, whose handleDatePickerCallback receives the chosen date text.
        datePickerFragment.setTargetFragment(DialogCustomer.this, 12);
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * shows dialog
     * for country code
     */
    @OnClick(R.id.txtCountryCallingCode)
    public void selectCountryCallingCode() {
        // A picker already on screen under the same tag is not shown again, so quick repeated taps
        // open only one picker.
        if (!isCountryVisible()) {
            Log.e("check","dialog not present");
            DialogCountry dialogCountry = DialogCountry.newInstance(1, txtCountryCallingCode.getTag().toString().trim());
            dialogCountry.setTargetFragment(DialogCustomer.this,1);
            dialogCountry.show(getFragmentManager(), "dialogCountry");

        } else {
            Log.e("check","dialog already present");
        }
    }

    private boolean isCountryVisible() {
        Fragment fragment = getFragmentManager().findFragmentByTag("dialogCountry");
        return fragment != null && fragment.isVisible();
    }

    /**
     * clears all the fields
     */
    @OnClick(R.id.txtClearALL)
    public void clearAll() {
        edtEmail.setText("");
        edtMobileNumber.setText("");
        btnCreateCustomer.setText(R.string.add_customer);
        edtLastName.setText("");
        edtFirstName.setText("");
        txtDateOfBirth.setText("");
        // Returning to state 1 and dropping the customer makes the next createCustomer build a new
        // Customer instead of updating the old one.
        state = 1;
        customer = null;

        edtLastName.setVisibility(View.GONE);
        llNameLayout.setVisibility(View.GONE);
        txtDateOfBirth.setVisibility(View.GONE);
    }

    @Override
    public void handleDatePickerCallback(String date) {
        txtDateOfBirth.setText(date);
        try {
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat oldFormat = new SimpleDateFormat("dd-MM-yyyy");
            myFormat.setLenient(false);
            oldFormat.setLenient(false);
            // Converts the picker's dd-MM-yyyy text to yyyy-MM-dd, so 05-03-1990 becomes
            // 1990-03-05. Strict parsing rejects a date such as 31-02-1990, and then customerDOB
            // keeps its previous value while the field still shows the new text.
            customerDOB = myFormat.format(oldFormat.parse(date));
            Log.e("DatePickerCallback", "customerDOB : " + customerDOB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Splits a full international number into its country and national parts. The country code
     * selects the matching entry in the country list read by Utility, sets the calling-code view
     * from that entry and writes the national number into the phone field. Numbers that do not
     * parse, or whose country code has no entry, leave the views as they were.
     */
    private void setMobileNumber(String number) {


        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber;
        try {

            String countryCodeString = Utility.readFileAsString();
            JSONArray jsonCountryCodes = new JSONArray(countryCodeString);

            // masked digits are parsed as zeros and masked again after parsing
            boolean isMasked = false;
            // Any star found between index 4 and the last three characters turns every star into a
            // zero so the number can be parsed; for +447912**3456, the star at index 7 gives
            // +447912003456.
            for(int i = 4; i < number.length() - 3; i++) {
                if(number.charAt(i) == '*') {
                    number = number.replace('*', '0');
                    isMasked = true;
                }
            }
            // With an empty region the number must start with its international prefix; a parse
            // failure is caught below and only printed.
            phoneNumber = phoneUtil.parse(number, "");

            for (int i = 0; i < jsonCountryCodes.length(); i++) {

                int countryCode = phoneNumber.getCountryCode();
                // Entries are matched by comparing dial_code, with the plus removed, against the
                // parsed country code, and the first match ends the method.
                String countryCodesContainPlus = jsonCountryCodes.getJSONObject(i).getString("dial_code");
                String countryCodesNoPlus = countryCodesContainPlus.replace("+","");
                String countryCodeNumber = String.valueOf(countryCode);
                if (countryCodesNoPlus.equals(countryCodeNumber)) {
                    Logger.v("TAG", "1 "+countryCode);
                    txtCountryCallingCode.setText(jsonCountryCodes.getJSONObject(i).getString("dial_code"));
                    Logger.v("TAG", "2");
                    txtCountryCallingCode.setTag(jsonCountryCodes.getJSONObject(i).getString("code"));
                    Logger.v("TAG", "3");
                    txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + jsonCountryCodes.getJSONObject(i).getString("code").toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);




                    if(isMasked) {

                        // Zeros in the national number are turned back into stars. Continuing the
                        // example, an entry with dial_code +44 starts k at 1, finds the zero at
                        // index 4 of 7912003456 and shows 7912**3456.
                        String phoneNumberString = String.valueOf(phoneNumber.getNationalNumber());

                        for(int k = 4 - jsonCountryCodes.getJSONObject(i).getString("dial_code").length(); k < phoneNumberString.length() - 3; k++) {
                            if (phoneNumberString.charAt(k) == '0') {
                                phoneNumberString = phoneNumberString.replace('0', '*');
                            }
                        }
                        edtMobileNumber.setText(phoneNumberString);
                    }
                    else {
                        edtMobileNumber.setText(String.valueOf(phoneNumber.getNationalNumber()));
                    }

                    return;
                }
            }

        } catch (Exception e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        try {
            // Sets the dialog's enter and exit animation style once the dialog exists; any failure
            // is only printed.
            getDialog().getWindow()
                    .getAttributes().windowAnimations = R.style.DialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableEditText(){

        edtEmail.setDisableFiltering(true);
        edtMobileNumber.setDisableFiltering(true);

        // Filtering on both fields is switched back on 2500 ms later, through a handler on the
        // thread that ran the item click.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                edtEmail.setDisableFiltering(false);
                edtMobileNumber.setDisableFiltering(false);
            }
        }, 2500);
    }

    private int dp2px(final int dp) {
        // Scales by screen density, so 55 dp on a density of 2.0 gives 110 px; the cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, this.getResources().getDisplayMetrics());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so that it runs after the view is attached. Not-touch-modal lets touches outside
        // the dialog reach the screen behind it, and clearing the dim flag keeps that screen
        // undimmed; any error is ignored.
        getView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Window window = getDialog().getWindow();
                    window.setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getView().invalidate();

                } catch (Exception e) { }
            }
        });
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the window content is set, which is why
        // it is done here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return dialog;

    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the dialog spans the
            // window's width and fits its content's height.
            dialog.getWindow().setLayout(- 1, -2);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key tells the callback that nothing was selected, closes the dialog and
                // consumes the key. With no callback the listener returns false, so the dialog's
                // default back handling runs.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && callback != null) {
                    callback.showCustomerUnselected();
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void verifyCustomer(String customerId) {
        // Called by the presenter once the customer is created. The id is stored for the OTP check
        // and the form is swapped for the OTP input, so the next button press in createCustomer
        // validates instead of creating.
        state = 2;
        customer.setCustomerId(customerId);
        llCustomerLayout.setVisibility(View.GONE);
        llOTPLayout.setVisibility(View.VISIBLE);
        btnCreateCustomer.setText(R.string.verify_customer);
    }

    @Override
    public void onCustomerVerified() {
        // The calling code is put in front of the national number before the customer is handed
        // over, so +44 and 7912345678 give +447912345678; with no callback the dialog still
        // closes.
        customer.setPhoneNumber(txtCountryCallingCode.getText()+edtMobileNumber.getText().toString());
        if(callback!=null)
        callback.setCustomer(customer);
        dismiss();
    }

    @Override
    public void onFailed(APIError e) {
    // An error only shows a message, and the state and form stay as they were, so the same step
    // can be tried again.
    DialogError dialogError = DialogError.newInstance(e.getMessage(), "Error", false);
        dialogError.setCallback(new DialogError.IDialogOKCallback() {
        @Override
        public void handleDialogOKCallback() {}
        });
        dialogError.show(getFragmentManager(), "dialogError");
    }

    @Override
    public void displayLoading() {
        // The user cannot cancel the indicator, so it stays on screen until hideLoading dismisses
        // it.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no indicator was ever created or when it is no longer showing.
        if(progressView!=null) {
            if (progressView.isShowing()) {
                progressView.dismiss();
            }
        }
    }
}
