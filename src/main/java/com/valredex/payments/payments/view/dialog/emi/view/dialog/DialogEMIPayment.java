/*
 * Collects EMI card details in a dialog fragment, loads EMI plans for a chosen bank through the
 * presenter, and starts a payment once the form passes its checks. Choosing a bank in a selection
 * dialog calls presenter.getEMIOptions, whose success or failure callbacks refill the shared plan
 * lists and reset emiPlanId and emiTenureId; the list adapter then reports the user's plan choice
 * back through getSelectedEMIOptionPosition. Make Payment validates the fields, builds an
 * AvenuesParams and, while state is PROCESS_TRANSACTION, asks the presenter to process a
 * PaymentRecord. On onProcessSuccess the order id and callback URL are added to those params and a
 * helper requests authentication, whose result is shown on the UI thread in a web view or an error
 * dialog. The host learns of success or cancellation through IDialogEMIPaymentCallback.
 */
package com.valredex.payments.payments.view.dialog.emi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.EMICardNumberFormatTextWatcher;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogHelp;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.APIError;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.emi.MVP.EMIPaymentPresenter;
import com.valredex.payments.payments.view.dialog.emi.MVP.IEMIPaymentView;
import com.valredex.payments.payments.view.dialog.emi.model.AvenuesParams;
import com.valredex.payments.payments.view.dialog.emi.model.CCAvenueHelperClass;
import com.valredex.payments.payments.view.dialog.emi.model.EmiBanks;
import com.valredex.payments.payments.view.dialog.emi.model.EmiPlans;
import com.valredex.payments.payments.view.dialog.emi.model.EmiPlansSelected;
import com.valredex.payments.payments.view.dialog.emi.view.adapter.EMIOptionsListAdapter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.EMIUtils;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.annotation.Nullable;

public class DialogEMIPayment extends BaseDialog implements DialogSelection.IDialogSelectionCallback, EMIOptionsListAdapter.IEMIOptionsListAdapterCallback, DialogOK.IDialogOKCallback, DialogWebView.IDialogWebView, IEMIPaymentView {

    private String TAG = getClass().getSimpleName();

    /**
     * Set by setCallback or, failing that, by onCreate casting the host activity; closeDialog and
     * emiSuccessful call it, so it must be non-null before either runs.
     */
    private IDialogEMIPaymentCallback callback;
    private EMICardNumberFormatTextWatcher textWatcher;
    private EMIPaymentPresenter presenter;
    private ProgressView progressView;
    /**
     * A new helper is created on each onProcessSuccess; keeping it in a field keeps it referenced
     * while its listener callbacks are pending.
     */
    private CCAvenueHelperClass CCAvenueHelper;
    /**
     * onCreateView and onProcessFailed set this to PROCESS_TRANSACTION, and makePaymentClicked
     * only sends a transaction in that state.
     */
    private int state;

    private static final int PROCESS_TRANSACTION = 4001;
    private static final int SUCCESSFUL_TRANSACTION = 5001;
    private static final int FAILED_TRANSACTION = 5002;
    private static final int FAILED_TO_UPDATE_TRANSACTION = 5003;
    private static final int FAILED_TO_FINALIZE = 6001;

    /**
     * Both start empty and are filled by the spinner listeners; makePaymentClicked treats an empty
     * value as missing, and the month is stored padded to two digits.
     */
    private String expiryMonth = "";
    private String expiryYear = "";
    /**
     * Set to the first plan when options load, cleared to empty when loading fails or returns no
     * plans, replaced when the adapter reports a selection, and copied into AvenuesParams at
     * payment time.
     */
    private String emiPlanId = "";
    private String emiTenureId = "";


    /**
     * emiPlansArrayList holds the raw plans of the first bank returned; arrEmiPlans wraps each
     * with a selected flag and is the very list handed to the adapter, so it is cleared and
     * refilled in place, then notifyDataSetChanged is called.
     */
    private ArrayList<EmiPlans> emiPlansArrayList = new ArrayList<>();
    private ArrayList<EmiPlansSelected> arrEmiPlans = new ArrayList<>();
    private EMIOptionsListAdapter adapter;
    /**
     * Built in makePaymentClicked and completed in onProcessSuccess, so the success path relies on
     * a Make Payment tap having run first in this instance.
     */
    private AvenuesParams avenuesParams;

    @BindView(R.id.txtBankName)
    TextView txtBankName;

