/*
 * RecyclerView adapter for the episode rows of one season. setItems copies the given list into the
 * adapter's own and redraws everything, so later changes to the caller's list only show once it is
 * passed in again. Each row is a LinearLayout built in code, holding a play button, a text and a
 * download button. Taps on the two buttons reach the listener together with the row's tile.
 */
package com.welmeren.presentation.sections;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.StringResources;

import com.bfbs.player.R;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of the chosen season on the phone series screen: a play button, a title and a
 * download button a row.
 */
public class SeriesTileAdapter extends RecyclerView.Adapter<SeriesTileAdapter.ViewHolder> {

    public interface Listener {
        void onTileClicked(TileItemUiModel tile);

        void onDownloadClicked(TileItemUiModel tile);

        void onLinkClicked(String url);
    }

    private final Listener listener;
    private final StringResources strings;
    /**
     * The adapter owns this copy, and no member hands it out.
     */
    private final List<TileItemUiModel> items = new ArrayList<>();

    public SeriesTileAdapter(Listener listener, Object tileSettings, StringResources strings) {
        this.listener = listener;
        this.strings = strings;
    }

    public void setItems(List<TileItemUiModel> items) {
        this.items.clear();
        this.items.addAll(items);
        // Redraws every row, with no per-item change animations.
        notifyDataSetChanged();
    }

    public void updateItems(List<TileItemUiModel> items) {
        // Behaves like setItems: a full replace, not a diff.
        setItems(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TileItemUiModel tile = items.get(position);
        holder.title.setText(tile.getAgeRating());
        // The tile is captured at each bind, so a recycled holder's listeners point at the tile it
        // was last bound to.
        holder.play.setOnClickListener(v -> listener.onTileClicked(tile));
        holder.download.setOnClickListener(v -> listener.onDownloadClicked(tile));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so the screen can reach the row view, as highlight() does.
         */
        public final View card;
        final TextView title;
        final ImageButton play;
        final ImageButton download;

        ViewHolder(LinearLayout row) {
            super(row);
            card = row;
            title = new TextView(row.getContext());
            play = new ImageButton(row.getContext());
            play.setImageResource(android.R.drawable.ic_media_play);
            download = new ImageButton(row.getContext());
            download.setImageResource(android.R.drawable.stat_sys_download);
            // Only the download button gets a spoken label.
            download.setContentDescription(row.getContext().getString(R.string.download));
            // The order of the add calls sets the row's order: play, then title, then download.
            row.addView(play);
            row.addView(title);
            row.addView(download);
        }

        /** Marks the row the screen was opened for. */
        public void highlight() {
            // Changes only the selected state; it shows on screen only if the row's background
            // reacts to that state.
            card.setSelected(true);
        }
    }
}
