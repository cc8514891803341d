package app.epg.schedule

/**
 * One row of the TV guide. Placeholder rows stand in for channels while a day loads.
 */
data class EpgChannel(
    val id: String,
    val name: String?,
    val imageURL: String?,
    val isPlaceholder: Boolean = false,
    val isLoading: Boolean = false,
)
