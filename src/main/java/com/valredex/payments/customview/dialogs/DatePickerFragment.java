/*
 * Shows a single-selection calendar dialog with optional minimum and maximum dates and returns the
 * chosen day as a dd-MM-yyyy string through IDialogDatePickerCallback. newInstance stores the
 * three dates as arguments. onCreateView reads them to set the limits and the preselected day,
 * falling back to today. The callback may come from setCallback, the target fragment or the
 * activity, as the lifecycle methods below resolve it. The window spans 95% of the screen width.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.decorators.OneDayDecorator;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
    Class to show a material calendar view dialog with min and max date callback
 */
public class DatePickerFragment extends DialogFragment {
    /**
     * Bound by ButterKnife to R.id.calendarView.
     */
    MaterialCalendarView widget;
    private IDialogDatePickerCallback callback;
    /**
     * Set in onCreate whenever the cast does not throw, including when the target fragment is
     * null; onAttach then re-reads the target.
     */
    private boolean isTargetCallback;

    public DatePickerFragment() {
    }

    /**
     * Any date may be null: a null min or max leaves that side open, and a null selected date
     * preselects today.
     */
    public static DatePickerFragment newInstance(final Date minDate, final Date maxDate, Date selectedDate) {
        Bundle args = new Bundle();
        args.putSerializable("minDate", minDate);
        args.putSerializable("maxDate", maxDate);
        args.putSerializable("selectedDate", selectedDate);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_date, container, false);
        ButterKnife.bind(this, view);
        widget.setDateTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date);
        widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        widget.setTopbarVisible(true);
        Calendar cal = Calendar.getInstance();
        OneDayDecorator oneDayDecorator = new OneDayDecorator();

        // Limits are applied through a state edit that takes effect on commit.
        if (getArguments().getSerializable("minDate") != null)
            widget.state().edit().setMinimumDate((Date) getArguments().getSerializable("minDate")).commit();

        // The given day is preselected; without one, today is.
        if (getArguments().getSerializable("selectedDate") != null) {
            widget.setSelectedDate((Date) getArguments().getSerializable("selectedDate"));
            oneDayDecorator.setDate((Date) getArguments().getSerializable("selectedDate"));
        } else {
            widget.setSelectedDate(cal);
            oneDayDecorator.setDate(cal.getTime());
        }

        if (getArguments().getSerializable("maxDate") != null)
            widget.state().edit().setMaximumDate((Date) getArguments().getSerializable("maxDate")).commit();


        int primaryColor = Color.parseColor("#3498DB");

        widget.setArrowColor(primaryColor);
        widget.setSelectionColor(primaryColor);

        widget.setTileWidthDp(44);
        widget.setTileHeightDp(44);
        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        return view;
    }

    public void cancelDialog() {
        dismiss();
    }

    /**
     * Day and month are zero-padded to two digits and the year has four. A null selection shows a
     * toast instead. The dismiss call after the if runs in both branches.
     */
    public void confirm() {
        if (widget.getSelectedDate() != null) {
            callback.handleDatePickerCallback(new SimpleDateFormat("dd-MM-yyyy").format(widget.getSelectedDate().getDate()));
            dismiss();
        } else {
            Utility.showToast(getActivity(), "Please select date");
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across rotation, so the arguments and a callback set through setCallback
        // survive; a target fragment callback is looked up again in onAttach.
        setRetainInstance(true);

        // Tries the target fragment first (in onAttach, again after rotation), then (in
        // onActivityCreated, again after rotation) the activity. A host that implements neither
        // leaves callback null, and confirm() would then throw.
        try {
            if (callback == null) {
                callback = (IDialogDatePickerCallback) getTargetFragment();
                isTargetCallback = true;
            }
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After rotation the retained fragment's target is a new instance, so it is read again
        // here.
        if (isTargetCallback)
            callback = (IDialogDatePickerCallback) getTargetFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is used only when no other callback was found and it implements the
        // interface.
        if (callback == null && getActivity() instanceof IDialogDatePickerCallback) {
            callback = (IDialogDatePickerCallback) getActivity();
        }
    }

    @Override
    public void onDetach() {
        // Only an activity callback is dropped, so the old activity is not held across rotation;
        // onActivityCreated finds the new one. Target fragment and setCallback listeners are kept.
        if (callback == getActivity()) {
            callback = null;
        }
        super.onDetach();
    }

    public void setCallback(IDialogDatePickerCallback mCallback) {
        this.callback = mCallback;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);
            // Width is 95% of the display width, for example 1080 px gives 1026; the height wraps
            // the content.
            dialog.getWindow().setLayout((int) (width * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            Logger.v("TAG", "WIDTH IS :" + (width - (width / 12)));
            Logger.v("TAG", "HEIGHT IS :" + (height - (height / 10)));
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, the dismiss message is cleared so that destroying the view
        // during rotation does not dismiss the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /*
        Callback Interface
     */
    public interface IDialogDatePickerCallback {
        /**
         * Receives the selected day formatted as dd-MM-yyyy.
         */
        void handleDatePickerCallback(String selectedDate);
    }
}
