package tiles

import com.welmeren.common.presentation.models.TileItemUiModel

/**
 * A screen that opens the tiles its lists show.
 */
interface TileClickListener {
    fun onTileClicked(data: TileItemUiModel)
}
