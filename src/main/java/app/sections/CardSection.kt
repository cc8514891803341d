package app.sections

import com.welmeren.common.data.models.DisplayType

/**
 * One row (or grid) of cards on a page. [type] is the API section's id, which names the special
 * rows ("resume_play", "competitions"). The short constructors and the other names of [items] are
 * the vocabularies of the search, watchlist and menu rows and of TileClickNavigator.
 */
class CardSection(
    val type: String? = null,
    val displayType: DisplayType = DisplayType.LARGE_ROW,
    val subtitle: String? = null,
    val title: String? = null,
    val items: MutableList<CardItem> = ArrayList(),
    val isPortrait: Boolean = false,
    val showTitle: Boolean? = true,
    val endpoint: String? = null,
    large: Boolean? = null,
    val tileType: Boolean = false,
    val npawPath: String? = null,
    val disclaimer: String? = null,
    val tag: String? = null,
    val logo: String? = null,
    val isLoadMore: Boolean = false,
) {
    /** Large rows use the featured row layout. */
    val isLarge: Boolean = large == true

    /** A search, rentals or watchlist grid. */
    constructor(
        displayType: DisplayType,
        mTitle: String?,
        mList: MutableList<CardItem>,
        isHorizontal: Boolean,
        shouldUseBigTiles: Boolean,
    ) : this(displayType = displayType, title = mTitle, items = mList, isPortrait = !isHorizontal, large = shouldUseBigTiles)

    /** A menu section. */
    constructor(
        displayType: DisplayType,
        title: String?,
        cards: ArrayList<CardItem>,
        isLoading: Boolean,
        hasMore: Boolean,
    ) : this(displayType = displayType, title = title, items = cards, isLoadMore = isLoading || hasMore)

    val id: String? get() = type
    val imageUrl: String? get() = logo
    val cards: MutableList<CardItem> get() = items
    val mList: MutableList<CardItem> get() = items

    fun sectionId(): String? = type
    fun sectionName(): String? = title
    fun displayType(): DisplayType = displayType
    fun endpoint(): String? = endpoint
    fun tileType(): Boolean = tileType
}
