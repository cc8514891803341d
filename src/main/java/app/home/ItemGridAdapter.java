/*
 * Adapter for a single section shown as a grid of cards, used by the section fragment's grid mode.
 * Each item's view type is the ordinal of its display type, defaulting to SMALL_GRID, and
 * onCreateViewHolder maps that ordinal back to a card view. setRow records the section's load-more
 * flag, which is passed into card views created afterwards. It then dispatches a diff and takes
 * over the new item list.
 */
package app.home;

import app.sections.CardSection;
import app.sections.CardItem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeren.common.data.models.DisplayType;

import java.util.Objects;
import java.util.ArrayList;
import java.util.List;

import app.tiles.BaseCardView;
import app.tiles.BaseCardViewHolder;
import app.tiles.DisplayCardView;
import app.tiles.Grid2x3CardView;
import app.tiles.SquareGridCardView;

public class ItemGridAdapter extends RecyclerView.Adapter<ItemGridAdapter.ItemViewHolder> {
    private final ItemClickListener listener;
    /**
     * Holds the list given to setRow directly rather than a copy; getItems returns that same list.
     */
    private List<CardItem> items = new ArrayList();
    private CardSection row;

    public void bindItem(ItemViewHolder cardViewHolder, int position) {
        cardViewHolder.bind(this.items.get(position));
        // Every card gets a click handler, and onItemClick calls the listener without a null
        // check, so this adapter needs a listener.
        cardViewHolder.itemView.setOnClickListener(view -> ItemGridAdapter.this.onItemClick(position, view));
    }

    public ItemGridAdapter(ItemClickListener listener2) {
        this.listener = listener2;
    }

    /**
     * Read only when card views are created, so a new value affects only views made after setRow.
     */
    private boolean loadMore = false;
    private void onItemClick(int position, View view) {
        this.listener.onItemClick(this.row, this.items.get(position));
    }

    public List<CardItem> getItems() {
        return this.items;
    }

    /**
     * viewType is a DisplayType ordinal from getItemViewType. Both 2x3 types share
     * Grid2x3CardView, OVERFLOW and SQUARE_GRID_2_COLUMN use SquareGridCardView (the latter
     * without the load-more flag), and any other type falls back to a small-grid DisplayCardView.
     */
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (DisplayType.values()[viewType]) {
            case LARGE_GRID:
                return new ItemViewHolder(new DisplayCardView(this.loadMore, parent.getContext(), DisplayType.LARGE_GRID));
            case SMALL_GRID_2x3:
            case LARGE_GRID_2x3:
                return new ItemViewHolder(new Grid2x3CardView(this.loadMore, parent.getContext()));
            case SQUARE_GRID_2_COLUMN:
                return new ItemViewHolder(new SquareGridCardView(parent.getContext(), DisplayType.SQUARE_GRID_2_COLUMN));
            case OVERFLOW:
                return new ItemViewHolder(new SquareGridCardView(this.loadMore, parent.getContext(), DisplayType.OVERFLOW));
            default:
                return new ItemViewHolder(new DisplayCardView(this.loadMore, parent.getContext(), DisplayType.SMALL_GRID));
        }
    }

    public void setRow(CardSection row2) {
        final List<CardItem> newItems = row2.getItems();
        this.loadMore = row2.isLoadMore();
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            public boolean areContentsTheSame(int i, int i2) {
                return false;
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public int getOldListSize() {
                return ItemGridAdapter.this.items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items match on equal ids, with two null ids counting as equal; contents always
                // count as changed, so matched items are rebound.
                return Objects.equals(((CardItem) ItemGridAdapter.this.items.get(oldItemPosition)).getId(), ((CardItem) newItems.get(newItemPosition)).getId());
            }
        }).dispatchUpdatesTo(this);
        this.row = row2;
        this.items = newItems;
    }

    public int getItemCount() {
        return this.items.size();
    }


    public int getItemViewType(int position) {
        // A null display type maps to SMALL_GRID's ordinal, which onCreateViewHolder turns back
        // into a type via DisplayType.values().
        return (this.items.get(position).getDisplayType() != null ? this.items.get(position).getDisplayType() : DisplayType.SMALL_GRID).ordinal();
    }

    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    static class ItemViewHolder extends BaseCardViewHolder {
        public ItemViewHolder(BaseCardView cardView) {
            super(cardView);
        }
    }
}
