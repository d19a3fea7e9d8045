/*
 * Shows a modal form with no title bar where the user fills in up to seven named custom fields
 * and, optionally, a custom invoice, then passes the entries to a registered callback.
 * onCreateView reads the field names and the invoice switch from the UserSettings singleton. It
 * shows a label and input pair only for each configured name, and it shows the invoice row only
 * for payment modes other than cash and the two UPI types. The companion binding class wires the
 * close, skip and confirm buttons to closeDialog, skip and confirm. setCallback must be called
 * before skip, which uses the callback without a null check.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.main.view.adapter.PaymentOptionsAdapter;
import com.valredex.payments.model.CustomField;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;

import java.util.ArrayList;
import java.util.List;

public class DialogAddCustomFields extends DialogFragment {

    /**
     * Package-private so the binding class can assign them in ButterKnife.bind; slot N pairs label
     * txtCustomFieldN with input edtCustomFieldN, and confirm sends the label text as the field's
     * name.
     */
    TextView txtCustomField1, txtCustomField2, txtCustomField3, txtCustomField4, txtCustomField5, txtCustomField6, txtCustomField7, txtCustomInvoiceName;
    EditText edtCustomField1, edtCustomField2, edtCustomField3, edtCustomField4, edtCustomField5, edtCustomField6, edtCustomField7, edtCustomInvoice;

    /**
     * onCreateView reads these arguments without a null check, so the dialog must be built here;
     * the mode is compared against transaction type ids turned into text with String.valueOf, so
     * callers must pass the id in that decimal form.
     */
    public static DialogAddCustomFields newInstance(String paymentMode) {
        DialogAddCustomFields frag = new DialogAddCustomFields();
        Bundle args = new Bundle();
        args.putString("paymentMode", paymentMode);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Not kept in the arguments; it survives configuration changes only because setRetainInstance
     * keeps this fragment object.
     */
    private IDialogAddCustomCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_add_custom_fields,
                container, false);
        // Fills every view field, so it must run before any label code below; the returned
        // Unbinder is not kept.
        ButterKnife.bind(this, rootView);

        // A configured name that is non-blank after trimming becomes the label and the hint "Enter
        // <name>", so "Table No" gives the hint "Enter Table No"; a null or blank name hides both
        // views of that slot.
        if (UserSettings.getInstance().isCustomFieldsOptionEnabled()) {
            if (UserSettings.getInstance().getCustomField1() != null && !UserSettings.getInstance().getCustomField1().trim().isEmpty()) {
                txtCustomField1.setText(UserSettings.getInstance().getCustomField1());
                edtCustomField1.setHint("Enter " + UserSettings.getInstance().getCustomField1());
            } else {
                txtCustomField1.setVisibility(View.GONE);
                edtCustomField1.setVisibility(View.GONE);
            }
            if (UserSettings.getInstance().getCustomField2() != null && !UserSettings.getInstance().getCustomField2().trim().isEmpty()) {
                txtCustomField2.setText(UserSettings.getInstance().getCustomField2());
                edtCustomField2.setHint("Enter " + UserSettings.getInstance().getCustomField2());
            } else {
                txtCustomField2.setVisibility(View.GONE);
                edtCustomField2.setVisibility(View.GONE);
            }
            if (UserSettings.getInstance().getCustomField3() != null && !UserSettings.getInstance().getCustomField3().trim().isEmpty()) {
                txtCustomField3.setText(UserSettings.getInstance().getCustomField3());
                edtCustomField3.setHint("Enter " + UserSettings.getInstance().getCustomField3());
            } else {
                txtCustomField3.setVisibility(View.GONE);
                edtCustomField3.setVisibility(View.GONE);
            }
            if (UserSettings.getInstance().getCustomField4() != null && !UserSettings.getInstance().getCustomField4().trim().isEmpty()) {
                txtCustomField4.setText(UserSettings.getInstance().getCustomField4());
                edtCustomField4.setHint("Enter " + UserSettings.getInstance().getCustomField4());
            } else {
                txtCustomField4.setVisibility(View.GONE);
                edtCustomField4.setVisibility(View.GONE);
            }
            if (UserSettings.getInstance().getCustomField5() != null && !UserSettings.getInstance().getCustomField5().trim().isEmpty()) {
                txtCustomField5.setText(UserSettings.getInstance().getCustomField5());
                edtCustomField5.setHint("Enter " + UserSettings.getInstance().getCustomField5());
            } else {
                txtCustomField5.setVisibility(View.GONE);
                edtCustomField5.setVisibility(View.GONE);
            }
            if (UserSettings.getInstance().getCustomField6() != null && !UserSettings.getInstance().getCustomField6().trim().isEmpty()) {
                txtCustomField6.setText(UserSettings.getInstance().getCustomField6());
                edtCustomField6.setHint("Enter " + UserSettings.getInstance().getCustomField6());
            } else {
                txtCustomField6.setVisibility(View.GONE);
                edtCustomField6.setVisibility(View.GONE);
            }
            if (UserSettings.getInstance().getCustomField7() != null && !UserSettings.getInstance().getCustomField7().trim().isEmpty()) {
                txtCustomField7.setText(UserSettings.getInstance().getCustomField7());
                edtCustomField7.setHint("Enter " + UserSettings.getInstance().getCustomField7());
            } else {
                txtCustomField7.setVisibility(View.GONE);
                edtCustomField7.setVisibility(View.GONE);
            }
        } else {
            // With custom fields switched off, all seven pairs are hidden; confirm still reads
            // them, but empty inputs add nothing to the list.
            txtCustomField1.setVisibility(View.GONE);
            edtCustomField1.setVisibility(View.GONE);
            txtCustomField2.setVisibility(View.GONE);
            edtCustomField2.setVisibility(View.GONE);
            txtCustomField3.setVisibility(View.GONE);
            edtCustomField3.setVisibility(View.GONE);
            txtCustomField4.setVisibility(View.GONE);
            edtCustomField4.setVisibility(View.GONE);
            txtCustomField5.setVisibility(View.GONE);
            edtCustomField5.setVisibility(View.GONE);
            txtCustomField6.setVisibility(View.GONE);
            edtCustomField6.setVisibility(View.GONE);
            txtCustomField7.setVisibility(View.GONE);
            edtCustomField7.setVisibility(View.GONE);
        }
        // The "" default is returned when no mode is stored, or when a null mode was stored, so
        // the equals calls below never run on null.
        String paymentMode = getArguments().getString("paymentMode", "");

        // The row shows only when the invoice switch is on and the mode matches none of the CASH,
        // UPI or UPI_QR ids; an empty mode passes all three checks.
        if (UserSettings.getInstance().getCustomInvoiceEnabled() && UserSettings.getInstance().getCustomInvoiceEnabled() && !(paymentMode.equals(String.valueOf(PaymentConstants.TransactionType.CASH.getTransactionTypeId()))) &&
                !(paymentMode.equals(String.valueOf(PaymentConstants.TransactionType.UPI.getTransactionTypeId()))) &&
                !(paymentMode.equals(String.valueOf(PaymentConstants.TransactionType.UPI_QR.getTransactionTypeId())))) {
            edtCustomInvoice.setHint("Enter custom invoice");
        } else {
            txtCustomInvoiceName.setVisibility(View.GONE);
            edtCustomInvoice.setVisibility(View.GONE);
        }
        // AllCaps is appended to the layout's existing filters instead of replacing them, so
        // limits set there still apply; it is added even when the row is hidden, and typing
        // "inv12a" gives "INV12A".
        InputFilter[] filterArray = edtCustomInvoice.getFilters();
        InputFilter[] newFilterArray = new InputFilter[filterArray.length + 1];
        System.arraycopy(filterArray, 0, newFilterArray, 0, filterArray.length);
        newFilterArray[filterArray.length] = new InputFilter.AllCaps();
        edtCustomInvoice.setFilters(newFilterArray);

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, with its callback, across configuration changes; onDestroyView
        // depends on this flag.
        setRetainInstance(true);
    }

    public void setCallback(IDialogAddCustomCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, which is why it happens here,
        // before the fragment installs its view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Back presses and outside touches are ignored, so only the three buttons close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog != null) {

            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);
            // Ninety percent of the display width, truncated to an int: a 1080 px display gives a
            // 972 px dialog, with height wrapping the content.
            dialog.getWindow().setLayout((int) (width * 0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the teardown of the view on
        // a configuration change from dismissing the dialog and removing the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Clears the shared static flag in PaymentOptionsAdapter before dismissing; the callback is
     * not told.
     */
    public void closeDialog() {
        PaymentOptionsAdapter.disablePaymentOptions = false;
        dismiss();
    }

    /**
     * Calls the callback without a null check and leaves the PaymentOptionsAdapter flag as it is.
     */
    public void skip() {
        callback.onSkip();
        dismiss();
    }

    public void confirm() {
        // A visible invoice input that is blank after trimming makes the tap do nothing: no
        // callback and no dismissal, so the dialog stays open; a hidden invoice input never
        // blocks.
        if (edtCustomInvoice.getVisibility() == View.VISIBLE && edtCustomInvoice.getText().toString().trim().isEmpty()) {
            return;
        }
        // One CustomField is added per non-empty input, in slot order 1 to 7, with untrimmed typed
        // text as the value; whitespace-only input counts as filled, and filling slots 1 and 3
        // gives a list of two.
        List<CustomField> customFieldsList = new ArrayList<CustomField>();
        if (!edtCustomField1.getText().toString().isEmpty()) {
            CustomField customField1= new CustomField();
            customField1.setCustomField1Name(txtCustomField1.getText().toString());
            customField1.setCustomField2Value(edtCustomField1.getText().toString());
            customFieldsList.add(customField1);
        }
        if (!edtCustomField2.getText().toString().isEmpty()) {
            CustomField customField2= new CustomField();
            customField2.setCustomField1Name(txtCustomField2.getText().toString());
            customField2.setCustomField2Value(edtCustomField2.getText().toString());
            customFieldsList.add(customField2);
        }
        if (!edtCustomField3.getText().toString().isEmpty()) {
            CustomField customField3= new CustomField();
            customField3.setCustomField1Name(txtCustomField3.getText().toString());
            customField3.setCustomField2Value(edtCustomField3.getText().toString());
            customFieldsList.add(customField3);
        }
        if (!edtCustomField4.getText().toString().isEmpty()) {
            CustomField customField4= new CustomField();
            customField4.setCustomField1Name(txtCustomField4.getText().toString());
            customField4.setCustomField2Value(edtCustomField4.getText().toString());
            customFieldsList.add(customField4);
        }
        if (!edtCustomField5.getText().toString().isEmpty()) {
            CustomField customField5= new CustomField();
            customField5.setCustomField1Name(txtCustomField5.getText().toString());
            customField5.setCustomField2Value(edtCustomField5.getText().toString());
            customFieldsList.add(customField5);
        }
        if (!edtCustomField6.getText().toString().isEmpty()) {
            CustomField customField6= new CustomField();
            customField6.setCustomField1Name(txtCustomField6.getText().toString());
            customField6.setCustomField2Value(edtCustomField6.getText().toString());
            customFieldsList.add(customField6);
        }
        if (!edtCustomField7.getText().toString().isEmpty()) {
            CustomField customField7= new CustomField();
            customField7.setCustomField1Name(txtCustomField7.getText().toString());
            customField7.setCustomField2Value(edtCustomField7.getText().toString());
            customFieldsList.add(customField7);
        }
        // Without a callback the entries are dropped, but the dialog still dismisses.
        if (callback != null) {

            callback.onCustomFieldAdded(customFieldsList, edtCustomInvoice.getText().toString().trim());
        }
        dismiss();
    }

    /**
     * fields may be an empty list; customInvoice is the trimmed invoice text, sent even when that
     * row was hidden.
     */
    public interface IDialogAddCustomCallback {
        void onCustomFieldAdded(List<CustomField> fields, String customInvoice);

        void onSkip();
    }
}
