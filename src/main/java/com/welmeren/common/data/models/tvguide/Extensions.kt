/*
 * Joda-Time DateTime helpers for inclusive before/after comparisons and for checking whether an
 * instant falls on today, tomorrow or yesterday.
 */
package com.welmeren.common.data.models.tvguide

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

fun DateTime.isAfterOrEquals(dateTime: DateTime): Boolean {
    return isAfter(dateTime) || isEqual(dateTime)
}

fun DateTime.isBeforeOrEquals(dateTime: DateTime): Boolean {
    return isBefore(dateTime) || isEqual(dateTime)
}

/**
 * Both sides are moved to UTC and truncated to midnight. A late-evening local time can therefore
 * count as a different day than the local calendar shows.
 */
fun DateTime.isToday(): Boolean {
    return withZone(DateTimeZone.UTC).withTimeAtStartOfDay() ==
        DateTime.now().withZone(DateTimeZone.UTC).withTimeAtStartOfDay()
}

fun DateTime.isTomorrow(): Boolean {
    return withZone(DateTimeZone.UTC).withTimeAtStartOfDay() ==
        DateTime.now().withZone(DateTimeZone.UTC).withTimeAtStartOfDay().plusDays(1)
}

fun DateTime.isYesterday(): Boolean {
    return withZone(DateTimeZone.UTC).withTimeAtStartOfDay() ==
        DateTime.now().minusDays(1).withZone(DateTimeZone.UTC).withTimeAtStartOfDay()
}
