/*
 * Runs the login screen. On creation it binds the form views, starts a single location fix and
 * requests runtime permissions, then hands the entered credentials to LoginPresenter whenever the
 * user submits. As ILoginView it shows and hides a blocking progress view and handles three
 * outcomes. Success opens the merchant main screen and finishes this one. An alert flag offers a
 * call to support, and a failure shows either an update prompt or a plain message dialog. Losing
 * location permission, or the location provider being disabled, closes the screen.
 */
package com.valredex.payments.login.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.WizardActivity;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.forgotpassword.view.ForgotPasswordActivity;
import com.valredex.payments.login.model.ILoginView;
import com.valredex.payments.login.model.LoginPresenter;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.register.view.activity.RegisterActivity;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.DeviceUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.locationHelper.LocationAppCompatActivity;
import com.valredex.payments.utility.locationHelper.LocationRequestBuilder;
import com.valredex.payments.utility.permissionHelper.Permission;
import com.valredex.payments.utility.permissionHelper.RxPermissions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.Picasso;
import com.uxcam.UXCam;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Login screen; it also obtains the device location that LoginInteractor reads through
 * ValredexApplication.getLocation().
 */
public class LoginActivity extends LocationAppCompatActivity implements ILoginView {

    /**
     * ButterKnife.bind in onCreate fills these bound fields, so they are null until it runs.
     */
    @BindView(R.id.btnSignIn)
    Button btnSignIn;

    @BindView(R.id.edtEmailAddress)
    EditText edtEmailAddress;

    @BindView(R.id.edtPassword)
    EditText edtPassword;

    @BindView(R.id.imageView1)
    ImageView imageView1;

    @BindView(R.id.imgClearText)
    ImageView imgClearText;

    /**
     * The presenter is created in onCreate after binding, and every submit path goes through it.
     */
    private LoginPresenter presenter;

    /**
     * This request code links the CALL_PHONE request made in ShowAlertPopUp to its result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_CALL = 121;

    /**
     * Starts false to match the hidden password; togglePasswordVisibility flips it after each
     * change.
     */
    private boolean isPasswordVisible;

    /**
     * Reassigned on each displayLoading call, so hideLoading and loginFailed dismiss only the most
     * recent progress view.
     */
    private ProgressView progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics identity is reset each time the login screen is created.
        ValredexApplication.getInstance().getMixpanel().reset();
        // The locale is set before setContentView inflates the layout.
        Utility.setLocale(LoginActivity.this);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout; the listener and image load below depend on the bound fields.
        ButterKnife.bind(this);

        presenter = new LoginPresenter(this);

        //Get Location

        LocationRequest locationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(1000 * 60 * 30)
                .setFastestInterval(1000 * 60 * 30);

        // A single fix is requested at balanced power accuracy, with both intervals at 1000 * 60 *
        // 30 = 1,800,000 ms and a fallback time of 3000 ms; the result arrives in
        // onLocationReceived.
        requestSingleLocationFix(
                new LocationRequestBuilder()
                        .setLocationRequest(locationRequest)
                        .setFallBackToLastLocationTime(3000)
                        .build());


