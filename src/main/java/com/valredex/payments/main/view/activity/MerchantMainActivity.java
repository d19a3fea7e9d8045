/*
 * Hosts the merchant's main screen: a navigation drawer, a toolbar, and a single content frame
 * whose fragment is swapped as menu items are picked. onCreate builds the drawer menu, opens the
 * cash register, shows any stored push notification, fetches product attributes, and starts a data
 * sync when the last one is over 12 hours old. It also schedules a one-shot session check for when
 * the auth key's 15-minute window ends; that check either refreshes the session or sends the user
 * to login or splash. The int field currentFragment ties everything together: the drawer
 * highlight, the overflow menu, back handling and reselection all read it. An event bus carries
 * string messages between this activity and its fragments.
 */
package com.valredex.payments.main.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.SplashScreenActivity;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.category.view.DialogAddCategory;
import com.valredex.payments.customview.dialogs.verify_user.view.DialogConfirmVerificationMethod;
import com.valredex.payments.customview.dialogs.verify_user.view.DialogVerifyUserPin;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.database.notification.NotificationDataSource;
import com.valredex.payments.database.offline.transaction.OfflineTransactionDataSource;
import com.valredex.payments.database.preferences.CustomPreference;
import com.valredex.payments.database.preferences.SecurePreference;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.view.activities.GSTActivity2;
import com.valredex.payments.gst.view.fragments.InitialiseGSTFragment;
import com.valredex.payments.inventory_manage.view.activity.AddProductsActivity;
import com.valredex.payments.inventory_manage.view.fragment.ManageProductsFragment;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.main.view.adapter.MenuAdapter;
import com.valredex.payments.main.view.dialog.DialogNotification;
import com.valredex.payments.main.view.fragment.AccountMenuFragment;
import com.valredex.payments.main.view.fragment.CashRegisterQuickPayFragment;
import com.valredex.payments.main.view.fragment.GSTFragment;
import com.valredex.payments.main.view.fragment.HelpMenuFragment;
import com.valredex.payments.main.view.fragment.HistoryFragment;
import com.valredex.payments.main.view.fragment.OnBoardMenuFragment;
import com.valredex.payments.main.view.fragment.SavedTransactionsFragment;
import com.valredex.payments.main.view.fragment.SettingsMenuFragment;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.NotificationData;
import com.valredex.payments.model.OfflineTransactionModel;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.notification.view.NotificationMenuFragment;
import com.valredex.payments.sales_return.view.fragment.SalesReturnFragment;
import com.valredex.payments.setting.model.payment_options.UserSettingsInteractor;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.setting.view.actiivty.SettingsActivity;
import com.valredex.payments.setting.view.fragment.CustomerListFragment;
import com.valredex.payments.sync_adapter.SyncAdapter;
import com.valredex.payments.sync_adapter.SyncUtils;
import com.valredex.payments.utility.BaseActivity;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.SettingsService;
import com.valredex.payments.utility.networking.connectionQuality.DeviceBandwidthSampler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.user_merchant.DatabaseHelper;
import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.MerchantDataSource;
import pos.valredex.com.user_merchant.User;
import pos.valredex.com.user_merchant.UserDataSource;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity implements one fragment's header callback, one fragment's GST callback and two
 * verification dialog callbacks, so those components can call back into it.
 */
public class MerchantMainActivity extends BaseActivity implements CashRegisterQuickPayFragment.IUpdateHeaderCallback, InitialiseGSTFragment.IAuthGSTCallback, DialogConfirmVerificationMethod.IDialogConfirmVerificationMethod, DialogVerifyUserPin.IDialogVerifyUserPin {

    /**
     * Public so fragments and dialogs holding this activity can open or close the drawer
     * themselves.
     */
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    private static final String TAG = "MerchantMainActivity";

    /**
     * Drawer labels in display order. A tapped position indexes this list, and onMenuItemSelected
     * switches on the label text it finds there.
     */
    private ArrayList<String> menuList;

    private ImageView imgOverflow;
    private ImageView imgSaveTransaction;
    private Toolbar toolbar;

    private MenuAdapter menuAdapter;

    /**
     * Shared by both overflow popups (cash register and manage), so at most one of them is tracked
     * at a time. handleBack sets it back to null.
     */
    private PopupWindow popupWindow;

    private TextView txtHeader;
    private FragmentManager frm;
    /**
     * Index in menuList of the screen on show, or 100 for saved transactions, which has no drawer
     * entry. Cash register is 0 and Manage is 1; the overflow button, back handling and drawer
     * highlight all depend on these values.
     */
    private int currentFragment = 0;
    private ProgressView progressDialog;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Handle to the "launch" preferences file, which holds the notification count and the last
     * pushed notification's title, body and id.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Guards showDialogForNotifitcation so its dialog appears at most once for this activity
     * instance.
     */
    private boolean alreadyShown;
    /**
     * One-shot timer for the session check; onDestroy cancels it.
     */
    private Timer timerTokenValidation;

    /**
     * Empty body: a call from the verification dialog has no effect in this activity.
     */
    @Override
    public void verifyPin(String pin) {
    }

    /**
     * Empty body, so calling it does nothing.
     */
    public void goBack() {
    }

