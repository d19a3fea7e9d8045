/*
 * Shows either a form for linking the merchant's organisation or the list of linked GST accounts,
 * depending on what InitialiseGSTPresenter reports. onCreateView binds the views and asks for the
 * list. listOfLinkedAccount switches to list mode and gstAccountNotFound switches to form mode.
 * Every successful link or add fetches the list again, so the screen follows the server. Tapping
 * an account hands it to the host activity, while the state and add-GSTIN dialogs report back to
 * this fragment as their target.
 */
package com.valredex.payments.gst.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.customview.RecyclerItemClickListener;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.model.initialise_gst.IInitialiseGSTView;
import com.valredex.payments.gst.model.initialise_gst.InitialiseGSTPresenter;
import com.valredex.payments.gst.utility.GSTDialogSelection;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.gst.view.adapters.GSTAccountListAdapter;
import com.valredex.payments.gst.view.dialogs.DialogGSTRegistration;
import com.valredex.payments.model.APIError;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant's GST accounts. With none linked yet it shows the form that links the merchant's
 * organisation; otherwise the accounts, one of which is opened through the host's
 * IAuthGSTCallback, and a button to add another GSTIN to the organisation.
 */
public class InitialiseGSTFragment extends Fragment implements IInitialiseGSTView,
        DialogGSTRegistration.IDialogGSTRegistrationCallback, GSTDialogSelection.IGSTDialogSelection {

    /**
     * This is the same list object the adapter was given, so it is refilled in place rather than
     * replaced.
     */
    private final List<UserGSTAccountDetails> accounts = new ArrayList<>();
    private IAuthGSTCallback callback;
    private InitialiseGSTPresenter presenter;
    private GSTAccountListAdapter adapter;
    private ProgressView progressView;

    private RecyclerView rvGSTAccounts;
    private Button btnAddGSTAccount;
    private Button btnLinkAccount;
    private EditText edtContactPerson;
    private EditText edtTradeName;
    private EditText edtGSTIN;
    private EditText edtGSTUserName;
    private EditText edtEmail;
    private EditText edtMobileNumber;
    private EditText edtPanNumber;
    private TextView txtState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IAuthGSTCallback, or this cast throws when the fragment
        // is attached.
        callback = (IAuthGSTCallback) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recorded each time the view is created, so coming back from the back stack logs the
        // screen again.
        ValredexApplication.getInstance().trackScreenView("GST Accounts Screen");
        View view = inflater.inflate(R.layout.fragment_initialise_gst, container, false);
        rvGSTAccounts = (RecyclerView) view.findViewById(R.id.rvGSTAccounts);
        btnAddGSTAccount = (Button) view.findViewById(R.id.btnAddGSTAccount);
        edtContactPerson = (EditText) view.findViewById(R.id.edtContactPerson);
        edtTradeName = (EditText) view.findViewById(R.id.edtTradeName);
        edtGSTIN = (EditText) view.findViewById(R.id.edtGSTIN);
        edtGSTUserName = (EditText) view.findViewById(R.id.edtGSTUserName);
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        edtMobileNumber = (EditText) view.findViewById(R.id.edtMobileNumber);
        edtPanNumber = (EditText) view.findViewById(R.id.edtPanNumber);
        txtState = (TextView) view.findViewById(R.id.txtState);
        btnLinkAccount = (Button) view.findViewById(R.id.btnLinkAccount);

        adapter = new GSTAccountListAdapter(accounts);
        rvGSTAccounts.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGSTAccounts.setAdapter(adapter);
        // A row tap passes the adapter's item at that position to the host.
        rvGSTAccounts.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                callback.onGSTAccountSelected(adapter.getItem(position));
            }
        }));
        btnAddGSTAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a GSTIN under the organisation of the first linked account. This button is
                // made visible only by listOfLinkedAccount, after accounts has been filled.
                DialogGSTRegistration dialog = DialogGSTRegistration.newInstance(accounts.get(0).getOrganizationId());
                // The target fragment lets the dialog call back into this fragment when its work
                // is done.
                dialog.setTargetFragment(InitialiseGSTFragment.this, 102);
                dialog.show(getFragmentManager(), "dialogGSTRegistration");
            }
        });
        txtState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument, 1, is the code handleGSTDialogSelectionCallback checks
                // before writing the chosen state into txtState.
                GSTDialogSelection dialog = GSTDialogSelection.newInstance(GSTUtility.getPlaceOfSupply(), 1);
                dialog.setTargetFragment(InitialiseGSTFragment.this, 101);
                dialog.show(getFragmentManager(), "placeOfSupply");
            }
        });
        btnLinkAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the form's raw text to the presenter, including whatever txtState
                // currently shows.
                presenter.linkGSTAccount(edtContactPerson.getText().toString(), edtTradeName.getText().toString(),
                        edtGSTIN.getText().toString(), edtGSTUserName.getText().toString(), edtEmail.getText().toString(),
                        edtMobileNumber.getText().toString(), edtPanNumber.getText().toString(), txtState.getText().toString());
            }
        });

        // Created after the listeners are set but before the view is returned, so it exists before
        // any click. Its first fetch decides which mode the screen opens in.
        presenter = new InitialiseGSTPresenter(this);
        presenter.getListOfGSTAccountLinked();
        return view;
    }

    @Override
    public void listOfLinkedAccount(List<UserGSTAccountDetails> userGSTAccountDetailsList) {
        // Replaces the previous contents rather than appending, so repeated fetches never
        // duplicate rows.
        accounts.clear();
        accounts.addAll(userGSTAccountDetailsList);
        adapter.notifyDataSetChanged();
        // List mode hides the form and shows the accounts and the add button.
        showLinkForm(View.GONE);
        rvGSTAccounts.setVisibility(View.VISIBLE);
        btnAddGSTAccount.setVisibility(View.VISIBLE);
    }

    @Override
    public void gstAccountNotFound() {
        // Form mode hides the list and the add button, since adding a GSTIN needs a first account.
        showLinkForm(View.VISIBLE);
        rvGSTAccounts.setVisibility(View.GONE);
        btnAddGSTAccount.setVisibility(View.GONE);
    }

    /**
     * Keeps every form control in one array, so both modes toggle exactly the same set.
     */
    private void showLinkForm(int visibility) {
        for (View field : new View[]{edtContactPerson, edtTradeName, edtGSTIN, edtGSTUserName, edtEmail,
                edtMobileNumber, edtPanNumber, txtState, btnLinkAccount}) {
            field.setVisibility(visibility);
        }
    }

    @Override
    public void accountLinkedSuccessfully() {
        // A successful link refetches the list, so the new account appears and the form gives way
        // to the list.
        presenter.getListOfGSTAccountLinked();
    }

    @Override
    public void accountAddedSuccessfully() {
        // A successful add also refetches, so the new GSTIN appears as a row.
        presenter.getListOfGSTAccountLinked();
    }

    @Override
    public void onGstAdded() {
        presenter.getListOfGSTAccountLinked();
    }

    @Override
    public void handleGSTDialogSelectionCallback(String value, int position, int requestCode) {
        // Selections carrying any other code are ignored.
        if (requestCode == 1) {
            txtState.setText(value);
        }
    }

    @Override
    public void failedToFetchLinkedAccount(APIError apiError) {
        // Failures only show the message; the current mode and the typed fields stay as they were.
        Utility.showToast(getActivity(), apiError.getMessage());
    }

    @Override
    public void failedToLinkAccount(APIError apiError) {
        Utility.showToast(getActivity(), apiError.getMessage());
    }

    @Override
    public void failedToAddAccount(APIError apiError) {
        Utility.showToast(getActivity(), apiError.getMessage());
    }

    @Override
    public void displayLoading() {
        // Dismisses any spinner still showing first, so repeated calls never stack two of them.
        hideLoading();
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no spinner exists or it is already dismissed.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    /**
     * Implemented by the activity that hosts the GST screens.
     */
    public interface IAuthGSTCallback {
        /**
         * Receives the account the user tapped in the list.
         */
        void onGSTAccountSelected(UserGSTAccountDetails userGSTAccountDetails);
    }
}
