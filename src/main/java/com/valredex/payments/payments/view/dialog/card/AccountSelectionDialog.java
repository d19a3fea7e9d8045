/*
 * Shows the three account types in a plain list inside a title-less, transparent dialog and passes
 * the chosen one to the target fragment. onCreateView fills the list from ACCOUNTS, and
 * onItemClick maps a row position back into that same array. So the order of ACCOUNTS is both the
 * order the customer sees and the index the callback reads. The dialog closes after onItemClick
 * whether or not a callback was made.
 */
package com.valredex.payments.payments.view.dialog.card;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.utility.BaseDialog;

/**
 * Lets the customer pick the card account the reader asks for. The choice goes to the target
 * fragment, which implements IAccountSelectionCallback.
 */
public class AccountSelectionDialog extends BaseDialog {

    /**
     * Rows and onItemClick share this array, so position 2 yields "Credit".
     */
    static final String[] ACCOUNTS = {"Savings", "Current", "Credit"};

    @BindView(R.id.listViewOptions)
    ListView listViewOptions;

    /**
     * The target fragment gets the ACCOUNTS string exactly as shown in the row.
     */
    public interface IAccountSelectionCallback {
        void onAccountSelected(String account);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_account_selection, container, false);
        ButterKnife.bind(this, view);
        listViewOptions.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ACCOUNTS));
        // The reader waits for an answer, so the dialog closes only through a choice.
        setCancelable(false);
        return view;
    }

    public void onItemClick(int position) {
        // A missing target fragment is null and so fails instanceof. The dialog then closes
        // without reporting a choice.
        if (getTargetFragment() instanceof IAccountSelectionCallback) {
            ((IAccountSelectionCallback) getTargetFragment()).onAccountSelected(ACCOUNTS[position]);
        }
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, which is why this happens in
        // onCreateDialog and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the inflated layout draws the dialog's
        // background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
