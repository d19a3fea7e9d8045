/*
 * Loads the logged-in merchant's categories, shows them in a list whose adapter marks the names
 * passed in as selected, and on Done hands the adapter's selection to a callback. The arguments
 * come from newInstance and are read when the query returns and again when Done is pressed, so the
 * dialog has to be created through it. The query result arrives on the main thread through an Rx
 * subscription that lives as long as the view and is cancelled in onDestroyView. Done checks the
 * selection against the empty-selection flag and dismisses whether or not a callback was found.
 */
package com.valredex.payments.customview.dialogs.category.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.products.category.CategoryContract;
import com.valredex.payments.database.products.category.CategoryDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Picks categories from the merchant's category tree. Mode 1 keeps one path (a category with its
 * parents), mode 2 allows several. The names passed in start selected. Done hands the selection
 * to the target fragment or the activity, whichever implements IDialogSelectionCallback.
 */
public class DialogCategorySelection extends BaseDialog {

    public interface IDialogSelectionCallback {
        void categorySelected(List<Category> categories);
    }

    private CategoryAdapter adapter;
    private Subscription subscription;

    /**
     * emptySelectionAllowed lets Done hand back no category at all.
     */
    public static DialogCategorySelection newInstance(ArrayList<String> selectedCategories, int mode, boolean emptySelectionAllowed) {
        DialogCategorySelection dialog = new DialogCategorySelection();
        Bundle args = new Bundle();
        // The values go into arguments, not fields, because arguments survive recreation of the
        // fragment, so the selection, mode and flag come back after a configuration change.
        args.putStringArrayList("selectedCategories", selectedCategories);
        args.putInt("mode", mode);
        args.putBoolean("emptySelectionAllowed", emptySelectionAllowed);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_category_selection, container, false);
        final ListView listCategories = (ListView) view.findViewById(R.id.listCategories);
        final TextView txtNoCategory = (TextView) view.findViewById(R.id.txtNoCategory);
        txtNoCategory.setText("No category added yet");
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnDone).setOnClickListener(v -> done());

        // The filter is a raw selection string on the merchant id column, so merchant id 42 gives
        // the clause ending in "= 42".
        subscription = CategoryDataSource.getInstance(ValredexApplication.getInstance())
                .getCategories(CategoryContract.CategoryEntry.COLUMN_NAME_MERCHANT_ID + " = " + new LoggedInMerchant().getMerchantId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categories -> {
                    adapter = new CategoryAdapter(categories, getActivity(), getArguments().getInt("mode"));
                    // mode, passed to the adapter above, decides whether one path or several
                    // categories may be selected.
                    adapter.setSelectedCategories(getArguments().getStringArrayList("selectedCategories"));
                    adapter.setDataItems(categories);
                    listCategories.setAdapter(adapter);
                    // The no-category text shows only for an empty result, and otherwise the list
                    // takes its place.
                    txtNoCategory.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace);
        return view;
    }

    private void done() {
        // If Done comes before the query has returned, adapter is still null and the selection
        // counts as empty.
        List<Category> selected = adapter == null ? new ArrayList<>() : adapter.getSelectedCategories();
        // When the flag is false, an empty selection keeps the dialog open and shows a toast. When
        // it is true, an empty list is delivered.
        if (selected.isEmpty() && !getArguments().getBoolean("emptySelectionAllowed")) {
            Utility.showToast(getActivity(), "Please select a category");
            return;
        }
        IDialogSelectionCallback callback = null;
        // The target fragment is checked first, so a calling fragment gets the result even when
        // its activity also implements the interface.
        if (getTargetFragment() instanceof IDialogSelectionCallback) {
            callback = (IDialogSelectionCallback) getTargetFragment();
        } else if (getActivity() instanceof IDialogSelectionCallback) {
            callback = (IDialogSelectionCallback) getActivity();
        }
        if (callback != null) {
            callback.categorySelected(selected);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            // Unsubscribing keeps a query that finishes after the view is gone from touching the
            // old list and a detached activity.
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Width is 95% of the screen width, so a 1080 px screen gives 1026 px.
            getDialog().getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
