/*
 * Shows the current cart as a near-full-screen dialog: its line items, taxes, discount, loyalty
 * and delivery rows, totals and a row of quick payment options. Every figure is read from
 * CartContract. Each action (editing, removing items, removing discounts or charges, redeeming
 * loyalty points) writes to CartContract first and then calls reloadData to redraw the summary.
 * The owner must call loadPaymentOptions before the view is created, and setQuantityCallback
 * before any reload, because both values are read without null checks. The payment options and the
 * hold button are enabled only while the net payable amount is at least 1.
 */
package com.valredex.payments.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogEditIem;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.customer.DialogAddCustomer;
import com.valredex.payments.customview.dialogs.customer.DialogCustomerInfo;
import com.valredex.payments.customview.dialogs.customer.DialogSearchCustomer;
import com.valredex.payments.customview.recyclerview.adapter.CenteredLinearLayoutManager;
import com.valredex.payments.main.model.cashRegister.ICashRegisterQPPresenter;
import com.valredex.payments.main.view.adapter.CustomRecyclerItemClickListener;
import com.valredex.payments.main.view.adapter.PaymentOptionsAdapter;
import com.valredex.payments.main.view.adapter.SaleItemAdapter;
import com.valredex.payments.main.view.adapter.TaxListAdapter;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.model.cart.LowInventoryException;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * Acts as the callback for both SaleItemAdapter row actions and DialogEditIem results, so edits
 * and removals from either one end up in the same reload path.
 */
public class DialogCurrentSale extends BaseDialog implements SaleItemAdapter.IRemoveItemCallBack , DialogEditIem.IDialogEditCallback {

    @BindView(R.id.rv_current_sale)
    RecyclerView rvCurrentSale;
    @BindView(R.id.txt_total_amount)
    TextView txtTotalAmount;
    @BindView(R.id.txt_subtotal)
    TextView txtSubTotal;
    /**
     * Shows the cart's contact number, or its bill number when no contact is set, rather than a
     * quantity; it is filled in onCreateView.
     */
    @BindView(R.id.txt_item_quantity)
    EditText txtGuest;
    @BindView(R.id.total)
    TextView totalPayable;
    @BindView(R.id.rv_quick_options)
    RecyclerView quickOptionsLayout;
    /**
     * Triggers holdTransaction; showAndEnable dims it and disables it whenever the net payable
     * amount drops below 1.
     */
    @BindView(R.id.btn_edit)
    Button btnHoldTransaction;
    @BindView(R.id.rv_taxes)
    RecyclerView taxList;
    /**
     * Total row below the subtotal; setTotalAmountVisibility shows it only while the discount or
     * delivery row is visible.
     */
    @BindView(R.id.rl_after_subtotal)
    RelativeLayout realtotalAmount;
    @BindView(R.id.totalAmount)
    TextView totalAmount;
    @BindView(R.id.discount_text)
    TextView discountText;
    @BindView(R.id.discount_layout)
    RelativeLayout overAlldiscountLayout;
    @BindView(R.id.discount_layout_swipe)
    SwipeLayout discountSwipeLayout;
    @BindView(R.id.txt_overAllDiscount)
    TextView txtOverAllDiscount;
    @BindView(R.id.loyalty_discount_text)
    TextView loyaltyDiscountText;
    @BindView(R.id.loyalty_layout)
    View overAllLoyaltyLayout;
    @BindView(R.id.txt_overAllDiscount_Loyalty)
    TextView txtLoyaltyDiscountValue;
    @BindView(R.id.delivery_layout)
    SwipeLayout deliveryLayout;
    @BindView(R.id.delivery_amount)
    TextView deliveryAmount;


