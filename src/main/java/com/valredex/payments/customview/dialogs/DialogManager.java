/*
 * Lets the user edit one row's price or quantity and sends the result to a callback found on
 * attach, checking the target fragment first and the activity second. The mode and the starting
 * values travel in the arguments. onCreateView shows either the price field or the quantity
 * stepper. The stepper methods and afterNumberInput keep the quantity a whole number that may go
 * below zero only in inventory mode. confirm checks the field, reports through the callback and
 * closes; an empty entry keeps the dialog open with a toast.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.utility.Utility;

/**
 * Edits the quantity or the price of one row. Mode 1 edits the price, mode 2 the stock to add to a
 * product (which may be negative) and mode 3 the quantity of a cart line (0 removes it). The result
 * goes to the target fragment, which implements IDialogManagerCallback.
 */
public class DialogManager extends DialogFragment {

    public static final int MODE_PRICE = 1;
    public static final int MODE_INVENTORY = 2;
    public static final int MODE_CART_QUANTITY = 3;

    @BindView(R.id.txtPlus)
    TextView txtPlus;
    @BindView(R.id.txtMinus)
    TextView txtMinus;
    @BindView(R.id.edtItemQuantity)
    EditText edtItemQuantity;
    @BindView(R.id.edtProductPrice)
    EditText edtProductPrice;
    @BindView(R.id.imgClearPrice)
    ImageView imgClearPrice;
    @BindView(R.id.quantityLayout)
    View quantityLayout;
    @BindView(R.id.txtPriceLabel)
    TextView txtPriceLabel;
    @BindView(R.id.txtQuantityLabel)
    TextView txtQuantityLabel;

    private IDialogManagerCallback callback;

    public interface IDialogManagerCallback {
        void changedQtyAtPosition(int quantity, int position);

        void changedPriceAtPosition(double price, int position);

        void removeItemAtPosition(int position);
    }

    public static DialogManager newInstance(int position, int quantity, int mode) {
        // Price mode would show this empty price, so this overload suits the two quantity modes.
        return newInstance(position, quantity, mode, "");
    }

    public static DialogManager newInstance(int position, int quantity, int mode, String price) {
        DialogManager dialog = new DialogManager();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("quantity", quantity);
        args.putInt("mode", mode);
        args.putString("price", price);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_manager, container, false);
        ButterKnife.bind(this, view);
        // Exactly one editor is visible: price mode shows the price label, field and clear icon,
        // and every other mode shows the quantity label and stepper.
        boolean priceMode = getMode() == MODE_PRICE;
        int priceVisibility = priceMode ? View.VISIBLE : View.GONE;
        int quantityVisibility = priceMode ? View.GONE : View.VISIBLE;
        txtPriceLabel.setVisibility(priceVisibility);
        edtProductPrice.setVisibility(priceVisibility);
        imgClearPrice.setVisibility(priceVisibility);
        txtQuantityLabel.setVisibility(quantityVisibility);
        quantityLayout.setVisibility(quantityVisibility);

        if (priceMode) {
            edtProductPrice.setText(getArguments().getString("price", "").trim());
        } else {
            edtItemQuantity.setText(String.valueOf(getArguments().getInt("quantity")));
            // Puts the cursor after the last digit, so typing extends the number.
            edtItemQuantity.setSelection(edtItemQuantity.getText().length());
        }
        return view;
    }

    private int getMode() {
        return getArguments().getInt("mode");
    }

    private int getQuantity() {
        // Anything that does not parse counts as 0, such as an empty field, a lone minus sign or a
        // number beyond int range.
        try {
            return Integer.parseInt(edtItemQuantity.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void addQuantity() {
        // An unreadable field steps up from 0, so a lone minus sign becomes 1.
        edtItemQuantity.setText(String.valueOf(getQuantity() + 1));
    }

    public void removeQuantity() {
        // Only added stock may go below zero.
        if (getMode() == MODE_INVENTORY || getQuantity() > 0) {
            edtItemQuantity.setText(String.valueOf(getQuantity() - 1));
        }
    }

    public void onItemQuantityChanged() {
        // Matches removeQuantity: the minus button is disabled at 0 unless the mode is inventory.
        txtMinus.setEnabled(getMode() == MODE_INVENTORY || getQuantity() > 0);
    }

    /**
     * Keeps the field a plain whole number: a minus sign (inventory mode only) and digits, without
     * leading zeros.
     */
    public void afterNumberInput(Editable editable) {
        String text = editable.toString();
        // Inventory mode keeps a minus sign only at the very start. For example, "0-12a" becomes
        // "012", and the next step strips the leading zero to give "12".
        String cleaned = text.replaceAll(getMode() == MODE_INVENTORY ? "(?!^-)[^0-9]" : "[^0-9]", "");
        // Only a zero followed by more digits is trimmed, so "0" stays as it is and "-007" becomes
        // "-7".
        if (cleaned.matches("-?0[0-9]+")) {
            cleaned = cleaned.replaceFirst("0+(?=[0-9])", "");
        }
        // The editable is written only when cleaning changed it, so running again over clean text
        // changes nothing.
        if (!cleaned.equals(text)) {
            editable.replace(0, editable.length(), cleaned);
        }
        edtItemQuantity.setSelection(edtItemQuantity.getText().length());
    }

    public void clearPrice() {
        edtProductPrice.setText("");
    }

    public void confirm() {
        int position = getArguments().getInt("position");
        if (getMode() == MODE_PRICE) {
            String price = edtProductPrice.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                Utility.showToast(getActivity(), "Please enter valid price");
                return;
            }
            callback.changedPriceAtPosition(Utility.formattedStringToDouble(price), position);
        } else {
            // A field holding only a minus sign counts as empty, since getQuantity would read it
            // as 0.
            if (TextUtils.isEmpty(edtItemQuantity.getText().toString().replace("-", ""))) {
                Utility.showToast(getActivity(), "Please enter valid quantity");
                return;
            }
            callback.changedQtyAtPosition(getQuantity(), position);
        }
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the instance keeps its state across rotation; onAttach then picks up the new
        // host as the callback.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, so a retained instance is pointed at the re-created host after a
        // configuration change.
        if (getTargetFragment() instanceof IDialogManagerCallback) {
            callback = (IDialogManagerCallback) getTargetFragment();
        } else if (getActivity() instanceof IDialogManagerCallback) {
            callback = (IDialogManagerCallback) getActivity();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int margin = (int) (40 * metrics.density + 0.5f);
            dialog.getWindow().setLayout(metrics.widthPixels - margin, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained fragment from being dismissed when only
        // its view is destroyed.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
