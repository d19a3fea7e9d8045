/*
 * Builds a two-button question dialog from strings kept in its arguments and reports the tapped
 * button as 0 or 1. Every newInstance overload goes through newInstanceWithHeadingDismiss, which
 * fills the argument bundle. onCreate then finds the callback and sets whether the dialog can be
 * cancelled, and onCreateView reads the same keys back into the layout. A button tap requests
 * dismissal first and then calls the callback; cancelling by back or an outside tap calls nothing.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.utility.BaseDialog;

/**
 * Two-button question dialog. The first button reports 0 and the second reports 1 (yes), in the
 * order the labels are given to newInstance.
 */
public class DialogFragmentConfirm extends BaseDialog {

    public interface IDialogConfirmCallback {
        void handleDialogConfirmCallback(int choice);
    }

    private IDialogConfirmCallback callback;

    public static DialogFragmentConfirm newInstance(String message, String negative, String positive) {
        // No heading, and the dialog stays cancellable, so it can close without any choice being
        // reported.
        return newInstanceWithHeadingDismiss(message, null, negative, positive, false);
    }

    /**
     * choiceRequired keeps back and outside taps from closing the dialog, so one of the buttons
     * must be chosen.
     */
    public static DialogFragmentConfirm newInstance(String message, String negative, String positive, boolean choiceRequired) {
        return newInstanceWithHeadingDismiss(message, null, negative, positive, choiceRequired);
    }

    /**
     * positiveColor ("#RRGGBB") marks the second button, for a choice that cannot be undone.
     */
    public static DialogFragmentConfirm newInstance(String message, String negative, String positive, String positiveColor) {
        DialogFragmentConfirm dialog = newInstanceWithHeadingDismiss(message, null, negative, positive, false);
        // Added after the bundle is built, which works because newInstanceWithHeadingDismiss
        // always sets arguments. The key is optional, and onCreateView recolours the button only
        // when it is present.
        dialog.getArguments().putString("positiveColor", positiveColor);
        return dialog;
    }

    public static DialogFragmentConfirm newInstanceWithHeading(String message, String heading, String negative, String positive) {
        return newInstanceWithHeadingDismiss(message, heading, negative, positive, false);
    }

    public static DialogFragmentConfirm newInstanceWithHeadingDismiss(String message, String heading, String negative, String positive, boolean choiceRequired) {
        DialogFragmentConfirm dialog = new DialogFragmentConfirm();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("heading", heading);
        args.putString("negative", negative);
        args.putString("positive", positive);
        args.putBoolean("choiceRequired", choiceRequired);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(IDialogConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hosts that pass no callback implement it themselves, as target fragment or activity.
        if (callback == null && getTargetFragment() instanceof IDialogConfirmCallback) {
            callback = (IDialogConfirmCallback) getTargetFragment();
        } else if (callback == null && getActivity() instanceof IDialogConfirmCallback) {
            callback = (IDialogConfirmCallback) getActivity();
        }
        // The flag lives in the arguments, so it is applied again when the fragment is re-created.
        setCancelable(!getArguments().getBoolean("choiceRequired"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_confirm, container, false);
        TextView txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        TextView btnNegative = (TextView) view.findViewById(R.id.btnNegative);
        TextView btnPositive = (TextView) view.findViewById(R.id.btnPositive);

        String heading = getArguments().getString("heading");
        // A null or empty heading hides the heading view instead of leaving a blank line.
        txtHeading.setVisibility(TextUtils.isEmpty(heading) ? View.GONE : View.VISIBLE);
        txtHeading.setText(heading);
        txtMessage.setText(getArguments().getString("message"));
        btnNegative.setText(getArguments().getString("negative"));
        btnPositive.setText(getArguments().getString("positive"));
        if (getArguments().getString("positiveColor") != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, such
            // as one without the leading #.
            btnPositive.setTextColor(Color.parseColor(getArguments().getString("positiveColor")));
        }

        btnNegative.setOnClickListener(v -> choose(0));
        btnPositive.setOnClickListener(v -> choose(1));
        return view;
    }

    private void choose(int choice) {
        // dismissAllowingStateLoss does not throw when the tap lands after the host has saved its
        // state. Dismissal is requested before the callback runs, so anything the callback shows
        // comes after this dialog's removal is queued.
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.handleDialogConfirmCallback(choice);
        }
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
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 300dp is rounded to whole pixels: at density 3 the dialog is 900px wide.
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // 300dp wide, content high.
            getDialog().getWindow().setLayout((int) (300 * metrics.density + 0.5f), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