        //Request Permission
        RxPermissions permissions = new RxPermissions(LoginActivity.this);
        // Each permission result arrives separately and is only logged, so nothing in this
        // activity waits on these grants.
        permissions.requestEach(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                Logger.v("PERMISSION", " " + permission);
            }
        });

        // Enter or the keyboard's Done action submits the form the same way loginTapped does.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.attemptLogin(edtEmailAddress.getText().toString(), edtPassword.getText().toString());
                    handled = false;
                }
                // Returning false lets the framework also apply its default handling for the
                // action.
                return handled;
            }
        });
        // Picasso loads the logo drawable into the header image.
        Picasso.with(this).load(R.drawable.valredex_new_logo).into(imageView1);
        updateAndroidSecurityProvider();
    }

    /**
     * The caret is moved to the end in both branches, because swapping the transformation method
     * moves the selection.
     */
    public void togglePasswordVisibility(ImageView v) {
        if (isPasswordVisible) {
            v.setImageResource(R.drawable.ic_visibility_off);
            edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtPassword.setSelection(edtPassword.getText().length());
        } else {
            v.setImageResource(R.drawable.ic_visibility_on);
            // A null transformation method shows the password as plain text.
            edtPassword.setTransformationMethod(null);
            edtPassword.setSelection(edtPassword.getText().length());
        }
        isPasswordVisible = !isPasswordVisible;
    }

    /**
     * Asks Google Play services to install or update the security provider. A repairable failure
     * is passed to GooglePlayServicesUtil with its status code, unavailable Play services is only
     * logged, and screen setup goes on in both cases.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), this, 0);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }


    /**
     * Submits the raw field text; the interactor validates it and reports any problem back through
     * loginFailed.
     */
    public void loginTapped() {
        presenter.attemptLogin(edtEmailAddress.getText().toString(), edtPassword.getText().toString());
    }

    /**
     * Registration opens on top of this screen, which stays in the back stack.
     */
    public void createAccountTapped(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Clears only the email field.
     */
    public void cleatText() {
        edtEmailAddress.setText("");
    }

    /**
     * The clear icon is visible only while the email field holds text.
     */
    public void onEmailAddressEntered(){
        if(edtEmailAddress.getText().length() == 0){
            imgClearText.setVisibility(View.GONE);
        }else{
            imgClearText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new non-cancellable progress view with a 0.5 dim is built on each call, so the user cannot
     * dismiss it while the request runs.
     */
    @Override
    public void displayLoading() {

        // Show a blocking progress indicator
        progressDialog = ProgressView.create(LoginActivity.this)
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(ValredexApplication.getInstance().getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // These checks let the method run before any displayLoading call, or after the progress
        // view has already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void ShowAlertPopUp() {
        // Shown when the reply carries the alert flag: choice 1 dials support, and any other
        // choice closes the dialog.
        final DialogFragmentConfirm dialogConfirm = DialogFragmentConfirm.newInstance(getString(R.string.to_activate_your_account_connect_customer_support), getString(R.string.cancel), getString(R.string.call));
        dialogConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int userChoice) {
                if (userChoice == 1) {
                        // Without CALL_PHONE the permission is requested, and
                        // onRequestPermissionsResult dials once it is granted.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(LoginActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(LoginActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                        } else {
                            String number = "tel:" + "+915550100000";

                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse(number));
                            startActivity(callIntent);
                        }
                } else {
                    dialogConfirm.dismiss();
                }
            }
        });
        // onPause looks the dialog up by this "dialogConfirm" tag.
        dialogConfirm.show(getSupportFragmentManager(), "dialogConfirm");
    }

    @OnClick(R.id.txtForgotPassword)
    public void forgotPasswordTapped(View view) {
        // The Forgot Password tracking event starts before the screen opens.
        AnalyticsUtil.getInstance().startTracking("Forgot Password");
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        // forgotPasswordTapped - setup a transition for the pushing an activity
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @OnClick(R.id.tvlearnmore)
    public void learnMore(View view) {
        // The Learn More tracking event starts before the wizard screen opens.
        AnalyticsUtil.getInstance().startTracking("Learn More");
        startActivity(new Intent(this, WizardActivity.class));
        // learnMore - setup a transition for the pushing an activity
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void loginSuccess() {
        AnalyticsUtil.getInstance().completeTracking("Login");
        // The session recorder is tagged with the stored user id, turned into text by prefixing an
        // empty string.
        UXCam.tagUsersName(""+ new LoggedInMerchant().getUserId());
        // The cart from any earlier session is cleared, and the last sync time is set to 0, before
        // the main screen opens.
        CartContract.clearAll();
        Intent intent = new Intent(getApplicationContext(), MerchantMainActivity.class);
        UserSettings.getInstance().setLastSyncTime(0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // finish() removes the login screen, so pressing Back on the main screen does not return
        // here.
        finish();

    }

    @Override
    public void loginFailed(final String message, String errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorMessage", message);
            jsonObject.put("errorCode", errorCode);
         }catch (Exception e){}

        // Uses the same guard as hideLoading, which the presenter has already called before this
        // method.
        if (progressDialog != null && progressDialog.isShowing()) {
                 progressDialog.dismiss();
        }

        // errorCode is dereferenced here, so it must not be null. The interactor passes "" for
        // local and network errors, which reach the plain dialog, and only "4.2.6" opens the
        // update prompt.
        if(errorCode.equals("4.2.6")){
            DialogFragmentConfirm dialogConfirm = DialogFragmentConfirm.newInstanceWithHeading(getString(R.string.updateapp), getString(R.string.updateAppHeading), getString(R.string.cancel), getString(R.string.updatenow));
            dialogConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                @Override
                public void handleDialogConfirmCallback(int userChoice) {
                    if (userChoice == 1) {
                            try {
                                // The market: URI opens the Play Store app; if no activity can
                                // handle it, the https store page opens instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + DeviceUtils.getPackageName(LoginActivity.this))));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + DeviceUtils.getPackageName(LoginActivity.this))));
                        }
                    } else {
                       // Declining the update closes the login screen.
                       finish();
                    }
                }
            });
            dialogConfirm.show(getSupportFragmentManager(), "dialogConfirm");
        }
        else {
            // The OK callback is empty, so the dialog only shows the message.
            DialogOK dialogOk = DialogOK.newInstance(message, true);
            dialogOk.setCallback(new DialogOK.IDialogOKCallback() {
                @Override
                public void handleDialogOKCallback() {

                }
            });
            dialogOk.show(getSupportFragmentManager(), "dialogOk");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onLocationPermissionGranted() {

    }

    @Override
    public void onLocationPermissionDenied() {
        // Denying location permission closes the login screen.
        finish();
    }

    @Override
    public void onLocationProviderEnabled() {

    }

    @Override
    public void onLocationReceived(Location location) {
        // Each received fix replaces the location stored in the application object.
        ValredexApplication.setLocation(location);
    }

    @Override
    public void onLocationProviderDisabled() {
        // A disabled location provider also closes the screen.
        finish();
    }

    /**
     * Dismisses any open dialogs when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs are found by the tags they were shown with, and each cast relies on that tag
        // being used only for its own dialog type.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialogOk");

        if (fragment != null) {
            DialogOK fragmentConfirm = (DialogOK) fragment;
            fragmentConfirm.dismiss();
        }

        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("dialogConfirm");

        if (fragment1 != null) {
            DialogFragmentConfirm fragmentConfirm = (DialogFragmentConfirm) fragment1;
            fragmentConfirm.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_PHONE_CALL is handled. The grant is checked again rather than read from
        // grantResults, and the same support number is dialed as in ShowAlertPopUp.
        switch (requestCode) {
            case REQUEST_PHONE_CALL: {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(LoginActivity.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    String number = "tel:" + "+915550100000";
                        Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(number));
                    startActivity(callIntent);
                }
            }
        }
    }

}
