/*
 * Decides whether two dates fall in the same timeline group and formats that group's header. DAY,
 * MONTH and YEAR compare calendar fields, while WEEK compares the start of each date's week.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * How the timeline puts media under date headers: by calendar day, week, month or year.
 */
public enum GroupingMode {
    DAY, WEEK, MONTH, YEAR;

    public boolean isInGroup(Calendar a, Calendar b) {
        switch (this) {
            case DAY:
                return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                        && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
            case WEEK:
                // Comparing week starts keeps a week that crosses New Year in one group, since
                // both years' days get the same start.
                return weekStart(a).getTimeInMillis() == weekStart(b).getTimeInMillis();
            case MONTH:
                return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                        && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
            default:
                return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
        }
    }

    public String getGroupHeader(Calendar date) {
        switch (this) {
            case DAY:
                return format("EEE, d MMM yyyy", date);
            case WEEK:
                return "Week of " + format("d MMM yyyy", weekStart(date));
            case MONTH:
                return format("MMMM yyyy", date);
            default:
                return format("yyyy", date);
        }
    }

    /**
     * Midnight of the first day of the date's week, as the locale starts weeks.
     */
    private static Calendar weekStart(Calendar date) {
        // Works on a clone, so the caller's calendar keeps its time.
        Calendar start = (Calendar) date.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Steps back to the week's first day. With weeks starting Monday (2), a Sunday (1) gives
        // (1 - 2 + 7) % 7 = 6 days back, and the +7 keeps the remainder from going negative.
        start.add(Calendar.DATE, -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
        return start;
    }

    private static String format(String pattern, Calendar date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date.getTime());
    }
}
