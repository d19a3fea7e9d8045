package com.valredex.payments.customview.decorators;

import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

/**
 * Decorate a day by making the text big and bold
 */
public class OneDayDecorator implements DayViewDecorator {

    private CalendarDay date;

    public OneDayDecorator() {
        date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Only the tile matching the stored date gets the bold, enlarged text.
        return day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(android.graphics.Typeface.BOLD));
        // 1.4f scales the day label to 140% of its normal size, e.g. 10sp text is drawn at 14sp.
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    /**
     * Replaces the default of today; CalendarDay.from keeps only the calendar day of the given
     * Date.
     */
    public void setDate(Date date) {
        this.date = CalendarDay.from(date);
    }
}
