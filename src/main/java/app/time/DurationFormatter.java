package app.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day arithmetic and the day format of the feed queries' start and end arguments. */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    /** The given date as year-month-day. */
    public static String format(Date date) {
        // Locale.US keeps ASCII digits in any device language. A new formatter per call means no
        // formatter is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The given date moved by the given number of days (negative: back). */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding days rolls over months and years; the last day of a year plus 1 gives the next
        // year's first day.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }
}
