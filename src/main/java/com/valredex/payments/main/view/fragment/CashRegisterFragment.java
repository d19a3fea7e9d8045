/*
 * Runs the sales screen of a point-of-sale app. It has a numeric keypad that builds items with a
 * typed price, and a searchable, category-filtered, paged product list whose taps, variant picks
 * and barcode matches add products to the shared cart in CartContract. Loading work goes to
 * CashRegisterPresenter, which answers through the ICashRegisterView methods, while dialogs report
 * back through the callback interfaces this fragment implements. After a cart change the code
 * calls notifyDataSetChanged on the sale item adapter, and its observer recomputes the payment
 * hint, the charge button and the walkthrough step from the net payable amount. The field
 * currentItemId ties the keypad display to the cart's last line, and charge() turns the cart into
 * a PaymentListModel once the amount is within limits.
 */
package com.valredex.payments.main.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.CustomDrawer;
import com.valredex.payments.customview.OnLoadMoreListener;
import com.valredex.payments.customview.RecyclerItemClickListener;
import com.valredex.payments.customview.dialogs.DialogAddCustomFields;
import com.valredex.payments.customview.dialogs.DialogDelivery;
import com.valredex.payments.customview.dialogs.DialogDiscount;
import com.valredex.payments.customview.dialogs.DialogEditIem;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.customview.dialogs.variant.DialogSelectVariant;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.inventory_manage.view.adapter.DrawerAdapter;
import com.valredex.payments.main.model.cashRegister.CashRegisterPresenter;
import com.valredex.payments.main.model.cashRegister.ICashRegisterView;
import com.valredex.payments.main.view.adapter.CustomRecyclerItemClickListener;
import com.valredex.payments.main.view.adapter.ProductAdapter;
import com.valredex.payments.main.view.adapter.SaleItemAdapter;
import com.valredex.payments.main.view.dialog.DialogCustomer;
import com.valredex.payments.model.CustomField;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.cart.CartCustomProduct;
import com.valredex.payments.model.cart.CartProduct;
import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.cart.DiscountException;
import com.valredex.payments.model.cart.LowInventoryException;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.sync_adapter.SyncUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.WalkthroughHelper;
import com.valredex.payments.utility.permissionHelper.RxPermissions;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Besides being the presenter's view, the fragment is the target or callback of the edit,
 * discount, variant, delivery, customer and barcode dialogs and of the sale item adapter's remove
 * action, so most public methods here are entered from those objects rather than from this class.
 */
