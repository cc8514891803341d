/*
 * Pairs an event id with two Long values, minute15 and minute0.
 */
package com.welmeren.common.data.models.api.models.livevents

data class LiveEventsReminderPair(val eventId: String, val minute15: Long, val minute0: Long)
