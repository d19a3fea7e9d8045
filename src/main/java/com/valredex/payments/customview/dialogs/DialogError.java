/*
 * Shows a non-cancelable message dialog with a heading and an OK action. newInstance builds it and
 * puts the message, heading and listener flag in the argument bundle. Tapping OK may notify an
 * IDialogOKCallback and always dismisses the dialog. For two specific messages it also sends the
 * user back to LoginActivity in a fresh task. The fragment is retained across configuration
 * changes and sized to a fixed width in onStart.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.utility.BaseDialog;

public class DialogError extends BaseDialog {

    public static DialogError newInstance(String message, String heading, boolean isListenerNeeded) {
        DialogError df = new DialogError();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("heading", heading);
        args.putBoolean("isListenerNeeded", isListenerNeeded);

        df.setArguments(args);
        return df;
    }
    public interface IDialogOKCallback {
        void handleDialogOKCallback();
    }

    /**
     * Set only through setCallback. It is called only when the isListenerNeeded argument is also
     * true.
     */
    private IDialogOKCallback callback;

    public void setCallback(IDialogOKCallback dialogOKcallback) {
        this.callback = dialogOKcallback;
    }

    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.txtHeading)
    TextView txtHeading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_error, container, false);
        ButterKnife.bind(this, rootView);
        txtMessage.setText(getArguments().getString("message"));
        txtHeading.setText(getArguments().getString("heading"));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Back press and outside taps are ignored, so OK is the only way out.
        setCancelable(false);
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
        // Returns early when no dialog or window exists, as when the fragment is shown without a
        // dialog.
        if (getDialog() == null)
            return;

        if (getDialog().getWindow() == null)
            return;

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // A fixed 250dp width, rounded to pixels. At density 3.0 this is 750 px, while the height
        // follows the content.
        int width = (int) (250 * metrics.density + 0.5f);

        getDialog().getWindow().setLayout(width,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @OnClick(R.id.txtOK)
    public void closeDialog() {
        // The callback runs before dismiss. With isListenerNeeded false or no callback set, OK
        // only dismisses.
        if (getArguments().getBoolean("isListenerNeeded", false))
            if (callback != null){
                callback.handleDialogOKCallback();
            }
        dismiss();

        // These are exact, case-sensitive comparisons of the whole message, so any other wording,
        // or a null message, skips logout.
        if("Your session has expired.\nPlease login again.".equals(getArguments().getString("message"))){
            logout();
        }

        if("Seems like you are logged in to another device. Please log out from that device first to login.\n Thank you!".equals(getArguments().getString("message"))){
            logout();
        }
    }


    /**
     * Starts LoginActivity as a new task that clears the current one, suppresses the transition
     * animation, calls LoggedInMerchant.logout and finishes the host activity. It runs after
     * dismiss and relies on the fragment still being attached, since it reads getActivity several
     * times.
     */
    private void logout(){
        Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);

        LoggedInMerchant.logout();
        getActivity().finish();
    }
}
