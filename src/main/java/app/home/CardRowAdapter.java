/*
 * Adapter for one horizontal row or grid of cards. It keeps its own copy of the section's items,
 * picks a card view for each item, and reports a click as the section plus the clicked item.
 * setRow diffs the new items against the current copy by id before swapping them in, while
 * setRowItems replaces everything and redraws. The int constructor makes an adapter with no click
 * listener that instead sets each card's up-focus target to a given view id.
 */
package app.home;

import app.sections.CardSection;
import app.sections.CardItem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeren.common.data.models.DisplayType;

import java.util.ArrayList;
import java.util.List;

import app.tiles.BaseCardView;
import app.tiles.BaseCardViewHolder;
import app.tiles.DisplayCardView;
import app.tiles.FeaturedCardView;
import app.tiles.PosterCardView;
import app.tiles.ResumeCardView;

public class CardRowAdapter extends RecyclerView.Adapter<CardRowAdapter.CardViewHolder> {
    /**
     * Zero means no override; only a positive id is applied to each card's up-focus target.
     */
    private int nextFocusUpId = 0;
    private final ItemClickListener listener;
    /**
     * Owned copy of the items: setRow and setRowItems clear and refill it rather than keeping the
     * caller's list.
     */
    private List items = new ArrayList();
    private CardSection row;

    /**
     * Binds the card, and installs a click handler only when a listener exists.
     */
    public void bindItem(CardViewHolder cardViewHolder, int position) {
        if(nextFocusUpId > 0) {
            cardViewHolder.itemView.setNextFocusUpId(nextFocusUpId);
        }
        cardViewHolder.bind((CardItem) this.items.get(position));
        if (listener != null) {
            // The lambda captures the bind-time position, which is used to look up the item when
            // the click fires.
            cardViewHolder.itemView.setOnClickListener(view -> CardRowAdapter.this.onItemClick(position, view));
        }
    }

    /**
     * View types come from getItemViewType: 1 gives a featured card, 2 a resume card, 3 a
     * small-grid display card, and anything else (0) a poster card.
     */
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    return new CardViewHolder(new PosterCardView(parent.getContext()));
                }
                return new CardViewHolder(new DisplayCardView(false, parent.getContext(), DisplayType.SMALL_GRID));
            }
            return new CardViewHolder(new ResumeCardView(parent.getContext()));
        }
        return new CardViewHolder(new FeaturedCardView(parent.getContext()));
    }

    private void onItemClick(int position, View view) {
        this.listener.onItemClick(this.row, (CardItem) this.items.get(position));
    }

    public CardRowAdapter(ItemClickListener listener2) {
        this.listener = listener2;
    }

    public void setRow(CardSection row2) {
        final List newItems = row2.getItems();
        // Items match when the old item's id is non-null and equal to the new one's; an item with
        // a null id never matches, so it is removed and reinserted. Contents always count as
        // changed, so every matched item is rebound.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public boolean areContentsTheSame(int i, int i2) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                CardItem first = (CardItem) CardRowAdapter.this.items.get(oldItemPosition);
                CardItem second = (CardItem) newItems.get(newItemPosition);
                if (first.getId() != null) {
                    return first.getId().equals(second.getId());
                }
                return false;
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public int getOldListSize() {
                return CardRowAdapter.this.items.size();
            }
        });
        // The diff is computed against the old list first, and the list is swapped only
        // afterwards, so the dispatched updates move the view from the old contents to the new
        // ones.
        this.row = row2;
        this.items.clear();
        this.items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    public void setRowItems(CardSection row2, List items2) {
        this.row = row2;
        this.items.clear();
        this.items.addAll(items2);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Checked in order: GRID_6 gives 3 and RESUME_PLAY gives 2 before the featured flag is read,
     * so a featured GRID_6 item still gets the grid card.
     */
    public int getItemViewType(int position) {
        if (DisplayType.GRID_6.equals(((CardItem) this.items.get(position)).getDisplayType())) {
            return 3;
        }
        if (DisplayType.RESUME_PLAY.equals(((CardItem) this.items.get(position)).getDisplayType())) {
            return 2;
        }
        return ((CardItem) this.items.get(position)).isFeatured() ? 1 : 0;
    }

    public void onBindViewHolder(CardViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public CardRowAdapter(int nextFocusUpId) {
        // Delegates with a null listener, so this adapter reports no clicks.
        this((ItemClickListener) null);
        this.nextFocusUpId = nextFocusUpId;
    }

    public static class CardViewHolder extends BaseCardViewHolder {
        CardViewHolder(BaseCardView cardView) {
            super(cardView);
        }
    }
}
