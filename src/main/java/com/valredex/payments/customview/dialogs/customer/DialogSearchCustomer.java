/*
 * Sends the typed text as the keyword of a customer request, lists the customers that come back,
 * and hands the chosen one to the caller. onCreateView wires the list, the keyboard search key,
 * the search icon, the add button and the close icon. Both search triggers go through search(),
 * which shows a ProgressView while the request runs and then fills the adapter or shows a toast.
 * Tapping a row or the add button always dismisses the dialog first. onCreateDialog and onStart
 * shape the window: no title, a transparent background and 95% of the screen width.
 */
package com.valredex.payments.customview.dialogs.customer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.CustomerResponse;
import com.valredex.payments.setting.view.adapter.CustomerAdapter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.CustomerService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finds a customer by mobile number or name with GET customer. Tapping a found customer hands it
 * to the callback; "add customer" hands on the searched text so a new customer can be added.
 */
public class DialogSearchCustomer extends BaseDialog {

    public interface IDialogSearchCustomerCallback {
        void onCustomerSelected(Customer customer);

        void addNewCustomer(String searchText);
    }

    /**
     * Set by the caller before showing. When it is null, row taps and the add button only close
     * the dialog.
     */
    private IDialogSearchCustomerCallback callback;
    private EditText edtSearch;
    private TextView txtNoCustomer;
    private CustomerAdapter adapter;
    private ProgressView progressView;

    public static DialogSearchCustomer newInstance() {
        return new DialogSearchCustomer();
    }

    public void setCallback(IDialogSearchCustomerCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_customer, container, false);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        txtNoCustomer = (TextView) view.findViewById(R.id.txtNoCustomer);
        // Hidden until a search succeeds with an empty list; showCustomers sets it again after
        // every successful reply.
        txtNoCustomer.setText("No customer found");
        txtNoCustomer.setVisibility(View.GONE);
        RecyclerView recyclerCustomers = (RecyclerView) view.findViewById(R.id.recyclerCustomers);

        adapter = new CustomerAdapter();
        // The dialog is dismissed before the caller is told of the customer, so the caller's next
        // step runs with this dialog already closing.
        adapter.setCustomerClickListener(customer -> {
            dismiss();
            if (callback != null) {
                callback.onCustomerSelected(customer);
            }
        });
        recyclerCustomers.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerCustomers.setAdapter(adapter);

        // Only the keyboard's search action starts a search, and returning true consumes it. Any
        // other action returns false and gets the default handling.
        edtSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        view.findViewById(R.id.imgSearch).setOnClickListener(v -> search());
        view.findViewById(R.id.btnAddCustomer).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                // The trimmed search text goes to the caller as it is, and it may be empty when
                // nothing was typed.
                callback.addNewCustomer(edtSearch.getText().toString().trim());
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        return view;
    }

    private void search() {
        // The text is trimmed so that a field of spaces counts as empty. Blank input shows a toast
        // and sends no request.
        String searchText = edtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchText)) {
            Utility.showToast(getActivity(), "Please enter mobile number or name");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("keyword", searchText);
        showLoading();
        new CustomerService().getCustomers(new RequestBuilder().authKey().addLastParameter(body.toString()).build(),
                new Callback<CustomerResponse>() {
                    @Override
                    public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {
                        // A reply can arrive after the dialog has closed. Once the fragment is no
                        // longer added, getActivity() may be null, so the reply is dropped.
                        if (!isAdded()) return;
                        hideLoading();
                        CustomerResponse reply = response.body();
                        // Only a success value of 1 counts as a result, and a null list becomes an
                        // empty one, which shows the no-customer text. Retrofit gives a null body
                        // for a non-2xx reply, and then the network error message is shown instead
                        // of the server's message.
                        if (reply != null && reply.getSuccess() == 1) {
                            showCustomers(reply.getResponse() == null ? new ArrayList<>() : reply.getResponse());
                        } else {
                            Utility.showToast(getActivity(), reply != null ? reply.getMessage() : ErrorUtils.networkError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerResponse> call, Throwable t) {
                        if (!isAdded()) return;
                        hideLoading();
                        Utility.showToast(getActivity(), ErrorUtils.networkError().getMessage());
                    }
                });
    }

    private void showCustomers(List<Customer> customers) {
        adapter.setItems(customers);
        txtNoCustomer.setVisibility(customers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A new overlay is built for each search and kept in progressView, so hideLoading closes the
     * most recent one.
     */
    private void showLoading() {
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    private void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added, and the dialog fragment adds
        // its view after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The background is transparent so that only the inflated layout's own background shows,
        // not the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The window is 95% of the screen width, with its height wrapping the content. On a
            // 1080 px wide screen that is (int)(1080 * 0.95) = 1026 px.
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            getDialog().getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
