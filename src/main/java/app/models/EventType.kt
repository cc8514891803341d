package app.models

/**
 * What a row of the live events list is: an event, or a header above a group of events.
 */
enum class EventType {
    EVENT,
    HEADER,
}
