package app.tiles

import androidx.recyclerview.widget.RecyclerView
import app.sections.CardItem

/**
 * Holds one card view of a row or grid and binds the card item to it.
 */
open class BaseCardViewHolder(private val cardView: BaseCardView) : RecyclerView.ViewHolder(cardView) {

    fun bind(item: CardItem) {
        cardView.bindCard(item)
    }
}
