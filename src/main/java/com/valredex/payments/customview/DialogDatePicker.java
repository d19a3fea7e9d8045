/*
 * Builds on DatePickerFragment, reusing the view it creates with its calendar. Only the selection
 * mode and what confirm does with the selection are changed.
 */
package com.valredex.payments.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.utility.Utility;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Date;
import java.util.List;

/**
 * The calendar dialog of DatePickerFragment in range mode: the first and the last tapped day
 * bound the range, and confirm reports them to the target fragment, or else the activity, through
 * IDatePickerCallback.dateRangeSelected. A single tapped day is a range of one day.
 */
public class DialogDatePicker extends DatePickerFragment {
    private MaterialCalendarView calendarView;

    public DialogDatePicker() {
        // No limits and no preselected day; DatePickerFragment reads these arguments.
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        // Range mode makes the calendar select every day between two taps; clearSelection drops
        // any selection left by the parent's setup.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calendarView.clearSelection();
        return view;
    }

    @Override
    public void confirm() {
        List<CalendarDay> days = calendarView.getSelectedDates();
        // With nothing selected, the dialog stays open and only shows a toast.
        if (days.isEmpty()) {
            Utility.showToast(getActivity(), "Please select date");
            return;
        }
        // Both ends are found by scanning, so the result does not depend on the order in which
        // getSelectedDates returns the days.
        CalendarDay first = days.get(0);
        CalendarDay last = days.get(0);
        for (CalendarDay day : days) {
            if (day.isBefore(first)) {
                first = day;
            }
            if (day.isAfter(last)) {
                last = day;
            }
        }
        // The target fragment is preferred over the activity; if neither implements the callback,
        // the range is not reported, but the dialog still closes.
        IDatePickerCallback callback = getTargetFragment() instanceof IDatePickerCallback
                ? (IDatePickerCallback) getTargetFragment()
                : getActivity() instanceof IDatePickerCallback ? (IDatePickerCallback) getActivity() : null;
        if (callback != null) {
            callback.dateRangeSelected(first.getDate(), last.getDate());
        }
        dismiss();
    }

    public interface IDatePickerCallback {
        void dateRangeSelected(Date startDate, Date endDate);
    }
}