    /**
     * Empty body: a chosen verification mode is not acted on here.
     */
    @Override
    public void verificationMode(int mode, String verificationMethod, String identificationID, String contactNumber, boolean isUpdateUserData) {
    }

    /**
     * Empty body: an OTP request from the dialog has no effect here.
     */
    @Override
    public void isOTPRequested() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is set before the layout is inflated, so the resource strings loaded below,
        // including the menu labels, come out in the chosen language.
        Utility.setLocale(this);
        setContentView(R.layout.main_merchant_activity);
        ButterKnife.bind(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // The task runs once, after getTokenUsableTime milliseconds, which is the time left in the
        // auth key's 15-minute window, or 0 when that window has already passed.
        timerTokenValidation= new Timer();
        timerTokenValidation.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The emitted int selects the outcome: 1 means the session is restored and
                    // stays here, 2 means go to LoginActivity, and 3 means go to
                    // SplashScreenActivity.
                    Observable.create(new Observable.OnSubscribe<Integer>() {
                                @Override
                                public void call(final Subscriber<? super Integer> subscriber) {

                                    SharedPreferences sharedPreferences = getSharedPreferences("launch", MODE_PRIVATE);
                                    // The flag defaults to false when missing, so a device that
                                    // never set it goes down the code-3 branch to the splash
                                    // screen.
                                    boolean isFirstLaunch = sharedPreferences.getBoolean("firstLaunch", false);
                                    if(isFirstLaunch){
                                        final LoggedInMerchant loggedMerchant= new LoggedInMerchant();
                                        if(loggedMerchant.isUserLoggedIn()) {
                                            // Online, the session is renewed through the server.
                                            // Offline, it is rebuilt from the locally stored user
                                            // and auth key without contacting the server.
                                            if(Utility.isConnectingToInternet(ValredexApplication.getInstance())){
                                                try {
                                                    // An empty result counts as an expired auth key and
                                                    // sends the user to login; an exception during the
                                                    // refresh does the same, through the catch below.
                                                    String newToken = ServiceGenerator.refreshToken();

                                                    if (TextUtils.isEmpty(newToken)) {
                                                        subscriber.onNext(2);
                                                        ValredexApplication.getInstance().trackScreenView("Auth key expired");
                                                    } else {
                                                        ValredexApplication.getInstance().trackScreenView("Cold Login Got successful");
                                                        // The merchant row is looked up by the logged-in
                                                        // merchant id and set on the application before code
                                                        // 1 is emitted, so the main-thread handler runs only
                                                        // once the merchant is in place.
                                                        MerchantDataSource.getInstance(MerchantMainActivity.this).getMerchant("merchant_id = " + loggedMerchant.getMerchantId())
                                                                .subscribe(new Action1<Merchant>() {
                                                                    @Override
                                                                    public void call(Merchant merchant) {
                                                                        ValredexApplication.getInstance().setMerchant(merchant);
                                                                        subscriber.onNext(1);
                                                                    }
                                                                });
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                    subscriber.onNext(2);
                                                }
                                            }else {
                                                ValredexApplication.getInstance().trackScreenView("Direct Login Without Authentication");
                                                // The stored auth key is copied onto the user loaded
                                                // from the database before it becomes the
                                                // application's user.
                                                User user = UserDataSource.getInstance(MerchantMainActivity.this).getUsersFrom("user_id = " + loggedMerchant.getUserId());
                                                user.setAuthKey(loggedMerchant.getAuthKey());
                                                ValredexApplication.getInstance().setUser(user);
                                                MerchantDataSource.getInstance(MerchantMainActivity.this).getMerchant("merchant_id = " + loggedMerchant.getMerchantId())
                                                        .subscribe(new Action1<Merchant>() {
                                                            @Override
                                                            public void call(Merchant merchant) {
                                                                ValredexApplication.getInstance().setMerchant(merchant);
                                                                subscriber.onNext(1);
                                                            }
                                                        });
                                            }
                                        }else{
                                            // First launch but no logged-in user: the user has to
                                            // sign in again.
                                            subscriber.onNext(2);
                                        }
                                        }else {
                                        subscriber.onNext(3);
                                    }
                                }
                            }
                    ).observeOn(AndroidSchedulers.mainThread()).delay(1000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer type) {
                            // On success, the login flag and a fresh auth-key creation time are
                            // written to the "MerchantMainActivity" preference file.
                            if(type ==1){
                                CustomPreference  customPreference = new CustomPreference(ValredexApplication.getInstance(), "MerchantMainActivity");
                                customPreference.setPrefBoolean("isUserLoggedIn", true);
                                customPreference.setPrefLong("authKeyCreationTime", System.currentTimeMillis());
                            }else if(type==2){
                                // Both redirect branches finish this activity, so pressing back
                                // cannot return to a session that was not restored.
                                Intent intent=new Intent(MerchantMainActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Intent intent=new Intent(MerchantMainActivity.this,SplashScreenActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },getTokenUsableTime());

        toolbar = (Toolbar) ButterKnife.findById(this, R.id.toolbar);

        txtHeader = (TextView) ButterKnife.findById(toolbar, R.id.txtTitle);

        // The size is in scaled pixels, since that is the default unit of
        // TextView.setTextSize(float).
        txtHeader.setTextSize(18);
        imgOverflow = (ImageView) ButterKnife.findById(toolbar, R.id.imgOverflow);
        imgSaveTransaction = (ImageView) ButterKnife.findById(toolbar, R.id.imgSaveTransaction);
        // The manage screen shows Done once it has changes to save.
        ((Button) ButterKnife.findById(toolbar, R.id.btnDone)).setVisibility(View.GONE);
        imgOverflow.setVisibility(View.VISIBLE);
        imgSaveTransaction.setVisibility(View.VISIBLE);
        // A single button serves two screens: on cash register (0) it opens the discount/delivery
        // popup, on Manage (1) the add-product/add-category popup. On any other screen a tap does
        // nothing.
        imgOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentFragment == 0) {
                    showPopup(view);
                }
                if (currentFragment == 1) {
                    showPopupViewForManage(view);
                }
            }
        });
        imgSaveTransaction.setOnClickListener((view)->moveToSavedTransactionsFragment());
        // Sets up the account the sync adapter needs before any sync is started.
        SyncUtils.CreateSyncAccount(this);

