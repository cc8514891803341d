/*
 * Makes a carousel appear endless by reporting a thousand times as many positions as it has items
 * and mapping each position back with a modulo. Every position uses a large card view. Clicks go
 * to an optional listener, which setListener can replace after construction.
 */
package app.home;

import app.sections.CardSection;
import app.sections.CardItem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.tiles.LargeCardView;
import app.tiles.BaseCardView;
import app.tiles.BaseCardViewHolder;

public class LoopingCarouselAdapter extends RecyclerView.Adapter<LoopingCarouselAdapter.LoopViewHolder> {
    private ItemClickListener listener;
    private CardSection row;
    /**
     * Owned copy of the section's items, cleared and refilled by setRow.
     */
    private List items = new ArrayList();

    public void bindItem(LoopViewHolder cardViewHolder, int position) {
        // The modulo wraps a virtual position onto a real item: with 5 items, position 12 shows
        // item 2. An empty list gives a count of zero, so this is not reached with size zero.
        cardViewHolder.bind((CardItem) this.items.get(position % this.items.size()));
        cardViewHolder.itemView.setOnClickListener(view -> LoopingCarouselAdapter.this.onItemClick(position, view));
    }

    public LoopViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new LoopViewHolder(new LargeCardView(parent.getContext()));
    }

    private void onItemClick(int position, View view) {
        ItemClickListener itemClickListener = this.listener;
        // Without a listener, taps are ignored.
        if (itemClickListener != null) {
            CardSection row2 = this.row;
            List list = this.items;
            itemClickListener.onItemClick(row2, (CardItem) list.get(position % list.size()));
        }
    }

    public LoopingCarouselAdapter(ItemClickListener listener2) {
        this.listener = listener2;
    }

    public void setListener(ItemClickListener listener2) {
        this.listener = listener2;
    }

    public void setRow(CardSection row2) {
        final List<CardItem> newItems = row2.getItems();
        // Items never match, so every update is dispatched as removal of all old positions and
        // insertion of the new ones.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            public boolean areContentsTheSame(int i, int i2) {
                return false;
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public int getOldListSize() {
                return LoopingCarouselAdapter.this.items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return false;
            }
        });
        this.row = row2;
        this.items.clear();
        this.items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    public int getItemCount() {
        // Virtual count of 1000 passes over the items: 5 items report 5000 positions, and an empty
        // section reports 0.
        return this.items.size() * 1000;
    }

    public void onBindViewHolder(LoopViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }

    public static class LoopViewHolder extends BaseCardViewHolder {
        LoopViewHolder(BaseCardView cardView) {
            super(cardView);
        }
    }
}
