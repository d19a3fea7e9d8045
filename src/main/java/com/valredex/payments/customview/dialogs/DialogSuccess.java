/*
 * Shows the result of a finished payment and lets the user print or send its receipt. It rebuilds
 * a PaymentListModel from the string that newInstance stores in the arguments, fills the amount,
 * change, invoice and payment ID labels, and pre-fills the customer's email and phone. It also
 * loads the saved printers from the "Device" shared preferences. A printer choice is kept in the
 * type, macAddress, paperSize and printerModel fields, which printReceipt reads. Sending a receipt
 * goes through SuccessDialogPresenter, which gets this dialog as its ISuccessDialogView. The Done
 * button notifies the host through IDialogSuccessCallback and then dismisses.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.customview.dialogs.success.ISuccessDialogView;
import com.valredex.payments.customview.dialogs.success.SuccessDialogPresenter;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.factory.printer.IPrinter;
import com.valredex.payments.factory.printer.PrinterFactory;
import com.valredex.payments.model.Country;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.settings.DevicePrinter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.WalkthroughHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DialogSuccess extends BaseDialog implements ISuccessDialogView, DialogCountry.IDialogCallback, DialogSelection.IDialogSelectionCallback {

    @BindView(R.id.txtAmount)
    TextView txtAmount;

    @BindView(R.id.txtTransactionId)
    TextView txtTransactionId;

    @BindView(R.id.invoiceNumber)
    TextView invoiceNumber;

    @BindView(R.id.txtCountryCallingCode)
    TextView txtCountryCallingCode;

    @BindView(R.id.edtMobileNumber)
    EditText edtMobileNumber;

    @BindView(R.id.edtEmail)
    EditText edtEmail;

    @BindView(R.id.printerDropdown)
    TextView printerDropdown;

    @BindView(R.id.txtChangeAmount)
    TextView txtChangeAmount;

    @BindView(R.id.txtChangeAmountTitle)
    TextView txtChangeAmountTitle;

    private PaymentListModel paymentListModel;
    private SuccessDialogPresenter successDialogPresenter;

    private ProgressView progressView;

    /**
     * An empty type means no printer is chosen yet, and printReceipt refuses to print while it
     * stays empty. It is filled when exactly one printer is saved, or from
     * handleCallbackForBluetoothPrinter.
     */
    private String type = "", macAddress = "";
    private String printerModel = "";
    /**
     * This is the width handed to IPrinter.setWidthOfReceipt. It keeps the value 48 until a saved
     * printer supplies its own paper size.
     */
    private int paperSize = 48;
    /**
     * The positions in this list must match the list given to DialogSelection, because
     * handleCallbackForBluetoothPrinter indexes into it.
     */
    ArrayList<DevicePrinter> devicePrinters = new ArrayList<>();
    private WalkthroughHelper walkthroughHelper;
    private String TAG = this.getClass().getSimpleName();

    /**
     * The host is told through this interface when the user presses Done.
     */
    public interface IDialogSuccessCallback {
        void handleDialogSuccessCallback();
    }

    /**
     * The callback is either set through setCallback or taken from the host activity in onCreate.
     * It stays null if neither applies.
     */
    private IDialogSuccessCallback callback;

    /**
     * The model is stored as a string under "paymentModel", and onCreateView parses it back with
     * Gson. Its toString must therefore produce JSON that maps onto PaymentListModel.
     */
    public static DialogSuccess newInstance(PaymentListModel paymentListModel) {
        DialogSuccess dialog = new DialogSuccess();
        Bundle args = new Bundle();
        args.putString("paymentModel", paymentListModel.toString());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sucess, container, false);
        ButterKnife.bind(this, v);
        // Back presses and outside touches do not close the dialog, so closing goes through
        // closeDialog.
        setCancelable(false);

        Log.w(TAG, "paymentListModel : " + getArguments().getString("paymentModel"));

        paymentListModel = new Gson().fromJson(getArguments().getString("paymentModel"), new TypeToken<PaymentListModel>() {
        }.getType());

        // The country code control defaults to the current country. setMobileNumber below may
        // replace it with the customer's country.
        Country country = Utility.getCurrentCountry(ValredexApplication.getInstance());
        // The country code view starts on the device's current country. Its tag holds the country
        // code, which selectCountry and both send methods read.
        txtCountryCallingCode.setText(country.getCallingCode());
        txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        txtCountryCallingCode.setTag(country.getCode());

        // Order and customer may be absent. A null email or phone leaves that field empty.
        if (paymentListModel.getOrder() != null && paymentListModel.getOrder().getCustomer() != null) {
            if (paymentListModel.getOrder().getCustomer().getEmail() != null)
                edtEmail.setText(paymentListModel.getOrder().getCustomer().getEmail());
            if (paymentListModel.getOrder().getCustomer().getPhoneNumber() != null)
                setMobileNumber(paymentListModel.getOrder().getCustomer().getPhoneNumber());
        }

        // A single transaction is tracked under its own type name, and any other count is tracked
        // as "Split Payment". A null list or a failing type lookup is printed and ignored, so the
        // dialog still opens.
        try {
            if (paymentListModel.getTransactions().size() == 1)
                ValredexApplication.getInstance().trackScreenView(PaymentConstants.TransactionType.getTransactionType(paymentListModel.getTransactions().get(0).getTransactionTypeId()).getTransactionType());
            else
                ValredexApplication.getInstance().trackScreenView("Split Payment");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (UserSettings.getInstance().isSoundEnabled())
            Utility.playSound(getActivity());

        txtAmount.setText(Utility.doubleToFormattedString(paymentListModel.getPaymentAmount()));

        // Zero or negative change shows as a formatted 0. For example, -2.5 displays the same as
        // 0.
        if (paymentListModel.getChangeAmount() > 0) {
            txtChangeAmount.setText(Utility.doubleToFormattedString(paymentListModel.getChangeAmount()));
        } else {
            txtChangeAmount.setText(Utility.doubleToFormattedString(0));
        }

        // Both null and the literal text "null" show the label with no value.
        if (paymentListModel.getInvoiceNumber() == null || paymentListModel.getInvoiceNumber().equalsIgnoreCase("null")) {
            invoiceNumber.setText("Invoice Number ");
        } else {
            invoiceNumber.setText("Invoice Number: " + paymentListModel.getInvoiceNumber());
        }
        // A payment ID of -1 means the payment has no ID. The same value blocks both send-receipt
        // actions.
        if (paymentListModel.getPaymentId() == -1) {
            txtTransactionId.setText("Payment ID ");
        } else {
            txtTransactionId.setText("Payment ID: " + paymentListModel.getPaymentId());
        }

        successDialogPresenter = new SuccessDialogPresenter(this);
        // A new presenter is created each time the view is created, and updateInventory runs once
        // per view creation.
        successDialogPresenter.updateInventory();

        SharedPreferences sharedPreferences = ValredexApplication.getInstance().getSharedPreferences("Device", Context.MODE_PRIVATE);
        String jsonPrinterList = sharedPreferences.getString("DevicePrinter", "");
        devicePrinters = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonPrinterList)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DevicePrinter>>() {
            }.getType();
            // The saved printers are stored as a JSON list under "DevicePrinter". An empty or
            // missing value leaves the list empty.
            List l = gson.fromJson(jsonPrinterList, type);
            devicePrinters = (ArrayList<DevicePrinter>) l;
        }

        // With exactly one saved printer it is selected automatically. With zero or several
        // printers, the user must pick one from the dropdown before printReceipt will print.
        if (devicePrinters.size() == 1) {
            type = devicePrinters.get(0).getPrinterType();
            macAddress = devicePrinters.get(0).getPrinterMacAddress();
            paperSize = devicePrinters.get(0).getPaperSize();
            printerModel = devicePrinters.get(0).getPrinterModel();
            printerDropdown.setText(devicePrinters.get(0).getPrinterName());
        }

        WalkthroughHelper.isWalkthroughEnabledForPaymentScreen(getActivity());
        return v;
    }

    /**
     * A 10-digit number without '+' is shown exactly as given. Any other number is parsed with
     * libphonenumber against the dial_code entries of the JSON array from
     * Utility.readFileAsString. A match sets the calling code text, the tag (the entry's "code")
     * and the flag, and shows the national number. If nothing matches, the country code view and
     * the number field keep their earlier contents. Any parse or JSON error is printed to stderr
     * with the same result.
     */
    private void setMobileNumber(String mobileNumber) {
        String numberToProcess = mobileNumber;
        if ((!numberToProcess.contains("+")) && numberToProcess.length() == 10) {
            edtMobileNumber.setText(numberToProcess);
            return;
        }
        boolean containsStar = false;
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            String jsonInString = Utility.readFileAsString();
            JSONArray jarray = new JSONArray(jsonInString);
            // masked digits are swapped for zeros so the number can be parsed
            for (int i = 4; i < numberToProcess.length() - 3; i++) {
                if (numberToProcess.charAt(i) == '*') {
                    numberToProcess = numberToProcess.replace('*', '0');
                    containsStar = true;
                }
            }

            // The region is empty, so parsing only succeeds when the number carries its own
            // leading '+' and country code.
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(numberToProcess, "");
            for (int j = 0; j < jarray.length(); j++) {
                int cc = phoneNumber.getCountryCode();
                String dialCode = jarray.getJSONObject(j).getString("dial_code");
                dialCode = dialCode.replace("+", "");
                if (dialCode.equals(String.valueOf(cc))) {
                    Logger.v("TAG", "1 " + cc);
                    txtCountryCallingCode.setText(jarray.getJSONObject(j).getString("dial_code"));
                    Logger.v("TAG", "2");
                    txtCountryCallingCode.setTag(jarray.getJSONObject(j).getString("code"));
                    Logger.v("TAG", "3");
                    txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + jarray.getJSONObject(j).getString("code").toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);

                    // For a masked number, every '0' in the national number is shown as '*' again.
                    // In the example above, the national number 9870000213 is shown as
                    // "987****213".
                    if (containsStar) {
                        String nationalPhoneNumber = String.valueOf(phoneNumber.getNationalNumber());
                        for (int i = 4 - jarray.getJSONObject(j).getString("dial_code").length(); i < nationalPhoneNumber.length() - 3; i++) {
                            if (nationalPhoneNumber.charAt(i) == '0') {
                                nationalPhoneNumber = nationalPhoneNumber.replace('0', '*');
                            }
                        }
                        edtMobileNumber.setText(nationalPhoneNumber);
                    } else
                        edtMobileNumber.setText(String.valueOf(phoneNumber.getNationalNumber()));
                    break;
                }
            }
        } catch (Exception e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
    }

    /**
     * With no saved printers this only shows a toast. Otherwise it opens DialogSelection targeted
     * at this fragment with request code 123. This class handles the chosen printer in
     * handleCallbackForBluetoothPrinter.
     */
    @OnClick(R.id.printerDropdown)
    public void printerDropdown() {
        if (devicePrinters.size() == 0) {
            Utility.showToast(getActivity(), "No printer added");
            return;
        }
        DialogSelection dialogSelection = DialogSelection.newInstanceForBluetoothPrinter(devicePrinters, 3);
        dialogSelection.setTargetFragment(this, 123);
        dialogSelection.show(getFragmentManager(), "dialogSelection");
    }

    /**
     * The printer is always built from the "Bluetooth" factory entry, and type is only checked for
     * being empty. isMP80 is true when the model name contains "MP80". The width is set before
     * print is called.
     */
    @OnClick(R.id.btnPrint)
    public void printReceipt() {
        if (type.isEmpty()) {
            Utility.showToast(getActivity(), "Please select printer first");
            return;
        }
        IPrinter printer = PrinterFactory.getPrintDetails("Bluetooth");
        boolean isMP80 = false;
        if (printerModel.contains("MP80"))
            isMP80 = true;
        printer.setWidthOfReceipt(paperSize);
        printer.print(macAddress, paymentListModel, false, isMP80);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the model, printer choice and presenter across
        // configuration changes.
        setRetainInstance(true);
        try {
            // If the activity does not implement IDialogSuccessCallback, the ClassCastException is
            // printed and callback stays null. In that case Done only dismisses.
            if (callback == null) {
                callback = (IDialogSuccessCallback) getActivity();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained instance is reattached to the new activity after rotation.
        if (callback instanceof Activity && context instanceof IDialogSuccessCallback) {
            callback = (IDialogSuccessCallback) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested here, before the dialog's content is set. The
        // transparent background lets the layout draw its own frame.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // The dialog window exists by onStart, so its width can be set here to 95% of the
            // screen. For example, a 1080 px wide screen gives 1026 px, while the height wraps its
            // content.
            dialog.getWindow().setLayout((int) (width * 0.95),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.txtCountryCallingCode)
    public void selectCountry() {
        // The visibility check stops a second country picker from opening on a repeated tap. The
        // current tag is passed as the preselected country.
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            DialogCountry dialogCountry = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY_CALLING_CODE, txtCountryCallingCode.getTag().toString().trim());
            dialogCountry.setTargetFragment(this, DialogCountry.SELECT_COUNTRY_CALLING_CODE);
            dialogCountry.show(getFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }
    }

    private boolean isCountryVisible() {
        // This returns true only when a fragment tagged "dialogCountry" exists and is visible.
        return getFragmentManager().findFragmentByTag("dialogCountry") != null && getFragmentManager().findFragmentByTag("dialogCountry").isVisible();
    }

    /**
     * The text, tag and flag are updated together, as in onCreateView. The tag becomes the country
     * code that sendReceipt receives.
     */
    @Override
    public void handleDialogCallback(Country country, int type) {
        txtCountryCallingCode.setText(country.getCallingCode());
        txtCountryCallingCode.setTag(country.getCode());
        txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from closing when its view is
        // torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @OnClick(R.id.btnDone)
    public void closeDialog() {
        // The host is notified before the walkthrough is cleared and before the dialog is
        // dismissed.
        if (callback != null)
            callback.handleDialogSuccessCallback();
        if (walkthroughHelper != null) {
            WalkthroughHelper.setWalkthroughForPaymentScreen(getActivity(), false);
            walkthroughHelper.dismiss();
        }
        dismiss();
    }

    @OnClick(R.id.imgSendReceiptViaEmail)
    public void sendReceiptViaEmail() {
        // The email path sends an empty mobile number, and the mobile path below sends an empty
        // email. Both send the calling code, the country code tag, the payment ID as text and the
        // signed-in user's auth key.
        if (paymentListModel.getPaymentId() == -1) {
            Utility.showToast(getActivity(), "Unable to send receipt");
        } else
            successDialogPresenter.sendReceipt("", txtCountryCallingCode.getText().toString(), txtCountryCallingCode.getTag().toString(), edtEmail.getText().toString(), paymentListModel.getPaymentId() + "", ValredexApplication.getInstance().getSignedInUser().getAuthKey());
    }

    @OnClick(R.id.imgSendReceiptViaMobile)
    public void sendReceiptViaMobile() {
        if (paymentListModel.getPaymentId() == -1) {
            Utility.showToast(getActivity(), "Unable to send receipt");
            return;
        }
        successDialogPresenter.sendReceipt(edtMobileNumber.getText().toString(), txtCountryCallingCode.getText().toString(), txtCountryCallingCode.getTag().toString(), "", paymentListModel.getPaymentId() + "", ValredexApplication.getInstance().getSignedInUser().getAuthKey());
    }

    @Override
    public void onSuccess(String message) {
        Utility.showToast(getActivity(), message);
    }

    @Override
    public void onFailure(String message) {
        Utility.showToast(getActivity(), message);
    }

    @Override
    public void showLoading() {
        // Each call builds a new non-cancellable spinner, so the user waits until hideLoading
        // runs. hideLoading dismisses it only if it is showing.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Sending Receipt...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }

    @Override
    public void handleDialogSelctionCallback(String selectedItem, int position, int type) {
    }

    @Override
    public void handleCallbackForDevicePrinter(String selectedItem, int position, int type) {
    }

    @Override
    public void handleCallbackForBluetoothPrinter(String selectedItem, String macAddress, int index, int type) {
        // The type, model and paper size are read from devicePrinters at index. The MAC address
        // comes from the callback argument instead.
        this.type = devicePrinters.get(index).getPrinterType();
        printerModel = devicePrinters.get(index).getPrinterModel();
        Log.w(TAG, "printerModel : " + printerModel);
        this.macAddress = macAddress;
        this.paperSize = devicePrinters.get(index).getPaperSize();
        printerDropdown.setText(devicePrinters.get(index).getPrinterName());
    }

    @Override
    public void handleCallbackForCityOrState(String selectedItem, int position, int tag) {
    }

    public void setCallback(IDialogSuccessCallback callback) {
        this.callback = callback;
    }
}
