package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): time texts of the chat
 * screens.
 */
public class TimeUtil {

    /**
     * Rounded to the nearest second.
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        return Math.round(milliseconds / 1000d);
    }

    /**
     * "HH:mm" for today; otherwise "Yesterday", "MM-dd" this year or "yyyy-MM-dd", followed by the
     * time unless abbreviate is true.
     */
    public static String getChatTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());
        if (sameDay(now, then)) {
            return time;
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String date;
        if (sameDay(yesterday, then)) {
            date = "Yesterday";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            date = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(then.getTime());
        } else {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(then.getTime());
        }
        return abbreviate ? date : date + " " + time;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
