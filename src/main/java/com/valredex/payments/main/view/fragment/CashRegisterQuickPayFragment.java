/*
 * Runs a point-of-sale screen that switches between a keypad cash register and a searchable, paged
 * product catalog, acting as the view for a presenter that owns the cart and payment logic.
 * onCreateView binds the views and builds the sale-list and product adapters. It then hands both
 * adapters to the presenter, wires the quick payment options row and restores the last chosen tab.
 * Taps on the keypad, products, search box, scanner and cart plus/minus go to the presenter, which
 * calls back through the view interface to set amounts and show dialogs, tooltips or the loading
 * spinner. The fragment also runs OTP account verification, fills a salesperson spinner from the
 * server with a cached fallback, and keeps the presenter registered on the EventBus only between
 * onResume and onPause.
 */
package com.valredex.payments.main.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.CustomDrawer;
import com.valredex.payments.customview.OnLoadMoreListener;
import com.valredex.payments.customview.RecyclerItemClickListener;
import com.valredex.payments.customview.dialogs.DialogAddCustomFields;
import com.valredex.payments.customview.dialogs.DialogAddUnitQuantity;
import com.valredex.payments.customview.dialogs.DialogDelivery;
import com.valredex.payments.customview.dialogs.DialogDiscount;
import com.valredex.payments.customview.dialogs.DialogEditIem;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogManager;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.dialogs.DialogPaymentMethod;
import com.valredex.payments.customview.dialogs.HeadlessQuickPayment;
import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.customview.dialogs.ScanExternalBarcode;
import com.valredex.payments.customview.dialogs.customer.DialogAddCustomer;
import com.valredex.payments.customview.dialogs.customer.DialogSearchCustomer;
import com.valredex.payments.customview.dialogs.variant.DialogSelectVariant;
import com.valredex.payments.customview.dialogs.verify_user.view.DialogConfirmVerificationMethod;
import com.valredex.payments.customview.dialogs.verify_user.view.DialogVerifyUserPin;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.customview.recyclerview.AutofitRecyclerView;
import com.valredex.payments.customview.recyclerview.adapter.CenteredLinearLayoutManager;
import com.valredex.payments.customview.tooltip.SimpleTooltip;
import com.valredex.payments.inventory_manage.view.activity.AddProductsActivity;
import com.valredex.payments.inventory_manage.view.adapter.DrawerAdapter;
import com.valredex.payments.main.model.DialogEmiWizard;
import com.valredex.payments.main.model.DialogSecurity;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.main.model.cashRegister.CashRegisterQPPresenter;
import com.valredex.payments.main.model.cashRegister.ICashRegisterQPPresenter;
import com.valredex.payments.main.model.cashRegister.ICashRegisterQPView;
import com.valredex.payments.main.view.adapter.CustomRecyclerItemClickListener;
import com.valredex.payments.main.view.adapter.PaymentOptionsAdapter;
import com.valredex.payments.main.view.adapter.ProductAdapterNew;
import com.valredex.payments.main.view.adapter.SaleItemAdapter;
import com.valredex.payments.main.view.adapter.TransactionTypeOptionsAdapter;
import com.valredex.payments.main.view.dialog.DialogCurrentSale;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
import com.valredex.payments.setting.model.cardreader.BijlipayConfigurationHelper;
import com.valredex.payments.setting.model.payment_options.UserSettingsInteractor;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.sync_adapter.SyncAdapter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.TransactionTypeExtra;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.WalkthroughHelper;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.valredex.payments.utility.permissionHelper.RxPermissions;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the presenter's view contract plus several dialog callback interfaces, so dialogs
 * shown with setTargetFragment(this) or given this as a callback report their results straight to
 * the methods below.
 */
