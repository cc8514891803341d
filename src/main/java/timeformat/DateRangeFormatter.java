package timeformat;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Start and end times shown as one range, e.g. "18:00 - 19:30".
 */
public final class DateRangeFormatter {

    private static final DateTimeFormatter TIME = DateTimeFormat.forPattern("HH:mm");

    private DateRangeFormatter() {
    }

    /**
     * A missing end gives the start alone; a missing start gives "".
     */
    public static String formatRange(DateTime start, DateTime end) {
        if (start == null) return "";
        return end == null ? TIME.print(start) : TIME.print(start) + " - " + TIME.print(end);
    }
}
