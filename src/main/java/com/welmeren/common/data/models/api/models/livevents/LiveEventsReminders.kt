/*
 * Holds a mutable list of LiveEventsReminderPair entries, editable in place.
 */
package com.welmeren.common.data.models.api.models.livevents

data class LiveEventsReminders(val reminderTimestamps: MutableList<LiveEventsReminderPair>)
