package app.sections

/**
 * A label drawn over a card: free, padlock or live.
 */
enum class TileLabel {
    FREE_LABEL,
    LOCKPAD_LABEL,
    LIVE_LABEL,
}
