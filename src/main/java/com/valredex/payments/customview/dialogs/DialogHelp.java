/*
 * Shows a fixed help heading and text, chosen by a 1-based page number stored in the arguments,
 * with a close icon and a dialog sized to the screen.
 */
package com.valredex.payments.customview.dialogs;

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
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.utility.BaseDialog;

/**
 * Help text for one topic: 1 ID proof, 2 company proof, 3 bank proof, 4 address proof (the KYC
 * document groups), 5 PAN card, 6 EMI.
 */
public class DialogHelp extends BaseDialog {

    /**
     * Row n - 1 holds the title and content string resources for page n, in the order the class
     * comment lists the topics.
     */
    private static final int[][] PAGES = {
            {R.string.help_id_proof_title, R.string.help_id_proof_content},
            {R.string.help_company_proof_title, R.string.help_company_proof_content},
            {R.string.help_bank_proof_title, R.string.help_bank_proof_content},
            {R.string.help_address_proof_title, R.string.help_address_proof_content},
            {R.string.help_pan_card_title, R.string.help_pan_card_content},
            {R.string.help_emi_title, R.string.help_emi_content}
    };

    public static DialogHelp newInstance(int page) {
        DialogHelp dialog = new DialogHelp();
        Bundle args = new Bundle();
        args.putInt("page", page);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_help, container, false);
        TextView txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
        // Pages are numbered from 1, so page 1 reads row 0. A page outside 1 to 6, or a missing
        // argument (read as 0), makes the lookup throw ArrayIndexOutOfBoundsException.
        int[] page = PAGES[getArguments().getInt("page") - 1];
        // setText with an int loads that string resource rather than printing the number.
        txtHeading.setText(page[0]);
        txtContent.setText(page[1]);
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        return view;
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
            // 90% of the screen width, truncated to whole pixels: a 1080px screen gives a 972px
            // dialog.
            getDialog().getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
