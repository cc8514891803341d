package app.sections

import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.presentation.models.TileItemUiModel
import content.ContentType
import content.LogoPosition

/**
 * One card of a row or grid, as SectionCardMapper builds it from an API tile. [data] holds what a
 * click opens (a TileItemUiModel, a Tile, a live event or a competition). The short constructor
 * and the call-style accessors are the vocabulary the search rows and TileClickNavigator use.
 */
class CardItem(
    val id: String? = null,
    val logoUrl: String? = null,
    val logoPosition: LogoPosition? = null,
    val imageUrl: String? = null,
    val imageResId: Int? = null,
    val displayType: DisplayType? = null,
    val contentType: ContentType? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val duration: String? = null,
    val progress: Int? = null,
    val summary: String? = null,
    labels: List<TileLabel>? = null,
    val isPortrait: Boolean = false,
    val episodeCount: String? = null,
    val itemEndpoint: String? = null,
    val isBlackout: Boolean = false,
    val notAvailableText: String? = null,
    val sectionTitle: String? = null,
    val showPlayIcon: Boolean = false,
    val hasAccessWithoutSubscription: Boolean = false,
    val hasNoAccess: Boolean = false,
    val publishedUrl: String? = null,
    val createdBy: String? = null,
    val publishedAt: String? = null,
    val genre: String? = null,
    val hasOverflowTitle: Boolean? = null,
    val tagUrl: String? = null,
    val tagPosition: LogoPosition? = null,
    val npawPath: String? = null,
    val contentTitle: String? = null,
    val contentSubtitle: String? = null,
    val data: Any? = null,
) {
    val labels: List<TileLabel> = labels ?: ArrayList()

    /** A search, rental or watchlist card: its title shows, the status text is its subtitle, the tile its data. */
    constructor(
        id: String?,
        title: String?,
        imageUrl: String?,
        type: ContentType?,
        additionalText: String? = null,
        tileItemUiModel: TileItemUiModel?,
        shouldUseBigTiles: Boolean,
    ) : this(id = id, imageUrl = imageUrl, contentType = type, title = title, subtitle = additionalText,
        hasOverflowTitle = true, contentTitle = title, displayType = if (shouldUseBigTiles) DisplayType.LARGE_GRID else DisplayType.SMALL_GRID, data = tileItemUiModel)

    val image: String? get() = imageUrl
    val content: Any? get() = data

    /** The user may watch it without a subscription (it is free for them, or entitled). */
    val isFree: Boolean get() = hasAccessWithoutSubscription

    /** No route to the content is open to the user, not even signing in. */
    fun needsLogin(): Boolean = hasNoAccess
    val notAvailable: Boolean get() = isBlackout
    val overflowTitle: String? get() = contentTitle

    /** Featured cards are the large rows' cards. */
    fun isFeatured(): Boolean = displayType == DisplayType.LARGE_ROW || displayType == DisplayType.LARGE_ROW_2x3

    /** A card keeps no view state of its own, so there is nothing to reset. */
    fun resetState() {
    }

    fun payload(): Any? = data
    fun contentType(): ContentType? = contentType
    fun name(): String? = contentTitle
    fun title(): String? = title
    fun seriesId(): String? = id
    fun itemEndpoint(): String? = itemEndpoint
    fun isDisabled(): Boolean = isBlackout
    fun playbackSource(): String? = npawPath
}
