/*
 * Retained, non-cancelable dialog asking for one line of text, with a paper-size choice that
 * becomes visible only when the heading is "add printer". Confirm rejects blank input with a
 * toast, hides the keyboard, and passes the text to the host callback. It uses the printer
 * variant, with position, request code and paper width, when a position other than -1 was given,
 * and the plain variant otherwise. The target fragment or activity must implement the callback:
 * the lookup in onCreate throws if neither does, and it repeats on each later attach.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.utility.Logger;

public class DialogOther extends DialogFragment {

    @BindView(R.id.rgPaperSize)
    RadioGroup rgPaperSize;


    @BindView(R.id.edtOther)
    EditText edtOther;

    @BindView(R.id.txtHeading)
    TextView txtHeading;

    private IDialogOtherCallback callback;
    private boolean isHostCallback;
    /**
     * Starts at 48, the three-inch value, and stays there if the choice is never changed, even
     * while the group is hidden.
     */
    private int paperSize = 48;

    public DialogOther() {
        // Required empty public constructor
    }

    /**
     * Position -1 marks the plain callback variant; no requestCode is stored, and this path never
     * reads one.
     */
    public static DialogOther newInstance(String moduleName, String hint) {
        DialogOther dialog = new DialogOther();
        Bundle bundle = new Bundle();
        bundle.putString("heading", moduleName);
        bundle.putString("hint", hint);
        bundle.putInt("position", -1);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Passing -1 as position here still selects the plain variant in onConfirm.
     */
    public static DialogOther newInstancePosition(String moduleName, String hint, int position, int requestCode) {
        DialogOther dialog = new DialogOther();
        Bundle bundle = new Bundle();
        bundle.putString("heading", moduleName);
        bundle.putString("hint", hint);
        bundle.putInt("position", position);
        bundle.putInt("requestCode", requestCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.dialog_other, container, false);
        ButterKnife.bind(this, rootView);
        txtHeading.setText(getArguments().getString("heading"));
        edtOther.setHint(getArguments().getString("hint"));

        // Case-insensitive, so "Add Printer" also shows the group; other headings keep the
        // layout's visibility.
        if (getArguments().getString("heading").equalsIgnoreCase("add printer")) {
            rgPaperSize.setVisibility(View.VISIBLE);
        }
        // Only the two known radio ids change paperSize; for example, picking rbTwoInch sets 32.
        rgPaperSize.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rbTwoInch:
                    paperSize = 32;
                    break;
                case R.id.rbThreeInch:
                    paperSize = 48;
                    break;
            }
        });

        // Back presses and outside touches do not close it; only imgClose or a successful confirm
        // dismisses.
        setCancelable(false);
        return rootView;
    }

    @OnClick(R.id.btnConfirm)
    public void onConfirm() {
        int rbId = rgPaperSize.getCheckedRadioButtonId();
        // Whitespace-only input is rejected, but the text sent on keeps any surrounding spaces.
        if (TextUtils.isEmpty(edtOther.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter valid data", Toast.LENGTH_SHORT).show();

        } else {
            try {


                // A failure to hide the keyboard is printed and does not stop the callback.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtOther.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getArguments().getInt("position") != -1) {
                callback.handleDialogOtherCallbackPrinter(edtOther.getText().toString(), getArguments().getInt("position"), getArguments().getInt("requestCode"), paperSize);
            } else {
                callback.handleDialogOtherCallback(edtOther.getText().toString());
            }
            dismiss();
        }
    }


    @OnClick(R.id.imgClose)
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes; the host callback is looked up again in onAttach
        // when the host is recreated.
        setRetainInstance(true);

        // The host must implement the callback; when both the target fragment and activity casts
        // fail, creation throws. A null target fragment falls back to the activity.
        findHostCallback();
        // Set unconditionally because the lookup above either succeeds or throws.
        isHostCallback = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On first attach onAttach precedes onCreate, so this re-fetches only after the host is
        // recreated and the retained fragment re-attaches.
        if (isHostCallback)
            findHostCallback();
    }

    /** Takes the target fragment as the callback, else the activity; a host implementing neither throws. */
    private void findHostCallback() {
        try {
            // Casting a null target fragment yields null, which falls back to the activity.
            callback = (IDialogOtherCallback) getTargetFragment();
            if (callback == null) {
                callback = (IDialogOtherCallback) getActivity();
            }
        } catch (ClassCastException e) {
            try {
                callback = (IDialogOtherCallback) getActivity();
            } catch (ClassCastException e2) {
                throw new ClassCastException("Calling fragment or activity must implement DialogClickListener interface");
            }
        }
    }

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
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 40dp margin in pixels, taken off the display width
            int width = (int) (getContext().getResources().getDisplayMetrics().density * 40.0F + 0.5F);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int displayWidth = size.x;
            Logger.v("TAG", "WIDTH IS :" + displayWidth);
            dialog.getWindow().setLayout(displayWidth - width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /* Clear the dismiss message so the retained dialog is not dismissed along with its view */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public interface IDialogOtherCallback {
        void handleDialogOtherCallback(String input);

        void handleDialogOtherCallbackPrinter(String input, int position, int requestCode, int paperWidth);
    }
}
