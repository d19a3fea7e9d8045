/*
 * Formats a millisecond duration as a minutes:seconds string.
 */
package com.valredex.payments.utility;

import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * Negative input throws. Minutes are taken modulo 60, so whole hours drop out: 3,725,000 ms is
     * 62 minutes 5 seconds, giving 02:05.
     */
    public static String getMilliSecondsBreakdown(long duration) {
        if (duration < 0)
            throw new IllegalArgumentException("Duration must be greater than zero!");

        long days = TimeUnit.MILLISECONDS.toDays(duration);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        hours = hours % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        minutes = minutes % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        seconds = seconds % 60;
        long milliSeconds = duration;
        milliSeconds = milliSeconds % 1000;
        // Seconds below 10 get a leading zero, e.g. 5 becomes 05; minutes always get one 0 prefix.
        if (seconds<10){
            return String.format("0%d:0%d", minutes, seconds);

        }
        return String.format("0%d:%d", minutes, seconds);



    }

}