    private SaleItemAdapter saleItemAdapter;
    private TaxListAdapter taxListAdapter;
    private PaymentOptionsAdapter quickOptionsAdapter;
    /**
     * Replaced in onCreateView by a CenteredLinearLayoutManager once the screen width is known;
     * getQuickOptionsLayoutManager returns null before then.
     */
    private LinearLayoutManager quickOptionsLayoutManager;
    /**
     * Set only through loadPaymentOptions and handed to the payment options adapter during
     * onCreateView, so it must arrive before the view is built.
     */
    private ICashRegisterQPPresenter presenter;
    /**
     * Private copy filled by loadPaymentOptions; it is read only in onCreateView, so later loads
     * do not reach an adapter that already exists.
     */
    private List<PaymentOption> paymentOptions = new ArrayList<>();
    /**
     * Mirrors the last state chosen by showAndEnable, or the value given to loadPaymentOptions
     * before the view exists.
     */
    private boolean allOptionsEnabled = false;
    private IQuantityCallback quantityCallback;
    private Parcelable  recyclerViewState;
    private String TAG = getClass().getSimpleName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the whole screen from CartContract's current state: it binds views, creates the
        // item and tax adapters, shows or hides the optional rows, fills the totals and sets up
        // the payment options before deciding whether they are enabled.
        View view = inflater.inflate(R.layout.dialog_current_sale, container, false);
        ButterKnife.bind(this, view);


        rvCurrentSale.setLayoutManager(new LinearLayoutManager(getActivity()));
        taxList.setLayoutManager(new LinearLayoutManager(getActivity()));

        saleItemAdapter = new SaleItemAdapter();
        rvCurrentSale.setAdapter(saleItemAdapter);

        // The tax adapter starts with the tax list as it stands now; reloadData hands it a fresh
        // list after each change.
        List<CartTax> taxes = CartContract.getTaxList();

        taxListAdapter = new TaxListAdapter(taxes);
        taxList.setAdapter(taxListAdapter);

        saleItemAdapter.setCallback(this);