        // The push-service email is the stored username, or an empty string if none is stored.
        OneSignal.setEmail(new SecurePreference().getString("username", ""));

        sharedPreferences = getSharedPreferences("launch", MODE_PRIVATE);
        int notificationCount = sharedPreferences.getInt("count", 0);

        SyncOptionService.sendTags(ValredexApplication.getInstance());
        SyncOptionService.startNotification(this);
        // Resetting this flag before showNotifitcation runs at the end of onCreate means a pending
        // stored notification is written to the database on this launch.
        sharedPreferences.edit().putBoolean("notificationSaved", false).apply();
        // menuList and imageList are parallel lists, so an entry added to one needs an entry at
        // the same index in the other. Their order fixes the positions that currentFragment and
        // handleBack rely on.
        menuList = new ArrayList<String>();
        menuList.add(getString(R.string.cash_register));
        menuList.add(getString(R.string.manage));
        menuList.add(getString(R.string.customers));
        menuList.add(getString(R.string.transactions));
        menuList.add(getString(R.string.notification));
        menuList.add(getString(R.string.action_settings));
        menuList.add(getString(R.string.my_account));
        menuList.add(getString(R.string.help));
        menuList.add(getString(R.string.dashboard));
        menuList.add(getString(R.string.gst));
        menuList.add(getString(R.string.sign_out));
        ArrayList<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.icon_cashregister);
        imageList.add(R.drawable.icon_manage);
        imageList.add(R.drawable.icon_customer);
        imageList.add(R.drawable.icon_transactions);
        imageList.add(R.drawable.icon_notification);
        imageList.add(R.drawable.icon_settings);
        imageList.add(R.drawable.icon_my_accounnt);
        imageList.add(R.drawable.icon_help);
        imageList.add(R.drawable.icon_dashboard);
        imageList.add(R.drawable.icon_transactions);
        imageList.add(R.drawable.icon_sign_out);
        try {
            User user = ValredexApplication.getInstance().getSignedInUser();
            String role = user.getUserRole();
            // For the "Sales QR" role, Onboard Merchant is inserted at index 6 and every later
            // entry moves down one. My account goes from 6 to 7, Help from 7 to 8, and so on up to
            // Sign out at 11, while indices 0 to 5 stay the same.
            if (role != null && role.equalsIgnoreCase("Sales QR")) {
                menuList.add(6,getString(R.string.onboard_menu));
                imageList.add(6,R.drawable.icon_my_accounnt);
            }
        } catch (Exception e) {
        }

        menuAdapter = new MenuAdapter(this, menuList, notificationCount, imageList);
        drawerList.setAdapter(menuAdapter);
        // A tapped row's position is passed straight on, so it has to line up with menuList.
        drawerList.setOnItemClickListener((parent, view, position, id) -> onMenuItemSelected(position));
        // Zero is passed for both accessibility string resources. The toggle also draws the
        // hamburger icon on the toolbar.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0) {

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer closes the soft keyboard. On the cash register screen it also
                // dismisses the overflow popup and the fragment's customer dialog, so none of them
                // stay over the drawer.
                Utility.hideKeyBoard(MerchantMainActivity.this);

                if (currentFragment == 0) {

                    try {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CashRegisterQuickPayFragment cashRegisterQuickPayFragment = (CashRegisterQuickPayFragment) frm.findFragmentByTag("CashRegisterQuickPayFra");
                    if (cashRegisterQuickPayFragment != null) {
                        try {
                            cashRegisterQuickPayFragment.hideCustomerDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }
        };

        // onResume registers too; this check keeps a second register call from being made.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        frm = getSupportFragmentManager();
        // State loss is allowed so this first commit cannot throw if state was already saved. The
        // fragment tag "CashRegisterQuickPayFra" is the key the other methods use to find this
        // fragment.
        frm.beginTransaction().replace(R.id.content_frame, new CashRegisterQuickPayFragment(), "CashRegisterQuickPayFra").commitAllowingStateLoss();
        // The stored notification is shown here so a tapped push appears as soon as the screen
        // opens.
        showNotifitcation();
        fetchProductAttributes();
        startSyncingData();
        // Tells shared settings that the cash register tab is on screen.
        UserSettings.getInstance().setCashRegisterTabVisible(true);
    }

    /**
     * Shows the fixed payment notice dialog the first time it is called on this activity instance;
     * getActiveDevice calls it.
     */
    private void showDialogForNotifitcation() {
        if (!alreadyShown) {
            alreadyShown = true;
            DialogNotification.newInstance(getString(R.string.importantnotification), getString(R.string.notificationforpayment),
                    getString(R.string.notificationforpaymentHeader), getString(R.string.notificationforpaymentfooter)).show(getSupportFragmentManager(), "dialogNotification");

        }
    }

    public void startSyncingData() {
        long lastSync = UserSettings.getInstance().getLastSyncTime();
        Logger.v("TAG", "lastSyncTime " + lastSync);
        Logger.v("TAG", "currentTime " + System.currentTimeMillis());
        Logger.v("TAG", "difference " + TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastSync));
        // A sync runs if none has happened before (time 0) or if more than 12 whole hours have
        // passed. toHours truncates, so 13 hours gives 13 and a sync runs, while 12 hours 59
        // minutes gives 12 and it does not.
        if (lastSync == 0 || TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastSync) > 12) {
            SyncOptionService.fetchSettings(this);
            SyncOptionService.startDeviceSync(this);

            // The five fetches run together on the IO scheduler. The merged stream ends normally
            // only when every fetch has completed, and ends in onError as soon as any of them
            // fails.
            Observable.merge(SyncAdapter.getUnitType(this),
                    SyncAdapter.getUserPermission(),
                    SyncAdapter.getTax(this),
                    SyncAdapter.getCategory(this),
                    SyncAdapter.getProduct(this)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    Log.e("check",""+integer);
                    Logger.v("TAG", "OnNext " + integer);
                    // A value of 0 is treated as failure: throwing here turns it into onError,
                    // which ends the whole merged sync.
                    if (integer == 0)
                        throw new RuntimeException("Error Occurred");
                }

            }).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                    Logger.v("TAG", "onCompleted ");
                    // The sync time is recorded only in this handler. The onError path leaves it
                    // unchanged, so the next launch tries again.
                    UserSettings.getInstance().setLastSyncTime(System.currentTimeMillis());
                    hideSync();
                    EventBus.getDefault().post("UpdateProduct");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.v("TAG", "onError " + e);
                    hideSync();
                    // "UpdateProduct" is posted on both outcomes, so screens reload products even
                    // after a partial sync.
                    EventBus.getDefault().post("UpdateProduct");

                }

                @Override
                public void onNext(Integer integer) {
                    Logger.v("TAG", "OnNext " + integer);
                    // A value of 2 calls the completion logic straight away, which records the
                    // sync time and hides the indicator before the merged stream itself ends.
                    // Completion can therefore run more than once.
                    if (integer == 2) {
                        onCompleted();
                    }
                }
            });
            // The sync indicator is shown after subscribing; one of the handlers above hides it
            // again.
            displaySync();
        }

    }

    /**
     * Loads the current merchant's card readers and shows the payment notice once if any reader's
     * processor id matches the processor type compared below. An empty list shows nothing.
     */
    private void getActiveDevice() {
        LoggedInMerchant merchant = new LoggedInMerchant();
        MerchantDeviceDataSource.getInstance(ValredexApplication.getInstance()).getDevices("merchant_id= '" + merchant.getMerchantId() + "' ").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CardReader>>() {
            @Override
            public void call(List<CardReader> cardReaders) {
                if (cardReaders.size() > 0) {
                    for (CardReader reader : cardReaders) {
                        if (reader.getDeviceProcessorId() == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()) {
                            showDialogForNotifitcation();
                            break;
                        }
                    }
                }

            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        // "NotificationReceived" reloads the badge from preferences, "RefreshMenu" sets the stored
        // and shown count to 0, and "HandlebackForCart" returns to the cash register with the cart
        // shown. Other strings, such as "UpdateProduct", fall through without effect.
        if (message.equals("NotificationReceived")) {
            int notificationCount = sharedPreferences.getInt("count", 0);
            menuAdapter.setCount(notificationCount);
        } else if (message.equals("RefreshMenu")) {
            sharedPreferences.edit().putInt("count", 0).apply();
            menuAdapter.setCount(0);
        } else if (message.equals("HandlebackForCart")) {
            handleBack(true);
        }
    }

    /**
     * Refreshes the badge first. Then, if a notification body is stored, it saves the notification
     * unless it is marked as saved, clears the stored title, body and id, and shows the dialog.
     */
    private void showNotifitcation() {

        int notificationCount = sharedPreferences.getInt("count", 0);
        menuAdapter.setCount(notificationCount);

        String notificationBody = sharedPreferences.getString("body", "");
        // An empty body means no pending notification, and nothing further happens.
        if (!notificationBody.equalsIgnoreCase("")) {
            LoggedInMerchant loggedMerchant = new LoggedInMerchant();
            String title = sharedPreferences.getString("title", "");
            String body = sharedPreferences.getString("body", "");
            String id = sharedPreferences.getString("id", "");
            // When the saved flag is true, the same notification is shown again without being
            // written to the database a second time.
            if (!sharedPreferences.getBoolean("notificationSaved", false)) {
                NotificationDataSource notificationDataSource = NotificationDataSource.getInstance(ValredexApplication.getInstance());
                NotificationData data = new NotificationData();
                data.setNotificationId(id);
                data.setTitle(title);
                data.setBody(body);

                notificationDataSource.saveNotification(data, loggedMerchant.getMerchantId());
                SyncOptionService.startNotification(this);
            }
            // Clearing the stored fields makes the dialog show once per pushed notification: the
            // next onResume finds an empty body and skips it.
            sharedPreferences.edit().putString("title", "").apply();
            sharedPreferences.edit().putString("body", "").apply();
            sharedPreferences.edit().putString("id", "").apply();
            DialogNotification.newInstance(title, body, "", "").show(getSupportFragmentManager(), "dialogNotification");

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferences are reloaded on resume, so a notification stored while the activity was
        // in the background is picked up here.
        sharedPreferences = getSharedPreferences("launch", MODE_PRIVATE);
        showNotifitcation();
        int notificationCount = sharedPreferences.getInt("count", 0);
        menuAdapter.setCount(notificationCount);

        // Re-registers after onStop unregistered. The check stops a double registration on the
        // first resume after onCreate.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    /**
     * Called with the tapped drawer position. Closes any popup and the drawer, then uses the label
     * at that position to choose a screen. Every label shown next to a case here, except Dashboard
     * and Sign out, also sets currentFragment, which drives the highlight.
     */
    public void onMenuItemSelected(int position) {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        drawerLayout.closeDrawers();
        // Selecting the current screen again does nothing. The one exception is Notifications
        // (position 4), where the unread notification count is also cleared.
        if (currentFragment == position) {
            // Position 4 is always Notifications, because the optional onboard entry goes in at 6.
            if (currentFragment == 4) {
                OneSignal.clearOneSignalNotifications();
                sharedPreferences.edit().putInt("count", 0).apply();
                menuAdapter.setCount(0);
            }
            return;
        }
        // Matching is on the label text. A label that equals none of these literals only refreshes
        // the highlight, and currentFragment does not change.
        switch (menuList.get(position)) {
            case "Sales Person":
                currentFragment = position;
                moveToSalesPerson();
                break;
            case "Saved Transactions":
                currentFragment = position;
                moveToSavedTransactionsFragment();
                break;
            case "Onboard Merchant":
                currentFragment = position;
                moveToOnboardFragment();
                break;
            case "My account":
                currentFragment = position;
                moveToAccountFragment();
                break;
            case "Settings":
                currentFragment = position;
                moveToSettingsFragment();
                break;
            case "Dashboard":
                // Opens the web dashboard in an external app. currentFragment is not changed, so
                // the highlight stays on the current screen. If no app can handle the intent, the
                // exception is swallowed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dashboard.merchant-portal.example/#/login"));
                    startActivity(intent);
                } catch (Exception e) {

                }

                break;

            case "Transactions":
                currentFragment = position;
                moveToHistoryFragment();
                break;
            case "Cash register":

                currentFragment = position;
                moveToHomeFragment();
                break;
            case "Manage":
                currentFragment = position;
                moveToManageProductsFragment();
                break;
            case "Customers":

                currentFragment = position;
                moveToCustomerFragment();
                break;

            case "Notifications":

                currentFragment = position;
                moveToNotificationFragment();
                break;
            // Sign out also leaves currentFragment unchanged; openSignOutDialog runs its checks
            // before any confirmation appears.
            case "Sign out":
                openSignOutDialog();
                break;
            case "Help":
                currentFragment = position;
                moveToHelpFragment();
                break;
            case "GST":
                currentFragment = position;
                openGSTFragment();
                break;
        }



        // The highlight follows currentFragment, which stays unchanged for Dashboard, Sign out and
        // unknown labels.
        menuAdapter.setSelectedPosition(this.currentFragment);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Opening Notifications clears the system notifications and the stored and shown unread count,
     * in the same way as reselecting position 4.
     */
    private void moveToNotificationFragment() {
        OneSignal.clearOneSignalNotifications();
        sharedPreferences.edit().putInt("count", 0).apply();
        menuAdapter.setCount(0);
        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        // This fragment and most of the others below use an empty tag, so no other method can look
        // them up by tag.
        frm.beginTransaction().replace(R.id.content_frame, new NotificationMenuFragment(), "").commit();

    }

    private void openGSTFragment() {
        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        frm.beginTransaction().replace(R.id.content_frame, new GSTFragment(), "").commit();
    }

    /**
     * Signing out is refused while this user has unfinished offline transactions, or this merchant
     * has products whose product_status is not 1. Only when both lists are empty does it reach the
     * confirmation in signOut.
     */
    private void openSignOutDialog() {

        OfflineTransactionDataSource.getInstance(ValredexApplication.getInstance()).getTransactionForUser(ValredexApplication.getInstance().getSignedInUser().getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<OfflineTransactionModel>>() {
            @Override
            public void call(List<OfflineTransactionModel> offlineTransactionModelList) {
                // A null list is treated like an empty one. The product list below, by contrast,
                // is read without a null check.
                if (offlineTransactionModelList != null && offlineTransactionModelList.size() > 0) {
                    DialogError.newInstance("Please connect to the Internet to complete your unfinished payment", "Error", false).show(getSupportFragmentManager(), "");
                } else {
                    ProductDataSource.getInstance(ValredexApplication.getInstance()).
                            getProductToBeSynced("product_status != 1 AND merchant_id = " + new LoggedInMerchant().getMerchantId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<Product>>() {
                                @Override
                                public void call(List<Product> productList) {
                                    if (productList.size() > 0) {

                                        DialogError.newInstance("Please connect to the Internet to complete your unfinished products updates", "Error", false).show(getSupportFragmentManager(), "");
                                    } else {
                                        signOut();
                                    }
                                }
                            });
                }
            }
        });
    }

    private void moveToHelpFragment() {
        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        frm.beginTransaction().replace(R.id.content_frame, new HelpMenuFragment(), "").commit();
    }
    /**
     * Opens the settings activity with screen code 10 instead of swapping a fragment; the toolbar
     * is not changed.
     */
    private void moveToSalesPerson(){
        SettingsActivity.startActivity(10,MerchantMainActivity.this);
    }
    /**
     * Reached from the toolbar save button as well as the drawer. currentFragment is set to 100,
     * which matches no drawer row, so no entry is highlighted and back returns to the cash
     * register.
     */
    private void moveToSavedTransactionsFragment(){
        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        currentFragment=100;
        txtHeader.setText(getString(R.string.saved_transaction));
        // The cash register's customer dialog is hidden before its fragment is replaced, so the
        // dialog does not stay on screen.
        CashRegisterQuickPayFragment cashRegisterQuickPayFragment = (CashRegisterQuickPayFragment) frm.findFragmentByTag("CashRegisterQuickPayFra");
        if (cashRegisterQuickPayFragment != null) {
            try {
                cashRegisterQuickPayFragment.hideCustomerDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        frm.beginTransaction().replace(R.id.content_frame, new SavedTransactionsFragment(), "").commit();
    }
    private void moveToOnboardFragment(){
        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        imgSaveTransaction.setVisibility(View.GONE);
        frm.beginTransaction().replace(R.id.content_frame, new OnBoardMenuFragment(), "").commit();
    }
    private void moveToAccountFragment() {
        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        frm.beginTransaction().replace(R.id.content_frame, new AccountMenuFragment(), "").commit();
    }

    private void moveToSettingsFragment() {
        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        frm.beginTransaction().replace(R.id.content_frame, new SettingsMenuFragment(), "").commit();
    }

    private void moveToHistoryFragment() {
        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        frm.beginTransaction().replace(R.id.content_frame, new HistoryFragment(), "").commit();
    }

    /**
     * The header is the label at index 3 (Transactions), and the overflow button stays visible.
     * Since currentFragment is not changed, a tap on that button acts on whatever screen index it
     * holds.
     */
    private void moveToSalesReturnFragment() {
        imgOverflow.setVisibility(View.VISIBLE);
        txtHeader.setText(menuList.get(3));
        frm.beginTransaction().replace(R.id.content_frame, new SalesReturnFragment(), "SalesReturnFragment").commit();
    }

    private void moveToHomeFragment() {
        imgOverflow.setVisibility(View.VISIBLE);
        imgSaveTransaction.setVisibility(View.VISIBLE);
        txtHeader.setText(menuList.get(currentFragment));

        // A new cash register fragment is created each time, with the shared tag that other
        // methods use to look it up.
        frm.beginTransaction().replace(R.id.content_frame, new CashRegisterQuickPayFragment(), "CashRegisterQuickPayFra").commitAllowingStateLoss();

    }

    private void moveToCustomerFragment() {

        imgOverflow.setVisibility(View.GONE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        frm.beginTransaction().replace(R.id.content_frame, new CustomerListFragment(), "").commit();
    }

    private void moveToManageProductsFragment() {
        // Manage keeps the overflow button for its add-product/category popup, but hides the
        // save-transaction button.
        imgOverflow.setVisibility(View.VISIBLE);
        imgSaveTransaction.setVisibility(View.GONE);
        txtHeader.setText(menuList.get(currentFragment));
        frm.beginTransaction().replace(R.id.content_frame, new ManageProductsFragment(), ManageProductsFragment.TAG).commit();
    }

    @Override
    public void updateHeader(String header) {
        txtHeader.setText(header);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK posts "UpdateProduct" so subscribers reload their
        // product data; other results are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            EventBus.getDefault().post("UpdateProduct");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack(false);
        }
        return true;
    }

    /**
     * Back order: an open drawer is closed first; on any screen other than cash register, a fresh
     * cash register is shown; on cash register, a confirmation to close the app is shown.
     * isShowcart is passed to the new fragment as "isShowCart".
     */
    public void handleBack(boolean isShowcart){
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // The do-while(false) runs once and serves only as a block that break leaves early.
            do {
                if (currentFragment != 0) {
                    if(popupWindow!=null){
                        if(popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }
                        // The popup reference is dropped even if it was not showing, so the next
                        // overflow tap inflates a new popup.
                        popupWindow=null;
                    }
                    currentFragment = 0;
                    menuAdapter.setSelectedPosition(0);
                    menuAdapter.notifyDataSetChanged();
                    txtHeader.setText(menuList.get(0));
                    imgOverflow.setVisibility(View.VISIBLE);
                    imgSaveTransaction.setVisibility(View.VISIBLE);

                    Bundle arg = new Bundle();
                    arg.putBoolean("isShowCart", isShowcart);
                    CashRegisterQuickPayFragment cashRegisterQuickPayFragment = new CashRegisterQuickPayFragment();
                    cashRegisterQuickPayFragment.setArguments(arg);
                    frm.beginTransaction().replace(R.id.content_frame, cashRegisterQuickPayFragment, "CashRegisterQuickPayFra").commitAllowingStateLoss();
                    break;
                } else {
                    DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance(getString(R.string.close_app), "NO", "YES");
                    dialogFragmentConfirm.show(getSupportFragmentManager(), "");
                    dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                        @Override
                        public void handleDialogConfirmCallback(int result) {
                            // A result of 1 comes from the "YES" button and finishes the activity;
                            // any other result keeps the app open.
                            if (result == 1)
                            {
                                finish();
                            }
                        }
                    });
                }
            } while (false);
        }
    }

    /**
     * Converts dp to px with the display density and truncates. At density 2.0, 150 dp becomes 300
     * px.
     */
    private int dp2px(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }


    /**
     * show popup window form more options
     *
     * @param anchor Toolbar more layout menu item
     */
    private void showPopup(View anchor) {

        // Opening the popup closes the drawer first so the two do not overlap.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        try {
            // The overflow button works as a toggle: a tap while the popup is showing only
            // dismisses it.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_menu_main, null);
        // Width is a fixed 150 dp and height wraps the content. Being focusable, the popup takes
        // key events while it is open.
        popupWindow = new PopupWindow(popupView, dp2px(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_background));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupView.findViewById(R.id.discountOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cash register fragment is looked up by its tag when the option is tapped. If
                // it is not found, the popup simply closes.
                CashRegisterQuickPayFragment cashRegisterQuickPayFragment = (CashRegisterQuickPayFragment) frm.findFragmentByTag("CashRegisterQuickPayFra");

                if (cashRegisterQuickPayFragment != null) {
                    cashRegisterQuickPayFragment.showDiscountDialog();
                }

                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.deliveryOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashRegisterQuickPayFragment cashRegisterQuickPayFragment = (CashRegisterQuickPayFragment) frm.findFragmentByTag("CashRegisterQuickPayFra");

                if (cashRegisterQuickPayFragment != null) {
                    cashRegisterQuickPayFragment.applyDeliveryCharges();
                }

                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(anchor);
    }


    /**
     * Overflow popup for the Manage screen: add product or add category. Both options look up the
     * manage fragment by ManageProductsFragment.TAG, which moveToManageProductsFragment sets.
     */
    public void showPopupViewForManage(View anchor) {

        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_menu_manage, null);
        popupWindow = new PopupWindow(popupView, dp2px(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_background));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupView.findViewById(R.id.productLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageProductsFragment manageProductsFragment = (ManageProductsFragment) frm.findFragmentByTag(ManageProductsFragment.TAG);
                // Users with role id 2 who have a non-empty product-limit setting are capped at 15
                // products. For example, with 15 stored products the tap shows "Permission Denied"
                // and no add screen opens.
                if (ValredexApplication.getInstance().getSignedInUser().getUserRoleId() == 2 && !"".equals(UserSettings.getInstance().getuserProductLimitPermission())) {
                    if (ProductDataSource.getInstance(ValredexApplication.getInstance()).getProductCount() >= 15) {
                        Utility.showToast(MerchantMainActivity.this, "Permission Denied");
                        return;
                    }
                }
                // A product permission of "1" blocks adding products; the category option below
                // applies the same rule.
                if (UserSettings.getInstance().getUserProductPermission().equalsIgnoreCase("1")) {
                    Utility.showToast(MerchantMainActivity.this, "Permission denied");
                    return;
                }
                Intent intent = new Intent(MerchantMainActivity.this, AddProductsActivity.class);
                // The add screen is started from the manage fragment with request code 1, so that
                // fragment receives the result, not this activity.
                manageProductsFragment.startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.categoryLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UserSettings.getInstance().getUserProductPermission().equalsIgnoreCase("1")) {
                    Utility.showToast(MerchantMainActivity.this, "Permission denied");
                    return;
                }
                DialogAddCategory dialogFragment = DialogAddCategory.newInstance();
                // The manage fragment is registered as the dialog's callback, so it is told when a
                // category is added.
                dialogFragment.setIDialogAddCategoryCallback((ManageProductsFragment) frm.findFragmentByTag(ManageProductsFragment.TAG));
                dialogFragment.show(getSupportFragmentManager(), "dialogAddCategory");
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Bandwidth sampling starts on every call, even when the spinner is already showing and no
     * second one is created. The spinner cannot be cancelled by the user, so hideLoading has to be
     * called to remove it.
     */
    public void displayLoading() {
        DeviceBandwidthSampler.getInstance().startSampling();
        Logger.v("CashRegisterQuickPayFra", "displayLoading");
        if (progressDialog != null && progressDialog.isShowing())
            return;
        progressDialog = ProgressView.create(this).setStyle(ProgressView.Style.SPIN_INDETERMINATE).setLabel("Loading...").setDimAmount(0.5f).setCancellable(false);
        progressDialog.show();
    }

    /**
     * Stops sampling and dismisses the spinner; nothing happens if none is showing.
     */
    public void hideLoading() {
        DeviceBandwidthSampler.getInstance().stopSampling();
        Logger.v("CashRegisterQuickPayFra", "hideLoading");
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Asks for confirmation before signing out. Only choice 1 (yes) clears the login, user
     * settings, the settings cache, the pub/sub registration flag and both local databases, then
     * opens LoginActivity in a new task.
     */
    private void signOut() {
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance
                (getString(R.string.sign_out_dialog_text), getString(R.string.no), getString(R.string.yes));
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int choice) {
                if (choice != 1)
                    return;
                try {
                    LoggedInMerchant.logout();
                    UserSettings.getInstance().clearAll();
                    UserSettingsInteractor.getInstance(MerchantMainActivity.this).clearCache();
                    ValredexApplication.setIsUserRegisterToPubSub(false);
                    DatabaseHelper merchantDbh = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
                    merchantDbh.deleteAllMerchantData(merchantDbh.getWritableDatabase());

                    DBHelper dbh = DBHelper.getInstance(ValredexApplication.getInstance());
                    dbh.deleteAllMerchantData(dbh.getWritableDatabase());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MerchantMainActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Passing 0 for both animations removes the transition when moving to login.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        dialogFragmentConfirm.show(getSupportFragmentManager(), "");

    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Unregistered on stop, so string events posted while the activity is in the background
        // are not delivered. onResume registers again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending session check once the activity is destroyed. A cancelled
        // Timer cannot accept new tasks.
        if(timerTokenValidation!=null){

            timerTokenValidation.cancel();
        }
        // Analytics events still queued are flushed before the activity is destroyed.
        ValredexApplication.getInstance().getMixpanel().flush();
        super.onDestroy();
    }

    @Override
    public void onGSTAccountSelected(UserGSTAccountDetails userGSTAccountDetails) {
        GSTActivity2.startActivity(this, userGSTAccountDetails);
    }

    /**
     * Opens LoginActivity in a new task, clears the old task, and finishes this activity without a
     * transition animation.
     */
    private void logout() {
        Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);

        // for removing the animation that occur for each activity on logout
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Returns how long the current auth key stays usable, based on a 15-minute lifetime. For
     * example, a key created 10 minutes ago gives 900000 - 600000 = 300000 ms. Because the minutes
     * are found by integer division, 14.9 minutes counts as 14, which still yields a small
     * positive delay. From 15 minutes on, it returns 0.
     */
    private long getTokenUsableTime(){
        long duration=(long)15*60*1000;
        LoggedInMerchant merchant= new LoggedInMerchant();
        long difference = System.currentTimeMillis()-merchant.getAuthKeyCreationTime();
        double tempMins  = difference/(1000*60);

        if(tempMins<15){
            return duration - (System.currentTimeMillis()-merchant.getAuthKeyCreationTime());
        }else {
            return 0;
        }
    }
    /**
     * Posts the user, merchant and store ids together with the auth key to the settings service,
     * and stores the returned classification array as a JSON string in UserSettings. Failures are
     * only logged, so the saved attributes stay as they were.
     */
    public void fetchProductAttributes() {
        try {
            LoggedInMerchant merchant = new LoggedInMerchant();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userId", merchant.getUserId());
            jsonObject.addProperty("merchantId", merchant.getMerchantId());
            jsonObject.addProperty("storeLocationId", merchant.getStoreId());

            RequestBuilder requestBuilder = new RequestBuilder();
            // The auth key is added before the JSON body, which goes in as the last parameter; the
            // order is passed to RequestBuilder as given.
            requestBuilder.addParameter(merchant.getAuthKey());
            requestBuilder.addLastParameter(jsonObject.toString());

            new SettingsService().fetchProductAttributes(requestBuilder.build(), new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        List<ProductAttribute> productAttributeList;
                        productAttributeList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        // Only success == 1 saves anything. Any other value, including error code
                        // "2.2.4", leaves the stored attributes as they were.
                        if (jsonObject.getInt("success") == 1) {

                            jsonObject = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = jsonObject.getJSONArray("classification");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<ProductAttribute>>() {
                            }.getType();
                            // The raw array is stored as a string; it is not converted to
                            // ProductAttribute objects here.
                            UserSettings.getInstance().setProductAttributes(jsonArray.toString());
                            Log.v("TAG", response.body().string());
                        } else {
                            if ("2.2.4".equals(jsonObject.get("errorCode"))) {
                            } else {
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.v("TAG", "ERROR " + e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure is only logged, and the previously stored attributes
                    // remain in use.
                    Log.v("TAG", "ERROR ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
