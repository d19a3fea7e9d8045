/*
 * Shows a 24-hour TimePicker in a borderless dialog and, on confirm, sends the chosen time to the
 * callback as a zero-padded string before dismissing. The picker is bound in onCreateView, so
 * confirm can only work after that. The instance is retained across configuration changes, which
 * keeps the callback set through setCallback. onDestroyView clears the retained dialog's dismiss
 * message, so tearing down the view does not also dismiss the dialog.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;

import java.util.Locale;

/**
 * Time-of-day picker dialog; the chosen time goes to the callback as "HH:mm" (24-hour).
 */
public class TimePickerFragment extends DialogFragment {

    @BindView(R.id.timePicker)
    TimePicker timePicker;

    private ITimePickerCallback callback;

    public interface ITimePickerCallback {
        void onTimeSelected(String time);
    }

    public void setCallback(ITimePickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_picker, container, false);
        ButterKnife.bind(this, view);
        timePicker.setIs24HourView(true);
        return view;
    }

    /**
     * This dismisses without calling back, so the caller hears nothing on cancel.
     */
    public void cancelDialog() {
        dismiss();
    }

    public void confirm() {
        int hour;
        int minute;
        // getHour and getMinute exist from API 23. Older devices use getCurrentHour and
        // getCurrentMinute, whose Integer results are unboxed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        if (callback != null) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is, and %02d pads each
            // part, so hour 9 and minute 5 give "09:05".
            callback.onTimeSelected(String.format(Locale.ENGLISH, "%02d:%02d", hour, minute));
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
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
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
