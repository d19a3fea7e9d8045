/*
 * A dialog fragment that loads distributors and lets the user toggle which ones are selected, then
 * returns the chosen names to its host activity. onCreate requires the activity to implement
 * IDialogSelectionCallback. onCreateView binds the views, reads pre-selected names from the
 * arguments and starts the fetch through DistributorPresenter. The presenter's callbacks either
 * fill the RecyclerView with a DistributorAdapter or show a toast and dismiss. Done hands the
 * adapter's selection to the activity, while the close icon dismisses without reporting anything.
 */
package com.valredex.payments.customview.dialogs.distributor.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.distributor.model.DistributorPresenter;
import com.valredex.payments.customview.dialogs.distributor.model.IDialogDistributorView;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Distributor;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class DialogDistributorsSelection extends DialogFragment implements IDialogDistributorView {


    /**
     * These view fields are package-private so the view binding can assign them; they stay null
     * until onCreateView binds them.
     */
    @BindView(R.id.rvManufacture)
    RecyclerView rvManufacture;
    @BindView(R.id.parentLayout)
    View parentLayout;
    @BindView(R.id.txtDialogTitle)
    TextView txtDialogTitle;

    private IDialogSelectionCallback callback;
    private DistributorPresenter presenter;
    private ProgressView progressDialog;
    private DistributorAdapter adapter;
    /**
     * Names to show as already selected. The adapter adopts this list as its selection, so Done
     * returns it with the user's toggles applied.
     */
    private ArrayList<String> preSelectedDistributors;

    /**
     * Stores the names under the key onCreateView reads. Arguments set this way survive fragment
     * re-creation, which a constructor parameter would not.
     */
    public static DialogDistributorsSelection newInstance(ArrayList<String> preSelectedDistributors) {
        Bundle args = new Bundle();
        DialogDistributorsSelection fragment = new DialogDistributorsSelection();
        args.putStringArrayList("preSelectedDistributors", preSelectedDistributors);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_manufacture_selection, container, false);
        ButterKnife.bind(this, view);
        presenter = new DistributorPresenter(this);
        // INVISIBLE keeps the layout's space but hides the content until a non-empty list arrives
        // in onDistributorsLoaded.
        parentLayout.setVisibility(View.INVISIBLE);
        txtDialogTitle.setText(R.string.distributors);
        preSelectedDistributors = getArguments().getStringArrayList("preSelectedDistributors");
        // Each time the view is created, a new presenter and a new fetch are started, so a
        // re-created view reloads the list.
        presenter.fetchDistributor();
        // Back press and outside taps do nothing. The dialog closes only through Done, the close
        // icon, or a failed or empty load.
        setCancelable(false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fragment across configuration changes; onDestroyView
        // handles the retained case.
        setRetainInstance(true);

        try {
            // A host that does not implement the callback fails here at creation, rather than
            // later when Done is pressed.
            callback = (IDialogSelectionCallback) getActivity();
        } catch (Exception e) {
            throw new ClassCastException("Calling Activity/Fragment must implement DialogClickListener interface");
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, so it is done as the dialog is
        // created. The transparent background lets the layout's own background show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @OnClick(R.id.btnDone)
    public void onDoneButtonClicked() {
        // Without an adapter, meaning the list never loaded, nothing is reported and the dialog
        // just closes. Otherwise the activity receives the adapter's current selection list.
        if (adapter != null)
            ((IDialogSelectionCallback) getActivity()).distributorsSelected(adapter.getSelectedDistributors());
        dismiss();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);
            // Width is 90% of the display, e.g. a 1080 px display gives (int)(1080 * 0.90) = 972
            // px; height wraps the content. The dialog window exists by onStart, so the layout can
            // be set here.
            int width = (int) (size.x * 0.90);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed as its view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        // Each call creates a new non-cancellable spinner with 50% dim; hideLoading dismisses only
        // the most recent one.
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Guarded so that nothing happens when no indicator exists or it has already been
        // dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(APIError error) {
        // Shows the error text as a toast and closes the dialog without reporting any result to
        // the activity.
        Utility.showToast(getActivity(), error.getMessage());
        dismiss();
    }

    @Override
    public void onDistributorsLoaded(List<Distributor> distributors) {
        // Null and empty lists are handled alike: a toast and dismissal instead of an empty
        // dialog.
        if (distributors != null && distributors.size() != 0) {
            parentLayout.setVisibility(View.VISIBLE);
            adapter = new DistributorAdapter(distributors);
            // Rows whose distributor name is in the pre-selected list start out checked.
            adapter.setSelectedDistributors(preSelectedDistributors);
            rvManufacture.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            rvManufacture.setAdapter(adapter);
        } else {
            Utility.showToast(getActivity(), getString(R.string.no_distributor_found));
            dismiss();
        }
    }

    /**
     * Host activities implement this to receive the selected distributor names when Done is
     * pressed.
     */
    public interface IDialogSelectionCallback {
        void distributorsSelected(List<String> selectedDistributors);
    }
}
