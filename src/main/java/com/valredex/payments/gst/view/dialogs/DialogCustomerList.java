/*
 * Shows either the customer list or the supplier list, chosen by the requestCode argument (1 for
 * customers, 2 for suppliers), and loads it through ContactPresenter, which answers via the
 * IContactView methods. The adapter reports the tapped row through getSelectedCustomerPosition,
 * and the Done button passes the item at that position to the IDialogCustomerList callback. New
 * contacts come from a DialogAddCustomerOrSupplier opened with this fragment as target, which
 * appends them through addCustomerToList or addSupplierToList. The instance is retained across
 * configuration changes.
 */
package com.valredex.payments.gst.view.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.contact.ContactPresenter;
import com.valredex.payments.gst.model.contact.IContactView;
import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.view.adapters.ContactListAdapter;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.APIError;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class DialogCustomerList extends DialogFragment implements IContactView, ContactListAdapter.ICustomersListAdapterCallback, DialogAddCustomerOrSupplier.IDialogAddCustomerOrSupplier {

    /**
     * Resolved in onCreate and again in onActivityCreated; it stays null if neither the target
     * fragment nor the activity implements the interface.
     */
    private IDialogCustomerList callback;
    private ContactListAdapter adapter;
    /**
     * Index last reported by the adapter. It starts at 0, so pressing Done without tapping a row
     * selects the first item.
     */
    private int position;
    /**
     * Only 1 and 2 are handled; any other value shows an empty list, starts no load, and makes the
     * add button do nothing.
     */
    private int requestCode;

    RecyclerView rvCustomer;
    TextView txtDialogTitle;

    private ContactPresenter presenter;
    /**
     * Only one of the two lists is filled for a given requestCode, and selectCustomer relies on
     * that by checking which list is non-empty.
     */
    private List<CustomerOrSupplier> customersList = new ArrayList<>();
    private List<CustomerOrSupplier> suppliersList = new ArrayList<>();
    private ProgressView progressDialog;
    private UserGSTAccountDetails userGSTAccountDetails;

    /**
     * Values go into the arguments bundle so they are still available when the framework recreates
     * the fragment.
     */
    public static DialogCustomerList newInstance(int code, UserGSTAccountDetails userGSTAccountDetails) {
        DialogCustomerList dialogCustomerList = new DialogCustomerList();
        Bundle args = new Bundle();
        args.putInt("requestCode", code);
        args.putParcelable("userGSTAccountDetails",userGSTAccountDetails);
        dialogCustomerList.setArguments(args);
        return dialogCustomerList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_customer_list, container, false);
        ButterKnife.bind(this, rootView);

        // With a retained instance, onCreateView runs again after a configuration change, so the
        // list is fetched again; the clear() in the success callbacks keeps rows from being
        // duplicated.
        presenter = new ContactPresenter(this);

        requestCode = getArguments().getInt("requestCode");
        userGSTAccountDetails = getArguments().getParcelable("userGSTAccountDetails");

        // The adapter is attached before the load starts, so the success callback always has an
        // adapter to notify.
        if (requestCode == 1) {

            txtDialogTitle.setText(getResources().getString(R.string.customer));
            initListCustomerList();
            // Load customer list from api
            displayLoading();
            presenter.getCustomersList();

        } else if (requestCode == 2) {

            txtDialogTitle.setText(getResources().getString(R.string.supplier));
            initListSupplierList();
            // Load supplier list from api
            displayLoading();
            presenter.getSuppliersList();

        }

        return rootView;
    }

    private void initListCustomerList() {
        rvCustomer.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new ContactListAdapter(customersList, this);
        rvCustomer.setAdapter(adapter);
    }

    private void initListSupplierList() {
        rvCustomer.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new ContactListAdapter(suppliersList, this);
        rvCustomer.setAdapter(adapter);
    }

    /**
     * The no-title feature has to be requested before content is added to the window, which is why
     * it is done here rather than later. The transparent background lets the layout's own
     * background show.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * The dialog is set to 90% of the display width; for example, a 1080 px wide screen gives
     * int(1080 × 0.90) = 972 px. It is made non-cancelable, so only the close or Done buttons
     * dismiss it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = (int) (size.x * 0.90);
            getDialog().setCancelable(false);
            getDialog().getWindow().setLayout(width, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Clearing the dismiss message of a retained dialog stops the view teardown during a
     * configuration change from also dismissing it.
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * The add dialog receives the same 1 or 2 mode, and this fragment as target with request code
     * 1, so it can report new contacts back through the IDialogAddCustomerOrSupplier methods.
     */
    public void openAddCustomerDialog() {
        if (requestCode == 1) {
            DialogAddCustomerOrSupplier dialogAddCustomer = DialogAddCustomerOrSupplier.newInstance(1,userGSTAccountDetails);
            dialogAddCustomer.setTargetFragment(DialogCustomerList.this, 1);
            dialogAddCustomer.show(getFragmentManager(), "dialog");
        } else if (requestCode == 2) {
            DialogAddCustomerOrSupplier dialogAddSupplier = DialogAddCustomerOrSupplier.newInstance(2,userGSTAccountDetails);
            dialogAddSupplier.setTargetFragment(DialogCustomerList.this, 1);
            dialogAddSupplier.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Customers are checked first. For example, with five customers and position 2, the third
     * customer is passed to the callback. If both lists are empty, nothing is passed but the
     * dialog still closes.
     */
    public void selectCustomer() {
        if (customersList.size() > 0) {
            callback.populatedDataForSelectedCustomer(customersList.get(position));
        } else if (suppliersList.size() > 0) {
            callback.populatedDataForSelectedSupplier(suppliersList.get(position));
        }
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the loaded lists, the position and the callback across
        // rotation.
        setRetainInstance(true);

        // Both casts are tried in order, so an activity that implements the interface overrides
        // the target fragment. The exception is raised only when the target cast failed and the
        // activity cast also fails.
        boolean wrapped = false;
        try {
            callback = (IDialogCustomerList) getTargetFragment();
        } catch (ClassCastException cce) {
            wrapped = true;
            cce.printStackTrace();
        }

        try {
            callback = (IDialogCustomerList) getActivity();
        } catch (Exception cce) {
            if (wrapped) {
                throw new ClassCastException("Calling Activity/Fragment must implement DialogClickListener interface");
            }
        }
    }

    public interface IDialogCustomerList {
        void populatedDataForSelectedCustomer(CustomerOrSupplier customerOrSupplier);

        void populatedDataForSelectedSupplier(CustomerOrSupplier customerOrSupplier);
    }

    public void displayLoading() {
        // A new non-cancellable spinner is created on every call; the presenter callbacks close it
        // through hideLoading.
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f).setCancellable(false);

        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference turns repeated hideLoading calls into no-ops.
            progressDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // getDialog() is null when the fragment is not shown as a dialog; the catch keeps that
            // from crashing.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The retained instance skips onCreate after a configuration change, so the callback is
        // resolved again here against the current activity or target fragment.
        if (getActivity() instanceof IDialogCustomerList) {
            callback = (IDialogCustomerList) getActivity();
        } else if (getTargetFragment() instanceof IDialogCustomerList) {
            callback = (IDialogCustomerList) getTargetFragment();
        }
    }

    @Override
    public void customersLoadedSuccessfully(List<CustomerOrSupplier> customersOrSuppliers) {
        hideLoading();
        customersList.clear();
        customersList.addAll(customersOrSuppliers);
        // On an empty result the adapter is notified too, so rows shown before are removed.
        if (customersOrSuppliers.size() == 0) {
            adapter.notifyDataSetChanged();
            Utility.showToast(getActivity(),"No customers found.");
        }else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void addContactToList(CustomerOrSupplier contactList) {
    }

    @Override
    public void contactAddedSuccessfully(CustomerOrSupplier addContactResponse, int contactId) {
    }

    @Override
    public void suppliersLoadedSuccessfully(List<CustomerOrSupplier> customersOrSuppliers) {
        // Mirrors the customer path for suppliers; the adapter was built on suppliersList in this
        // mode.
        hideLoading();
        suppliersList.clear();
        suppliersList.addAll(customersOrSuppliers);
        if (customersOrSuppliers.size() == 0) {
            adapter.notifyDataSetChanged();
            Utility.showToast(getActivity(),"No suppliers found.");
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void customerFailed(APIError error) {
        hideLoading();
        Utility.showToast(getActivity(),error.getMessage());
    }

    @Override
    public void getSelectedCustomerPosition(int position) {
        this.position = position;
    }

    @Override
    public void addCustomerToList(CustomerOrSupplier contact) {
        customersList.add(contact);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addSupplierToList(CustomerOrSupplier contact) {
        suppliersList.add(contact);
        adapter.notifyDataSetChanged();
    }
}
