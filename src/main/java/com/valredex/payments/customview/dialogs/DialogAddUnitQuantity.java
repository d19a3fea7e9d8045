/*
 * Asks for a quantity in a product's unit, limited to that product's decimal precision, and can
 * fill the quantity from a Bluetooth weighing scale. newInstance stores the product and variant.
 * onCreateView sets the heading, the unit label and the input rules, and it marks weight products.
 * For those, onResume starts a single scale read per view when a scale list is saved as JSON in
 * the "Device" preferences and the automatic flag is set; readings arrive in
 * onWeighingScaleCallback and replace the input text. onConfirm closes any scale connection,
 * parses the text and passes the quantity, product and variant to the callback, while
 * onDestroyView closes the connection and resets the scan flag.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.NumericTextWatcherWithPrecision;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.products.units.UnitDataSource;
import com.valredex.payments.factory.weighingScale.BluetoothWeighingScale;
import com.valredex.payments.factory.weighingScale.IWeighingScale;
import com.valredex.payments.factory.weighingScale.WeighingScaleFactory;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.model.settings.DevicePrinter;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DialogAddUnitQuantity extends DialogFragment implements BluetoothWeighingScale.IWeighingScaleDialogCallBack {
    /**
     * Status codes checked in onWeighingScaleCallback; only MESSAGE_READ is acted on here.
     */
    public static final int MESSAGE_READ = 1;
    public static final int MESSAGE_CONNECTION_REQUEST_FAILED = 2;
    public static final int WEIGHINGSCALE_CONNECTED = 3;
    /**
     * Non-null only after scanWeighingScale opens a read; onConfirm and onDestroyView end the
     * connection and clear it.
     */
    private IWeighingScale iWeightScale;

    /**
     * onConfirm reads both objects back from these arguments rather than from fields, so they must
     * be stored here.
     */
    public static DialogAddUnitQuantity newInstance(Product cartProduct, Variant selectedVariant) {
        Bundle args = new Bundle();
        args.putParcelable("cartProduct", cartProduct);
        args.putParcelable("variant", selectedVariant);
        DialogAddUnitQuantity frag = new DialogAddUnitQuantity();
        frag.setArguments(args);
        return frag;
    }

    private IDialogCallback callback;

    TextView txtHeading, txtLabel;
    EditText edtUnitQuantity;
    /**
     * precision comes from the product; isTypeWeight is only ever set to true;
     * scaleWeighingScaleCalled makes the scan run once per view.
     */
    private int precision;
    private boolean isTypeWeight;
    private ArrayList<DevicePrinter> weighingscaleList;
    private boolean scaleWeighingScaleCalled;
    private ProgressView progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_add_unit_quanity,
                container, false);
        ButterKnife.bind(this, rootView);
        Product cartProduct = getArguments().getParcelable("cartProduct");
        if (cartProduct != null) {
            txtHeading.setText(cartProduct.getUnitType());
            // The unit code is looked up for a display name; when the lookup gives null or empty,
            // the raw unit value is shown instead, for example "Enter in kg".
            String unitValue = UnitDataSource.getInstance(ValredexApplication.getInstance()).getNameUnit(cartProduct.getUnit());
            if (unitValue == null || unitValue.isEmpty()) {
                txtLabel.setText("Enter in " + cartProduct.getUnit());
            } else {
                txtLabel.setText("Enter in " + unitValue);
            }
            precision = cartProduct.getPrecision();
            // Any non-zero precision hands formatting to NumericTextWatcherWithPrecision; zero
            // accepts digits only, so no decimal point, comma or minus sign can be typed.
            if (precision != 0) {
                edtUnitQuantity.addTextChangedListener(new NumericTextWatcherWithPrecision(edtUnitQuantity, precision));
            } else {
                edtUnitQuantity.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }
            // The match ignores case, so "weight" and "WEIGHT" both enable the scale read in
            // onResume.
            if (cartProduct.getUnitType() != null && !cartProduct.getUnitType().equalsIgnoreCase("") && cartProduct.getUnitType().equalsIgnoreCase("Weight")) {
                isTypeWeight = true;
            }
        }
        // Back presses and outside touches do not dismiss; only onConfirm and closeDialog do.
        setCancelable(false);
        return rootView;
    }

    public void onConfirm(View view) {
        // The scale connection ends before parsing, so it is closed even when parsing then fails
        // and the dialog stays open.
        if (iWeightScale != null) {
            iWeightScale.endConnectionWithWeighingScale();
            iWeightScale = null;
        }
        double unitQuantity;
        try {
            // Commas are stripped first, so "1,250.5" parses as 1250.5; any exception here,
            // including one from a missing callback, shows the toast and keeps the dialog open.
            unitQuantity = Double.parseDouble(edtUnitQuantity.getText().toString().replaceAll(",", ""));
            callback.onQuantityEntered(unitQuantity, (Product) getArguments().getParcelable("cartProduct"), (Variant) getArguments().getParcelable("variant"));
        } catch (Exception exp) {
            Utility.showToast(getActivity(), "Please enter valid data");
            return;
        }

        dismiss();

    }

    /**
     * Dismisses without calling the callback; any scale connection is ended later in
     * onDestroyView.
     */
    public void closeDialog(View view) {
        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only weight products read from the scale.
        if (isTypeWeight) {
            // The flag makes the scan run once per view; it is cleared in onDestroyView, so a
            // recreated view of the retained instance reconnects.
            if (!scaleWeighingScaleCalled) {
                scanWeighingScale();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            // set dialog size
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // 40 dp in pixels, rounded; at density 2.0 it is 80 px, so a 1080 px display gives a
            // 1000 px wide dialog.
            int padd40dp = (int) (40 * scale + 0.5f);

            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            Logger.v("TAG", "WIDTH IS :" + width);
            dialog.getWindow().setLayout(width - padd40dp,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Each call builds a new spinner that cannot be cancelled and replaces progressDialog, so
     * hideLoading dismisses only the most recent one.
     */
    public void showLoading() {
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...").setDimAmount(0.2f).setCancellable(false);
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    private void scanWeighingScale() {
        // The flag is set before the preference checks, so onResume does not retry while this view
        // lives, even when no scale is configured.
        scaleWeighingScaleCalled = true;

        SharedPreferences preferences = ValredexApplication.getInstance()
                .getSharedPreferences("Device", Context.MODE_PRIVATE);
        String stringPrinter = preferences.getString("WeighingScale", "");
        boolean isAutomaticWeighingscaleAdded = preferences.getBoolean("WeighingScaleAutomaticEnabled", false);

        if (!TextUtils.isEmpty(stringPrinter)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DevicePrinter>>() {
            }.getType();
            weighingscaleList = gson.fromJson(stringPrinter, type);
            // Needs a non-empty saved list and the automatic flag; with two saved scales, only the
            // address of the first entry is read.
            if (weighingscaleList != null && weighingscaleList.size() > 0 && isAutomaticWeighingscaleAdded) {
                // This dialog is passed as the receiver, so readings come back through
                // onWeighingScaleCallback.
                iWeightScale = WeighingScaleFactory.getWeighingScaledetails("Bluetooth", this);
                iWeightScale.read(weighingscaleList.get(0).getPrinterMacAddress());
            }
        }

    }


    @Override
    public void onDestroyView() {
        // Ends the connection and resets the flag, so the next view of this retained instance
        // scans again in onResume; any spinner still showing is also closed.
        if (iWeightScale != null) {
            iWeightScale.endConnectionWithWeighingScale();
            iWeightScale = null;
        }
        scaleWeighingScaleCalled = false;
        hideLoading();
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setCallback(IDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onWeighingScaleCallback(int status, String data) {

        // Only a MESSAGE_READ status with non-null data replaces the input text, and the precision
        // watcher then reformats it if one is attached; all other statuses are ignored.
        if (status == MESSAGE_READ) {
            if (data != null) {
                edtUnitQuantity.setText(data);
            }
        }

    }

    public interface IDialogCallback {
        /**
         * Receives the parsed quantity, with commas removed, and the product and variant read back
         * from the arguments.
         */
        void onQuantityEntered(double unitQuantity, Product cartProduct, Variant selectedVarient);
    }
}
