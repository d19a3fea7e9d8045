/*
 * Retained dialog fragment showing a message with one button, in one of two layouts: a plain
 * message, or a message, a tappable phone number and a second message. The arguments set by
 * newInstance drive everything. onCreateView picks the layout by whether a "number" argument
 * exists, and closeDialog notifies the callback only when "isListenerNeeded" was true. The
 * callback comes from setCallback or, if none was set before onCreate, from the target fragment or
 * host activity. Only a host-found callback is looked up again on each later attach, because a
 * retained fragment outlives its host.
 */
package com.valredex.payments.customview.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.utility.BaseDialog;

public class DialogOK extends BaseDialog {

    @BindView(R.id.txtMessage)
    TextView txtMessage;

    @BindView(R.id.txtOK)
    TextView txtOK;
    /**
     * May stay null, in which case closeDialog just dismisses.
     */
    private IDialogOKCallback callback;
    /**
     * True only when the callback came from the host, so onAttach never replaces one given through
     * setCallback before onCreate.
     */
    private boolean isHostCallback;

    public DialogOK() {
        super();
    }

    /**
     * Button text comes from R.string.ok; with no "number" argument this always gives the plain
     * layout.
     */
    public static DialogOK newInstance(String message, boolean isListenerNeeded) {
        DialogOK dialog = new DialogOK();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("buttonText", ValredexApplication.getInstance().getString(R.string.ok));
        bundle.putBoolean("isListenerNeeded", (isListenerNeeded));
        dialog.setArguments(bundle);
        return dialog;
    }

    public static DialogOK newInstance(String message, String buttonText, boolean isListenerNeeded) {
        DialogOK dialog = new DialogOK();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("buttonText", buttonText);
        bundle.putBoolean("isListenerNeeded", (isListenerNeeded));
        dialog.setArguments(bundle);
        return dialog;
    }
    /**
     * A non-null number selects the number layout; passing null for it falls back to the plain
     * layout.
     */
    public static DialogOK newInstance(String message,String number,String message2, boolean isListenerNeeded) {
        DialogOK dialog = new DialogOK();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("number", number);
        bundle.putString("message2", message2);
        bundle.putString("buttonText", ValredexApplication.getInstance().getString(R.string.ok));
        bundle.putBoolean("isListenerNeeded", (isListenerNeeded));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Only the three-string newInstance stores "number", so the other factories always reach
        // the else branch.
        if (getArguments() != null && getArguments().getString("number") != null) {
            rootView = inflater.inflate(R.layout.dialog_ok_number, container, false);
            ButterKnife.bind(this, rootView);
            ButterKnife.bind(this, rootView);
            txtMessage.setText(getArguments().getString("message"));
            // textnumber and txtMessage2 are not bound fields, so they are looked up and filled
            // directly; taps on textnumber reach onClickNumber through the binding.
            TextView textnumber = rootView.findViewById(R.id.textnumber);
            textnumber.setText(getArguments().getString("number"));
            TextView txtmessage2 = rootView.findViewById(R.id.txtMessage2);
            txtmessage2.setText(getArguments().getString("message2"));
            txtOK.setText(getArguments().getString("buttonText"));
        } else {
            rootView = inflater.inflate(R.layout.dialog_ok, container, false);
            ButterKnife.bind(this, rootView);
            ButterKnife.bind(this, rootView);
            txtMessage.setText(getArguments().getString("message"));
            txtOK.setText(getArguments().getString("buttonText"));
        }
        return rootView;
    }
    /**
     * Dials the "number" argument with ACTION_CALL, for example "5551234" becomes tel:5551234; any
     * exception from either branch is caught and only printed.
     */
    public void onClickNumber(View view){
        String number = getArguments().getString("number");
        try {


        if (ActivityCompat.checkSelfPermission(ValredexApplication.getInstance().getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + getArguments().getString("number")));
            startActivity(intent);

        } else {
            String[] PERMISSIONS_PHONE = new String[]{Manifest.permission.CALL_PHONE};
            // Asks for CALL_PHONE with request code 0.
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_PHONE, 0);
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + getArguments().getString("number")));
            startActivity(intent);
        }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; a callback found below is looked up again in
        // onAttach when the host is recreated.
        setRetainInstance(true);
        // A callback given through setCallback before onCreate skips the host lookup and leaves
        // isHostCallback false.
        if (callback == null) {
            findHostCallback();
            isHostCallback = callback != null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate on first attach, so this applies only to re-attachment
        // after the host is recreated, when onCreate is not repeated for a retained fragment.
        if (isHostCallback) {
            // Cleared first so a reference to the old host does not survive when the new host
            // implements nothing.
            callback = null;
            findHostCallback();
        }
    }

    /** Takes the target fragment as the callback, else the activity; a host implementing neither leaves it null. */
    private void findHostCallback() {
        try {
            // Casting a null target fragment yields null and falls through to the activity; a
            // non-implementing one throws and is ignored.
            callback = (IDialogOKCallback) getTargetFragment();
        }
        catch (ClassCastException ignored) {
        }
        if (callback == null) {
            try {
                callback = (IDialogOKCallback) getActivity();
            }
            catch (ClassCastException ignored) {
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set; the transparent
        // background leaves only the layout's own drawing visible.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 250dp in pixels
        int width = (int) (getContext().getResources().getDisplayMetrics().density * 250.0F + 0.5F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /* Clear the dismiss message so the retained dialog is not dismissed along with its view */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @OnClick(R.id.txtOK)
    public void closeDialog(View view) {
        // A missing flag defaults to false, so the callback is skipped.
        if (getArguments().getBoolean("isListenerNeeded", false)) {
            if (callback != null) {
                callback.handleDialogOKCallback();
            }
        }
        dismiss();
    }

    /**
     * Called after onCreate with a host callback present, this value is replaced on the next
     * onAttach.
     */
    public void setCallback(IDialogOKCallback callback) {
        this.callback = callback;
    }


    public interface IDialogOKCallback {
        void handleDialogOKCallback();
    }
}