        txtGuest.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "font/OpenSans-Bold.ttf"));

        // Tapping anywhere on the dialog clears focus from the guest field and hides the keyboard;
        // returning false lets the touch carry on to the views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtGuest.clearFocus();
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtGuest.getWindowToken(), 0);
                return false;
            }
        });

        // A general discount of exactly zero hides the discount row; reloadData shows it again
        // once a discount is set.
        if (CartContract.getGeneralDiscount() == 0.0) {
            discountSwipeLayout.setVisibility(View.GONE);
        }


        if (CartContract.getLoyaltyPointsDiscount() ==0.0) {
            overAllLoyaltyLayout.setVisibility(View.GONE);
        } else {
            overAllLoyaltyLayout.setVisibility(View.VISIBLE);
            txtLoyaltyDiscountValue.setText(Utility.doubleToFormattedNegativeString(CartContract.getLoyaltyPointsDiscount()));
            // The loyalty points value is cast to int for the label, so 12.0 points shows as
            // "Loyalty (12)".
            loyaltyDiscountText.setText(String.format("Loyalty (%d)", (int)CartContract.getLoyaltyPoints()));
        }



        if (CartContract.getDeliveryCharges() == 0.0) {
            deliveryLayout.setVisibility(View.GONE);
        }

        // A contact number takes priority over the bill number; if there is no contact and the
        // bill number is 0, the field keeps its layout default.
        if (CartContract.getContactNo() == null || CartContract.getContactNo().isEmpty()) {
            if (CartContract.getBillNo() != 0) {
                txtGuest.setText(String.valueOf(CartContract.getBillNo()));
            }
        } else {
            txtGuest.setText(CartContract.getContactNo());
        }



        // Must run after the discount and delivery visibilities above are set, because it reads
        // them.
        setTotalAmountVisibility();

        txtTotalAmount.setText("Total " + (Utility.doubleToFormattedString(CartContract.getNetPayableAmount())));
        totalPayable.setText(Utility.doubleToFormattedString(CartContract.getNetPayableAmount()));
        // The total discount is added back onto getSubTotalOfCart, so a cart subtotal of 900 with
        // 100 of discounts displays 1000.
        txtSubTotal.setText(Utility.doubleToFormattedString(CartContract.getSubTotalOfCart()+ CartContract.getTotalDiscountOnCart()));
        totalAmount.setText(Utility.doubleToFormattedString(CartContract.getTotalAmount()));
        int generalDiscountType =  CartContract.getGeneralDiscountType();
        // Discount type 1 labels the value as a percentage, for example "Discount 10 %"; any other
        // type shows a rupee amount after "Rs.".
        if (generalDiscountType == 1) {
            discountText.setText(getResources().getString(R.string.discount).concat(" "+CartContract.getGeneralDiscountValue()+" %"));
        } else {
            discountText.setText(getResources().getString(R.string.discount).concat(" Rs."+CartContract.getGeneralDiscountValue()));
        }


        txtOverAllDiscount.setText(Utility.doubleToFormattedString(CartContract.getGeneralDiscount()));
        deliveryAmount.setText(Utility.doubleToFormattedString(CartContract.getDeliveryCharges()));


        List<PaymentOption> emptyList = new ArrayList<>();

        // The adapter starts empty and gets its options through loadOptions below, after the
        // centered layout manager is in place.
        quickOptionsAdapter = new PaymentOptionsAdapter(emptyList, presenter, true);

        quickOptionsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        quickOptionsLayout.setLayoutManager(quickOptionsLayoutManager);
        // Wraps the options adapter so new option buttons fade in over one second.
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(quickOptionsAdapter);
        alphaInAnimationAdapter .setDuration(1000);

        quickOptionsLayout.setAdapter(alphaInAnimationAdapter);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The options row is 90% of the screen width, the same fraction onStart uses for the
        // dialog; a 1080-pixel screen gives 972 pixels.
        double xWidth = width * .9;

        // Receives the row width, one button's width and the option count, so the layout manager
        // can center the buttons within the row.
        quickOptionsLayoutManager = new CenteredLinearLayoutManager (
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                (int)xWidth,
                (int)getContext().getResources().getDimension(R.dimen.circle_button_width),
                paymentOptions.size());


        quickOptionsLayout.setLayoutManager(quickOptionsLayoutManager);
        quickOptionsAdapter.loadOptions(paymentOptions);
        quickOptionsAdapter.setAllOptionsEnabled(allOptionsEnabled);

        // Same keyboard dismissal as the root view, because the list consumes touches before they
        // reach the root; returning false keeps scrolling working.
        rvCurrentSale.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtGuest.clearFocus();
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtGuest.getWindowToken(), 0);
                return false;
            }
        });

        rvCurrentSale.addOnItemTouchListener(new CustomRecyclerItemClickListener(getActivity(),
                new CustomRecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            // Guards against a tapped position beyond the cart, for example during
                            // a removal animation. Any exception from editing is printed and
                            // ignored so a tap never crashes the dialog.
                            if (position < CartContract.getCartItems().size()) {
                                editItem(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // A net payable amount below 1 disables checkout; for example, 0.5 leaves the options and
        // the hold button dimmed.
        if (CartContract.getNetPayableAmount() >=1) {
            showAndEnable(true);
        } else {
            showAndEnable(false);
        }
        return view;
    }

    /**
     * Shows the total row only when at least one adjustment row (discount or delivery) sits
     * between the subtotal and the total; loyalty is not considered here.
     */
    private void setTotalAmountVisibility() {
        if (discountSwipeLayout.getVisibility() == View.VISIBLE || deliveryLayout.getVisibility() == View.VISIBLE) {
            realtotalAmount.setVisibility(View.VISIBLE);
        } else{
            realtotalAmount.setVisibility(View.GONE);
        }
    }


    /**
     * The caller's list is copied into this dialog's own list. Call this before the dialog is
     * shown, because onCreateView is the only place that reads these values.
     */
    public void loadPaymentOptions(ICashRegisterQPPresenter presenter, List<PaymentOption> paymentOptions, boolean enableAll) {
        this.presenter = presenter;
        this.paymentOptions.clear();
        this.paymentOptions.addAll(paymentOptions);
        this.allOptionsEnabled = enableAll;
    }

    public void setQuantityCallback(IQuantityCallback quantityCallback) {
        this.quantityCallback = quantityCallback;
    }
    /**
     * Gives callers access to the options row layout; it holds the centered manager once
     * onCreateView has run.
     */
    public LinearLayoutManager getQuickOptionsLayoutManager(){
        return quickOptionsLayoutManager;
    }

    @Override
    public void editItem(int adapterPostion) {
        ValredexApplication.getInstance().trackScreenView("Edit Item Click");
        if(isAdded()) {

            DialogEditIem dialogEditIem = DialogEditIem.newInstance(CartContract.getCartItems().get(adapterPostion),adapterPostion);

            // Making this dialog the target fragment lets DialogEditIem return its result through
            // editedItem; the request code 1 is only passed along.
            dialogEditIem.setTargetFragment(DialogCurrentSale.this, 1);
            dialogEditIem.show(getFragmentManager(), "DialogEdit");

        }

    }

    /**
     * Redraws every total and row from CartContract and refreshes the tax list without recreating
     * any views. Unlike onCreateView, it also makes the discount and delivery rows visible again
     * when they become non-zero. It ends by calling the quantity callback, which must be set by
     * then.
     */
    public void reloadData() {


        txtTotalAmount.setText("Total " + (Utility.doubleToFormattedString(CartContract.getNetPayableAmount())));
        totalPayable.setText(Utility.doubleToFormattedString(CartContract.getNetPayableAmount()));
        totalAmount.setText(Utility.doubleToFormattedString(CartContract.getTotalAmount()));
        txtSubTotal.setText(Utility.doubleToFormattedString(CartContract.getSubTotalOfCart()+ CartContract.getTotalDiscountOnCart()));
        deliveryAmount.setText(Utility.doubleToFormattedString(CartContract.getDeliveryCharges()));
        txtOverAllDiscount.setText(Utility.doubleToFormattedString(CartContract.getGeneralDiscount()));

        if (CartContract.getGeneralDiscount() == 0.0) {
            discountSwipeLayout.setVisibility(View.GONE);
        } else {
            discountSwipeLayout.setVisibility(View.VISIBLE);
        }

        if (CartContract.getDeliveryCharges() == 0.0) {
            deliveryLayout.setVisibility(View.GONE);
        } else {
            deliveryLayout.setVisibility(View.VISIBLE);
        }


        // The tax adapter is null only before onCreateView, so this guard lets a reload run safely
        // that early.
        if (taxListAdapter != null) {
            taxListAdapter.loadTaxes(CartContract.getTaxList());
        }
        int generalDiscountType = CartContract.getGeneralDiscountType();
        if (generalDiscountType == 1) {
            discountText.setText(getResources().getString(R.string.discount).concat(" "+CartContract.getGeneralDiscountValue()+" %"));
        } else {
            discountText.setText(getResources().getString(R.string.discount).concat(" Rs."+CartContract.getGeneralDiscountValue()));
        }

        if (CartContract.getLoyaltyPointsDiscount() ==0.0) {
            overAllLoyaltyLayout.setVisibility(View.GONE);
        } else {
            overAllLoyaltyLayout.setVisibility(View.VISIBLE);
            txtLoyaltyDiscountValue.setText(Utility.doubleToFormattedNegativeString(CartContract.getLoyaltyPointsDiscount()));
            // Here the points value goes through %s without a cast, so the label shows its string
            // form.
            loyaltyDiscountText.setText(String.format("Loyalty (%s)", CartContract.getLoyaltyPoints()));
        }
        setTotalAmountVisibility();
        // Tells the owner to refresh its own lists after each cart change made in this dialog.
        quantityCallback.reloadLists();
    }


    @OnClick(R.id.image_add_more)
    public void addMoreProducts(){
        // Dismissing returns the user to the product screen to add more items; the cart stays in
        // CartContract.
        dismiss();
    }

    /**
     * Clears every cart discount through removeDiscount, then redraws the summary.
     */
    public void removeGeneralDiscount() {
        removeDiscount();
        reloadData();
    }


    @OnClick(R.id.txt_loyalty_point)
    public void loyaltyPoints() {


        DialogSearchCustomer dialog = DialogSearchCustomer.newInstance();
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "dialogCustomer");
        dialog.setCallback(new DialogSearchCustomer.IDialogSearchCustomerCallback() {
            @Override
            public void onCustomerSelected(Customer customer) {
                presenter.setCustomer(customer);

                showCustomerInfoDialog(customer);
            }

            @Override
            public void addNewCustomer(String phoneNo) {
                DialogAddCustomer addCustomerDialog = DialogAddCustomer.newInstance(phoneNo);
                addCustomerDialog.setCallback(customer -> {
                    presenter.setCustomer(customer);
                    showCustomerInfoDialog(customer);
                });
                addCustomerDialog.setCancelable(false);
                addCustomerDialog.show(getFragmentManager(), "dialogAddCustomer");
            }
        });
    }

    private void showCustomerInfoDialog(Customer customer) {
        // Passes the net payable amount and the subtotal as strings so the info dialog can work
        // out how many points may be redeemed.
        DialogCustomerInfo dialog = DialogCustomerInfo.newInstance(customer,
                Utility.doubleToString(CartContract.getNetPayableAmount()),
                Utility.doubleToString(CartContract.getSubtotalAmount()));
        dialog.setCallback((loyaltyPoints, discount) -> {
            CartContract.setLoyaltyPoints(loyaltyPoints);
            // The discount comes back as a formatted string and is parsed to a double before it is
            // stored; reloadData then shows the loyalty row with its value.
            CartContract.setLoyaltyPointsDiscount(Utility.formattedStringToDouble(discount));
            reloadData();
        });
        dialog.show(getFragmentManager(), "dialogCustomerInfo");
    }

    @OnClick(R.id.txt_delivery_charges)
    public void removeDeliveryCharge() {
        removeDeliveryCharges();
        reloadData();
    }

    @OnClick(R.id.txt_remove_redeem_points)
    public void removeLoyaltyPoints() {
        CartContract.setLoyaltyPoints(0.0);
        CartContract.setLoyaltyPointsDiscount(0.0);
        reloadData();
        saleItemAdapter.reloadDataAndNotify();
    }

    @OnClick(R.id.btn_edit)
    public void holdTransaction() {
        if (Utility.isConnectingToInternet(getContext())) {
            if (CartContract.getId().isEmpty()) {
                if (UserSettings.getInstance().getSaveTransactionViaMobileNo()) {
                    presenter.showCustomerContactDialog(getContext());
                } else {
                    presenter.saveTransactionOnServer("");
                }
            }
            else {
                presenter.updateTransactionOnServer();
            }

        } else {
            showNoInternet();
        }
    }

    public void showNoInternet() {
        // Shows the error dialog with a fixed message and title.
        showError("You don't have internet connection", "Network issue");
    }

    public void showError(String errorMessage, String error) {
        // The false flag is passed to DialogError unchanged.
        DialogError dialog = DialogError.newInstance(errorMessage, error, false);
        dialog.show(getFragmentManager(), "dialogError");
    }
    /**
     * Delegates to the presenter, which shows the discount dialog; it does not reload by itself.
     */
    public  void applyDiscount() {
        presenter.showDiscountDialog();
    }
    public  void applyDeliveryCharge() {
        presenter.applyDeliveryCharges();
    }


    @Override
    public void editedItem(String itemName, double itemDiscount, double quantity, int positionSaleAdapter,
                           String type, double finalPrice, double enteredDiscount) {
        Log.w(TAG, "name : "+itemName);
        Log.w(TAG, "discountValue : "+itemDiscount);
        Log.w(TAG, "quantity : "+quantity);
        Log.w(TAG, "position : "+positionSaleAdapter);
        Log.w(TAG, "discountType : "+type);
        Log.w(TAG, "discount : "+finalPrice);
        Log.w(TAG, "discount entered : "+enteredDiscount);


        try {
            CartContract.updateItem(positionSaleAdapter, itemDiscount, quantity,
                    itemName, type, finalPrice, enteredDiscount);
            reloadData();
            saleItemAdapter = new SaleItemAdapter();
            rvCurrentSale.setAdapter(saleItemAdapter);
            saleItemAdapter.setCallback(this);
            if (CartContract.getNetPayableAmount() >= 1) {
                showAndEnable(true);
            } else {
                showAndEnable(false);
            }

        } catch (LowInventoryException e) {
            Utility.showToast(getActivity(), "Low Inventory");
        }

    }



    @Override
    public void removeItem(final int position) {
        // showing confirmation dialog

        DialogFragmentConfirm dialog = DialogFragmentConfirm.newInstance("Do you really want to delete this item?",
                "No", "Yes");
        dialog.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int isYes) {

                // The confirm dialog reports Yes as 1; any other value leaves the cart unchanged.
                if (isYes == 1) {
                    // yes case
                    try{
                        CartContract.removeItem(position);
                        // Removing the last item also clears every cart-level discount, so an
                        // empty cart shows no leftover discount.
                        if(CartContract.getCartItems().size() == 0)
                        {
                            CartContract.removeAllDiscountFromCart();
                        }

                        // Enabling is re-checked before redrawing because removing an item can
                        // bring the net payable amount below 1.
                        if (CartContract.getNetPayableAmount() >=1) {
                            showAndEnable(true);
                        } else {
                            showAndEnable(false);
                        }

                        saleItemAdapter.reloadDataAndNotify();
                        reloadData();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), "dialogFragmentConfirm");
    }

    @Override
    public void removeItemDiscount(int position) {
        ICartItem item = CartContract.getCartItems().get(position);
        try {
            CartContract.updateItem(position, 0,item.getQuantity(),item.getItemName(),"%",0,  0);
        } catch (LowInventoryException e) {
            Utility.showToast(getActivity(), "Low Inventory");
        }
        reloadData();
        if (saleItemAdapter != null)
            saleItemAdapter.reloadDataAndNotify();
    }

    @Override
    public void removeDiscount() {
        CartContract.removeAllDiscountFromCart();
        saleItemAdapter.reloadDataAndNotify();
        reloadData();
    }

    @Override
    public void removeDeliveryCharges() {
        CartContract.setDeliveryCharges(0);
        saleItemAdapter.reloadDataAndNotify();
        reloadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The enter and exit animation is set on the dialog window here, once it exists; any
        // failure is printed and ignored, and the default animation stays.
        try {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The payment options need both a payable cart and the billing permission from user settings.
     * The hold button needs only a payable cart, so with billing disabled a cart can still be held
     * but not paid. Disabled controls are drawn at half opacity.
     */
    public void showAndEnable(boolean enabled) {

        boolean isBillingAllowed =  UserSettings.getInstance().getBillingAllowed();

        if (enabled && isBillingAllowed) {
            quickOptionsLayout.setAlpha(1.0f);
            quickOptionsLayout.setClickable(true);
            quickOptionsLayout.setEnabled(true);
            // Keeps the field matching the adapter, so a recreated view starts in the same state.
            allOptionsEnabled = true;
            if (quickOptionsAdapter != null) {
                quickOptionsAdapter.setAllOptionsEnabled(true);
            }
        } else {
            quickOptionsLayout.setAlpha(0.5f);
            quickOptionsLayout.setClickable(false);
            quickOptionsLayout.setEnabled(false);
            allOptionsEnabled = false;
            if (quickOptionsAdapter != null) {
                quickOptionsAdapter.setAllOptionsEnabled(false);
            }
        }

        if (enabled) {
            btnHoldTransaction.setAlpha(1.0f);
            btnHoldTransaction.setClickable(true);
            btnHoldTransaction.setEnabled(true);
        } else {
            btnHoldTransaction.setAlpha(0.5f);
            btnHoldTransaction.setClickable(false);
            btnHoldTransaction.setEnabled(false);

        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so the cart dialog and its state
        // survive a rotation; onDestroyView depends on this.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Removes the title bar and makes the window background transparent, so only the layout's
        // own background shows.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        // Sizes the window to 90% of the screen in each direction, for example 972 by 1728 pixels
        // on a 1080 by 1920 screen. This runs on every start because the window is rebuilt after
        // each configuration change.
        super.onStart();


        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);
            dialog.getWindow().setLayout((int) (width * 0.9),
                    (int) (height * .9));

        }
    }

    @Override
    public void onDestroyView() {

        // For a retained instance, clearing the dismiss message stops the dialog's teardown from
        // reporting a dismissal, so the fragment is not removed when its view is destroyed on
        // rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @OnClick(R.id.ic_cross)
    public void closeDialog() {
        dismiss();
    }

    /**
     * Implemented by the owning screen. Within this dialog only reloadLists is called, after every
     * reload.
     */
    public interface IQuantityCallback {
        void plusProduct(int position, boolean b);
        void minusProduct(int position, boolean fromSale);
        void reloadLists();
    }

}
