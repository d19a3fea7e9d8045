/*
 * Shows a non-cancellable dialog that loads manufacturers and lets the user tick any number of
 * them by name. On creation it binds views, hides the content, reads the pre-selected names and
 * starts the load through ManufacturePresenter, which calls back into the view methods below. A
 * non-empty result fills the list through ManufactureAdapter; an empty result or an error shows a
 * toast and closes. Done passes the adapter's selection to the host activity through
 * IDialogSelectionCallback.
 */
package com.valredex.payments.customview.dialogs.manufacture.view;

import android.app.Dialog;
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
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.manufacture.model.IDialogManufactureView;
import com.valredex.payments.customview.dialogs.manufacture.model.ManufacturePresenter;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Manufacturer;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class DialogManufactureSelection extends DialogFragment implements IDialogManufactureView {

    RecyclerView rvManufacture;
    View parentLayout;

    /**
     * Names that start ticked; the adapter keeps this same list object and edits it as rows are
     * toggled.
     */
    private ArrayList<String> preSelectedCategory;
    private IDialogSelectionCallback callback;
    private ProgressView progressDialog;
    private ManufacturePresenter presenter;
    private ManufactureAdapter adapter;

    /**
     * Use this factory, because onCreateView reads the names back from the arguments Bundle.
     */
    public static DialogManufactureSelection newInstance(ArrayList<String> preSelectedCategory) {
        Bundle arguments = new Bundle();
        DialogManufactureSelection dialog = new DialogManufactureSelection();
        arguments.putStringArrayList("preSelectedCategory", preSelectedCategory);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_manufacture_selection, container, false);
        ButterKnife.bind(this, view);
        presenter = new ManufacturePresenter(this);
        // Stays invisible until a non-empty list arrives, so no empty list is shown while loading.
        parentLayout.setVisibility(View.INVISIBLE);
        preSelectedCategory = getArguments().getStringArrayList("preSelectedCategory");
        presenter.fetchManufactures();

        // Back presses and outside taps do not close it; it closes through done, close, an error
        // or an empty result.
        setCancelable(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception here, such as a null dialog or window, is printed and ignored so the
            // dialog still opens.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        try {
            // The host activity must implement IDialogSelectionCallback, or creation fails with a
            // ClassCastException.
            callback = (IDialogSelectionCallback) getActivity();
        } catch (Exception e) {
            throw new ClassCastException("Calling Activity/Fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before window content is set, so it is done here;
        // the transparent background lets the layout draw its own.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return dialog;
    }

    public void onDoneButtonClicked() {
        // adapter is null until a non-empty list has loaded, and then Done closes without a
        // callback; the callback is re-read so a retained instance reports to the current
        // activity.
        if(adapter != null) {
            callback = (IDialogSelectionCallback) getActivity();
            callback.manufactureSelected(adapter.getSelectedManufactures());
        }
        dismiss();
    }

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
            // Width is 90% of the screen, truncated: a 1080-pixel display gives 972 pixels; height
            // wraps content.
            int width = (int) (size.x * 0.90);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface IDialogSelectionCallback {
        void manufactureSelected(List<String> selectedList);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        // Each call creates a new spinner with the background dimmed by half; hideLoading
        // dismisses only the latest one.
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getActivity().getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onFailure(APIError message) {
        Utility.showToast(getActivity(), message.getMessage());
        dismiss();
    }

    @Override
    public void onManufacturesLoaded(List<Manufacturer> manufacturers) {
        // Null or empty results are handled like a failure: toast, then close.
        if(manufacturers == null || manufacturers.size() == 0) {
            Utility.showToast(getActivity(), getActivity().getString(R.string.no_manufacturer_found));
            dismiss();
        } else {
            parentLayout.setVisibility(View.VISIBLE);

            adapter = new ManufactureAdapter(manufacturers);
            // Pre-selected names are set before attaching, so the first draw already shows their
            // ticks.
            adapter.setSelectedManufactures(preSelectedCategory);
            rvManufacture.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            rvManufacture.setAdapter(adapter);
        }
    }
}