    @BindView(R.id.edtCardNumber)
    EditText edtCardNumber;

    @BindView(R.id.edtCVV)
    EditText edtCVV;

    @BindView(R.id.monthSpinner)
    Spinner monthSpinner;

    @BindView(R.id.yearSpinner)
    Spinner yearSpinner;

    @BindView(R.id.txtAgreeLabel1)
    TextView txtAgreeLabel1;

    @BindView(R.id.txtTotalPayableAmount)
    TextView txtTotalPayableAmount;

    @BindView(R.id.imgHelp)
    ImageView imgHelp;

    @BindView(R.id.emiLayout)
    LinearLayout emiLayout;

    @BindView(R.id.emiListView)
    RecyclerView emiListView;

    @BindView(R.id.btnMakePayment)
    Button btnMakePayment;


    /**
     * The values go into the argument bundle so they survive fragment re-creation; onCreateView
     * reads "totalAmountPayable" for display, and makePaymentClicked reads it and "paymentId", so
     * these key strings must match those reads.
     */
    public static DialogEMIPayment newInstance(double pendingAmount, double totalPayableAmount, String iGrossMemberTransactionId){
        Log.w("DialogEMIPayment","pendingAmount=" + pendingAmount + "|totalAmountPayable=" + totalPayableAmount + "|paymentId" + iGrossMemberTransactionId
                + "|splitPayment=PaymentConstants.TransactionMode.FULL");
        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putDouble("totalAmountPayable", totalPayableAmount);
        args.putString("paymentId", iGrossMemberTransactionId);
        args.putInt("transactionMode", 5678);
        DialogEMIPayment fragment = new DialogEMIPayment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_emi_payment, container, false);

        // Binding fills the @BindView fields and wires the click and text-change handlers; every
        // later line in this method uses those fields.
        ButterKnife.bind(this, view);

        txtTotalPayableAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("totalAmountPayable")));
        // Each new view starts in PROCESS_TRANSACTION so the first Make Payment tap sends a
        // transaction.
        state = PROCESS_TRANSACTION;
        presenter = new EMIPaymentPresenter(this);
        // This watcher is added next to the one the binding installed for checkCardType, so each
        // edit of the card field runs both.
        textWatcher = new EMICardNumberFormatTextWatcher(edtCardNumber);
        edtCardNumber.addTextChangedListener(textWatcher);

        // Spinners report their initial selection to onItemSelected after layout, so expiryYear
        // and expiryMonth get the first entries as defaults without user action.
        populateDataForYear();

        populateDataForMonth();
        initialiseAdapter();

        return view;
    }


    private void initialiseAdapter() {
        emiListView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        emiListView.setNestedScrollingEnabled(false);
        // The adapter is given arrEmiPlans itself, so in-place changes to that list followed by
        // notifyDataSetChanged refresh what is shown.
        adapter = new EMIOptionsListAdapter(this, arrEmiPlans);
        emiListView.setAdapter(adapter);
    }

    private void populateDataForMonth() {



        List<String> list = new ArrayList<>();
        // Months are the plain strings "1" to "12"; zero padding is added only when one is
        // selected.
        for (int i = 1; i <= 12; i++) {
            String monthValue = Integer.toString(i);
            list.add(monthValue);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        monthSpinner.setAdapter(dataAdapter);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                expiryMonth = monthSpinner.getSelectedItem().toString();
                Log.w(TAG, "expiryMonth : " + expiryMonth);

                // Example: selecting "7" gives "07", while "11" stays "11".
                if (Integer.parseInt(expiryMonth) <= 9){
                    expiryMonth = "0" + expiryMonth; // two-digit month
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.w(TAG, "onNothingSelected : ");
            }
        });

    }



    private void populateDataForYear() {
        List<String> list = new ArrayList<>();
        // With current year Y the list holds Y through Y+5, six entries, as four-digit strings.
        int current = Calendar.getInstance().get(Calendar.YEAR);
        int maxYear = current + 5;
        for (int i = current; i <= maxYear; i++) {
            String yearValue = Integer.toString(i);
            list.add(yearValue);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        yearSpinner.setAdapter(dataAdapter);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                expiryYear = yearSpinner.getSelectedItem().toString();
                Log.w(TAG, "expiryYear : " + expiryYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.w(TAG, "onNothingSelected : ");
            }
        });
    }

    @OnClick(R.id.txtBankName)
    public void selectBank() {
        // Because this fragment is set as target, the chosen bank comes back through
        // handleDialogSelctionCallback.
        DialogSelection dialogSelection = DialogSelection.newInstance(EMIUtils.emiBankOptions, 2);
        dialogSelection.setTargetFragment(this, 2);
        dialogSelection.show(getFragmentManager(), "dialogSelection");
    }

    @OnTextChanged(R.id.edtCardNumber)
    public void checkCardType(){
        // Runs on every edit of the card field through the binding's watcher; the detected type is
        // only logged.
        String cardValue = edtCardNumber.getText().toString().trim();
        EMIUtils.CardType cardType = EMIUtils.CardType.detectTypeOfCard(cardValue);
        Log.w(TAG, "cardType : " + String.valueOf(cardType));
    }



    @OnClick(R.id.imgHelp)
    public void openHelpDialog(){

        DialogHelp dialogHelp = DialogHelp.newInstance(6);
        dialogHelp.show(getFragmentManager(), "dialogHelp");

    }

    @OnClick(R.id.imgClose)
    public void closeDialog(){
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstanceWithHeading("Are you sure you want to cancel this payment ?", "Cancel Payment", "Yes", "No");
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int buttonIndex) {
                // Only buttonIndex 0 dismisses and reports cancellation with reason 7; any other
                // index leaves the payment dialog open.
                if(buttonIndex == 0){
                    dismiss();
                    callback.cancelPayment(7);
                }
            }
        });
        dialogFragmentConfirm.show(getFragmentManager(), "dialogConfirm");
    }

    @OnClick(R.id.btnMakePayment)
    public void makePaymentClicked(){

        // Checks run in the order bank, card number, CVV, month, year, and the first empty one
        // shows a toast and stops; text that is only spaces counts as empty after trim.
        if (txtBankName.getText()!=null && txtBankName.getText().toString().trim().equalsIgnoreCase("")){
            Utility.showToast(getActivity(), "Please select bank");
            return;
        }

        if (edtCardNumber.getText()!=null && edtCardNumber.getText().toString().trim().equalsIgnoreCase("")){
            Utility.showToast(getActivity(), "Please enter card number");
            return;
        }

        if (edtCVV.getText()!=null && edtCVV.getText().toString().trim().equalsIgnoreCase("")){
            Utility.showToast(getActivity(), "Please enter CVV");
            return;
        }

        // This is empty only if the month spinner has not yet reported a selection.
        if (expiryMonth.trim().equalsIgnoreCase("")){
            Utility.showToast(getActivity(), "Please enter expiry month");
            return;
        }

        if (expiryYear.trim().equalsIgnoreCase("")){
            Utility.showToast(getActivity(), "Please enter expiry year");
            return;
        }

        // The same argument shown in txtTotalPayableAmount; String.valueOf on a double gives, for
        // example, 1500.0 as "1500.0".
        double totalAmountPayable = getArguments().getDouble("totalAmountPayable");



        // A fresh params object is built on each tap, before the state check, so it reflects the
        // form as it is now.
        avenuesParams = new AvenuesParams();
        avenuesParams.setBankName(txtBankName.getText().toString().trim());
        avenuesParams.setAmount(String.valueOf(totalAmountPayable));
        avenuesParams.setCardNumber(edtCardNumber.getText().toString().trim());
        avenuesParams.setCurrency("INR");
        avenuesParams.setCvv(edtCVV.getText().toString().trim());
        avenuesParams.setExpiryMonth(expiryMonth);
        avenuesParams.setExpiryYear(expiryYear);

        // These hold whatever option loading or the adapter last set, possibly empty strings.
        avenuesParams.setEmi_plan_id(emiPlanId);
        avenuesParams.setEmi_tenure(emiTenureId);

        // Only in this state is a request sent; its outcome arrives at onProcessSuccess or
        // onProcessFailed.
        if (state == PROCESS_TRANSACTION){

            PaymentRecord paymentRecord = new PaymentRecord();
            // getSignedInUser() is assumed non-null here; a missing user would throw before any request
            // is sent.
            paymentRecord.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            paymentRecord.setPaymentId(getArguments().getString("paymentId"));
            paymentRecord.setTransactionTypeId(PaymentConstants.TransactionType.EMI.getTransactionTypeId());
            paymentRecord.setCurrencyId("25");
            paymentRecord.setPaymentAmount(totalAmountPayable);
            paymentRecord.setMobileNumber("");

            presenter.processTransaction(paymentRecord);

        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained instance is re-attached to the new activity after rotation.
        if (callback instanceof Activity && activity instanceof IDialogEMIPaymentCallback)
            callback = (IDialogEMIPaymentCallback) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, including callback, presenter, plan lists and
        // state, across activity re-creation, and onCreate does not run again for it.
        setRetainInstance(true);
        try {
            // The activity is used only when setCallback has not supplied a callback; a host that
            // does not implement the interface gets the ClassCastException rethrown with a clearer
            // message.
            if (callback == null) {
                callback = (IDialogEMIPaymentCallback) (getActivity());
            }
        }catch (ClassCastException e){
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any failure in setting the window animation is printed and ignored so the dialog
            // still shows.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before content is set on the window, which is why it is applied
        // to the freshly created dialog; the transparent background removes the default window
        // background.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog!=null){
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);

            int screenWidth = size.x;
            // Width is 90% of the display width, for example 1080 px gives 972 px, and height
            // wraps content; this is done in onStart, when the dialog window exists and is about
            // to show.
            dialog.getWindow().setLayout((int) (screenWidth * 0.90), WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops view teardown during
        // re-creation from dismissing this dialog fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * This and the other printer and city or state callbacks belong to the selection interface and
     * do nothing here; bank choices arrive through handleDialogSelctionCallback.
     */
    @Override
    public void handleCallbackForBluetoothPrinter(String btAddress, String bluetoothDeviceName, int index, int requestCode) {

    }

    @Override
    public void handleCallbackForDevicePrinter(String devicePrinterName, int index, int requestCode) {

    }

    /**
     * Call before the dialog is created; onCreate only falls back to the activity while this field
     * is still null.
     */
    public void setCallback(IDialogEMIPaymentCallback callback){
        this.callback = callback;
    }


    @Override
    public void handleCallbackForCityOrState(String selectedCityOrState, int index, int requestCode) {

    }

    @Override
    public void handleDialogSelctionCallback(String strSelectedOptionValue, int index, int requestCode) {
        // The text is set first because the presenter call reads the bank name back from
        // txtBankName; the previous plan list stays until the presenter reports.
        txtBankName.setText(strSelectedOptionValue);
        Log.e(TAG, "getEMIOptions");
        presenter.getEMIOptions(getArguments().getDouble("totalAmountPayable"), txtBankName.getText().toString());
    }

    /*Implement method from adapter*/
    @Override
    public void getSelectedEMIOptionPosition(String emiPlanId, String emiTenureId) {

        this.emiPlanId = "";
        this.emiTenureId = "";

        Log.w(TAG, "getSelectedEMIPlanId : " + emiPlanId);
        Log.w(TAG, "getSelectedEMITenure : " + emiTenureId);
        // The adapter's choice replaces the default first plan set when options loaded.
        this.emiPlanId = emiPlanId;
        this.emiTenureId = emiTenureId;
    }

    @Override
    public void handleDialogOKCallback() {

    }


    @Override
    public void onEmiOptionsLoadedSuccessfully(ArrayList<EmiBanks> emiBanksArrayList) {

        // Only the first bank in the list is used; a null list, an empty list or a first bank with
        // no plans takes the reset branch. Example: three plans give flags true, false, false and
        // ids from plan 0.
        if (emiBanksArrayList!=null && emiBanksArrayList.size() > 0 && !emiBanksArrayList.get(0).getEmiPlans().isEmpty()){
            emiPlansArrayList.clear();
            emiPlansArrayList.addAll(emiBanksArrayList.get(0).getEmiPlans());

            arrEmiPlans.clear();
            for (int i = 0; i < emiPlansArrayList.size(); i++) {
                // The first plan is pre-marked selected to match the ids set below, so the form
                // carries a plan even if the user never taps one.
                if (i==0){
                    arrEmiPlans.add(new EmiPlansSelected(true, emiPlansArrayList.get(i)));
                }else {
                    arrEmiPlans.add(new EmiPlansSelected(false, emiPlansArrayList.get(i)));
                }
            }
            adapter.notifyDataSetChanged();

            emiPlanId = emiPlansArrayList.get(0).getPlanId();
            emiTenureId = emiPlansArrayList.get(0).getTenureId();

            Log.w(TAG, "onEmiOptionsLoadedSuccessfully");
        }else {
            // Same reset as onEmiOptionsLoadFailed, so plan ids from an earlier bank are not sent
            // with a new one.
            emiPlansArrayList.clear();
            arrEmiPlans.clear();
            adapter.notifyDataSetChanged();
            emiPlanId = "";
            emiTenureId = "";
            Utility.showToast(getActivity(), "No plans available");
        }
    }

    @Override
    public void onEmiOptionsLoadFailed(APIError error) {
        Log.e(TAG, "onEmiOptionsLoadFailed");
        emiPlansArrayList.clear();
        arrEmiPlans.clear();
        adapter.notifyDataSetChanged();
        emiPlanId = "";
        emiTenureId = "";
        Utility.showToast(getActivity(), error.getMessage());
    }

    @Override
    public void onProcessFailed(APIError error) {
        // Back in PROCESS_TRANSACTION so the next tap sends a new transaction, with the button
        // restyled as a retry.
        state = PROCESS_TRANSACTION;
        btnMakePayment.setText("Retry Payment");
        btnMakePayment.setTextColor(getActivity().getResources().getColor(R.color.red));
        btnMakePayment.setBackground(getActivity().getResources().getDrawable(R.drawable.bordered_button_remove));
        Utility.showToast(getActivity(), error.getMessage());
    }

    @Override
    public void onProcessSuccess(String transactionId, String rsaKey, String callbackURL) {
        // The loading view stays up until the helper reports; both listener methods hide it.
        displayLoading();
        // The params gain the order id and callback URL returned by the process step before the
        // authentication request is made.
        avenuesParams.setOrderId(transactionId);
        avenuesParams.setCallbackURL(callbackURL);
        CCAvenueHelper = new CCAvenueHelperClass(new CCAvenueHelperClass.ICCAvenueListener() {

            @Override
            public void authenticationRequestSuccessful(final String htmlData, final String postParams) {

                // UI work is posted with runOnUiThread so the listener can be invoked from any
                // thread.
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        hideLoading();

                        Log.e(TAG, "authenticationRequestFromCCAvenue Successful");
                        DialogWebView dialogWebView = DialogWebView.newInstance(htmlData, postParams);
                        // The child fragment manager nests the web view dialog under this one.
                        dialogWebView.show(getChildFragmentManager(), "dialogWebView");

                    }
                });

            }

            @Override
            public void failed(final String errorMessage) {
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        hideLoading();
                        Log.e(TAG, "getAuthenticationRequestFromCCAvenue failed");

                        DialogOK dialogOK = DialogOK.newInstance(errorMessage, false);
                        // Setting the target routes the OK dialog's callback to
                        // handleDialogOKCallback, which does nothing here.
                        dialogOK.setTargetFragment(DialogEMIPayment.this, 1);
                        dialogOK.show(getFragmentManager(), "dialogOK");
                    }
                });
            }
        });
        // Starts the authentication request; rsaKey is handed to the helper as received.
        CCAvenueHelper.getAuthenticationRequestFromCCAvenue(avenuesParams, rsaKey);
    }

    @Override
    public void hideLoading() {
        // The guard covers hideLoading being called before displayLoading or after the view is
        // already gone.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    @Override
    public void displayLoading() {
        // Each call creates a new progress view and replaces the field; it is not cancellable, so
        // the user cannot dismiss it while the request runs.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();
    }

    @OnClick(R.id.txtAgreeLabel1)
    public void displayTermsAndCondition(){
        DialogTermsAndConditions dialogTermsAndConditions = DialogTermsAndConditions.getInstance("TERM'S AND CONDITIONS");
        dialogTermsAndConditions.setTargetFragment(this, 1);
        dialogTermsAndConditions.show(getFragmentManager(), "dialogTermsAndConditions");
    }




    @Override
    public void emiSuccessful() {
        // The host is notified first, then the dialog is dismissed.
        callback.emiPaymentSuccessful();
        dismiss();
    }

    @Override
    public void emiFailed() {
        // Only the label changes; state stays PROCESS_TRANSACTION, so the next tap sends a new
        // transaction.
        btnMakePayment.setText("Retry payment");
    }


    /**
     * emiPaymentSuccessful is called from emiSuccessful, and cancelPayment from the close
     * confirmation with a reason id.
     */
    public interface IDialogEMIPaymentCallback{
        void emiPaymentSuccessful();

        void cancelPayment(int reasonId);
    }
}
