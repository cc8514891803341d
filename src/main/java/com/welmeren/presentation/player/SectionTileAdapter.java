/*
 * Shows a row of play-next tiles in a RecyclerView. Each PlayNextItem's section supplies an image,
 * a title, a live flag and a start–end window that drives a progress bar. Holders are bound by
 * position from the items list, and taps and focus are reported to a TileClickListener. Focus
 * changes are handled in a posted Runnable: the tile scales up with focused colors, or scales back
 * and restores the playing or normal colors. setItems only swaps the list reference, so redrawing
 * depends on the caller notifying the adapter.
 */
package com.welmeren.presentation.player;

import shapes.SimpleCornerRadii;

import playnext.PlayNextItem;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.StringResources;

import com.bumptech.glide.RequestManager;
import com.welmeren.R;
import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import com.bumptech.glide.request.RequestOptions;

import timeformat.DateRangeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SectionTileAdapter extends RecyclerView.Adapter<SectionTileAdapter.TileViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setItems. setItems replaces this reference with
     * the caller's list rather than copying it.
     */
    private List<PlayNextItem> items = new ArrayList<>();

    private final RequestManager requestManager;
    private final StringResources stringResolver;

    /**
     * Gets onItemClick only for tiles that are not playing, and onItemFocused each time any tile
     * gains focus.
     */
    private final TileClickListener listener;

    public SectionTileAdapter(RequestManager requestManager, StringResources stringResolver, TileClickListener listener) {
        this.requestManager = requestManager;
        this.stringResolver = stringResolver;
        this.listener = listener;
    }

    public interface TileClickListener {
        void onItemClick(PlayNextItem item);
        void onItemFocused();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it change what later binds show.
     */
    public List<PlayNextItem> getItemList() {
        return items;
    }

    /**
     * Needs at least one sort option in the item's section, because the title, live flag and time
     * window all come from sortOptions().get(0).
     */
    public void bindTile(TileViewHolder tileViewHolder, int i) {
        SectionUiModel uiModel = items.get(i).getSection();
        // heading() is the image source. SimpleCornerRadii receives 10 for its first and last
        // radii and 0 for the middle two. clearOnDetach lets Glide clear the request when the
        // image view leaves the window.
        requestManager.load(uiModel.heading()).apply(new RequestOptions().transform(new SimpleCornerRadii(10.0F, 0.0F, 0.0F, 10.0F))).into(tileViewHolder.thumbnail).clearOnDetach();
        tileViewHolder.titleText.setText(uiModel.sortOptions().get(0).getAgeRating());
        // Badge and icon visibility come from the item, not the section. GONE removes them from
        // layout instead of keeping their space.
        tileViewHolder.badgeText.setVisibility((items.get(i).showsBadge()) ? View.VISIBLE : View.GONE);
        tileViewHolder.iconView.setVisibility((items.get(i).showsIcon()) ? View.VISIBLE : View.GONE);
        tileViewHolder.liveLabel.setText(stringResolver.getString(R.string.live_label));
        // The label text is set on every bind but shown only when the first sort option is
        // enabled.
        tileViewHolder.liveLabel.setVisibility(uiModel.sortOptions().get(0).isEnabled() ? View.VISIBLE : View.GONE);

        DateTime start = uiModel.sortOptions().get(0).getStartDateTime();

        DateTime end = uiModel.sortOptions().get(0).getExpiresAt();

        // Both ends must be present. Otherwise the text is cleared and the bar hidden, so a
        // recycled holder does not keep an earlier tile's range.
        if (start != null && end != null) {
            String dateRange = DateRangeFormatter.formatRange(start, end);
            tileViewHolder.timeText.setText(dateRange);
            tileViewHolder.progressBar.setVisibility(View.VISIBLE);

            // percentage of the time between start and end that has already passed
            long duration = end.minus(start.getMillis()).getMillis();
            // Multiplying by 100 before dividing keeps integer precision, and zero duration yields
            // 0 instead of dividing by zero. Example: start 10:00 and end 12:00 give a duration of
            // 7,200,000 ms; at 10:30, 1,800,000 * 100 / 7,200,000 = 25. Times before the start
            // give negative values and times after the end exceed 100, with no clamping here.
            int progress = duration == 0 ? 0 : (int) (((System.currentTimeMillis() - start.getMillis()) * 100) / duration);
            tileViewHolder.progressBar.setProgress(progress);
        } else {
            tileViewHolder.timeText.setText("");
            tileViewHolder.progressBar.setVisibility(View.GONE);
        }

        // Colors are reset on every bind, so a rebound holder loses any focused colors. The
        // playing item gets its own background.
        if (items.get(i).isPlaying()) {
            tileViewHolder.setColors(R.color.tile_title, R.color.tile_time, R.color.tile_background_playing);
        } else {
            tileViewHolder.setColors(R.color.tile_title, R.color.tile_time, R.color.tile_background);
        }
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every tile uses the same layout whatever the view type. Passing false for attachToRoot
        // leaves adding the view to RecyclerView.
        View view =
                LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.player_section_tile, viewGroup, false);

        return new TileViewHolder(view);
    }

    public void setItems(List<PlayNextItem> items) {
        // Assigns only. There is no notify call, so an attached RecyclerView keeps showing old
        // rows until the caller notifies the adapter.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TileViewHolder tileViewHolder, int i) {
        bindTile(tileViewHolder, i);
    }

    /**
     * An inner class rather than static, so the click and focus handlers can read the adapter's
     * items, listener and stringResolver.
     */
    class TileViewHolder extends RecyclerView.ViewHolder {

        View container;
        ImageView thumbnail;
        TextView titleText;
        TextView timeText;
        AnimateHorizontalProgressBar progressBar;
        TextView badgeText;
        ImageView iconView;
        TextView liveLabel;


        TileViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.tile_container);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.release_date);
            progressBar = itemView.findViewById(R.id.progress_bar);
            badgeText = itemView.findViewById(R.id.badge_text);
            iconView = itemView.findViewById(R.id.ic_icon);
            liveLabel = itemView.findViewById(R.id.live);

            // The badge text never varies between items, so it is set once per holder instead of
            // on each bind.
            badgeText.setText(stringResolver.getString(R.string.free_badge));

            // Clips the tile's children to the view's outline, so the thumbnail and background
            // follow the tile's shape.
            itemView.setClipToOutline(true);

            itemView.setOnClickListener(this::onClick);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    // Deferred with post. hasFocus is captured when focus changes, so the Runnable
                    // acts on that value even if focus has moved on before it runs.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (hasFocus) {
                                listener.onItemFocused();
                                // Focus scales the tile from 1.0 to 1.1 over 300 ms after a 25 ms
                                // delay. setAutoCancel cancels any running animator on the same
                                // view and properties, so rapid focus changes do not fight each
                                // other.
                                PropertyValuesHolder focusX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f);
                                PropertyValuesHolder focusY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f);

                                ObjectAnimator focusAnimation = ObjectAnimator.ofPropertyValuesHolder(v, focusX, focusY).setDuration(300);
                                focusAnimation.setAutoCancel(true);
                                focusAnimation.setStartDelay(25);
                                focusAnimation.start();
                                setColors(R.color.tile_title_focused, R.color.tile_time_focused, R.color.tile_background_focused);
                            } else {
                                // Giving only the end value makes the shrink start from the
                                // current scale, so a half-finished grow animation returns
                                // smoothly to 1.0.
                                PropertyValuesHolder defaultX = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
                                PropertyValuesHolder defaultY = PropertyValuesHolder.ofFloat("scaleY", 1.0f);

                                ObjectAnimator defaultAnimation = ObjectAnimator.ofPropertyValuesHolder(v, defaultX, defaultY).setDuration(300);
                                defaultAnimation.setAutoCancel(true);
                                defaultAnimation.start();
                                itemView.setElevation(0);
                                itemView.setSelected(false);
                                // RecyclerView.NO_POSITION is -1. The check skips items.get when
                                // the holder is no longer bound to a position, and such a tile
                                // falls back to the normal background.
                                if (getBindingAdapterPosition() > -1 && items.get(getBindingAdapterPosition()).isPlaying()) {
                                    setColors(R.color.tile_title, R.color.tile_time, R.color.tile_background_playing);

                                } else {
                                    setColors(R.color.tile_title, R.color.tile_time, R.color.tile_background);
                                }
                            }
                        }
                    });
                }
            });
        }

        /**
         * Does nothing while the holder has no position or when the tapped item is already
         * playing, so the listener sees only taps on other items.
         */
        private void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            PlayNextItem tappedItem = items.get(position);
            if (!tappedItem.isPlaying()) {
                listener.onItemClick(tappedItem);
            }
        }

        /**
         * Takes color resource ids, not color values, and resolves each through the tile's
         * context.
         */
        void setColors(int title, int releaseDate, int background) {
            titleText.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), title));
            timeText.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), releaseDate));
            container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), background));
        }
    }
}
