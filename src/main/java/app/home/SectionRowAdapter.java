/*
 * Adapter for a vertical list of sections, each rendered as a carousel, a six-column grid, or a
 * titled horizontal row of cards. Row and grid holders each own a CardRowAdapter with this
 * adapter's click listener, and all of them share one recycled view pool, so card views can move
 * between sections. setItems diffs the section list by subtitle before swapping it in.
 * onBindViewHolder sizes each row and sets its top padding based on the section above it.
 */
package app.home;

import com.welmeren.R;
import app.sections.CardSection;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeren.common.data.models.DisplayType;

import java.util.Objects;
import java.util.ArrayList;
import java.util.List;

import app.tiles.CarouselRowView;

public class SectionRowAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every inner row and grid, so card views are recycled across sections.
     */
    RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
    /**
     * Owned copy of the sections; setItems clears and refills it.
     */
    List items = new ArrayList();
    private final ItemClickListener clickListener;

    /**
     * Static accessor the inner holders use to read the listener.
     */
    static ItemClickListener getClickListener(SectionRowAdapter sectionRowAdapter) {
        return sectionRowAdapter.clickListener;
    }

    public SectionRowAdapter(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setItems(List<? extends CardSection> newItems) {
        final SectionRowAdapter sectionRowAdapter = this;
        // Sections match when their subtitles are equal, including two null subtitles; contents
        // always count as changed, so matched sections are rebound.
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
                return sectionRowAdapter.items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return Objects.equals(((CardSection) sectionRowAdapter.items.get(oldItemPosition)).getSubtitle(), ((CardSection) newItems.get(newItemPosition)).getSubtitle());
            }
        });
        sectionRowAdapter.items.clear();
        sectionRowAdapter.items.addAll(newItems);
        diffResult.dispatchUpdatesTo(sectionRowAdapter);
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * GRID_6 gives 3 and CAROUSEL gives 2, then isLarge gives 1 and everything else 0;
     * onCreateViewHolder builds holders from these values.
     */
    public int getItemViewType(int position) {
        if (((CardSection) this.items.get(position)).getDisplayType() == DisplayType.GRID_6) {
            return 3;
        }
        if (((CardSection) this.items.get(position)).getDisplayType() == DisplayType.CAROUSEL) {
            return 2;
        }
        return ((CardSection) this.items.get(position)).isLarge() ? 1 : 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CarouselViewHolder) {
            CarouselViewHolder carouselViewHolder = (CarouselViewHolder) viewHolder;
            carouselViewHolder.bindRow((CardSection) this.items.get(position));
            // Each bind hands this adapter's listener to the carousel view.
            CarouselViewHolder.getCarousel(carouselViewHolder).setItemClickListener(this.clickListener);
        } else if (viewHolder instanceof RowViewHolder) {
            RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
            CardSection previousItem = null;
            if (position > 0) {
                previousItem = (CardSection) this.items.get(position - 1);
            }
            View rowView = rowViewHolder.itemView.getRootView();
            // A row gets no top padding when it comes first, or when the section above is a
            // carousel, a resume_play section or a load-more section; otherwise it gets
            // row_large_vertical_padding.
            if (previousItem == null || previousItem.getDisplayType() == DisplayType.CAROUSEL || "resume_play".equals(previousItem.getType()) || previousItem.isLoadMore()) {
                rowView.setPadding(rowView.getPaddingLeft(), 0, rowView.getPaddingRight(), rowView.getPaddingBottom());
            } else {
                rowView.setPadding(rowView.getPaddingLeft(), rowView.getResources().getDimensionPixelSize(R.dimen.row_large_vertical_padding), rowView.getPaddingRight(), rowView.getPaddingBottom());
            }
            CardSection row = (CardSection) this.items.get(position);
            // Height is chosen from six dimensions: first by load-more, then by large, then by
            // resume_play, else the default. For example, a section that is not load-more and not
            // large, with type resume_play, gets home_row_resume_height.
            int rowHeight = !row.isLoadMore() ? row.isLarge() ? rowViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.home_row_featured_height) : "resume_play".equals(row.getType()) ? rowViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.home_row_resume_height) : rowViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.home_row_default_height) : row.isLarge() ? rowViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.home_row_loadmore_featured_height) : "resume_play".equals(row.getType()) ? rowViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.home_row_loadmore_resume_height) : rowViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.home_row_loadmore_default_height);
            // The inner grid's height is set before its adapter is filled.
            rowViewHolder.gridView.getLayoutParams().height = rowHeight;
            rowViewHolder.adapter.setRow(row);
            // Title and subtitle are shown when non-empty and hidden otherwise, so a recycled
            // holder never keeps the previous section's text.
            if (!TextUtils.isEmpty(row.getTitle())) {
                rowViewHolder.titleView.setVisibility(View.VISIBLE);
                rowViewHolder.titleView.setText(row.getTitle());
            } else {
                rowViewHolder.titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(row.getSubtitle())) {
                rowViewHolder.subtitleView.setVisibility(View.VISIBLE);
                rowViewHolder.subtitleView.setText(row.getSubtitle());
                return;
            }
            rowViewHolder.subtitleView.setVisibility(View.GONE);
        } else if (viewHolder instanceof GridViewHolder) {
            ((GridViewHolder) viewHolder).adapter.setRow((CardSection) this.items.get(position));
        }
    }

    /**
     * View type 1 inflates the featured row layout and 0 the standard card row layout, both as
     * RowViewHolder; 2 builds a CarouselRowView and 3 inflates the grid layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_card, parent, false));
                }
                return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_grid, parent, false));
            }
            return new CarouselViewHolder(new CarouselRowView(parent.getContext()));
        }
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_featured, parent, false));
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {
        private final CarouselRowView carousel;

        public CarouselViewHolder(CarouselRowView itemView) {
            super(itemView);
            this.carousel = itemView;
        }

        static CarouselRowView getCarousel(CarouselViewHolder carouselViewHolder) {
            return carouselViewHolder.carousel;
        }

        public void bindRow(CardSection row) {
            this.carousel.setData(row);
        }
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each row holder has its own card adapter, created with the outer adapter's listener.
         */
        CardRowAdapter adapter = new CardRowAdapter(SectionRowAdapter.getClickListener(SectionRowAdapter.this));
        HorizontalGridView gridView;
        TextView subtitleView;
        TextView titleView;

        public RowViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.section_title);
            this.subtitleView = (TextView) itemView.findViewById(R.id.section_subtitle);
            this.gridView = (HorizontalGridView) itemView.findViewById(R.id.home_row_list);
            this.gridView.setItemSpacing((int) this.gridView.getResources().getDimension(R.dimen.home_card_item_margin));
            this.gridView.setFocusScrollStrategy(1);
            // Places the focused card 80 percent of the way across the row's window.
            this.gridView.setWindowAlignmentOffsetPercent(80.0f);
            // Joins the shared pool so cards can move between rows without being recreated.
            this.gridView.setRecycledViewPool(SectionRowAdapter.this.recycledPool);
            this.gridView.setAdapter(this.adapter);
        }
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        CardRowAdapter adapter = new CardRowAdapter(SectionRowAdapter.getClickListener(SectionRowAdapter.this));
        VerticalGridView gridView;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.gridView = (VerticalGridView) itemView.findViewById(R.id.home_rows_grid);
            this.gridView.setItemSpacing((int) this.gridView.getResources().getDimension(R.dimen.home_card_item_margin));
            // Six columns, matching the GRID_6 display type that selects this holder.
            this.gridView.setNumColumns(6);
            this.gridView.setFocusScrollStrategy(1);
            this.gridView.setRecycledViewPool(SectionRowAdapter.this.recycledPool);
            this.gridView.setAdapter(this.adapter);
        }
    }
}
