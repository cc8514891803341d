/*
 * Converts timestamps between the TV guide API's text form and Joda DateTime values, formats them
 * for display, and holds shared TV guide constants. A second helper scales a float into the 0..1
 * range.
 */
package com.welmeren.common.data.models.tvguide;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TvGuideUtils {

    /**
     * This is the only parser and printer for API timestamps; parseDateTime and dateToString both
     * use it, so text printed by one can be read back by the other.
     */
    private static final DateTimeFormatter TVPLAYER_API_DATE_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    public static final String SHOW_NOTHING = "";
    public static final String CATEGORY_ALL = "All";
    public static final int REFRESH_TVGUIDE_TIME_MILLIS = 5000;
    public static final String TVPLAYER_API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String CATEGORY_HEADER_NAME_NO_GENRE_GROUP_CHANNELS = "No Genre";
    public static final String CATEGORY_HEADER_NAME_NOT_DEFINED_REPLACEMENT = "More";

    public static final int PLAY = 0;

    public static DateTime parseDateTime(String dateTime) {
        // Throws IllegalArgumentException when the text does not match the pattern; the String
        // overloads below check only for null before calling this.
        return DateTime.parse(dateTime, TVPLAYER_API_DATE_FORMATTER);
    }

    public static String parseDateTime2String_HHmm(DateTime dateTime) {
        return dateTime != null ? dateTime.toString("HH:mm") : "";
    }

    public static String parseDateTime2String_HHmm(String dateTime) {
        // A null input yields an empty string, but a non-null string in the wrong form still
        // throws from parseDateTime.
        return dateTime != null ? TvGuideUtils.parseDateTime(dateTime).toString("HH:mm") : "";
    }

    public static String parseDateTime2String_ddMMMyy_hhmmaa(String dateTime) {
        return dateTime != null ? TvGuideUtils.parseDateTime(dateTime).toString("dd-MMM-yy hh:mm aa") : "";
    }

    public static String parseDateTime2String_dMMM_HHmm(String dateTime) {
        return dateTime != null ? TvGuideUtils.parseDateTime(dateTime).toString("d MMM | HH:mm") : "";
    }

    public static String dateToString(DateTime dateTime) {
        // Prints in the DateTime's own zone with its offset attached, so the result parses back to
        // the same instant.
        return TVPLAYER_API_DATE_FORMATTER.print(dateTime);
    }

    /**
     * Maps min..max linearly to 0..1: value 5, min 0, max 10 gives 0.5; values outside the range
     * go below 0 or above 1, and max equal to min divides by zero, giving Infinity or NaN instead
     * of throwing.
     */
    public static float normalize(float value, float min, float max) {
        return (value - min)  / (max - min);
    }

    public static float normalize(float value, float max) {
        // Treats 0 as the lower bound: normalize(3, 12) gives 0.25.
        return normalize(value, 0, max);
    }

}
