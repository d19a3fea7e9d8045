/*
 * Shows the suppliers of a GST account in a list and lets the user add one through
 * DialogAddCustomerOrSupplier. Loads go through ContactPresenter.getSuppliersList from view
 * creation, from setUserVisibleHint and from onResume. The presenter answers through
 * suppliersLoadedSuccessfully or customerFailed. contactList backs the adapter; a load refills it
 * in place and addContactToList appends to it. The customer callbacks of IContactView are left
 * empty here.
 */
package com.valredex.payments.gst.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.contact.ContactPresenter;
import com.valredex.payments.gst.model.contact.IContactView;
import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.view.adapters.SupplierListAdapter;
import com.valredex.payments.gst.view.dialogs.DialogAddCustomerOrSupplier;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.APIError;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class SupplierListFragment extends Fragment implements IContactView, DialogAddCustomerOrSupplier.IDialogAddCustomerOrSupplier {
    @BindView(R.id.rcContactList) RecyclerView rcContactList;

    private SupplierListAdapter adapter;
    private ContactPresenter presenter;
    private UserGSTAccountDetails userGSTAccountDetails;
    private ProgressView progressDialog;
    /**
     * Set when a visible-hint load starts; any other hint, including a repeat while loaded, clears
     * it again.
     */
    private boolean fragmentLoaded = false;
    private List<CustomerOrSupplier> contactList = new ArrayList<>();

    public static SupplierListFragment newInstance(UserGSTAccountDetails userGSTAccountDetails) {
        Bundle bundle = new Bundle();
        SupplierListFragment supplierListFragment = new SupplierListFragment();
        bundle.putParcelable("userGSTAccountDetails", userGSTAccountDetails);
        supplierListFragment.setArguments(bundle);
        return supplierListFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super always receives true, so getUserVisibleHint, which onResume checks, reads true
        // whatever value was passed in.
        super.setUserVisibleHint(true);
        // isVisible is false until the view exists, so presenter, created in onCreateView, is
        // already set whenever the load branch runs.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !fragmentLoaded) {
                displayLoading();
                presenter.getSuppliersList();
                fragmentLoaded = true;
            } else{
                hideLoading();
                fragmentLoaded = false;
                Log.i("TAG : ","SupplierListFragment is invisible");
            }
        }else{
            hideLoading();
            fragmentLoaded = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        ButterKnife.bind(this, view);
        // The argument key must match the one newInstance writes.
        userGSTAccountDetails = getArguments().getParcelable("userGSTAccountDetails");
        Button btnDone = ButterKnife.findById(getActivity(), R.id.btnDone);
        btnDone.setVisibility(View.GONE);
        // The adapter must exist before the first load, because suppliersLoadedSuccessfully
        // notifies it.
        initList();
        presenter = new ContactPresenter(this);
        // Loads once at creation whatever the tab's visibility; setUserVisibleHint and onResume
        // may load again later.
        displayLoading();
        presenter.getSuppliersList();
        return view;
    }

    private void initList() {
        rcContactList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new SupplierListAdapter(contactList);
        rcContactList.setAdapter(adapter);
    }

    public void openDialog(){
        // Opens the add dialog with 0 as its first argument and this fragment as its target, so
        // the dialog's results come back through this fragment's IDialogAddCustomerOrSupplier
        // callbacks.
        DialogAddCustomerOrSupplier dialogAddContact = DialogAddCustomerOrSupplier.newInstance(0, userGSTAccountDetails);
        dialogAddContact.setTargetFragment(this, 101);
        dialogAddContact.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void customersLoadedSuccessfully(List<CustomerOrSupplier> customerList) {

    }

    @Override
    public void suppliersLoadedSuccessfully(List<CustomerOrSupplier> supplierList) {
        hideLoading();
        // Refilled in place, keeping the list the adapter holds; an empty answer clears the old
        // rows and shows a toast.
        contactList.clear();
        contactList.addAll(supplierList);
        if(contactList.size() == 0){
            Utility.showToast(getActivity(), "No contacts found");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addCustomerToList(CustomerOrSupplier customerOrSupplier) {

    }

    @Override
    public void addSupplierToList(CustomerOrSupplier supplier) {

    }

    @Override
    public void contactAddedSuccessfully(CustomerOrSupplier customerOrSupplier, int contactId) {

    }

    public void displayLoading(){
        // Any spinner still open is closed first, so repeated loads keep at most one stored
        // dialog.
        hideLoading();
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE )
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    public void hideLoading(){
        // Does nothing when no dialog is stored or it has already closed.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void customerFailed(APIError apiError) {
        // Closes the spinner and shows the error message, leaving the list as it was.
        hideLoading();
        Utility.showToast(getActivity(), apiError.getMessage());
    }

    @Override
    public void addContactToList(CustomerOrSupplier customerOrSupplier) {
        // Appends without a fresh load, then notifies the adapter over the whole list.
        contactList.add(customerOrSupplier);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reads true once setUserVisibleHint has run, since that always passes true to super.
        // When it is false, the spinner is closed and nothing loads.
        if(!getUserVisibleHint()){
            hideLoading();
            return;
        }
        // Reloads without displayLoading, so no spinner appears for this fetch.
        presenter.getSuppliersList();
    }
}
