/*
 * Collects GST account details for an organisation in a dialog and passes them to
 * InitialiseGSTPresenter. newInstance puts the organisation id in the arguments, onCreateView
 * binds the fields and builds the presenter, and save sends that id with every text field and the
 * chosen state. The state text is filled by a GSTDialogSelection picker, which calls back through
 * handleGSTDialogSelectionCallback with request code 1. The presenter replies through the
 * IInitialiseGSTView methods: loading shows a spinner, a failed add shows a toast, and a
 * successful add notifies the target fragment and dismisses the dialog.
 */
package com.valredex.payments.gst.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.model.initialise_gst.IInitialiseGSTView;
import com.valredex.payments.gst.model.initialise_gst.InitialiseGSTPresenter;
import com.valredex.payments.gst.utility.GSTDialogSelection;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.model.APIError;
import com.valredex.payments.utility.Utility;

import java.util.List;

/**
 * This dialog is used to get GST Account Details.
 * e.g. GSTIN, Trade Name     etc.
 */
public class DialogGSTRegistration extends DialogFragment implements
        GSTDialogSelection.IGSTDialogSelection, IInitialiseGSTView {

    /**
     * Holds the chosen place of supply. Tapping it opens the picker, and save sends its text as
     * the state.
     */
    @BindView(R.id.txtState)
    TextView txtState;
    @BindView(R.id.edtContactPerson)
    EditText edtContactPerson;
    @BindView(R.id.edtTradeName)
    EditText edtTradeName;
    @BindView(R.id.edtGSTIN)
    EditText edtGSTIN;
    @BindView(R.id.edtGSTUserName)
    EditText edtGSTUserName;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtMobileNumber)
    EditText edtMobileNumber;

    /**
     * Built anew each time the view is created, so a retained instance always has a presenter that
     * reports to this dialog.
     */
    private InitialiseGSTPresenter presenter;
    /**
     * Resolved from the target fragment in onAttach and used only once an add succeeds. If the
     * cast throws, the field keeps its previous value.
     */
    private IDialogGSTRegistrationCallback callback;
    /**
     * Non-null from displayLoading until hideLoading has dismissed the spinner.
     */
    private ProgressView progressDialog;

    /**
     * The organisation id is stored in the arguments bundle, so it survives fragment recreation.
     * save reads it back under the same "organisationId" key.
     */
    public static DialogGSTRegistration newInstance(
            int organisationId) {
        DialogGSTRegistration dialog = new DialogGSTRegistration();

        Bundle args = new Bundle();
        args.putInt("organisationId", organisationId);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gst_regsitration, container, false);
        ButterKnife.bind(this, view);
        presenter = new InitialiseGSTPresenter(this);

        return view;
    }


    /**
     * The 1 passed to newInstance is the request code that handleGSTDialogSelectionCallback
     * checks. setTargetFragment lets the picker find this dialog to report the choice.
     */
    @OnClick(R.id.txtState)
    public void selectSate() {
        GSTDialogSelection dialog =
                GSTDialogSelection.newInstance(GSTUtility.getPlaceOfSupply(),
                        1);
        dialog.setTargetFragment(this,
                101);
        dialog.show(getFragmentManager(), "placeOfSupply");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not being shown as a dialog, and then there is no
        // window to size.
        if (getDialog() == null)
            return;

        // The dialog width is 90% of the display width. For example, a display 1080 pixels wide
        // gives (int)(1080 * 0.9) = 972 pixels, while the height wraps the content.
        Display display = getActivity()
                .getWindowManager()
                .getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // Non-cancelable, so the back key and outside touches do not close it. It closes only
        // through closeDialog or a successful add.
        getDialog().setCancelable(false);
        getDialog()
                .getWindow()
                .setLayout(
                        (int) (size.x * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message stops the view teardown from dismissing the retained dialog
        // during a configuration change.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.btnSave)
    public void save() {
        // Sends the raw text of every field without checking it here. The argument order must
        // match addGSTAccount's parameter order.
        presenter.addGSTAccount(
                getArguments().getInt("organisationId"),
                edtContactPerson.getText().toString(),
                edtTradeName.getText().toString(),
                edtGSTIN.getText().toString(),
                edtGSTUserName.getText().toString(),
                edtEmail.getText().toString(),
                edtMobileNumber.getText().toString(),
                txtState.getText().toString());

    }

    @Override
    public void handleGSTDialogSelectionCallback(String value, int position, int requestCode) {
        // Only request code 1 updates the state; any other request leaves the previous selection.
        if (requestCode == 1) {
            txtState.setText(value);
        }
    }

    /**
     * The callback interface by which the dialog fragment can communicate with its target fragment.
     * i.e. Fragment which will set as target of this dialog.
     */
    public interface IDialogGSTRegistrationCallback {
        void onGstAdded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; the callback is looked up again on every attach.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If no target fragment was set, the cast yields null. A target of the wrong type
            // throws, and the exception is only printed.
            callback = (IDialogGSTRegistrationCallback) getTargetFragment();
        } catch (ClassCastException exception) {
            exception.printStackTrace();
        }
    }

    //region Setup UI
    @Override
    public void displayLoading() {
        // Shows a non-cancellable spinner labelled "Saving..." over a half-dimmed screen while the
        // add request runs.
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Saving...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Clearing the reference after dismissing makes a second call do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    //endregion

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The dialog window exists by this point, so the animation style can be set on it. Any
            // failure is printed and ignored.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnTouch({R.id.layout})
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Touching the root layout hides the soft keyboard. If no view has focus,
            // getCurrentFocus returns null, the call throws, and the catch swallows it.
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true consumes every touch on the layout.
        return true;
    }

    @Override
    public void listOfLinkedAccount(List<UserGSTAccountDetails> list) {

    }

    @Override
    public void failedToFetchLinkedAccount(APIError error) {

    }

    @Override
    public void accountLinkedSuccessfully() {

    }

    @Override
    public void failedToLinkAccount(APIError error) {

    }

    @Override
    public void gstAccountNotFound() {

    }

    @Override
    public void failedToAddAccount(APIError error) {
        // Shows the API error message and leaves the dialog open with its fields intact.
        Utility.showToast(getActivity(), error.getMessage());
    }

    @Override
    public void accountAddedSuccessfully() {
        Utility.showToast(getActivity(), "GST Added successfully");
        // The target fragment is notified before the dialog dismisses itself.
        callback.onGstAdded();
        dismiss();
    }
}
