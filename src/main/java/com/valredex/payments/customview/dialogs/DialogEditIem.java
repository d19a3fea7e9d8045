/*
 * Lets the user edit one cart line (name, quantity, selling price and a percent or flat discount)
 * and sends the result to a callback. newInstance puts the item and its list position into the
 * arguments, and onCreateView fills the fields from them. After that, text watchers and the plus,
 * minus and spinner handlers keep mQuantity, unitPriceOfItem and the live total in txtTotal in
 * step as the user types, and they share calculateTotal. Fields are read back by stripping
 * separators and scaling the digits: quantities with a decimal point become thousandths, and money
 * becomes hundredths. confirm checks each field in turn, writes the values into the cart item,
 * calls IDialogEditCallback.editedItem and dismisses the dialog, while removeItem reports the
 * position for deletion instead.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.NumericTextWatcherWithPrecision;
import com.valredex.payments.database.products.units.UnitDataSource;
import com.valredex.payments.model.cart.CartCustomProduct;
import com.valredex.payments.model.cart.CartProduct;
import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.UnitUtil;
import com.valredex.payments.utility.Utility;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Implements the precision watcher's callback so that onTextEntered is called for quantities typed
 * in precision mode.
 */
public class DialogEditIem extends DialogFragment implements NumericTextWatcherWithPrecision.IOnTextEnteredCallback {
    /**
     * Stores the item under "cartProduct" and the position under "position". The exact-class test
     * sends only CartProduct itself down the first branch, and every other ICartItem is cast to
     * CartCustomProduct, so callers must pass one of those two types.
     */
    public static DialogEditIem newInstance(ICartItem cartProduct, int position) {
        DialogEditIem dialogEditIem = new DialogEditIem();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        if (cartProduct.getClass() == CartProduct.class) {
            bundle.putParcelable("cartProduct", (CartProduct) cartProduct);
        } else {
            bundle.putParcelable("cartProduct", (CartCustomProduct) cartProduct);
        }

        dialogEditIem.setArguments(bundle);
        return dialogEditIem;
    }

    /**
     * Receives editedItem and removeItem. It is set either through setCallback before onCreate
     * runs or taken from the target fragment in onCreate.
     */
    private IDialogEditCallback callback;
    /**
     * True once the callback came from the target fragment, so onAttach knows to fetch it again
     * when the retained instance is attached anew.
     */
    private boolean isTargetCallback;
    Spinner spinnerDiscountType;
    EditText edtItemName, txtItemQuantity, edtItemDiscount, edtItemSellingPrice;
    TextView txtTotal;

