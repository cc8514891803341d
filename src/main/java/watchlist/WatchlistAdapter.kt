package watchlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.images.ImageLoader
import com.welmeren.R
import com.welmeren.common.presentation.models.TileItemUiModel
import tiles.TileClickListener

/**
 * The watch list's cards: each tile's art and title; a click hands the tile to the listener.
 */
class WatchlistAdapter(private val listener: TileClickListener) : RecyclerView.Adapter<WatchlistAdapter.TileHolder>() {

    private var items: List<TileItemUiModel> = emptyList()

    class TileHolder(view: View) : RecyclerView.ViewHolder(view)

    fun updateItems(items: List<TileItemUiModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder =
        TileHolder(LayoutInflater.from(parent.context).inflate(R.layout.watchlist_item, parent, false))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val tile = items[position]
        // A watch-list tile keeps its title under ageRating and its thumbnail under host.
        holder.itemView.findViewById<TextView>(R.id.title).text = tile.ageRating
        ImageLoader.with(holder.itemView.context).load(tile.host).into(holder.itemView.findViewById<ImageView>(R.id.image))
        holder.itemView.setOnClickListener { listener.onTileClicked(tile) }
    }

    override fun getItemCount(): Int = items.size
}