public class CashRegisterQuickPayFragment extends Fragment implements
        ICashRegisterQPView,
        DialogVerifyUserPin.IDialogVerifyUserPin,
        DialogOK.IDialogOKCallback,
        DialogConfirmVerificationMethod.IDialogConfirmVerificationMethod,
        DialogManager.IDialogManagerCallback,
        DialogCurrentSale.IQuantityCallback {

    /**
     * Fade-in used with ButterKnife.apply. Each view starts 100 ms after the previous one, by list
     * index: index 2 waits 200 ms, then fades over 500 ms. setFillBefore keeps the view at alpha 0
     * during that wait.
     */
    private static final ButterKnife.Action<View> ALPHA_FADE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setFillBefore(true);
            alphaAnimation.setDuration(500);
            alphaAnimation.setStartOffset(index * 100);
            view.startAnimation(alphaAnimation);
        }
    };

    /**
     * Log tag, 23 characters long, which fits Android's traditional tag length limit.
     */
    public static final String TAG = "CashRegisterQuickPayFra";

    /**
     * These views are injected by ButterKnife.bind in onCreateView and are not set before that
     * call.
     */
    @BindView(R.id.txtSubAmount)
    TextView txtSubAmount;
    @BindView(R.id.btnCharge)
    TextView btnCharge;
    @BindView(R.id.txtPaymentOptionsHint)
    TextView txtPaymentHint;
    @BindView(R.id.txtCashRegister)
    TextView txtCashRegister;
    @BindView(R.id.txtPOS)
    TextView txtPOS;
    @BindView(R.id.txtNumberOfItems)
    TextView txtNumberOfItems;
    @BindView(R.id.imageView3)
    ImageView imageView;
    @BindView(R.id.cashRegisterLayout)
    PercentRelativeLayout cashRegisterLayout;
    @BindView(R.id.posLayout)
    LinearLayout posLayout;
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.categoryDrawer)
    CustomDrawer categoryDrawer;
    @BindView(R.id.listViewCategory)
    ListView listViewCategory;
    @BindView(R.id.list)
    RecyclerView listViewOptions;
    @BindView(R.id.productList)
    RecyclerView productList;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imgClearText)
    ImageView imgClearText;
    @BindView(R.id.clearAll)
    TextView clearAll;
    @BindView(R.id.flCustomer)
    View flCustomer;
    @BindView(R.id.quickOptionsLayout)
    RecyclerView quickOptionsLayout;
    /**
     * Saved by getActiveDevice so that the card reader configuration success callback can reopen
     * the options tooltip with the same extras.
     */
    private List<TransactionTypeExtra> transactionTypeExtras;
    private ProductAdapterNew productAdapter;
    private SaleItemAdapter saleItemAdapter;
    /**
     * Backing list shared with productAdapter. Its size is the offset for the next page request,
     * so with 40 products loaded the next getProducts call asks from offset 40.
     */
    private ArrayList<Product> products = new ArrayList<>();
    private ICashRegisterQPPresenter presenter;
    /**
     * Set in onAttach from the host activity; both tab-selection methods call it to set the header
     * title.
     */
    private IUpdateHeaderCallback callback;
    private WalkthroughHelper walkthroughHelper;
    private DrawerAdapter drawerAdapter;
    /**
     * Heights that toggleView reads again just before it animates, because at creation time the
     * views are not yet measured.
     */
    private int calculatorSize;
    private int imageViewSize;
    /**
     * The current category and search text, passed to presenter.getProducts whenever the product
     * list pages in more rows.
     */
    private String selectedCategory = "All";
    private String searchString = "";
    DialogCurrentSale dialogCurrentSale;
    private PaymentOptionsAdapter quickOptionsAdapter;
    private LinearLayoutManager quickOptionsLayoutManager;
    private ProgressView progressDialog;
    /**
     * True while the keypad or POS panel is expanded. toggleView flips it, and toggleLayout uses
     * it to re-expand the panel after a tab switch.
     */
    boolean toggleState = true;
    @BindView(R.id.gridViewProd)
    TextView gridViewProd;
    @BindView(R.id.listViewProd)
    TextView listViewProd;
    /**
     * Request code checked in onActivityResult. The payment dialogs also feed their results into
     * that method through onDialogClosed.
     */
    public static int PAYMENT_ACTIVITY_REQUEST_CODE = 1001;
    private boolean isScanVariant = false;
    @BindView(R.id.spinner_salesPerson)
    Spinner spinner_salesperson;
    /**
     * Sorted by first name in showsalespersonDropDown. Spinner index i maps to salesPeople.get(i -
     * 1) because index 0 holds the prompt row.
     */
    private ArrayList<SalesPerson> salesPeople;
    @BindView(R.id.imgScanVariant)
    ImageView imgScanVariant;
    private DialogVerifyUserPin dialogVerifyUserPin;
    /**
     * Picks variant search over normal product search in the search handlers. It is set to true
     * only for the duration of setPOSSearchText.
     */
    private boolean scanvariant;

    /**
     * Mirrors the last showAndEnable state. It is handed to each new current-sale dialog and
     * re-applied to the quick options adapter after options reload.
     */
    private boolean allOptionsEnabled = false;
    /**
     * Verification channel chosen in verificationMode. A value of 1 clears the unverified-username
     * flag on success; any other value clears the unverified-mobile flag.
     */
    private int otpType = -1;
    private DialogConfirmVerificationMethod dialogConfirmVerificationMethod;
    /**
     * These three values are saved by openDialog so that isOTPRequested can build the confirmation
     * dialog again with the same number.
     */
    private String mobileNumber;
    private String countryFlag;
    private String callingCode;
    private List<PaymentOption> paymentOptions = new ArrayList<>();
    /**
     * Reset to false in onResume and after a successful payment; walkthrough does nothing while
     * this is false.
     */
    private boolean isWalkthroughEnabled;
    private boolean externaldeviceEnabled = false;
    /**
     * The open payment-options tooltip and the view it points at. Comparing against anchoredView
     * lets a second tap on the same option close the tooltip instead of reopening it.
     */
    private SimpleTooltip paymentOptionsTooltip;
    private int position;
    private View anchoredView;
    /**
     * Read from the fragment arguments. When it is true, loadPaymentOptions opens the current-sale
     * dialog once, after the options arrive, and then resets the flag.
     */
    private boolean isShowCart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();

        // With no arguments the flag stays false and the cart is not opened automatically.
        if (args != null) {
            isShowCart = args.getBoolean("isShowCart", false);
        }

        getActivity().getWindow().setBackgroundDrawable(null);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.cash_register_fragment_mockup_embed_keypad, container, false);
        ValredexApplication.getInstance().trackScreenView("Main Screen");
        // Binding must come before the setup helpers below, since all of them touch injected
        // views.
        ButterKnife.bind(this, rootView);
        // The views have not been laid out yet here, so the two heights read inside are 0 at this
        // point; toggleView reads them again when it is used.
        setupLayoutSizes();
        // Both adapters must exist before the presenter is built on the next lines, because its
        // constructor receives them.
        setupSalesListViewAndAdapter();
        setupProductList();

        // Verification is only checked when the merchant's verify-alert flag equals 1.
        if (new LoggedInMerchant().getVerifyAlert() == 1)
            checkIfUserIsVerified();

        presenter = new CashRegisterQPPresenter(this, saleItemAdapter, productAdapter, UserSettingsInteractor.getInstance(getContext()));

        // Starts with an empty list; loadPaymentOptions fills it once the presenter delivers the
        // options.
        quickOptionsAdapter = new PaymentOptionsAdapter(new ArrayList<>(), presenter, false);

        quickOptionsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        quickOptionsLayout.setLayoutManager(quickOptionsLayoutManager);
        // Wraps the options adapter so that new option buttons fade in over one second.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(quickOptionsAdapter);
        alphaAdapter.setDuration(1000);
        quickOptionsLayout.setAdapter(alphaAdapter);
        // Row callbacks from the sale list go to the presenter, which can only be set once the
        // presenter exists.
        saleItemAdapter.setCallback(presenter);
        // Both calls are asynchronous; their results come back through view methods such as
        // loadPaymentOptions.
        presenter.getTaxes();
        presenter.loadPaymentOptions();
        imgClearText.setVisibility(View.GONE);

        // The payment hint shows only when the cart list is empty at creation; afterwards
        // showPaymentHint controls it.
        if (saleItemAdapter.getItemCount() == 0) {
            txtPaymentHint.setVisibility(View.VISIBLE);
        } else {
            txtPaymentHint.setVisibility(View.GONE);
        }

        txtCashRegister.setTypeface(android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-Bold.ttf"));

        try {
            // Position 0 is the "Select Salesperson" prompt and clears the current salesperson.
            // Position 3 selects salesPeople.get(2). Any exception here, for example while the
            // list is still null, is swallowed.
            spinner_salesperson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (position == 0) {
                            presenter.setCurrentSalesPerson(null);
                        } else {
                            SalesPerson sale = salesPeople.get(position - 1);
                            presenter.setCurrentSalesPerson(sale);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            Log.e("", "");
        }


        // Restores the tab the user last chose. Both branches call callback.updateHeader, so
        // onAttach must already have supplied the callback.
        if (UserSettings.getInstance().getCashRegisterTabVisible()) {
            cashRegisterSelected();
        } else {
            posLayoutSelected();
        }


        return rootView;
    }

    private void checkIfUserIsVerified() {

        // The dialog opens only when the username and the mobile number are both flagged
        // unverified (value 1).
        if (ValredexApplication.getInstance().getSignedInUser().getUnVerifiedUsername() == 1
                && ValredexApplication.getInstance().getSignedInUser().getUnVerifiedUserMobileNumber() == 1) {
            String phonstring = ValredexApplication.getInstance().getSignedInUser().getUserMobileNumber();
            setMobileNumber(phonstring);
        }
    }

    /**
     * Looks up the caller's country in a JSON table of countries read by Utility.readFileAsString,
     * then parses the number with libphonenumber using an empty region, so only numbers in "+"
     * international form parse. For "+91 9000000000" the country code is 91, the entry whose
     * dial_code is "+91" matches, and "9000000000" is passed on. Any failure is printed to stderr
     * and no dialog opens.
     */
    private void setMobileNumber(String phonstring) {

        String jsonString = null;
        JSONArray jsonArray;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            jsonString = Utility.readFileAsString();
            jsonArray = new JSONArray(jsonString);

            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phonstring, "");

            // The first table entry whose dial_code, without "+", equals the parsed country code
            // wins, and the loop breaks there.
            for (int i = 0; i < jsonArray.length(); i++) {
                int countryCodeLoggedIn = phoneNumber.getCountryCode();

                String url = jsonArray.getJSONObject(i).getString("dial_code").replace("+", "");

                if (url.equals(String.valueOf(countryCodeLoggedIn))) {
                    String code = jsonArray.getJSONObject(i).getString("code");
                    String dialcode = jsonArray.getJSONObject(i).getString("dial_code");

                    // Several countries share +1, so for that code the ISO code comes from the
                    // signed-in user instead of the table entry.
                    if (dialcode.equalsIgnoreCase("+1"))
                        code = ValredexApplication.getInstance().getSignedInUser().getCountryCode();

                    String nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
                    openDialog(nationalNumber, code, dialcode);
                    break;
                }
            }

        } catch (Exception e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

    }

    /**
     * Saves the number, flag and calling code for isOTPRequested. The target fragment routes the
     * dialog's choice back to verificationMode here.
     */
    private void openDialog(String phonestring, String flag, String callingcode) {

        mobileNumber = phonestring;
        countryFlag = flag;
        callingCode = callingcode;
        dialogConfirmVerificationMethod = DialogConfirmVerificationMethod.newInstance(ValredexApplication.getInstance().getSignedInUser().getUsername(),
                phonestring,
                callingcode,
                flag,
                false,
                false,
                true);
        dialogConfirmVerificationMethod.setTargetFragment(this, 1);
        dialogConfirmVerificationMethod.show(getFragmentManager(), "dialogConfirmVerificationMethod");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupProductList() {
        // Catalog starts as a 3-column grid, matching the grid tab in toggleList.
        productList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        productAdapter = new ProductAdapterNew(products, productList);
        productList.setAdapter(productAdapter);
        productAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("Check", "onLoadMore");
                // Pages in more products using the current category and search text, with the
                // count already loaded as the offset.
                presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, products.size());
            }
        });


        productList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Negative positions are ignored, so only real rows vibrate and add to the cart.
                if (position >= 0) {
                    Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(45);
                    // Adds using the quantity the adapter currently shows for that product. The
                    // false flag marks a plain tap, while plusProduct and minusProduct pass true.
                    presenter.addProductToCart(position, productAdapter.getCurrentQuantity(position), false);
                }


            }
        }));

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is consumed (returns true). It runs the same search
                // path as typing, chosen by scanvariant, and then hides the keyboard.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (!scanvariant) {
                        presenter.onPOSSearchChange(edtSearch.getText());
                    } else {
                        presenter.searchVariant(edtSearch.getText());
                    }
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void showPaymentHint(boolean show) {
        // Shows or hides the "choose a payment option" hint, called by the presenter as the cart
        // empties or fills.
        if (show) {

            txtPaymentHint.setVisibility(View.VISIBLE);

        } else {
            txtPaymentHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQuantityDialog(Product product, Variant variant) {
        // The dialog reports the chosen unit quantity straight to the presenter.
        DialogAddUnitQuantity dialogAddUnitQuantity = DialogAddUnitQuantity.newInstance(product, variant);
        dialogAddUnitQuantity.setCallback(presenter);
        dialogAddUnitQuantity.show(getFragmentManager(), "dialogAddUnitQuantity");
    }

    /**
     * Runs after authenticateOTP succeeds. It stops the countdown timer shared through
     * DialogVerifyUserPin, closes both verification dialogs, clears the flag for the channel in
     * otpType, and resyncs data.
     */
    @Override
    public void PinVerifiedSuccessfully() {
        hideLoading();
        DialogVerifyUserPin.countDownTimer.cancel();
        dialogVerifyUserPin.closeDialog();
        dialogConfirmVerificationMethod.closeDialog();

        if (otpType == 1) {
            ValredexApplication.getInstance().getSignedInUser().setUnVerifiedUsername(0);
        } else {
            ValredexApplication.getInstance().getSignedInUser().setUnVerifiedUserMobileNumber(0);
        }

        startDataSync();
    }

    /**
     * Starts settings and device sync, then merges five sync streams, running them on the IO
     * scheduler and observing on the main thread.
     */
    private void startDataSync() {

        SyncOptionService.fetchSettings(getActivity());
        SyncOptionService.startDeviceSync(getActivity());

        Observable observable = Observable.merge(SyncAdapter.getUnitType(getActivity()),
                SyncAdapter.getUserPermission(),
                SyncAdapter.getTax(getActivity()),
                SyncAdapter.getCategory(getActivity()),
                SyncAdapter.getProduct(getActivity()));

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        Logger.v("TAG", "OnNext " + integer);
                        // An emission of 0 turns the stream into an error, which still posts
                        // "UpdateProduct" but skips recording the sync time.
                        if (integer == 0) throw new RuntimeException("Error Occurred");
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        Logger.v("TAG", "OnNext " + integer);
                        // An emission of 2 calls onCompleted directly, so the sync time and event
                        // can be posted before every merged source has finished.
                        if (integer == 2) this.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.v("TAG", "onError " + e);
                        EventBus.getDefault().post("UpdateProduct");
                    }

                    @Override
                    public void onCompleted() {
                        Logger.v("TAG", "onCompleted ");
                        UserSettings.getInstance().setLastSyncTime(System.currentTimeMillis());
                        EventBus.getDefault().post("UpdateProduct");
                    }

                });
    }


    /**
     * Runs after requestOTP succeeds. It replaces the method dialog with the PIN entry dialog for
     * the channel held in otpType.
     */
    @Override
    public void OTPSentSuccessfully() {
        hideLoading();
        dialogConfirmVerificationMethod.closeDialog();
        dialogVerifyUserPin = DialogVerifyUserPin.newInstance(otpType, ValredexApplication.getInstance().getSignedInUser().getUsername(), ValredexApplication.getInstance().getSignedInUser().getUserMobileNumber());
        dialogVerifyUserPin.setTargetFragment(this, 1);
        dialogVerifyUserPin.show(getFragmentManager(), "dialogVerifyUserPin");
    }

    /**
     * Clears the search box and asks whether to add the missing item. Choosing "Yes" (which == 1)
     * opens AddProductsActivity prefilled with the searched barcode, under request code 1, which
     * onActivityResult does not act on.
     */
    @Override
    public void onProductNotFound(final String searchString) {
        edtSearch.setText("");
        imgClearText.setVisibility(View.GONE);
        edtSearch.clearFocus();
        showConfirmDialog(getResources().getString(R.string.item_not_preset), "No", "Yes", new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int which) {
                if (which == 1) {
                    Intent intent1 = new Intent(getContext(), AddProductsActivity.class);
                    intent1.putExtra("PRODUCT_BARCODE", searchString);
                    startActivityForResult(intent1, 1);
                }
            }
        });
    }

    @Override
    public void changeProductQty(int position, int quantity) {
        // Opens the quantity dialog in cart-quantity mode. Its target fragment routes the results
        // back to this fragment's callback methods, such as changedQtyAtPosition and
        // removeItemAtPosition.
        DialogManager dialogManage = DialogManager.newInstance(position, quantity, DialogManager.MODE_CART_QUANTITY);
        dialogManage.setTargetFragment(this, 1);
        dialogManage.show(getFragmentManager(), "dialogManager");
    }

    @Override
    public boolean checkForConfigUpdate() {
        // Reads the flag in private prefs "ConfigUpdateDevice". It is false until a successful
        // reader configuration writes true.
        SharedPreferences settings = getActivity().getSharedPreferences("ConfigUpdateDevice", Context.MODE_PRIVATE);
        return settings.getBoolean("ConfigUpdate", false);
    }

    /**
     * Shows loading, initialises the card SDK, then checkLogin starts the configuration. On
     * success the flag is stored with commit, which writes synchronously, and the options tooltip
     * is reopened from the position and extras saved by getActiveDevice.
     */
    @Override
    public void configurationUpdateForBijlipay(final CardReader activeDevice) {
        displayLoading();
        BijliPayTransactionHelper.initialiseSDK(getActivity());

        BijlipayConfigurationHelper configurationHelper = new BijlipayConfigurationHelper(getActivity(), activeDevice, new BijlipayConfigurationHelper.IBijlipayConfigListener() {
            @Override
            public void onConfigUpdateState(String message) {
                Utility.showToast(getActivity(), message);
            }

            @Override
            public void onConfigUpdateSuccess(String message) {
                // The callback can arrive after the fragment is detached, so the success path
                // stops when there is no activity.
                if (!isAdded() || getActivity() == null) return;

                hideLoading();
                SharedPreferences settings = getActivity().getSharedPreferences("ConfigUpdateDevice", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("ConfigUpdate", true);
                editor.commit();

                showOtherOptions(position, transactionTypeExtras);


            }

            @Override
            public void onConfigUpdateFailed(String errorCode, String errorMessage) {
                hideLoading();

                // On failure, an error dialog shows the reader's error code and message.
                DialogError dialogError = DialogError.newInstance(errorMessage, errorCode, false);
                dialogError.setTargetFragment(CashRegisterQuickPayFragment.this, 1);
                dialogError.show(getFragmentManager(), "dialogError");
            }

        });

        configurationHelper.checkLogin();
    }


    @Override
    public void showErrorDialog(String error, String code, boolean cancelable) {
        // Shows the message in an error dialog titled "Error".
        DialogError.newInstance(error, "Error", false).show(getFragmentManager(), "dialogError");
    }

/**
 * Stores the tapped position and extras before asking for the active reader, because the
 * configuration success path reads them later.
 */
@Override
    public void getActiveDevice(int position, List<TransactionTypeExtra> transactionTypeExtras) {
        this.position = position;
        this.transactionTypeExtras = transactionTypeExtras;
        presenter.getActiveCardReader();
    }

    @Override
    public void setcashAtPOSEnable() {
        quickOptionsAdapter.setcashAtPOSEnable();
    }

    @Override
    public void showToast(String message) {
        Utility.showToast(getActivity(), message);
    }

    @Override
    public void showCurrentSaleDialog() {
        charge();

    }


    /**
     * If the current-sale dialog is open it is dismissed and the cart cleared. The bill number is
     * shown in either case.
     */
    @Override
    public void saveTransactionSuccess(String billNumber) {
        if (dialogCurrentSale != null && dialogCurrentSale.isVisible()) {
            dialogCurrentSale.dismiss();
            presenter.onClearAllClick();

        }

        showBillNo(billNumber);

    }

    public void showBillNo(String abNumber) {
        // Reuses the error dialog to show the bill number, with "Bill Number" as its title.
        DialogError dialogError = DialogError.newInstance(abNumber, "Bill Number", false);

        dialogError.show(getFragmentManager(), "biilNo");
    }

    @Override
    public void saveTransactionFailed() {
    }

    @Override
    public void updateTransactionSuccess() {
        // Same dismiss-and-clear as a successful save, but with no bill number shown.
        if (dialogCurrentSale != null && dialogCurrentSale.isVisible()) {
            dialogCurrentSale.dismiss();
            presenter.onClearAllClick();
        }
    }

    @Override
    public void updateTransactionFailed() {
    }

    @Override
    public void showEMIDialog() {
        // Only shown while attached, in the child fragment manager.
        if (isAdded()) {
            DialogEmiWizard dialogEmiWizard = DialogEmiWizard.newInstance();
            dialogEmiWizard.show(getChildFragmentManager(), "dialogEmiWizard");
        }
    }

    @Override
    public void setEmiEnabled() {
        quickOptionsAdapter.setEmiEnabled();
    }

    @Override
    public void verifyPin(String oTPString) {
        displayLoading();
        presenter.authenticateOTP(oTPString, otpType);
    }

    /**
     * Builds the confirmation dialog again from the number, flag and calling code saved by
     * openDialog.
     */
    @Override
    public void isOTPRequested() {
        dialogConfirmVerificationMethod = DialogConfirmVerificationMethod.newInstance(ValredexApplication.getInstance().getSignedInUser().getUsername(),
                mobileNumber,
                callingCode,
                countryFlag,
                false,
                false,
                true);
        dialogConfirmVerificationMethod.setTargetFragment(this, 1);
        dialogConfirmVerificationMethod.show(getFragmentManager(), "dialogConfirmVerificationMethod");
    }

    /**
     * Records the chosen channel before requesting the OTP, since OTPSentSuccessfully and
     * PinVerifiedSuccessfully both read otpType.
     */
    @Override
    public void verificationMode(int callType, String username, String mobileno, String dialCode, boolean isVerfication) {

        otpType = callType;
        displayLoading();
        otpType = callType;
        presenter.requestOTP(otpType);
    }


    @Override
    public void showSecurityDialog() {
        // Security dialog shown only while attached.
        if (isAdded()) {
            new DialogSecurity().show(getFragmentManager(), "dialogSecurity");
        }
    }

    /**
     * The tag "dialogFragmentConfirm" is what onPause looks up to dismiss an open confirmation.
     */
    @Override
    public void showConfirmDialog(String message, String no, String yes, DialogFragmentConfirm.IDialogConfirmCallback callback) {

        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance(message, no, yes);
        dialogFragmentConfirm.setCallback(callback);
        dialogFragmentConfirm.show(getFragmentManager(), "dialogFragmentConfirm");
    }


    /**
     * Gives the category drawer the POS panel's layout height and locks it closed against swipes;
     * it still opens through openDrawer.
     */
    public void setupLayoutSizes() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int imageTop = posLayout.getLayoutParams().height;

        categoryDrawer.getLayoutParams().height = imageTop;
        categoryDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        imageViewSize = imageView.getHeight();
        calculatorSize = cashRegisterLayout.getHeight();
    }


    /**
     * The observer's onChanged fires only on notifyDataSetChanged, so item-range notifications
     * from the sale adapter do not reach presenter.onSalesItemsChange.
     */
    public void setupSalesListViewAndAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listViewOptions.setLayoutManager(layoutManager);
        saleItemAdapter = new SaleItemAdapter();
        listViewOptions.setAdapter(saleItemAdapter);
        saleItemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Log.e("QPView", "recyclerView.AdapterDataObserver.onChanged");
                presenter.onSalesItemsChange();
            }
        });

        listViewOptions.addOnItemTouchListener(new CustomRecyclerItemClickListener(getActivity(), new CustomRecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on cart rows are handled entirely by the presenter.
                presenter.onSaleListClick(position);
            }
        }));
    }

    /**
     * Unregisters the presenter, paired with the registration in onResume. It also dismisses the
     * tooltip, walkthrough and any confirmation dialog so none outlive the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(presenter);
        if (paymentOptionsTooltip != null) {
            paymentOptionsTooltip.dismiss();
            paymentOptionsTooltip = null;
        }
        if (walkthroughHelper != null) {
            walkthroughHelper.dismiss();
        }
        Fragment frag = getFragmentManager().findFragmentByTag("dialogFragmentConfirm");
        if (frag != null) {
            ((DialogFragmentConfirm) frag).dismiss();
        }
    }

    /**
     * Does nothing unless walkthroughs are enabled or when the requested state is already showing.
     * Otherwise it dismisses the old hint and shows a new one.
     */
    private void walkthrough(final int state) {
        if (!isWalkthroughEnabled) {
            return;
        }
        if (walkthroughHelper == null) {
            walkthroughHelper = new WalkthroughHelper();
        }
        if (walkthroughHelper.getCurrentState() != state) {
            walkthroughHelper.dismiss();
            // state 1 points at the keypad, any other state at the charge button
            if (state == 1) {
                walkthroughHelper = new WalkthroughHelper();
                walkthroughHelper.showWalkthrough(getActivity(), cashRegisterLayout, "Let's start by entering \n1.00 on the keypad", Gravity.TOP, state, false, "");
            } else {
                walkthroughHelper = new WalkthroughHelper();
                walkthroughHelper.showWalkthrough(getActivity(), btnCharge, "Tap the charge button", Gravity.BOTTOM, state, false, "");
            }
        }
    }

    /**
     * Passes the chosen category and the drawer adapter to the presenter, then closes the drawer.
     */
    public void onCategorySelected(int position) {
        presenter.onCategorySelected(drawerAdapter.getItem(position), drawerAdapter);
        categoryDrawer.closeDrawer(Gravity.START);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * A new adapter is built on each load, and the list is set to show position 1.
     */
    @Override
    public void onCategoryLoaded(List<Category> listItems) {
        drawerAdapter = new DrawerAdapter(getActivity(), listItems);
        listViewCategory.setAdapter(drawerAdapter);
        listViewCategory.setSelection(1);
    }


    /**
     * Toggles the category drawer; this works even though setupLayoutSizes locked it against
     * swipes.
     */
    public void openDrawer() {
        if (categoryDrawer.isDrawerOpen(Gravity.START)) {
            categoryDrawer.closeDrawer(Gravity.START);
        } else {
            categoryDrawer.openDrawer(Gravity.START);
        }

    }

    /**
     * Returns the search box to normal search mode and swaps the side button back to the
     * variant-scan icon.
     */
    @Override
    public void setSearchIcon() {
        externaldeviceEnabled = false;
        edtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);

        imgScanVariant.setImageResource(R.drawable.icon_scan_variant);
    }

    /**
     * Switches to external-scanner input. The soft keyboard is hidden because the barcode arrives
     * through the ScanExternalBarcode dialog, which reports to the presenter.
     */
    @Override
    public void setSearchVariantIcon() {
        externaldeviceEnabled = true;

        edtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_scan_variant, 0, 0, 0);
        edtSearch.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        imgScanVariant.setImageResource(R.drawable.search_icon);
        ScanExternalBarcode scanExternalBarcode = new ScanExternalBarcode();
        scanExternalBarcode.setCallback(presenter);
        scanExternalBarcode.setCancelable(true);
        scanExternalBarcode.show(getFragmentManager(), "ScanExternalBarcode");
    }

    /**
     * Asks for camera permission first; the scan dialog opens only when it is granted, and a
     * denial does nothing.
     */
    @Override
    public void openScanner() {
        externaldeviceEnabled = false;
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            ScanBarcodeDialog scanBarcodeDialog = new ScanBarcodeDialog();
                            scanBarcodeDialog.setCallback(presenter);
                            scanBarcodeDialog.setCancelable(true);
                            scanBarcodeDialog.show(getFragmentManager(), "scanBarcodeFragment");
                        }
                    }
                });
    }

    /**
     * Clears the search text and state before asking the presenter to handle the scan-variant
     * button.
     */
    public void scanVariant(ImageView view) {
        edtSearch.setText("");
        searchString = "";
        imgClearText.setVisibility(View.GONE);

        presenter.setScanVariant(false);
        presenter.onScanVariantClicked();
    }

    /**
     * Fires on every change, including the setText calls in clearSearch, resetSearch and
     * setPOSSearchText, so those also reach the presenter. Inside setPOSSearchText scanvariant is
     * true, so that change goes to searchVariant.
     */
    @OnTextChanged(R.id.edtSearch)
    public void searchVariant(CharSequence text) {

        searchString = text.toString();

        if (edtSearch.getText().toString().equals("")) {
            imgClearText.setVisibility(View.GONE);
        } else {
            imgClearText.setVisibility(View.VISIBLE);
        }


        if (!scanvariant) {
            presenter.onPOSSearchChange(edtSearch.getText());
        } else {
            presenter.searchVariant(edtSearch.getText());
        }
    }

    /**
     * Hides the keyboard and clears the search text before telling the presenter the search was
     * cleared.
     */
    @OnClick(R.id.imgClearText)
    public void clearSearch() {
        hideKeyBoard();
        searchString = "";
        edtSearch.setText("");
        imgClearText.setVisibility(View.GONE);
        presenter.onPOSSearchClearClick();
    }


    /**
     * Heights are re-read at call time. When collapsing, both panels slide down by their full
     * height and the arrow image moves by the difference and flips: with a 600 px panel and a 40
     * px image, the panels move 600 and the image 560.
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
     * Persists the tab choice, sets the header, highlights the tab with bold text, and shows the
     * keypad and quick options. The arrow image is placed above cashRegisterLayout.
     */
    void cashRegisterSelected() {

        UserSettings.getInstance().setCashRegisterTabVisible(true);
        callback.updateHeader(getString(R.string.cash_register));
        txtCashRegister.setBackgroundColor(getResources().getColor(R.color.selected_option));
        txtPOS.setBackgroundColor(getResources().getColor(R.color.unselected_option));
        quickOptionsLayout.setVisibility(View.VISIBLE);

        txtCashRegister.setTypeface(android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-Bold.ttf"));
        txtPOS.setTypeface(android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-Regular.ttf"));
        posLayout.setVisibility(View.GONE);

        cashRegisterLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.ABOVE, R.id.cashRegisterLayout);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Switching to POS also fetches salespeople and refreshes the product list on each call, and
     * hides the quick payment options.
     */
    void posLayoutSelected() {

        UserSettings.getInstance().setCashRegisterTabVisible(false);
        getSalesPeopleFromServer();
        callback.updateHeader(getString(R.string.pos));
        txtPOS.setBackgroundColor(getResources().getColor(R.color.selected_option));
        txtCashRegister.setBackgroundColor(getResources().getColor(R.color.unselected_option));

        txtPOS.setTypeface(android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-Bold.ttf"));
        txtCashRegister.setTypeface(android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-Regular.ttf"));
        quickOptionsLayout.setVisibility(View.GONE);
        cashRegisterLayout.setVisibility(View.GONE);

        posLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.ABOVE, R.id.posLayout);
        imageView.setLayoutParams(layoutParams);

        presenter.refreshProductList();
    }

    public void toggleLayout(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;

        // Any view other than the cash-register tab selects POS.
        if (view.getId() == R.id.txtCashRegister) {
            cashRegisterSelected();
        } else {
            posLayoutSelected();
        }

        // If the panel was collapsed it is expanded again, so the new tab is visible.
        if (!toggleState) {
            toggleView();
        }
    }

    /**
     * Grid sets adapter view type 2 with a 3-column grid; list sets type 1 with a vertical list.
     * The adapter is set again so its rows rebind under the new layout manager.
     */
    @OnClick({R.id.gridViewProd, R.id.listViewProd})
    public void toggleList(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;

        if (view.getId() == R.id.gridViewProd) {
            Log.e("check", "grid");
            gridViewProd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grid_view_selected, 0, 0, 0);
            listViewProd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_view_unselected, 0, 0, 0);
            gridViewProd.setBackgroundResource(R.color.white);
            listViewProd.setBackgroundResource(R.drawable.background_left_shadow);
            gridViewProd.setTextColor(getResources().getColor(R.color.text_color));
            listViewProd.setTextColor(getResources().getColor(R.color.gray_1));
            if (productAdapter != null) {
                productAdapter.setviewtype(2);
            }
            productList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            productList.setAdapter(productAdapter);
        } else {
            Log.e("check", "list");
            gridViewProd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grid_view_unselected, 0, 0, 0);
            listViewProd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_view_selected, 0, 0, 0);
            gridViewProd.setBackgroundResource(R.drawable.background_right_shadow);
            listViewProd.setBackgroundResource(R.color.white);
            listViewProd.setTextColor(getResources().getColor(R.color.text_color));
            gridViewProd.setTextColor(getResources().getColor(R.color.gray_1));
            if (productAdapter != null) {
                productAdapter.setviewtype(1);
            }
            productList.setLayoutManager(new LinearLayoutManager(getActivity()));
            productList.setAdapter(productAdapter);
        }
    }

    @OnClick(R.id.clearAll)
    public void clearAll() {
        presenter.onClearAllClick();
    }

    /**
     * Works as a toggle. If the customer dialog is already showing under its tag it is dismissed;
     * otherwise a non-cancelable search dialog opens.
     */
    public void showCustomerDialog() {

        Fragment prev = getFragmentManager().findFragmentByTag("dialogCustomer");
        if (prev != null) {
            DialogFragment df = (DialogFragment) prev;
            df.dismiss();
            showCustomerUnselected();
        } else {
            final DialogSearchCustomer dialogSearchCustomer = DialogSearchCustomer.newInstance();
            dialogSearchCustomer.setCancelable(false);
            dialogSearchCustomer.show(getFragmentManager(), "dialogCustomer");
            // A picked customer, or one created in the add dialog with the typed mobile number, is
            // passed to presenter.setCustomer.
            dialogSearchCustomer.setCallback(new DialogSearchCustomer.IDialogSearchCustomerCallback() {
                @Override
                public void onCustomerSelected(Customer customer) {
                    presenter.setCustomer(customer);

                }

                @Override
                public void addNewCustomer(String mobile) {
                    DialogAddCustomer dialogAddCustomer = DialogAddCustomer.newInstance(mobile);
                    dialogAddCustomer.setCallback(customer -> presenter.setCustomer(customer));
                    dialogAddCustomer.setCancelable(false);
                    dialogAddCustomer.show(getFragmentManager(), "dialogAddCustomer");
                }
            });
        }
    }

    @Override
    public void hideCustomerDialog() {
        Fragment prev = getFragmentManager().findFragmentByTag("dialogCustomer");
        if (prev != null) {
            DialogFragment df = (DialogFragment) prev;
            df.dismiss();

        }
    }

    @Override
    public void showCustomerUnselected() {
    }

    /**
     * Requests the first 10 salespeople (offset 0) for the signed-in merchant, user and store. A
     * success value of 1 fills and caches the spinner. Any other response, or a network failure,
     * falls back to the cached JSON in UserSettings, and an empty cache leaves the spinner as it
     * was.
     */
    public void getSalesPeopleFromServer() {
        UserService salesPeopleService = new UserService();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        jsonObject.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        jsonObject.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        jsonObject.addProperty("limit", 10);
        jsonObject.addProperty("offset", 0);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());

        salesPeopleService.getSalesPeaople(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // A null body or bad JSON ends in the catch blocks below, which only print the
                    // stack trace.
                    JSONObject jsonRootObject = new JSONObject(response.body().string());

                    if (jsonRootObject.getInt("success") == 1) {
                        showsalespersonDropDown(jsonRootObject, true);
                    } else {

                        //getting saved json
                        String json = UserSettings.getInstance().getSalesPersonJson();

                        if (json == null || json.isEmpty()) {

                        } else {
                            JSONObject object = new JSONObject(json);

                            if (object != null) {
                                showsalespersonDropDown(object, false);
                            }
                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {

                    //getting saved json
                    String json = UserSettings.getInstance().getSalesPersonJson();

                    if (json == null || json.isEmpty()) {

                    } else {
                        JSONObject object = new JSONObject(json);

                        if (object != null) {
                            showsalespersonDropDown(object, false);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only when success equals 1, and caches only API responses so the cached copy is not
     * rewritten by itself. The spinner is shown when salesPersonEnabled is non-zero; a missing key
     * counts as 0 and hides it. An empty or missing list leaves the spinner untouched.
     */
    void showsalespersonDropDown(JSONObject jsonRootObject, boolean fromAPI) throws Exception {
        if (jsonRootObject.getInt("success") == 1) {

            if (fromAPI) {
                UserSettings.getInstance().setSalesPerson(jsonRootObject.toString());
            }

            JSONObject responseObject = jsonRootObject.getJSONObject("response");
            int isSalesPersonEnable = 0;

            if (responseObject.has("salesPersonEnabled")) {
                isSalesPersonEnable = responseObject.getInt("salesPersonEnabled");
            }

            if (responseObject.has("list")) {
                JSONArray jsonArray = responseObject.getJSONArray("list");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<SalesPerson>>() {
                }.getType();
                salesPeople = gson.fromJson(jsonArray.toString(), type);

                if (salesPeople != null && salesPeople.size() > 0) {
                    if (isSalesPersonEnable != 0) {
                        spinner_salesperson.setVisibility(View.VISIBLE);
                    } else {
                        spinner_salesperson.setVisibility(View.GONE);
                    }

                    // Sorts by first name with String.compareTo, which is case-sensitive, so "amy"
                    // sorts after "Zed".
                    Comparator salesPersonName = (Comparator<SalesPerson>) (sale, t1) -> sale.getFirstName().compareTo(t1.getFirstName());
                    Collections.sort(salesPeople, salesPersonName);

                    List<String> salesPersonList = new ArrayList<>();
                    // The prompt takes index 0, which is why the selection listener subtracts one.
                    salesPersonList.add(0, "Select Salesperson");

                    for (SalesPerson salespersons : salesPeople) {
                        salesPersonList.add(salespersons.getFirstName() + " " + salespersons.getLastName());
                    }

                    // Adapter for the closed spinner and its dropdown: text is centered, the
                    // closed view uses bold 16sp, and the prompt row is drawn in a lighter color
                    // than the black names.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.my_spinner_style, salesPersonList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {

                            View v = super.getView(position, convertView, parent);

                            TextView tv = (TextView) v;
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextSize(16);
                            tv.setTypeface(android.graphics.Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-Bold.ttf"));

                            if (position == 0) {
                                tv.setTextColor(Color.parseColor("#9d9d9d"));
                            }
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            if (position == 0) {
                                ((TextView) view).setTextColor(Color.parseColor("#9d9d9d"));
                            } else {
                                ((TextView) view).setTextColor(Color.BLACK);
                            }
                            TextView tv = (TextView) view;
                            tv.setGravity(Gravity.CENTER);
                            tv.setPadding(15, 15, 15, 15);
                            return view;
                        }
                    };

                    new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_item, salesPersonList)
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinner_salesperson.setAdapter(dataAdapter);
                    spinner_salesperson.setPrompt("Select ");
                }
            }
        }

    }

    public void applyDeliveryCharges() {
        presenter.applyDeliveryCharges();
    }


    public void showDiscountDialog() {
        presenter.showDiscountDialog();
    }

    /**
     * Passes the raw displayed amount, the digit from the button's tag and the currency symbol to
     * the presenter, which works out the new amount and calls setSubAmount.
     */
    @OnClick({R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9, R.id.txt00, R.id.txt000})
    public void clickedOnDigit(View v) {
        String currency = getString(R.string.currency_symbol);
        final String amountString = txtSubAmount.getText().toString().replace(currency, "").trim();
        String digit = v.getTag().toString();

        presenter.onDigitClick(txtSubAmount.getText().toString(), v.getTag().toString(), currency);
    }

    /**
     * The presenter removes the last digit from the displayed amount and writes the result back
     * through setSubAmount.
     */
    @OnClick(R.id.imgClearDigit)
    public void clearDigit() {
        String currency = getString(R.string.currency_symbol);
        presenter.onClearDigitClick(txtSubAmount.getText().toString(), currency);
    }

    /**
     * Reloads taxes, turns walkthroughs off and refreshes the presenter. The isRegistered check
     * avoids registering twice, which EventBus rejects with an exception.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.reloadTaxes();
        isWalkthroughEnabled = false;
        presenter.onResume();

        if (!EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().register(presenter);
        }
    }

    /**
     * If the host does not implement IUpdateHeaderCallback, the cast failure is printed and
     * callback stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (IUpdateHeaderCallback) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the keypad amount, then fades the amount view back in showing the zero hint.
     */
    public void clearAmount() {
        presenter.onClearAmountClick();
        List<View> views = new ArrayList<>();
        views.add(txtSubAmount);
        ButterKnife.apply(views, ALPHA_FADE);
        txtSubAmount.setText(R.string.zero_hint);
    }

    /**
     * Commits any keypad amount to the cart first, resets the display, then opens the current-sale
     * dialog with the stored options and enable state. Dismissing it calls presenter.onResume to
     * refresh the screen.
     */
    @OnClick(R.id.btnCharge)
    public void charge() {
        presenter.onAddAmount();

        showSubAmountHint();
        dialogCurrentSale = new DialogCurrentSale();
        dialogCurrentSale.loadPaymentOptions(presenter, paymentOptions, allOptionsEnabled);

        dialogCurrentSale.setQuantityCallback(this);
        dialogCurrentSale.setOnDismissListener(new BaseDialog.onDismissListener() {
            @Override
            public void onDismiss() {
                presenter.onResume();
            }
        });
        dialogCurrentSale.show(getFragmentManager(), "DialogCurrentSale");
    }

    @Override
    public void showDeliveryDialog(DialogDelivery.IDialogCallback callback) {
        // The delivery dialog opens only while attached; its result goes to the callback from the
        // presenter.
        if (isAdded()) {
            DialogDelivery dialogDelivery = new DialogDelivery();
            dialogDelivery.setCallback(callback);
            dialogDelivery.show(getFragmentManager(), "dialogDelivery");
        }
    }

    @Override
    public void showDiscountDialog(DialogDiscount.IDialogCallback callback) {
        // Its result goes to the callback supplied by the presenter.
        DialogDiscount dialogDiscount = new DialogDiscount();
        dialogDiscount.setCallback(callback);
        dialogDiscount.show(getFragmentManager(), "dialogDiscount");
    }

    @Override
    public void handleDiscountDeliveryApplied() {
        // Refreshes an open current-sale dialog so it shows the new discount or delivery totals.
        if (dialogCurrentSale != null && dialogCurrentSale.isVisible()) {
            dialogCurrentSale.reloadData();
        }
    }


    /**
     * If nothing has focus, getCurrentFocus returns null; the exception is caught and the keyboard
     * stays as it is.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeItemAtPosition(int index) {
        // Removal is handled by the presenter.
        presenter.removeItem(index);

    }

    @Override
    public void changedQtyAtPosition(int quantity, int position) {
        // The new quantity is handed to the presenter.
        presenter.changedQtyAtPosition(quantity, position);
    }


    @Override
    public void changedPriceAtPosition(double priceChanged, int index) {
    }

    @Override
    public void reloadLists() {
        // Redraws the catalog, for example after cart quantities change.
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In the current-sale dialog the cart item grows by one. With precision 0 the quantity is
     * truncated to an int first (2.0 becomes 3); otherwise 1.0 is added (1.5 becomes 2.5). From
     * the catalog it adds with the adapter's quantity plus one.
     */
    @Override
    public void plusProduct(int position, boolean isFromCurrentSale) {

        if (isFromCurrentSale) {

            if (CartContract.getCartItems().get(position).getPrecision() != 0) {
                presenter.updateCartQuantity(position, CartContract.getCartItems().get(position).getQuantity() + 1.0);

            } else {
                int qty = (int) CartContract.getCartItems().get(position).getQuantity();

                presenter.updateCartQuantity(position, qty + 1);

            }
        } else {
            presenter.addProductToCart(position, productAdapter.getCurrentQuantity(position) + 1, true);
        }
    }

    /**
     * Mirror of plusProduct. A quantity of 1 becomes 0 and is passed on as is; the presenter
     * decides what happens at zero or below.
     */
    @Override
    public void minusProduct(int position, boolean isFromCurrentSale) {
        if (isFromCurrentSale) {
            if (CartContract.getCartItems().get(position).getPrecision() != 0) {
                presenter.updateCartQuantity(position, CartContract.getCartItems().get(position).getQuantity() - 1.0);

            } else {
                int qty = (int) CartContract.getCartItems().get(position).getQuantity();

                presenter.updateCartQuantity(position, qty - 1);

            }
        } else {
            presenter.addProductToCart(position, productAdapter.getCurrentQuantity(position) - 1, true);
        }
    }

    /**
     * Like clearAmount, but the amount is committed to the cart with onAddAmount and the device
     * vibrates first.
     */
    public void addSubAmount() {
        Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(45);
        presenter.onAddAmount();
        List<View> views = new ArrayList<>();
        views.add(txtSubAmount);
        ButterKnife.apply(views, ALPHA_FADE);
        txtSubAmount.setText(R.string.zero_hint);
    }


    /**
     * Acts only on the payment request code with RESULT_OK. Payment dialogs also call this
     * directly with null data, so data is never read here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == PAYMENT_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // After a paid sale: stop walkthroughs, clear the cart, refresh stock in the
                // catalog and close the cart dialog.
                isWalkthroughEnabled = false;
                clearAll();
                presenter.refreshProductList();
                if (dialogCurrentSale != null) {
                    dialogCurrentSale.dismiss();
                }
            }
        }
    }


    @Override
    public void onError(String errorMessage) {
        // Shows the message in an error dialog titled "Error".
        DialogError.newInstance(errorMessage, "Error", false).show(getFragmentManager(), "dialogError");
    }


    /**
     * If a spinner is already showing it is reused, so repeated calls do not stack dialogs.
     * Nothing shows while detached.
     */
    @Override
    public void displayLoading() {
        if (progressDialog != null && progressDialog.isShowing()) return;
        if (getActivity() != null) {
            progressDialog = ProgressView.create(getActivity())
                    .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait...")
                    .setDimAmount(0.5f)
                    .setCancellable(false);

            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Safe to call when nothing is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // Plain OK dialog; acknowledgements arrive in handleDialogOKCallback.
        DialogOK.newInstance(message, false).show(getFragmentManager(), "dialogOK");
    }

    /**
     * Closing the payment method dialog forwards its request and result codes to onActivityResult,
     * sharing the post-payment path.
     */
    @Override
    public void showPaymentMethods(PaymentListModel paymentList) {
        if (isAdded()) {
            DialogPaymentMethod dialogPaymentMethod = DialogPaymentMethod.newInstance(paymentList.toString(), presenter);
            dialogPaymentMethod.setCallback(new DialogPaymentMethod.IPaymentMethodDialogCallback() {
                @Override
                public void onDialogClosed(int requestCode, int resultCode) {
                    onActivityResult(requestCode, resultCode, null);
                }
            });
            dialogPaymentMethod.show(getFragmentManager(), "dialogPaymentMethod");
        }

    }

    @Override
    public void showMessage(String message, String title, String status) {
        DialogOK.newInstance(message, title, status, false).show(getFragmentManager(), "dialogOK");
    }

    @Override
    public void handleDialogOKCallback() {

    }

    @Override
    public void showAddCustomFieldsDialog(DialogAddCustomFields.IDialogAddCustomCallback callback, String optionName) {
        // The dialog returns the entered custom fields to the callback supplied by the presenter.
        DialogAddCustomFields dialogAddCustomFields = DialogAddCustomFields.newInstance(optionName);
        dialogAddCustomFields.setCallback(callback);
        dialogAddCustomFields.show(getFragmentManager(), "dialogCustomFields");
    }

    /**
     * Clearing the text also fires the text-change handler, and the presenter is then told to
     * search for an empty string, which restores the full list.
     */
    @Override
    public void resetSearch() {
        edtSearch.setText("");
        imgClearText.setVisibility(View.GONE);
        edtSearch.requestFocus();

        presenter.searchProduct("");


        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showVariantDialog(List<Variant> variants, int quantity, DialogSelectVariant.IDialogSelectCallback callback) {
        // The selected variant and quantity go to the callback supplied by the presenter.
        DialogSelectVariant dialogSelectVariant = DialogSelectVariant.newInstance(variants, quantity);
        dialogSelectVariant.setCallback(callback);
        dialogSelectVariant.show(getFragmentManager(), "dialogSelectVariant");
    }

    /**
     * A disabled charge button is dimmed to half alpha and stops responding to taps.
     */
    @Override
    public void enableCartButton(boolean enable) {
        if (enable) {
            btnCharge.setAlpha(1);
            btnCharge.setEnabled(true);
        } else {
            btnCharge.setAlpha(0.5f);
            btnCharge.setEnabled(false);
        }
    }

    /**
     * A non-null amount shows "Current Sale <amount>" and the number of cart lines in the badge. A
     * null amount hides the badge and shows the no-sale text. It returns early when detached,
     * since the presenter may call it late.
     */
    @Override
    public void setChargeAmount(String amount) {
        if (!isAdded() || getActivity() == null) return;
        if (amount != null) {
            String finalString = "Current Sale " + amount;
            txtNumberOfItems.setVisibility(View.VISIBLE);
            txtNumberOfItems.setText(String.valueOf(CartContract.getCartItems().size()));
            btnCharge.setText(finalString);

        } else {
            txtNumberOfItems.setVisibility(View.GONE);
            btnCharge.setText(R.string.no_sale);


        }
    }

    @Override
    public void showClearAll(boolean show) {
        // Dims the clear-all button when the cart is empty; it stays clickable either way.
        if (show) {
            clearAll.setAlpha(1f);

        } else {
            clearAll.setAlpha(0.5f);

        }
    }

    /**
     * Displays the amount formatted by the presenter.
     */
    @Override
    public void setSubAmount(String subAmount) {
        txtSubAmount.setText(subAmount);
    }

    @Override
    public void showSubAmountHint() {
        // Resets the keypad display to the zero hint.
        txtSubAmount.setText(R.string.zero_hint);
    }


    /**
     * Pushes the enable state to an open current-sale dialog, the charge button and the quick
     * options, and keeps it in allOptionsEnabled for later dialogs. Disabling also closes any open
     * tooltip, since its options would no longer be usable.
     */
    @Override
    public void showAndEnable(boolean enable) {
        if (dialogCurrentSale != null) {
            dialogCurrentSale.showAndEnable(enable);
        }
        if (enable) {
            btnCharge.setAlpha(1);
            btnCharge.setEnabled(true);
            quickOptionsLayout.setAlpha(1f);
            quickOptionsLayout.setClickable(true);
            quickOptionsLayout.setEnabled(true);

            allOptionsEnabled = true;
            if (quickOptionsAdapter != null) {
                quickOptionsAdapter.setAllOptionsEnabled(true);
            }
        } else {
            btnCharge.setAlpha(0.5f);
            btnCharge.setEnabled(false);
            quickOptionsLayout.setClickable(false);
            quickOptionsLayout.setEnabled(false);
            allOptionsEnabled = false;
            if (quickOptionsAdapter != null) {
                quickOptionsAdapter.setAllOptionsEnabled(false);
            }

            if (paymentOptionsTooltip != null) {
                paymentOptionsTooltip.dismiss();
                paymentOptionsTooltip = null;
            }
        }
    }

    /**
     * Closes any tooltip first, because its anchor views are being replaced.
     * CenteredLinearLayoutManager receives the screen width, the button width and the option count
     * so it can lay out the row. The options are kept for current-sale dialogs opened later.
     */
    @Override
    public void loadPaymentOptions(List<PaymentOption> options) {

        onPaymentOptionClick();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        paymentOptions = options;
        quickOptionsLayoutManager = new CenteredLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, width, (int) getContext().getResources().getDimension(R.dimen.circle_button_width), options.size());
        quickOptionsLayout.setLayoutManager(quickOptionsLayoutManager);
        quickOptionsAdapter.loadOptions(options);
        quickOptionsAdapter.setAllOptionsEnabled(allOptionsEnabled);

        if (isShowCart) {
            showCurrentSaleDialog();
            isShowCart = false;
        }
    }

    /**
     * Sets scan mode in the fragment and presenter before setText, so the text-change handler
     * sends this text to variant search, then turns it off again. Reordering these lines would
     * send it to normal product search.
     */
    @Override
    public void setPOSSearchText(String searchText) {
        presenter.setScanVariant(true);
        scanvariant = true;
        edtSearch.setText(searchText);

        searchString = searchText;

        scanvariant = false;
        presenter.setScanVariant(false);

    }

    @Override
    public void launchQuickPayPayment(PaymentListModel paymentMethod, String transactionTypeId, String walletTypeId) {
        // Runs the payment with no dialog, on this fragment's root view. The transaction type id
        // must be numeric, or Integer.valueOf throws. Its result goes through onActivityResult.
        new HeadlessQuickPayment(this, paymentMethod, Integer.valueOf(transactionTypeId), walletTypeId, (ViewGroup) getView(), presenter).setCallback(new DialogPaymentMethod.IPaymentMethodDialogCallback() {
            @Override
            public void onDialogClosed(int requestCode, int resultCode) {
                onActivityResult(requestCode, resultCode, null);
            }
        });
    }

    @Override
    public void showWalletOptions(int position, List<TransactionTypeExtra> transactionTypeExtras) {

        // The anchor is taken from the current-sale dialog's options row when that dialog is open,
        // otherwise from this screen's row. findViewByPosition returns null for an option that is
        // off screen.
        if (dialogCurrentSale != null && dialogCurrentSale.isVisible()) {
            showCustomTooltip(dialogCurrentSale.getQuickOptionsLayoutManager().findViewByPosition(position), transactionTypeExtras);
        } else {
            showCustomTooltip(quickOptionsLayoutManager.findViewByPosition(position), transactionTypeExtras);
        }
    }

    @Override
    public void showUpiOptions(int position, List<TransactionTypeExtra> transactionTypeExtras) {
        // Same anchor choice as showWalletOptions.
        if (dialogCurrentSale != null && dialogCurrentSale.isVisible()) {
            showCustomTooltip(dialogCurrentSale.getQuickOptionsLayoutManager().findViewByPosition(position), transactionTypeExtras);
        } else {
            showCustomTooltip(quickOptionsLayoutManager.findViewByPosition(position), transactionTypeExtras);
        }
    }

    @Override
    public void showOtherOptions(int position, List<TransactionTypeExtra> transactionTypeExtras) {
        Log.d(TAG, "clicked = " + position);
        // Same anchor choice as showWalletOptions; also reached after a card reader configuration
        // succeeds.
        if (dialogCurrentSale != null && dialogCurrentSale.isVisible()) {
            showCustomTooltip(dialogCurrentSale.getQuickOptionsLayoutManager().findViewByPosition(position), transactionTypeExtras);
        } else {
            showCustomTooltip(quickOptionsLayoutManager.findViewByPosition(position), transactionTypeExtras);
        }
    }

    @Override
    public void onPaymentOptionClick() {
        // Closes the open options tooltip, if there is one.
        if (paymentOptionsTooltip != null) {
            paymentOptionsTooltip.dismiss();
            paymentOptionsTooltip = null;
        }
    }

    /**
     * If a tooltip is open it is closed, and null extras or a tap on the same anchor stop there,
     * so a second tap toggles it off. Otherwise a grid of transaction types for the tapped option
     * is built and shown next to the anchor.
     */
    private void showCustomTooltip(View view, List<TransactionTypeExtra> transactionTypeExtras) {

        if (paymentOptionsTooltip != null) {
            paymentOptionsTooltip.dismiss();
            paymentOptionsTooltip = null;

            if (transactionTypeExtras == null || anchoredView.equals(view)) {
                return;
            }
        }

        View contentView = getActivity().getLayoutInflater().inflate(R
                .layout.wallet_tooltip_view_1, null);


        // Any scroll of the quick options row closes the tooltip, since it would no longer line up
        // with its anchor.
        quickOptionsLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (paymentOptionsTooltip != null) {
                    paymentOptionsTooltip.dismiss();
                    paymentOptionsTooltip = null;
                }
            }


        });

        AutofitRecyclerView walletRecyclerView = (AutofitRecyclerView) contentView.findViewById(R.id.transactionTypeRecyclerView);
        walletRecyclerView.setAdapter(new TransactionTypeOptionsAdapter(transactionTypeExtras, presenter));

        // Number of buttons that fit across the row: a width of 1080 px with 180 px buttons gives
        // 6.
        int spanCount = (int) (quickOptionsLayout.getMeasuredWidth() / getContext().getResources().getDimension(R.dimen.circle_button_width));

        int gravity = Gravity.BOTTOM;

        SimpleTooltip.Builder builder;
        // Over the current-sale dialog the tooltip sits above the anchor without overlap; on the
        // main screen it sits below and may overlap.
        if (dialogCurrentSale != null && dialogCurrentSale.isVisible()) {
            builder = new SimpleTooltip.Builder(getContext())
                    .anchorView(view)
                    .gravity(Gravity.TOP)
                    .animated(false)
                    .padding(0)
                    .margin(0)
                    .showArrow(true)
                    .arrowColor(ContextCompat.getColor(getContext(), R.color.white))
                    .arrowStrokeColor(ContextCompat.getColor(getContext(), R.color.text_color_effect))
                    .arrowDirection(3)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(false)
                    .contentView(contentView, 0)
                    .overlap(false);
        } else {
            builder = new SimpleTooltip.Builder(getContext())
                    .anchorView(view)
                    .gravity(gravity)
                    .animated(false)
                    .padding(0)
                    .margin(0)
                    .showArrow(true)
                    .arrowColor(ContextCompat.getColor(getContext(), R.color.white))
                    .arrowStrokeColor(ContextCompat.getColor(getContext(), R.color.text_color_effect))
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(false)
                    .contentView(contentView, 0)
                    .overlap(true);
        }
        // Narrows the tooltip when there are fewer extras than fit in a row: 2 extras with 180 px
        // buttons give a max width of 2 × 180 + 30 = 390 px. No extras gives one button width, and
        // 6 or more leave the width uncapped.
        if (transactionTypeExtras.size() < spanCount) {
            if (transactionTypeExtras.size() != 0) {
                builder.maxWidth(getContext().getResources().getDimension(R.dimen.circle_button_width) * transactionTypeExtras.size() + 30);
            } else {
                builder.maxWidth(getContext().getResources().getDimension(R.dimen.circle_button_width));
            }
        }
        paymentOptionsTooltip = builder.build();
        anchoredView = view;
        paymentOptionsTooltip.show();
        // The popup's animation style is set on the popup window after show.
        paymentOptionsTooltip.getmPopupWindow().setAnimationStyle(R.style.Animation);
    }

    /**
     * Implemented by the host activity so the fragment can set the header title when the tab
     * changes.
     */
    public interface IUpdateHeaderCallback {
        void updateHeader(String title);
    }

    @Override
    public void showEditItemDialog(ICartItem item, int button, DialogEditIem.IDialogEditCallback callback) {
        // The edit dialog opens only while attached; edits go to the callback supplied by the
        // presenter.
        if (isAdded()) {
            DialogEditIem dialogEdit = DialogEditIem.newInstance(item, button);
            dialogEdit.setCallback(callback);
            dialogEdit.show(getFragmentManager(), "DialogEdit");
        }
    }

    @Override
    public void setWalkThroughState(int state) {
        // Hints are shown only while isWalkthroughEnabled is true.
        walkthrough(state);
    }

    @Override
    public void showClearVariantSearchButton(boolean show) {
        // Shows or hides the clear button on the search box.
        if (show) {
            imgClearText.setVisibility(View.VISIBLE);

        } else {
            imgClearText.setVisibility(View.GONE);
        }
    }
}
