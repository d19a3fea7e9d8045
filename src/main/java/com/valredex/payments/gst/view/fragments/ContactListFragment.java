/*
 * Shows a GST account's customers in a RecyclerView backed by contactList and refreshes them
 * through ContactPresenter. The account details arrive as a parcelable argument and are passed to
 * DialogAddCustomerOrSupplier when a contact is added; addContactToList then appends the new
 * contact to the same list. Fetches start from onCreateView and setUserVisibleHint, each with a
 * spinner, and from onResume without one. customersLoadedSuccessfully or customerFailed hides the
 * spinner.
 */
package com.valredex.payments.gst.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.contact.ContactPresenter;
import com.valredex.payments.gst.model.contact.IContactView;
import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.view.adapters.ListAdapter;
import com.valredex.payments.gst.view.dialogs.DialogAddCustomerOrSupplier;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.APIError;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends Fragment
        implements IContactView, DialogAddCustomerOrSupplier.IDialogAddCustomerOrSupplier {

    @BindView(R.id.rcContactList)
    RecyclerView rcContactList;

    /**
     * Handed to ListAdapter in initList. After that it is changed only in place, by clear, addAll
     * and add, each followed by notifyDataSetChanged.
     */
    private List<CustomerOrSupplier> contactList = new ArrayList<>();
    private ListAdapter adapter;

    private UserGSTAccountDetails userGSTAccountDetails;
    private ProgressView progressDialog;
    /**
     * Set when a fetch starts for a visible fragment and reset whenever the hint handling hides
     * loading.
     */
    private boolean fragmentLoaded=false;

    public static ContactListFragment newInstance(UserGSTAccountDetails userGSTAccountDetails) {
        Bundle bundle = new Bundle();
        ContactListFragment contactListFragment = new ContactListFragment();
        bundle.putParcelable("userGSTAccountDetails", userGSTAccountDetails);
        contactListFragment.setArguments(bundle);
        return contactListFragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);

        // isVisible is false until the view is attached, so early hints only hide loading and
        // reset the flag. For example, on a shown page with fragmentLoaded false, a true hint
        // shows the spinner and fetches; a second true hint then takes the else branch and hides
        // it.
        if (isVisible()) {

            if (isVisibleToUser && !fragmentLoaded) {
                displayLoading();
                presenter.getCustomersList();
                fragmentLoaded=true;
            } else {
                hideLoading();
                fragmentLoaded=false;
                Log.i("TAG : ","ContactListFragment is invisible");
            }
        }else {
            hideLoading();
            fragmentLoaded=false;
        }
    }


    /**
     * Created in onCreateView. setUserVisibleHint reaches it only after isVisible is true, and
     * onResume runs after view creation.
     */
    private ContactPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        ButterKnife.bind(this, view);

        // Read on every view creation. openDialog passes it to the add-contact dialog.
        userGSTAccountDetails = getArguments().getParcelable("userGSTAccountDetails");

        // btnDone is looked up in the host activity, not in this fragment's view, and is hidden
        // while this list is shown. If the activity has no such view, setVisibility throws.
        Button btnDoneGenerateGstr = ButterKnife.findById(getActivity(), R.id.btnDone);
        btnDoneGenerateGstr.setVisibility(View.GONE);
        initList();
        presenter = new ContactPresenter(this);

        // Loading starts here as well as in setUserVisibleHint and onResume, so one display can
        // trigger several fetches, each replacing any spinner already shown.
        displayLoading();
        presenter.getCustomersList();
        return view;
    }

    /**
     * Must run after ButterKnife.bind, because rcContactList is null until then.
     */
    private void initList() {
        rcContactList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new ListAdapter(contactList);
        rcContactList.setAdapter(adapter);
    }

    @OnClick(R.id.btnAddNewContact)
    public void openDialog() {
        // Passes 0 and the account details to the dialog. Setting this fragment as target with
        // code 101 gives the dialog a reference it can call back.
        DialogAddCustomerOrSupplier dialogAddCustomerOrSupplier =
                DialogAddCustomerOrSupplier.newInstance(0,userGSTAccountDetails);
        dialogAddCustomerOrSupplier.setTargetFragment(this, 101);
        dialogAddCustomerOrSupplier.show(
                getFragmentManager(), "dialog");

    }

    //region Customers
    @Override
    public void customersLoadedSuccessfully(List<CustomerOrSupplier> list) {
        hideLoading();
        // Replaces the contents rather than merging, so the screen shows exactly the list the
        // presenter returned.
        contactList.clear();
        contactList.addAll(list);

        // When the result is empty, the list is cleared and the adapter is notified, so old
        // rows are removed from the screen.
        if (contactList.size() == 0) {
            adapter.notifyDataSetChanged();
            Utility.showToast(getActivity(), "No contacts found");
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void customerFailed(APIError apiError) {
        hideLoading();
        Utility.showToast(getActivity(), apiError.getMessage());
    }
    //endregion

    //region Setup UI
    public void displayLoading() {
        // Any spinner already shown is hidden first, so overlapping fetches leave only one on
        // screen.
        hideLoading();
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressDialog.show();
    }

    public void hideLoading() {
        // Clearing the reference makes later calls do nothing until displayLoading runs again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void addContactToList(CustomerOrSupplier customerOrSupplier) {
        // Appends the new contact locally without refetching. The next fetch replaces the list as
        // a whole.
        contactList.add(customerOrSupplier);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void suppliersLoadedSuccessfully(List<CustomerOrSupplier> list) {

    }

    @Override
    public void contactAddedSuccessfully(CustomerOrSupplier customerOrSupplier, int contactId) {

    }

    @Override
    public void addCustomerToList(CustomerOrSupplier c) {

    }

    @Override
    public void addSupplierToList(CustomerOrSupplier s) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A page not visible to the user only drops its spinner. A visible page refetches without
        // showing a new spinner, though the result handlers still hide any earlier one.
        if (!getUserVisibleHint()) {
            hideLoading();
            return;
        }
        presenter.getCustomersList();
    }
}