@SuppressWarnings("ALL")
public class CashRegisterFragment extends Fragment implements DialogEditIem.IDialogEditCallback, ICashRegisterView,
        DialogDiscount.IDialogCallback, DialogSelectVariant.IDialogSelectCallback,
        DialogDelivery.IDialogCallback, DialogCustomer.ICustomerDialogCallback, SaleItemAdapter.IRemoveItemCallBack,
        ScanBarcodeDialog.IScanBarcodeCallback {

    public static final String TAG = CashRegisterFragment.class.getCanonicalName();
    /**
     * Fades a view in from fully transparent to opaque over 500 ms. The start is delayed by 100 ms
     * per index, so views in a list appear one after another. setFillBefore keeps the view at
     * alpha 0 during that delay instead of showing it first.
     */
    private static final ButterKnife.Action<View> ALPHA_FADE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setFillBefore(true);
            alphaAnimation.setDuration(500);
            alphaAnimation.setStartOffset(index * 100);
            view.startAnimation(alphaAnimation);
        }
    };
    Button btnCharge;
    @BindView(R.id.percentageFrame)
    PercentRelativeLayout cashRegisterLayout;
    @BindView(R.id.categoryDrawer)
    CustomDrawer categoryDrawer;
    @BindView(R.id.txtClear)
    TextView clearAll;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.flCustomer)
    View flCustomer;
    @BindView(R.id.gridViewProd)
    TextView gridViewProd;
    @BindView(R.id.imgToggle)
    ImageView imageView;
    @BindView(R.id.imgClearText)
    ImageView imgClearText;
    @BindView(R.id.imgScanVariant)
    ImageView imgScanVariant;
    @BindView(R.id.listViewCategory)
    ListView listViewCategory;
    @BindView(R.id.listViewOptions)
    RecyclerView listViewOptions;
    @BindView(R.id.listViewProd)
    TextView listViewProd;
    @BindView(R.id.posFrame)
    LinearLayout posLayout;
    @BindView(R.id.productList)
    RecyclerView productList;
    @BindView(R.id.txtAmount)
    TextView txtCashRegister;
    @BindView(R.id.txtPOS)
    TextView txtPOS;
    @BindView(R.id.txtPaymentHint)
    TextView txtPaymentHint;
    @BindView(R.id.txtSubAmount)
    TextView txtSubAmount;
    /**
     * Heights used by toggleView to slide the panels. They are read in onCreateView and read again
     * on each toggle, so the values used are the laid-out sizes at toggle time.
     */
    private int calculatorSize;
    private CashRegisterPresenter presenter;
    private IUpdateHeaderCallback callback;
    private ProgressView progressDialog;
    private ProductAdapter productAdapter;
    private SaleItemAdapter saleItemAdapter;
    /**
     * True while the search field takes barcodes instead of search text. It changes how
     * searchVariant and the IME search action treat the field.
     */
    private boolean isScanVariant = false;
    private int imageViewSize;
    /**
     * Zero means no keypad item is open. Otherwise it holds the millisecond timestamp used as the
     * id of the CartCustomProduct that the keypad is editing, which the keypad code expects to be
     * the cart's last line.
     */
    private long currentItemId = 0;
    /**
     * Category and search text of the current product query. onLoadMore reuses both, so later
     * pages keep the same filter as the first page.
     */
    private String selectedCategory = "All";
    private String searchString = "";
    /**
     * True while the keypad and POS panels are shown in place; toggleView flips it after each
     * slide.
     */
    boolean toggleState = true;
    /**
     * The list behind ProductAdapter. Later pages are appended to it, and its size is the offset
     * sent to the presenter for the next page.
     */
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * Taxes attached to each new keypad item. It is filled only when tax is enabled and cleared in
     * onResume when tax has been switched off.
     */
    private List<CartTax> cartTaxList = new ArrayList<>();
    private boolean isWalkthroughEnabled;
    private WalkthroughHelper walkthroughHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Clearing the window background before inflating leaves the fragment's own layout as the
        // only background drawn.
        getActivity().getWindow().setBackgroundDrawable(null);
        View rootView = inflater.inflate(R.layout.cash_register_fragment_mockup2, container, false);

        ValredexApplication.getInstance().trackScreenView("Main Screen");
        ButterKnife.bind(this, rootView);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Both panels get 60% of the screen height and sit above the option bar. On a 1920 px tall
        // screen that is (int)(1920 * 0.6) = 1152 px. The same params object is shared by the two
        // panels.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                (int) (size.y * 0.6));
        params1.addRule(RelativeLayout.ABOVE, R.id.optionLayout);
        cashRegisterLayout.setLayoutParams(params1);
        posLayout.setLayoutParams(params1);
        ViewGroup.LayoutParams params3 = categoryDrawer.getLayoutParams();
        params3.height = (int) (size.y * 0.6);
        // The category drawer cannot be opened by swiping; only openDrawer() opens it.
        categoryDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        imageViewSize = imageView.getHeight();
        calculatorSize = cashRegisterLayout.getHeight();

        Context context = getActivity();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        listViewOptions.setLayoutManager(layoutManager);
        saleItemAdapter = new SaleItemAdapter();
        saleItemAdapter.setCallback(this);
        listViewOptions.setAdapter(saleItemAdapter);
        // This observer runs on every notifyDataSetChanged of the sale adapter, which the
        // cart-changing methods call after each change. It keeps the hint, clear label, charge
        // button and walkthrough in line with the cart. Example: a net payable of 0.50 shows the
        // amount on the button and walkthrough step 1 without enabling the button, 1.00 or more
        // enables it and moves to step 2, and 0 resets the text and dims both controls to half
        // alpha.
        saleItemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (saleItemAdapter.getItemCount() == 0) {
                    txtPaymentHint.setVisibility(View.VISIBLE);
                } else {
                    txtPaymentHint.setVisibility(View.GONE);
                }
                double amount = CartContract.getNetPayableAmount();
                if (amount > 0) {
                    btnCharge.setText(getString(R.string.charge) + " " + Utility.doubleToFormattedString(CartContract.getNetPayableAmount()));
                    clearAll.setAlpha(1);
                    if (amount >= 1) {
                        btnCharge.setAlpha(1);
                        btnCharge.setEnabled(true);
                        walkthrough(2);
                    } else {
                        walkthrough(1);
                    }
                } else {
                    Logger.v("Calculation", "Net Amount " + amount);

                    walkthrough(1);
                    btnCharge.setText(getString(R.string.charge));
                    clearAll.setAlpha((float) 0.5);
                    btnCharge.setAlpha((float) 0.5);
                    btnCharge.setEnabled(false);

                }

            }
        });


        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        productList.setLayoutManager(layoutManager1);
        productAdapter = new ProductAdapter(products, productList);
        productList.setAdapter(productAdapter);

        // Each load-more asks for the next page with the current store location, category and
        // search text. products.size() is the offset, so after 20 loaded rows the request starts
        // at 20.
        productAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, products.size());
            }
        });

        // The presenter is created after the load-more listener but before any call that uses it.
        // The listener only reads the field when it fires, so this order works as long as no
        // load-more fires during setup.
        presenter = new CashRegisterPresenter(this);
        // A row tap opens the edit dialog for that cart line. The bound check skips taps on rows
        // past the cart's size, and any exception while opening the dialog is only printed.
        listViewOptions.addOnItemTouchListener(new CustomRecyclerItemClickListener(getActivity(), new CustomRecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    if (position < CartContract.getCartItems().size())
                        editItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));

        productList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                addProductToCart(position);
            }
        }));

        presenter.getTaxes();

        // The IME search key runs a product search only outside barcode mode. In barcode mode it
        // just hides the keyboard, and the key is consumed in both cases.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!isScanVariant) {
                        searchProduct(edtSearch.getText());
                    }
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });

        if (saleItemAdapter.getItemCount() == 0) {
            txtPaymentHint.setVisibility(View.VISIBLE);
        } else {
            txtPaymentHint.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the guarded register in onResume, so string events reach
        // this fragment only while it is resumed. The walkthrough tooltip is dismissed so it does
        // not stay on screen over another one.
        EventBus.getDefault().unregister(this);
        if (walkthroughHelper != null)
            walkthroughHelper.dismiss();
    }

    /**
     * Step 1 points at the keypad and step 2 at the charge button. A helper is rebuilt only when
     * its current state differs from the requested step, so the repeated calls from the adapter
     * observer do not stack or flash the tooltip. When the walkthrough is disabled nothing is
     * shown.
     */
    private void walkthrough(int stepNumber) {
        if (isWalkthroughEnabled) {
            if (walkthroughHelper == null) {
                walkthroughHelper = new WalkthroughHelper();
            }
            if (walkthroughHelper.getCurrentState() != stepNumber) {
                walkthroughHelper.dismiss();
                if (stepNumber == 1) {
                    walkthroughHelper = new WalkthroughHelper();
                    walkthroughHelper.showWalkthrough(getActivity(), cashRegisterLayout, "Let's start by entering \n1.00 on the keypad", Gravity.TOP, stepNumber, false, "");
                } else {
                    walkthroughHelper = new WalkthroughHelper();
                    walkthroughHelper.showWalkthrough(getActivity(), btnCharge, "Tap the charge button", Gravity.BOTTOM, stepNumber, false, "");

                }
            }
        }
    }

    /**
     * Delivered on the main thread. Only the "UpdateProduct" event matters here: it drops the
     * search text and category filter so the reload returns the full list from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {

        if (event.equals("UpdateProduct")) {


            edtSearch.setText("");
            searchString = "";
            selectedCategory = "All";
            refreshProductList();
        }

    }

    /**
     * Reloads categories, the first page of products for the current category with no search text,
     * and the taxes. The presenter answers through onCategoryLoaded, onProductLoaded and
     * onTaxLoaded.
     */
    public void refreshProductList() {
        presenter.getCategory();
        presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, "", 0);
        presenter.getTaxes();
    }

    @Override
    public void onTaxLoaded(List<CartTax> taxList) {
        // The loaded taxes are kept only while tax is enabled in the user settings. Otherwise the
        // previous list stays, and new keypad items get no new taxes from this call.
        if (UserSettings.getInstance().isTaxEnabled()) {
            this.cartTaxList = taxList;
        }
    }

    /**
     * Highlights the chosen row, closes the drawer and loads page one of that category with an
     * empty search. A failure while highlighting is only printed, so the product query still runs.
     */
    public void onCategorySelected(int position) {
        try {
            DrawerAdapter adapter = (DrawerAdapter) listViewCategory.getAdapter();
            if (adapter != null) {
                adapter.setSelectedCategory(adapter.getItem(position));
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ValredexApplication.getInstance().trackScreenView("Category Selected");
        categoryDrawer.closeDrawer(Gravity.START);

        selectedCategory = listViewCategory.getAdapter().getItem(position).toString();
        presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, "", 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCategoryLoaded(List<Category> categories) {
        // A new adapter is set on each load. The list is then scrolled to position 1 instead of 0.
        listViewCategory.setAdapter(new DrawerAdapter(getActivity(), categories));
        listViewCategory.setSelection(1);
    }

    public void openDrawer() {
        categoryDrawer.openDrawer(Gravity.START);
    }

    /**
     * Switches barcode mode on or off and flips isScanVariant at the end in every case. Leaving
     * the mode restores the search icons. Entering it opens the camera scan dialog once camera
     * permission is granted, when camera scanning is set in the user settings. Otherwise the
     * field's icon changes, it takes focus and the soft keyboard is hidden so a hardware scanner
     * can type into it. The permission result arrives later, but the flag is flipped right away.
     */
    public void scanVariant(final ImageView imageView) {
        edtSearch.setText("");
        if (isScanVariant) {
            edtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
            imageView.setImageResource(R.drawable.icon_scan_variant);
        } else {
            if (UserSettings.getInstance().isScanBarcodeThroughCamera()) {
                new RxPermissions(getActivity())
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    ScanBarcodeDialog scanBarcodeDialog = new ScanBarcodeDialog();
                                    scanBarcodeDialog.setTargetFragment(CashRegisterFragment.this, 100);
                                    scanBarcodeDialog.setCancelable(true);
                                    scanBarcodeDialog.show(getFragmentManager(), "scanBarcodeFragment");
                                }
                            }
                        });
            } else {
                edtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_scan_variant, 0, 0, 0);

                edtSearch.requestFocus();
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageView.setImageResource(R.drawable.search_icon);
            }
        }
        isScanVariant = !isScanVariant;
    }

    @Override
    public void onBarcodeCaptured(String result) {
        edtSearch.setText(result);
    }

    /**
     * Shows the clear icon only while the field has text. In barcode mode a code of 3 or more
     * characters is sent to the presenter to find and add the matching variant. Shorter input only
     * shows a toast, so "12" is refused and "123" is looked up.
     */
    public void searchVariant(CharSequence charSequence) {
        if (charSequence.length() == 0) {
            imgClearText.setVisibility(View.GONE);
        } else {
            imgClearText.setVisibility(View.VISIBLE);
            if (isScanVariant) {
                if (charSequence.length() >= 3) {
                    presenter.addVariant(charSequence);
                } else {
                    Utility.showToast(getActivity(), "Barcode does not support less than 3 characters.");
                }
            }
        }
    }

    /**
     * Runs a new search only when the current results were filtered by text, so clearing an
     * already empty search causes no reload.
     */
    public void clearSearch() {
        hideKeyBoard();
        edtSearch.setText("");
        if (searchString.length() > 0)
            searchProduct("");
    }

    /**
     * Slides both panels down by their own height and moves the toggle arrow to the bottom edge,
     * turned 180 degrees. The second call moves everything back. Example: a 1152 px panel and a 96
     * px arrow move the panels by 1152 px and the arrow by 1152 - 96 = 1056 px.
     */
    public void toggleView() {
        imageViewSize = imageView.getHeight();
        calculatorSize = cashRegisterLayout.getHeight();
        if (toggleState) {
            imageView.animate().translationY(calculatorSize - imageViewSize).rotation(180);
            cashRegisterLayout.animate().translationY(calculatorSize);
            posLayout.animate().translationY(calculatorSize);
        } else {
            imageView.animate().translationY(0).rotation(0);
            cashRegisterLayout.animate().translationY(0);
            posLayout.animate().translationY(0);
        }
        toggleState = !toggleState;
    }

    /**
     * The view id picks the tab: the cash register text view opens the keypad tab, and any other
     * view opens the POS product tab.
     */
    public void toggleLayout(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        if (view.getId() == R.id.txtCashRegister) {
            showCashRegisterTab();
        } else {
            showPOSTab();
        }
    }

    /**
     * Saves the keypad tab as the one to restore in onResume, sets the header through the host
     * activity callback, and anchors the toggle arrow above the keypad panel.
     */
    private void showCashRegisterTab() {
        UserSettings.getInstance().setCashRegisterTabVisible(true);
        callback.updateHeader(getString(R.string.cash_register));
        txtCashRegister.setBackgroundColor(getResources().getColor(R.color.selected_option));
        txtPOS.setBackgroundColor(getResources().getColor(R.color.unselected_option));
        posLayout.setVisibility(View.GONE);
        cashRegisterLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ABOVE, R.id.cashRegisterLayout);
        imageView.setLayoutParams(params1);
    }

    /**
     * Same as the keypad tab but for the product panel. It also reloads categories, products and
     * taxes, so each switch to this tab, including the one from onResume, refreshes the list.
     */
    private void showPOSTab() {
        UserSettings.getInstance().setCashRegisterTabVisible(false);
        callback.updateHeader(getString(R.string.pos));
        txtPOS.setBackgroundColor(getResources().getColor(R.color.selected_option));
        txtCashRegister.setBackgroundColor(getResources().getColor(R.color.unselected_option));
        cashRegisterLayout.setVisibility(View.GONE);
        posLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ABOVE, R.id.posLayout);
        imageView.setLayoutParams(params1);
        refreshProductList();

    }

    /**
     * For the grid view id this only restyles the tabs and panels. Unlike showCashRegisterTab it
     * neither saves the tab setting nor updates the header. Any other view behaves like showPOSTab
     * without saving the setting.
     */
    public void toggleList(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        if (view.getId() == R.id.gridViewProd) {
            gridViewProd.setTypeface(null, Typeface.BOLD);
            gridViewProd.setTextColor(getResources().getColor(R.color.text_color));
            gridViewProd.setTypeface(null, Typeface.BOLD);
            gridViewProd.setTextColor(getResources().getColor(R.color.text_color));
            txtCashRegister.setBackgroundColor(getResources().getColor(R.color.selected_option));
            txtPOS.setBackgroundColor(getResources().getColor(R.color.unselected_option));
            posLayout.setVisibility(View.GONE);
            cashRegisterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ABOVE, R.id.cashRegisterLayout);
            imageView.setLayoutParams(params1);

        } else {
            callback.updateHeader(getString(R.string.pos));
            txtPOS.setBackgroundColor(getResources().getColor(R.color.selected_option));
            txtCashRegister.setBackgroundColor(getResources().getColor(R.color.unselected_option));
            cashRegisterLayout.setVisibility(View.GONE);
            posLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ABOVE, R.id.posLayout);
            imageView.setLayoutParams(params1);
            refreshProductList();
        }
    }

    public void hideCustomerDialog() {
        // The dialog is found by the tag it was shown with in showCustomerDialog. The customer
        // area's colour is reset only when a dialog was actually open.
        DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("dialogCustomer");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            flCustomer.setBackgroundColor(getResources().getColor(R.color.customer_unselected_option));
        }
    }

    /**
     * Acts as a toggle: an open customer dialog is dismissed, otherwise a new one is shown under
     * the shared tag with this fragment as target. It cannot be cancelled by back or outside taps,
     * and the customer area turns white while it is open.
     */
    public void showCustomerDialog() {

        DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("dialogCustomer");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            flCustomer.setBackgroundColor(getResources().getColor(R.color.customer_unselected_option));
        } else {
            DialogCustomer dialogCustomer = DialogCustomer.newInstance(null);
            dialogCustomer.setTargetFragment(this, 1);
            dialogCustomer.setCancelable(false);
            dialogCustomer.show(getFragmentManager(), "dialogCustomer");
            flCustomer.setBackgroundColor(Color.WHITE);
        }
    }


    @Override
    public void setCustomer(Customer customer) {
        ValredexApplication.getInstance().trackScreenView("Customer Selected");
        CartContract.setCustomer(customer);
        flCustomer.setBackgroundColor(getResources().getColor(R.color.customer_unselected_option));
    }

    /**
     * With nothing payable there is nothing to discount, so no dialog opens. The result comes back
     * through handleDialogDiscountCallback.
     */
    public void showDiscountDialog() {
        if (CartContract.getNetPayableAmount() == 0) {
            return;
        }
        DialogDiscount dialogDiscount = new DialogDiscount();
        dialogDiscount.setTargetFragment(this, 1);
        dialogDiscount.show(getFragmentManager(), "");
    }

    /**
     * Like the discount dialog, this opens only when the cart has a payable amount; the charge
     * arrives in handleDialogDeliveryCallback.
     */
    public void applyDeliveryCharges() {
        if (CartContract.getNetPayableAmount() == 0) {
            return;
        }
        DialogDelivery dialogApplyDeliveryCharges = new DialogDelivery();
        dialogApplyDeliveryCharges.setTargetFragment(this, 10);
        dialogApplyDeliveryCharges.show(getFragmentManager(), "");
    }

    @Override
    public void handleDialogDeliveryCallback(double deliveryCharges) {
        CartContract.setDeliveryCharges(deliveryCharges);
        ValredexApplication.getInstance().trackScreenView("Delivery Charges Applied");
        saleItemAdapter.notifyDataSetChanged();
    }

    /**
     * Only discount type 2 is checked against the current net payable amount. Example: 150 against
     * 100 payable shows a toast and changes nothing, while other types are stored as given. The
     * adapter notify updates totals and the charge button.
     */
    @Override
    public void handleDialogDiscountCallback(double discountValue, int discountType) {
        if (discountType == 2) {
            if (discountValue > CartContract.getNetPayableAmount()) {
                Utility.showToast(getActivity(), "Discount amount cannot be greater than payable amount");
                return;
            }
        }
        ValredexApplication.getInstance().trackScreenView("Discount Applied");
        CartContract.setGeneralDiscountType(discountType);
        CartContract.setGeneralDiscountValue(discountValue);
        saleItemAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a fresh search: the list is emptied and the adapter's loading flag reset before the
     * query. This makes onProductLoaded treat the answer as a first page and replace the list. The
     * text is trimmed, so "  tea " searches "tea".
     */
    public void searchProduct(CharSequence charSequence) {
        ValredexApplication.getInstance().trackScreenView("Search Product");
        products.clear();
        productAdapter.notifyDataSetChanged();
        productAdapter.setLoaded();
        searchString = charSequence.toString().trim();
        presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, 0);
    }

    /**
     * A short vibration confirms the tap. A product with more than one variant opens the variant
     * picker with its list position, and selectVariants later reads the product back from that
     * position. A single-variant product goes into the cart directly. Low stock and discount
     * errors from the cart are shown as toasts and nothing is added.
     */
    public void addProductToCart(int position) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(45);
        int variants = products.get(position).getVariants().size();
        if (variants > 1) {
            DialogSelectVariant dialogSelectVariant = DialogSelectVariant.newInstance(products.get(position).getVariants(), position);
            dialogSelectVariant.setTargetFragment(this, 10);
            dialogSelectVariant.show(getFragmentManager(), "");
        } else {
            try {
                // The flag is true only when inventory is enabled and negative inventory is not
                // allowed. Example: inventory on and negatives off gives true, while inventory off
                // gives false whatever the other setting is.
                CartContract.addItem(new CartProduct(products.get(position),
                        UserSettings.getInstance().isNegativeInventoryAllowed() || !UserSettings.getInstance().isInventoryEnabled() ? false : true));
                saleItemAdapter.notifyDataSetChanged();
                productAdapter.notifyItemChanged(position);
            } catch (LowInventoryException e) {
                Utility.showToast(getActivity(), "Low Inventory");
            } catch (DiscountException e) {
                Utility.showToast(getActivity(), e.getMessage());
            }
        }
    }

    @Override
    public void selectVariants(List<Variant> variant, int selectPos) {
        for (Variant var : variant) {
            try {
                CartProduct cartProduct = new CartProduct(var, products.get(selectPos).getProductName(), products
                        .get(selectPos).getTaxes(), products.get(selectPos).getStatus(), UserSettings.getInstance().isNegativeInventoryAllowed() || !UserSettings.getInstance().isInventoryEnabled() ? false : true,
                        products.get(selectPos).getPrecision(), products.get(selectPos).getUnit(), products.get(selectPos).getUnitType(), products.get(selectPos).getMedia());
                CartContract.addItem(cartProduct);
                saleItemAdapter.notifyDataSetChanged();
                productAdapter.notifyItemChanged(selectPos);
            } catch (LowInventoryException e) {
                Utility.showToast(getActivity(), "Low Inventory");
            } catch (DiscountException e) {
                Utility.showToast(getActivity(), e.getMessage());
            }
        }
    }

    @Override
    public void onProductFound(Product product) {
        try {
            Log.e(TAG, "onProductFound : " + product.toString());

            productAdapter.setLoaded();
            Utility.showToast(getActivity(), "Product Added Successfully");
            CartContract.addItem(new CartProduct(product, UserSettings.getInstance().isNegativeInventoryAllowed() || !UserSettings.getInstance().isInventoryEnabled() ? false : true));
            saleItemAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();
            edtSearch.setText("");
            edtSearch.requestFocus();
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (LowInventoryException e) {
            Utility.showToast(getActivity(), "Low Inventory");
        } catch (DiscountException e) {
            Utility.showToast(getActivity(), e.getMessage());
        }
    }

    @Override
    public void editItem(int position) {

        ValredexApplication.getInstance().trackScreenView("Edit Item Click");
        position = CartContract.getCartItems().size() - 1 - position;
        DialogEditIem dialogEditIem = DialogEditIem.newInstance(CartContract.getCartItems().get(position), position);
        dialogEditIem.setTargetFragment(this, 1);
        dialogEditIem.show(getFragmentManager(), "DialogEdit");
    }

    /**
     * Appends the tapped key's tag to the shown amount and reads all digits as cents. Example:
     * "1.23" plus "4" becomes "1234", then 1234.00 divided by 100 keeps scale 2 and gives 12.34.
     * The formatter's first character, its currency sign, is replaced by the app's symbol. A
     * result of 1,000,000 or more is not displayed, so the old text and amount stay. The first
     * non-zero amount opens a new keypad item, and later digits change the last cart line's price.
     */
    public void clickedOnDigit(View view) {
        closeKeypadItemUnlessLast();
        String amount = txtSubAmount.getText().toString().replace(getString(R.string.currency_symbol), "").trim();
        amount += view.getTag().toString();
        amount = amount.replaceAll(",", "");
        amount = amount.replaceAll("[.]", "");

        BigDecimal big = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_FLOOR);
        big = big.divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);


        if (big.doubleValue() < 1000000) {
            txtSubAmount.setText(getString(R.string.currency_symbol) + " " + NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(big).substring(1));
        }

        double newAmount = Utility.formattedStringToDouble(txtSubAmount.getText().toString());

        if (currentItemId == 0) {
            if (newAmount > 0) {
                // The current time gives the new keypad item a non-zero id, which marks it as
                // open. Its name counts the lines already in the cart, so with two lines it is
                // "Product 3".
                currentItemId = System.currentTimeMillis();
                try {
                    CartContract.addItem(new CartCustomProduct(currentItemId, "Product " + (CartContract.getCartItems().size() + 1), newAmount, cartTaxList));
                    saleItemAdapter.notifyDataSetChanged();
                } catch (LowInventoryException e) {
                    Utility.showToast(getActivity(), "Low Inventory");
                }
            }
        } else {
            CartContract.updatePriceOfItem(CartContract.getCartItems().size() - 1, newAmount);
            saleItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty cart, or a last line that is not a keypad item, means no keypad item can still be
     * open: a product added after it is now the last line. The old item id is then dropped, so the
     * keypad starts a new item rather than changing that product.
     */
    private void closeKeypadItemUnlessLast() {
        if (CartContract.getCartItems().size() == 0
                || !(CartContract.getCartItems().get(CartContract.getCartItems().size() - 1) instanceof CartCustomProduct)) {
            currentItemId = 0;
        }
    }

    /**
     * Drops the last shown character and reads the rest again as cents. Example: "12.34" becomes
     * "12.3", then "123", then 1.23. When an open keypad item reaches 0 it is removed from the
     * cart and the keypad is closed, otherwise its price follows the new amount.
     */
    public void clearDigit() {
        closeKeypadItemUnlessLast();
        String amount = txtSubAmount.getText().toString().replace(getString(R.string.currency_symbol), "").trim();
        amount = amount.substring(0, amount.length() - 1);
        amount = amount.replaceAll(",", "");
        amount = amount.replaceAll("[.]", "");
        BigDecimal big = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_FLOOR);
        big = big.divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
        txtSubAmount.setText(getString(R.string.currency_symbol) + " " + NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(big).substring(1));
        if (currentItemId != 0) {
            double newAmount = Utility.formattedStringToDouble(txtSubAmount.getText().toString());

            if (newAmount == 0) {
                CartContract.removeItem(CartContract.getCartItems().size() - 1);
                currentItemId = 0;
                saleItemAdapter.notifyDataSetChanged();
            } else {
                CartContract.updatePriceOfItem(CartContract.getCartItems().size() - 1, newAmount);
                saleItemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tax may have been switched off elsewhere while paused, so the stored list is emptied and
        // later keypad items carry no tax.
        if (!UserSettings.getInstance().isTaxEnabled() && cartTaxList != null && cartTaxList.size() > 0)
            cartTaxList.clear();
        isWalkthroughEnabled = WalkthroughHelper.isWalkthroughEnabledForPaymentScreen(getActivity());
        // Repeats the adapter observer's thresholds for the current cart, since the cart may have
        // changed while this screen was away. Only the zero branch notifies the adapter.
        if (CartContract.getNetPayableAmount() > 0) {
            btnCharge.setText(getString(R.string.charge) + " " + Utility.doubleToFormattedString(CartContract.getNetPayableAmount()));
            clearAll.setAlpha(1);
            if (CartContract.getNetPayableAmount() >= 1) {
                btnCharge.setAlpha(1);
                btnCharge.setEnabled(true);
                walkthrough(2);
            } else {
                walkthrough(1);
            }
        } else {
            walkthrough(1);
            btnCharge.setText(getString(R.string.charge));
            clearAll.setAlpha((float) 0.5);
            btnCharge.setAlpha((float) 0.5);
            btnCharge.setEnabled(false);
            saleItemAdapter.notifyDataSetChanged();
        }

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Restores the tab saved by showCashRegisterTab or showPOSTab. Choosing the POS tab also
        // reloads the product list on each resume.
        if (UserSettings.getInstance().getCashRegisterTabVisible()) {
            showCashRegisterTab();
        } else {
            showPOSTab();
        }
    }

    /**
     * Removes the open keypad item, if any, before fading the display back to the zero hint. A
     * product added after it has already closed the item through closeKeypadItemUnlessLast, so
     * only a keypad item can be removed here.
     */
    public void clearAmount() {
        closeKeypadItemUnlessLast();
        if (currentItemId != 0 && CartContract.getCartItems().size() > 0) {
            CartContract.removeItem(CartContract.getCartItems().size() - 1);
            currentItemId = 0;
            saleItemAdapter.notifyDataSetChanged();
        }
        List<TextView> textViews = new ArrayList<>();
        textViews.add(txtSubAmount);
        ButterKnife.apply(textViews, ALPHA_FADE);
        txtSubAmount.setText(R.string.zero_hint);
    }

    /**
     * Closes the current keypad item but leaves it in the cart, so the next digit starts a new
     * line; the display fades back to zero.
     */
    public void addSubAmount() {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(45);
        currentItemId = 0;
        List<TextView> textViews = new ArrayList<>();
        textViews.add(txtSubAmount);
        ButterKnife.apply(textViews, ALPHA_FADE);
        txtSubAmount.setText(R.string.zero_hint);
    }

    /**
     * Goes on only for a net payable of at least 1 and at most 10,000,000. Example: 10,000,000.50
     * shows the limit toast. The custom fields dialog appears only when that option is on and at
     * least one of the two field labels is not blank. Otherwise the payment model is built at once
     * with an empty field list.
     */
    public void charge() {
        ValredexApplication.getInstance().trackScreenView("Charge Click");
        if (CartContract.getNetPayableAmount() >= 1) {
            if (CartContract.getNetPayableAmount() > 10000000) {
                Utility.showToast(getActivity(), "Amount is over accepted limits.");
                return;
            }
            else {
                try {
                    String customField1 = UserSettings.getInstance().getCustomField1();
                    String customField2 = UserSettings.getInstance().getCustomField2();
                    if (!UserSettings.getInstance().isCustomFieldsOptionEnabled() || (((customField1 == null || customField1.trim().isEmpty()) && (customField2 == null || customField2.trim().isEmpty())))) {
                        moveToPaymentsActivity(new ArrayList<CustomField>());
                    } else {
                        DialogAddCustomFields dialogAddCustomFields = new DialogAddCustomFields();
                        dialogAddCustomFields.setCallback(new DialogAddCustomFields.IDialogAddCustomCallback() {
                            @Override
                            public void onSkip() {
                                moveToPaymentsActivity(new ArrayList<CustomField>());
                            }

                            @Override
                            public void onCustomFieldAdded(List<CustomField> customFieldList, String customFields) {
                                moveToPaymentsActivity(customFieldList);
                            }
                        });
                        dialogAddCustomFields.show(getFragmentManager(), "dialogCustomFields");
                    }

                } catch (Exception e) {
                    Utility.showToast(getActivity(), "Something went wrong Please try again");
                }
            }
        }
    }

    public void charge2() {
        presenter.onChargeClick();
    }

    @Override
    public void showCustomerUnselected() {

    }


    /**
     * Total discount is the cart's general discount plus the per-item discounts. Location is
     * written as "latitude,longitude" from the application's last location, and the order details
     * come from the cart as it stands now.
     */
    private void moveToPaymentsActivity(List<CustomField> customFieldList) {
        PaymentListModel paymentListModel1 = new PaymentListModel();
        paymentListModel1.setPaymentAmount(CartContract.getNetPayableAmount());
        paymentListModel1.setPaymentCustomerId("");
        paymentListModel1.setLocation(ValredexApplication.getLocation().getLatitude() + "," + ValredexApplication.getLocation().getLongitude());
        paymentListModel1.setPaymentSubTotal(CartContract.getSubTotalOfCart());
        paymentListModel1.setPaymentTotalDiscount(CartContract.getGeneralDiscount() + CartContract.getTotalDiscountOnCart());
        paymentListModel1.setPaymentCurrencyId("25");
        paymentListModel1.setOrder(CartContract.getOrderDetails());
        paymentListModel1.setCustomFieldArray(customFieldList);
        showPaymentMethods(paymentListModel1);
    }

    @Override
    public void showPaymentMethods(PaymentListModel paymentListModel) {

    }

    /**
     * Resets the whole sale: items, keypad item, customer, delivery charge, general discount value
     * and the shown amount. Both adapters are then notified, which also refreshes the charge
     * button through the observer.
     */
    public void clearAll() {
        CartContract.removeAllItems();
        currentItemId = 0;
        CartContract.setCustomer(null);
        CartContract.setDeliveryCharges(0);
        txtSubAmount.setText(R.string.zero_hint);
        CartContract.setGeneralDiscountValue(0);
        saleItemAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity is expected to implement IUpdateHeaderCallback. If it does not,
            // the cast failure is only printed and callback stays null, while the tab methods call
            // it without a check.
            callback = (IUpdateHeaderCallback) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment the sale is finished: the walkthrough is turned off for this
        // screen, the cart is cleared and products are reloaded.
        if (requestCode == CashRegisterQuickPayFragment.PAYMENT_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            isWalkthroughEnabled = false;
            clearAll();
            refreshProductList();

        }

    }

    /**
     * Clears the discounts held by the cart and lets the observer recompute the totals and the
     * charge button.
     */
    @Override
    public void removeDiscount() {
        CartContract.removeAllDiscountFromCart();
        saleItemAdapter.notifyDataSetChanged();

    }

    @Override
    public void removeItemDiscount(int position) {

    }

    @Override
    public void removeDeliveryCharges() {
        CartContract.setDeliveryCharges(0);
        saleItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeItem(final int pos) {
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance("Do you really want to delete this item?", "No", "Yes");
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int buttonPressed) {
                if (buttonPressed == 1) {
                    try {
                        if (CartContract.getCartItems().size() == pos + 1) {
                            currentItemId = 0;
                            txtSubAmount.setText(R.string.zero_hint);
                        }
                        if (CartContract.getCartItems().size() == 1) {
                            clearAll();
                        } else {
                            CartContract.removeItem(pos);
                            saleItemAdapter.notifyDataSetChanged();
                            productAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialogFragmentConfirm.show(getFragmentManager(), "dialogFragmentConfirm");
    }

    @Override
    public void editedItem(String productName, double quantity, double unitAmount, int position, String taxArrayString, double discountTotal, double totalTax) {
        try {
            CartContract.updateItem(position, discountTotal, unitAmount, productName, taxArrayString,
                    discountTotal, totalTax);
            saleItemAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();
        } catch (LowInventoryException e) {
            Utility.showToast(getActivity(), "Low Inventory");
        }
    }

    @Override
    public void onError(String message) {
        Utility.showToast(getActivity(), message);
    }

    @Override
    public void onProductLoaded(List<Product> productList) {
        Log.e(TAG, "onProductLoaded : " + productList.toString());
        if (!productAdapter.isLoading()) {
            products.clear();
        }
        productAdapter.setLoaded();
        products.addAll(productList);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void displayLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            return;
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Downloading...")
                .setDimAmount(.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void OTPSentSuccessfully() {
    }

    @Override
    public void OTPVerificationSuccess() {
        // Asks the sync layer to refresh once the verification step has succeeded.
        SyncUtils.triggerRefresh(1);
    }

    @Override
    public void onProductNotFound() {
        // Shown when a scanned code matches no product; the search field keeps the scanned text.
        DialogError dialogError = DialogError.newInstance("Barcode is not associated with any product", "Error", false);
        dialogError.show(getFragmentManager(), "dialogError");
    }

    /**
     * Any failure, such as having no focused view, is only printed, so hiding the keyboard never
     * stops the caller.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host activity put the title of the active tab in its header; onAttach takes it from
     * the attaching context.
     */
    public interface IUpdateHeaderCallback {
        void updateHeader(String title);
    }
}