    TextView txtMinus, txtQuantityLabel, txtSellingPrice;
    LinearLayout sellingPriceLayout;
    /**
     * Quantity currently in effect, kept in step with txtItemQuantity by the watchers and the plus
     * and minus handlers; confirm uses it as the final quantity.
     */
    double mQuantity;
    /**
     * Assigned only in confirm, to "%" or the rupee sign, just before it is sent to the callback.
     */
    private String discountType = "";
    private String TAG = getClass().getSimpleName();
    private ICartItem iCartItem;
    /**
     * Working unit price. It starts from the item, is replaced on every selling-price edit, and is
     * written back to the item only by confirm.
     */
    private double unitPriceOfItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_item, container, false);
        ButterKnife.bind(this, view);
        // Set before the discount watcher is attached, so it does not trigger that watcher; the
        // item's real discount is loaded further down.
        edtItemDiscount.setText("0");
        iCartItem = (ICartItem) getArguments().getParcelable("cartProduct");
        if (iCartItem instanceof CartProduct) {
            // A non-zero precision means a fractional quantity. The label then names the unit by
            // its display name from UnitDataSource, falling back to the raw unit value when no
            // name is found.
            if (iCartItem.getPrecision() != 0) {
                UnitDataSource unitDataSource = UnitDataSource.getInstance(ValredexApplication.getInstance());
                String unit = unitDataSource.getNameUnit(((CartProduct) iCartItem).getUnit());
                if (unit == null || unit.isEmpty())
                    txtQuantityLabel.setText("Enter in " + ((CartProduct) iCartItem).getUnit());
                else
                    txtQuantityLabel.setText("Enter in " + unit);
            }
        }

        if (iCartItem instanceof CartProduct) {
            // Items with a non-empty variant id cannot be renamed here.
            if (((CartProduct) iCartItem).getVariantId() != null && !((CartProduct) iCartItem).getVariantId().isEmpty()) {
                edtItemName.setEnabled(false);
            }
        } else {
            // Anything that is not a CartProduct hides the selling-price input and its label,
            // though confirm still reads the hidden field.
            sellingPriceLayout.setVisibility(View.GONE);
            txtSellingPrice.setVisibility(View.GONE);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, getActivity().getResources().getStringArray(R.array.discount_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDiscountType.setAdapter(adapter);
        // Position 0 is percent mode and position 1 is flat-amount mode, as calculateTotal and
        // confirm read it. A null, empty or "%" type selects percent, and anything else selects
        // flat.
        if (iCartItem.getDiscountType() != null && !iCartItem.getDiscountType().equalsIgnoreCase("") && !iCartItem.getDiscountType().equalsIgnoreCase("%"))
            spinnerDiscountType.setSelection(1);
        else spinnerDiscountType.setSelection(0);
        mQuantity = iCartItem.getQuantity();

        edtItemName.setText(iCartItem.getItemName());

        // Written before any quantity watcher exists, so nothing fires. It must also be in place
        // before the selling price is set below, because the selling-price watcher parses this
        // text.
        setQuantityText(mQuantity);

        // Both watchers are attached before the two setText calls below, so those initial values
        // get reformatted and the total is computed once.
        edtItemDiscount.addTextChangedListener(new CustomTextWatcher(edtItemDiscount));
        edtItemSellingPrice.addTextChangedListener(new SellingPriceTextWatcher(edtItemSellingPrice));

        // Assigned before the price text so the item's own price stays in force if the
        // selling-price watcher throws before replacing it.
        unitPriceOfItem = iCartItem.getUnitPrice();

        edtItemSellingPrice.setText(Utility.doubleToFormattedString(unitPriceOfItem));
        // The currency symbol resource is stripped so the discount watcher sees only digits and
        // separators, which it then re-reads as hundredths.
        edtItemDiscount.setText(Utility.doubleToFormattedString(iCartItem.getDiscountEntered()).replace(getString(R.string.currency_symbol), "").trim());


        // Recomputes mQuantity and the total on each quantity edit. It is attached after the
        // initial quantity text, so it does not fire during setup.
        txtItemQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!txtItemQuantity.getText().toString().isEmpty()) {
                    String quantityText = txtItemQuantity.getText().toString();
                    // Checked before stripping, because the stripping below removes the decimal
                    // point.
                    boolean quantityContainsDecimal = quantityText.contains(".");
                    // Removes the decimal point, commas and a few symbols so that digits remain.
                    quantityText = quantityText.replaceAll("[$,.,-,?,#,+,*]", "");
                    if (quantityText.length() > 0) {
                        // Reads the digits as thousandths, which assumes the text carries exactly
                        // three decimals. For example, "2.250" gives 2250, and 2250.000 / 1000
                        // keeps scale 3 to give 2.250.
                        BigDecimal parsed = new BigDecimal(quantityText).setScale(3, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(1000), BigDecimal.ROUND_FLOOR);
                        // With a decimal point the thousandths value is used; otherwise the whole
                        // text is parsed as is, so "3" gives 3.0.
                        if (quantityContainsDecimal)
                            mQuantity = parsed.doubleValue();
                        else
                            mQuantity = Double.parseDouble(txtItemQuantity.getText().toString());
                        // A non-empty discount goes through calculateTotal. Otherwise the total is
                        // the item's stored unit price times the quantity, not the edited
                        // unitPriceOfItem.
                        if (edtItemDiscount.getText() != null && !edtItemDiscount.getText().toString().equalsIgnoreCase("")) {
                            calculateTotal(new BigDecimal(edtItemDiscount.getText().toString().replaceAll(",", "")), mQuantity);
                        } else {
                            txtTotal.setText(Utility.doubleToFormattedString(iCartItem.getUnitPrice() * mQuantity));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Called last so the precision watcher is attached only after all initial texts are set.
        setInputFilterForQuantity(iCartItem.getPrecision());
        return view;
    }

    /**
     * Both branches limit the keys to digits. Only a non-zero precision adds
     * NumericTextWatcherWithPrecision, which gets this dialog as its callback.
     */
    private void setInputFilterForQuantity(int precision) {
        if (precision != 0) {
            NumericTextWatcherWithPrecision numericTextWatcherWithPrecision = new NumericTextWatcherWithPrecision(txtItemQuantity, precision);
            numericTextWatcherWithPrecision.setCallback(this);
            txtItemQuantity.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            txtItemQuantity.addTextChangedListener(numericTextWatcherWithPrecision);
        } else {
            txtItemQuantity.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the instance survives configuration changes; a target fragment callback is
        // looked up again in onAttach when the screen is recreated.
        setRetainInstance(true);

        try {
            // A callback set through setCallback before onCreate takes priority. Otherwise the
            // target fragment is used, and a null target leaves callback null while still setting
            // isTargetCallback.
            if (callback == null) {
                callback = (IDialogEditCallback) getTargetFragment();
                isTargetCallback = true;
            }
        } catch (ClassCastException e) {
            // Re-thrown with a message when the target fragment does not implement
            // IDialogEditCallback.
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so on the first attach isTargetCallback is still false.
        // The refresh only applies when the retained instance is attached again after onCreate has
        // set the flag.
        if (isTargetCallback)
            callback = (IDialogEditCallback) getTargetFragment();
    }

    public void setCallback(IDialogEditCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTextEntered() {
        Log.v("onTextEntered", "Quantity as Text " + txtItemQuantity.getText().toString());
        Log.v("onTextEntered", "Quantity " + mQuantity);
        Log.v("onTextEntered", "price " + iCartItem.getUnitPrice() * mQuantity);
    }

    /**
     * Re-reads the field with the same thousandths rule as the quantity watcher, adds one, updates
     * the total and writes the quantity back, so "2.250" becomes 3.25. Any exception is caught and
     * logged with an empty tag and message.
     */
    public void addQuantity() {
        try {
            if (!txtItemQuantity.getText().toString().isEmpty()) {
                String quantityText = txtItemQuantity.getText().toString();
                boolean quantityContainsDecimal = quantityText.contains(".");
                quantityText = quantityText.replaceAll("[$,.,-,?,#,+,*]", "");
                if (quantityText.length() > 0) {
                    BigDecimal parsed = new BigDecimal(quantityText).setScale(3, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(1000), BigDecimal.ROUND_FLOOR);
                    if (quantityContainsDecimal)
                        mQuantity = parsed.doubleValue();
                    else
                        mQuantity = Double.parseDouble(txtItemQuantity.getText().toString());

                    mQuantity += 1;

                    if (edtItemDiscount.getText() != null && !edtItemDiscount.getText().toString().equalsIgnoreCase("")) {
                        calculateTotal(new BigDecimal(edtItemDiscount.getText().toString().replaceAll(",", "")), mQuantity);
                    } else {
                        txtTotal.setText(Utility.doubleToFormattedString(iCartItem.getUnitPrice() * mQuantity));
                    }
                    // Writing the text also fires the quantity watcher, which parses it again and
                    // recomputes mQuantity and the total from it.
                    setQuantityText(mQuantity);
                }
            }

        } catch (Exception e) {
            Log.e("", "");
        }
    }

    /**
     * Recomputes the total for the current spinner mode. If the discount text cannot be parsed,
     * the undiscounted item price times quantity is shown instead.
     */
    public void onItemSelected() {
        try {
            if (edtItemDiscount.getText() != null && !edtItemDiscount.getText().toString().equalsIgnoreCase("")) {
                calculateTotal(new BigDecimal(edtItemDiscount.getText().toString().replaceAll(",", "")), mQuantity);
            } else {
                txtTotal.setText(Utility.doubleToFormattedString(iCartItem.getUnitPrice() * mQuantity));
            }
        } catch (Exception e) {
            txtTotal.setText(Utility.doubleToFormattedString(iCartItem.getUnitPrice() * mQuantity));
        }
    }

    /**
     * Decrements only while the result stays above zero. So 2.5 becomes 1.5, but 1 stays 1 and 0.5
     * stays 0.5, with neither the total nor the text changed.
     */
    public void removeQuantity() {

        try {
            if (!txtItemQuantity.getText().toString().isEmpty()) {
                String quantityText = txtItemQuantity.getText().toString();
                boolean quantityContainsDecimal = quantityText.contains(".");
                quantityText = quantityText.replaceAll("[$,.,-,?,#,+,*]", "");
                if (quantityText.length() > 0) {
                    BigDecimal parsed = new BigDecimal(quantityText).setScale(3, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(1000), BigDecimal.ROUND_FLOOR);
                    if (quantityContainsDecimal)
                        mQuantity = parsed.doubleValue();
                    else
                        mQuantity = Double.parseDouble(txtItemQuantity.getText().toString());

                    if (mQuantity - 1 > 0) {
                        mQuantity = mQuantity - 1;
                        if (edtItemDiscount.getText() != null && !edtItemDiscount.getText().toString().equalsIgnoreCase("")) {
                            calculateTotal(new BigDecimal(edtItemDiscount.getText().toString().replaceAll(",", "")), mQuantity);
                        } else {
                            txtTotal.setText(Utility.doubleToFormattedString(iCartItem.getUnitPrice() * mQuantity));
                        }
                        setQuantityText(mQuantity);
                    }
                }
            }

        } catch (Exception e) {
            Log.e("", "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after this method returns. The transparent background lets the layout draw its own.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog. Otherwise the window takes
        // 90% of each display dimension, so 1080 x 1920 gives 972 x 1728.
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);
            dialog.getWindow().setLayout((int) (width * 0.9), (int) (height * 0.9));
        }

    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message on a retained instance stops the dialog from being
        // dismissed when only its view is torn down, for example on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public void closeDialog(View view) {
        dismiss();
    }

    /**
     * The position comes from the arguments given to newInstance. callback must be non-null here,
     * or the call throws before dismiss.
     */
    public void removeItem() {
        callback.removeItem(getArguments().getInt("position"));
        dismiss();
    }

    /**
     * Precision 0 truncates to a whole number, so 2.9 shows "2"; otherwise three decimals are
     * shown. The cursor is moved to the end so typing continues after the last digit.
     */
    private void setQuantityText(double quantity) {
        if (iCartItem.getPrecision() == 0)
            txtItemQuantity.setText(String.valueOf((int) quantity));
        else txtItemQuantity.setText(UnitUtil.formatText(quantity, 3));
        txtItemQuantity.setSelection(txtItemQuantity.getText().length());
    }

    public void confirm() {
        try {
            // An empty discount field makes parseDouble("") throw, and the catch rejects it. A
            // non-empty field short-circuits the test and moves on to the later checks.
            try {
                if (edtItemDiscount.getText().toString().length() == 0 && (Double.parseDouble(edtItemDiscount.getText().toString().replaceAll(",", ""))) > 0) {
                    Utility.showToast(getActivity(), "Please enter valid discount");
                    return;
                }
            } catch (Exception e) {
                Utility.showToast(getActivity(), "Please enter valid discount");
                return;
            }

            try {
                // Rejects an empty field or a zero quantity first. The parse below repeats the
                // watcher's thousandths rule so the confirmed value matches the text.
                if (txtItemQuantity.getText().length() == 0 || mQuantity == 0) {
                    Utility.showToast(getActivity(), "Please enter item quantity");
                    return;
                }

                if (!txtItemQuantity.getText().toString().isEmpty()) {
                    String quantityText = txtItemQuantity.getText().toString();
                    boolean quantityContainsDecimal = quantityText.contains(".");

                    quantityText = quantityText.replaceAll("[$,.,-,?,#,+,*]", "");
                    if (quantityText.length() > 0) {
                        BigDecimal parsed = new BigDecimal(quantityText).setScale(3, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(1000), BigDecimal.ROUND_FLOOR);
                        if (quantityContainsDecimal)
                            mQuantity = parsed.doubleValue();
                        else
                            mQuantity = Double.parseDouble(txtItemQuantity.getText().toString());
                        if (mQuantity == 0) {
                            Utility.showToast(getActivity(), "Please enter item quantity");
                            return;
                        }

                    }
                }

            } catch (Exception e) {
                Utility.showToast(getActivity(), "Please enter item quantity");
                return;
            }
            try {
                // The price is read as hundredths: "1,250.00" strips to 125000, and 125000.00 /
                // 100 gives 1250.00. A field that strips to nothing keeps the current
                // unitPriceOfItem.
                String itemSellingCost = edtItemSellingPrice.getText().toString();
                itemSellingCost = itemSellingCost.replaceAll("[$,.,-,?,#,+,*]", "");
                if (itemSellingCost.length() > 0) {
                    BigDecimal parsed;
                    parsed = (new BigDecimal(itemSellingCost)
                            .setScale(2, BigDecimal.ROUND_FLOOR))
                            .divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                    unitPriceOfItem = parsed.doubleValue();
                    if (unitPriceOfItem == 0) {
                        Utility.showToast(getActivity(), "Please enter selling price");
                        return;
                    }
                    // The item's price changes here, before the discount checks, so a later early
                    // return leaves the item holding the new price.
                    iCartItem.setUnitPrice(unitPriceOfItem);

                }
            } catch (Exception e) {
                Utility.showToast(getActivity(), "Please enter selling price");
                return;
            }

            double selectedQuantity = mQuantity;


            String itemName;
            // A blank name keeps the item's existing name.
            if (!TextUtils.isEmpty(edtItemName.getText().toString().trim())) {
                iCartItem.setName(edtItemName.getText().toString());
                itemName = edtItemName.getText().toString();
            } else itemName = iCartItem.getItemName();
            iCartItem.setQuantity(selectedQuantity);

            if (spinnerDiscountType.getSelectedItemPosition() == 0) {
                try {
                    // The percent becomes a per-unit amount and is compared with the whole line
                    // total. For example, 50% of a 200 price is 100, which passes against 200 x 1.
                    if (Double.parseDouble(edtItemDiscount.getText().toString()) * unitPriceOfItem / 100 > unitPriceOfItem * selectedQuantity) {
                        showErrorDialog();
                        return;
                    }

                } catch (Exception e) {
                    Utility.showToast(getActivity(), "Please enter valid discount");
                    return;
                }
                discountType = "%";
                // The stored discount is the per-unit amount, not the percent; the percent itself
                // goes to setDiscountEntered.
                iCartItem.setDiscount(Double.parseDouble(edtItemDiscount.getText().toString()) * unitPriceOfItem / 100);
                iCartItem.setDiscountType(discountType);
                if (txtTotal.getText() != null && !txtTotal.getText().toString().equalsIgnoreCase("")) {
                    // The displayed total is the source of the calculated value. An empty total
                    // leaves the item's previous calculated discount in place.
                    double amount = Utility.formattedStringToDouble(txtTotal.getText().toString());
                    // The discount per unit: the unit price less the discounted line total
                    // divided by quantity.
                    double calculatedDiscountValue = unitPriceOfItem - amount / selectedQuantity;
                    iCartItem.setCalculatedDiscountValue(calculatedDiscountValue);
                }
                iCartItem.setDiscountEntered(Double.parseDouble(edtItemDiscount.getText().toString()));
                // The callback receives the discount per unit, the quantity, the list position
                // from the arguments, "%" and both the computed and the entered discount.
                callback.editedItem(itemName, iCartItem.getCalculatedDiscountValue(), selectedQuantity, getArguments().getInt("position"), discountType, iCartItem.getDiscount(), iCartItem.getDiscountEntered());

            } else {
                try {
                    // The flat amount is compared with the whole line total, so 150 against 100 x
                    // 1 shows the error dialog.
                    if (Double.parseDouble(edtItemDiscount.getText().toString().replaceAll(",", "")) > unitPriceOfItem * selectedQuantity) {
                        showErrorDialog();
                        return;
                    }
                } catch (Exception e) {
                    Utility.showToast(getActivity(), "Please enter valid discount");
                    return;
                }

                // Flat mode is tagged with the rupee sign, unlike "%" in the percent branch.
                discountType = "\u20B9";
                iCartItem.setName(itemName);
                iCartItem.setQuantity(selectedQuantity);
                // A flat discount is stored as entered, after removing grouping commas.
                iCartItem.setDiscount(Double.parseDouble(edtItemDiscount.getText().toString().replaceAll(",", "")));
                if (txtTotal.getText() != null && !txtTotal.getText().toString().equalsIgnoreCase("")) {
                    double amount = Utility.formattedStringToDouble(txtTotal.getText().toString());
                    // Example: price 100, quantity 2 and a flat 30 give a total of 170, so 100 -
                    // 170 / 2 = 15 per unit.
                    double calculatedDiscountValue = unitPriceOfItem - amount / selectedQuantity;
                    iCartItem.setCalculatedDiscountValue(calculatedDiscountValue);
                }
                iCartItem.setDiscountType(discountType);
                iCartItem.setDiscountEntered(Double.parseDouble(edtItemDiscount.getText().toString().replaceAll(",", "")));
                callback.editedItem(itemName, iCartItem.getCalculatedDiscountValue(), selectedQuantity, getArguments().getInt("position"), discountType, iCartItem.getDiscount(), iCartItem.getDiscountEntered());

            }
            // Reached only after the callback returns normally.
            dismiss();
        } catch (Exception e) {
            // Any exception not handled above, including one thrown by the callback, ends here
            // with a "Low Inventory" toast, and the dialog stays open.
            e.printStackTrace();
            Utility.showToast(getActivity(), "Low Inventory");
        }

    }

    /**
     * A plain parse with no rounding, which throws NumberFormatException for non-numeric text.
     */
    private double limitPrecision(String unitPriceOfItem) {
        return Double.parseDouble(unitPriceOfItem);
    }

    /**
     * Shown through the fragment manager under the tag "dialogError". confirm returns right after,
     * so this dialog stays open to let the user correct the discount.
     */
    private void showErrorDialog() {
        DialogError dialogError = DialogError.newInstance("Discount should not be greater than total amount", "Enter Valid Discount", false);
        dialogError.show(getFragmentManager(), "dialogError");
    }

    /**
     * Percent mode shows zero above 100; otherwise 10% on price 50 x 3 gives 150 - 15 = 135. Flat
     * mode is not clamped, so 150 off a 100 line shows -50.
     */
    private void calculateTotal(BigDecimal parsed, double selectedQuantity) {
        if (spinnerDiscountType.getSelectedItemPosition() == 0) {
            if (parsed.doubleValue() > 100) {
                txtTotal.setText(Utility.doubleToFormattedString(0));
            } else {

                double amountToBeReducedBasedOnDiscount = ((unitPriceOfItem * selectedQuantity) * parsed.doubleValue()) / 100;
                double calulatedTotal = (unitPriceOfItem * selectedQuantity) - amountToBeReducedBasedOnDiscount;
                txtTotal.setText(Utility.doubleToFormattedString(calulatedTotal));
            }

        } else {
            double totalAmount = (unitPriceOfItem * selectedQuantity) - parsed.doubleValue();
            txtTotal.setText(Utility.doubleToFormattedString(totalAmount));
        }

    }

    /**
     * confirm passes the per-unit calculated discount in the parameter named unitePrice, followed
     * by the stored discount amount and the raw entered value.
     */
    public interface IDialogEditCallback {
        void editedItem(String name, double unitePrice, double QuantityCart, int position, String discountType, double discount, double discountEntered);

        void removeItem(int position);
    }

    /**
     * Reformats the discount field as a two-decimal number while the user types and updates the
     * total to match.
     */
    private class CustomTextWatcher implements TextWatcher {

        EditText editText;

        public CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // An empty field is left alone, and the total is not changed.
                if (s.toString().equals("")) return;

                // Detached while this method rewrites the field, so its own setText does not call
                // it again. Each path below attaches it back.
                editText.removeTextChangedListener(this);
                String currText = s.toString();
                currText = currText.replaceAll("[$,.,-,?,#,+,*]", "");
                // Removes any remaining non-digit characters, leaving only digits.
                currText = currText.replaceAll("(?:\\D*)?\\D+", "");
                if (currText.length() > 0) {
                    BigDecimal parsed;
                    try {
                        // Digits are read as hundredths, so typing shifts them left. For example,
                        // "0.00" followed by a typed 5 becomes "0.005", which strips to 0005 and
                        // gives 0.05.
                        parsed = (new BigDecimal(currText).setScale(2, BigDecimal.ROUND_FLOOR)).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                        if (spinnerDiscountType.getSelectedItemPosition() == 0) {

                            // A percent over 100 is capped: the field shows "100.00" and the total
                            // shows zero.
                            if (parsed.doubleValue() > 100) {
                                editText.setText("100.00");
                                txtTotal.setText(Utility.doubleToFormattedString(0));
                            } else {
                                // An empty or unparsable quantity throws here. The catch then
                                // attaches the listener again, leaving the field and total
                                // untouched.
                                double quantity = Double.parseDouble(txtItemQuantity.getText().toString().replaceAll(",", ""));

                                double amountToBeReducedBasedOnDiscount = ((unitPriceOfItem * quantity) * parsed.doubleValue()) / 100;
                                double calulatedTotal = (unitPriceOfItem * quantity) - amountToBeReducedBasedOnDiscount;
                                // The currency formatter adds a leading currency sign and grouping
                                // commas. substring(1) drops the sign, leaving for example
                                // "1,234.50", which is why the other readers strip commas.
                                String formattedAmount = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed).substring(1);
                                editText.setText(formattedAmount);
                                editText.setSelection(formattedAmount.length());
                                txtTotal.setText(Utility.doubleToFormattedString(calulatedTotal));
                            }


                        } else {
                            double quantity = Double.parseDouble(txtItemQuantity.getText().toString().replaceAll(",", ""));

                            double totalAmount = (unitPriceOfItem * quantity) - parsed.doubleValue();
                            String formattedAmount = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed).substring(1);
                            editText.setText(formattedAmount);
                            editText.setSelection(formattedAmount.length());
                            txtTotal.setText(Utility.doubleToFormattedString(totalAmount));
                        }


                        // Re-attached here on success, and in the catch below if anything above
                        // throws.
                        editText.addTextChangedListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        editText.addTextChangedListener(this);
                    }


                } else {
                    editText.addTextChangedListener(this);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Applies the same hundredths reformatting to the selling price. Each edit replaces
     * unitPriceOfItem and mQuantity and then recomputes the total.
     */
    private class SellingPriceTextWatcher implements TextWatcher {

        EditText editText;

        public SellingPriceTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.toString().equals("")) return;

                editText.removeTextChangedListener(this);
                String currText = s.toString();
                currText = currText.replaceAll("[$,.,-,?,#,+,*]", "");
                currText = currText.replaceAll("(?:\\D*)?\\D+", "");
                if (currText.length() > 0) {
                    BigDecimal parsed;
                    try {
                        parsed = (new BigDecimal(currText).setScale(2, BigDecimal.ROUND_FLOOR)).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                        unitPriceOfItem = parsed.doubleValue();
                        // Here the quantity is parsed straight from the field with commas removed,
                        // not through the thousandths rule.
                        mQuantity = Double.parseDouble(txtItemQuantity.getText().toString().replaceAll(",", ""));

                        double calulatedTotal;

                        calulatedTotal = unitPriceOfItem * mQuantity;

                        String formattedAmount = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed).substring(1);

                        // The total is recomputed with the new price before the field is
                        // rewritten, using the discount when one is present.
                        if (edtItemDiscount.getText() != null && !edtItemDiscount.getText().toString().equalsIgnoreCase("")) {
                            calculateTotal(new BigDecimal(edtItemDiscount.getText().toString().replaceAll(",", "")), mQuantity);
                        } else {
                            txtTotal.setText(Utility.doubleToFormattedString(unitPriceOfItem * mQuantity));
                        }

                        // Rewritten while this watcher is detached, so the formatted text does not
                        // re-enter it.
                        editText.setText(formattedAmount);
                        editText.setSelection(formattedAmount.length());

                        // As with the discount watcher, this listener is re-added here on success
                        // and in the catch below if anything above threw.
                        editText.addTextChangedListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        editText.addTextChangedListener(this);
                    }


                } else {
                    editText.addTextChangedListener(this);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
