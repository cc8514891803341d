/*
 * Binds a list of TileItemUiModel tiles to media cards in a RecyclerView. onBindViewHolder hands
 * each position to bind, which fills the texts, badges, progress bar and tag chips. bind then
 * posts two follow-ups that need a finished layout: loadPoster sizes the cover from the tag row
 * height and loads it through AspectRatioImageTarget, and bindFocusAndClick checks whether the
 * subtitle is ellipsized. A confirm key on a card goes to the OnTileClickListener, while a click
 * on the bottom divider opens the details dialog through launchDetails. setItems swaps the backing
 * list and rebinds everything.
 */
package com.welmeren.presentation.details.series;

import com.welmeren.R;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmeren.common.presentation.models.TileItemUiModel;

import content.ContentType;
import app.databinding2.MediaCardBinding;
import app.dialog.DialogHelper;
import app.helpers.AppUtils;
import app.helpers.StringResources;
import app.images.ImageLoader;
import java.util.List;

class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {
    /**
     * Raw list whose elements are cast to TileItemUiModel on each read. setItems replaces it by
     * reference, and bind returns early on a null element.
     */
    private List items;
    /**
     * Receives the tile when a card gets a confirm key release. Divider clicks do not use it; they
     * open the dialog directly.
     */
    private final OnTileClickListener clickListener;
    private final StringResources strings;

    public SeriesAdapter(List items, StringResources strings,
                         OnTileClickListener clickListener) {
        this.items = items;
        this.strings = strings;
        this.clickListener = clickListener;
    }


    /**
     * Forwards the tile at the position captured when bind set the listener. It always returns
     * false, so the key event is not consumed and the view's own key handling still runs.
     */
    private boolean handleKey(int position, View view, int keyCode, KeyEvent event) {
        // DPAD center, enter or gamepad A released
        if ((keyCode == 23 || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_BUTTON_A) && event.getAction() == 1) {
            clickListener.onTileClick((TileItemUiModel) items.get(position));
        }
        return false;
    }

    /**
     * Runs from a post on tagFlow so its measured height is available. The cover takes that
     * height, or 20 dp when the row measures 0. AspectRatioImageTarget then derives the width: a
     * 60 px height with a 200x100 image gives a width of 120 px.
     */
    private void loadPoster(SeriesViewHolder holder, TileItemUiModel item) {
        View coverImage = holder.binding.coverImage;
        coverImage.getLayoutParams().height =
                holder.binding.tagFlow.getMeasuredHeight() > 0
                        ? holder.binding.tagFlow.getMeasuredHeight() :
                        AppUtils.dpToPx(20);

        Glide.with(holder.binding.coverImage.getContext())
                .load(item.getThumbnailUrl())
                .into(new AspectRatioImageTarget(this, holder));
    }

    public interface OnTileClickListener {
        void onTileClick(TileItemUiModel tileItem);
    }

    /**
     * One holder is created per inflated card and reused across positions, so its constructor sets
     * only what does not depend on the item.
     */
    public class SeriesViewHolder extends RecyclerView.ViewHolder {
        MediaCardBinding binding;

        SeriesViewHolder(MediaCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // These three labels are the same for every tile, so they are set once here instead of
            // in bind.
            binding.progressLabelText.setText(strings.getString(R.string.free_badge));
            binding.statusText.setText(strings.getString(2132017513));
            binding.yearText.setText(strings.getString(2132017627));

            // The listener sits on cardView, which is the view that is scaled, while elevation and
            // selection are changed on itemView.
            binding.cardView.setOnFocusChangeListener((v, hasFocus) ->
                    onFocusChanged(binding, v, hasFocus)
            );
        }

        /**
         * On focus gain, elevation rises to 20, the card scales to 1.03 over 300 ms after a 50 ms
         * delay, and the stroke width becomes 4. On loss, the scale returns to 1, elevation drops
         * to 0, selection is cleared and the stroke is removed.
         */
        private void onFocusChanged(MediaCardBinding b, View v, boolean hasFocus) {
            if (hasFocus) {
                itemView.setElevation(20f);
                ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(
                        v,
                        PropertyValuesHolder.ofFloat("scaleX", 1f, 1.03f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f, 1.03f)
                ).setDuration(300);
                scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());
                // Auto-cancel stops any running animator on the same view and properties, so a
                // quick focus change does not leave the grow and shrink animations running at
                // once.
                scaleUp.setAutoCancel(true);
                scaleUp.setStartDelay(50);
                scaleUp.start();
                b.cardView.setStrokeWidth(4);
            } else {
                // Single-value holders animate from the current scale, so losing focus mid-grow
                // shrinks smoothly from wherever the card is.
                ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                        v,
                        PropertyValuesHolder.ofFloat("scaleX", 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f)
                ).setDuration(300);
                scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleDown.setAutoCancel(true);
                scaleDown.start();
                itemView.setElevation(0);
                itemView.setSelected(false);
                b.cardView.setStrokeWidth(0);
            }
        }

        /**
         * Fades the top divider's alpha from 0.3 to 0 over 1.5 s. The view stays VISIBLE but ends
         * fully transparent.
         */
        void startPulse() {
            binding.topDivider.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.topDivider, "alpha", 0.3f, 0f);
            animator.setDuration(1500);
            animator.start();
        }
    }

    private void onItemClick(TileItemUiModel item, View v) {
        launchDetails(v.getContext(), item);
    }


    /**
     * Posted from bind so subtitleText has been laid out and its ellipsis state is known. Returns
     * without changes when any of the three views in the binding is null.
     */
    private void bindFocusAndClick(SeriesViewHolder holder, TileItemUiModel item) {
        if (holder.binding.subtitleText == null
                || holder.binding.statusText == null
                || holder.binding.bottomDivider == null) {
            return;
        }

        // When the subtitle is cut off, the status label appears and the bottom divider becomes a
        // click target for the details dialog. The divider's content description joins the
        // description, subtitle and status texts.
        if (AppUtils.isEllipsized(holder.binding.subtitleText)) {
            holder.binding.statusText.setVisibility(View.VISIBLE);
            holder.binding.bottomDivider.setContentDescription(holder.binding.descriptionText.getText() +
                    " \n\n " + holder.binding.subtitleText.getText() + " \n " + holder.binding.statusText.getText());
            holder.binding.bottomDivider.setOnClickListener((v) -> onItemClick(item, v));
            // Status text takes one color while the divider is focused and the tile title color
            // otherwise.
            holder.binding.bottomDivider.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    holder.binding.statusText.setTextColor(ContextCompat.getColor(
                            holder.binding.statusText.getContext(),
                            2131099792));
                } else {
                    holder.binding.statusText.setTextColor(ContextCompat.getColor(
                            holder.binding.statusText.getContext(),
                            R.color.tile_title));
                }
            });
        } else {
            // Without ellipsis, the status label is hidden and the divider's click listener is
            // removed. The content description then leaves out the status text.
            holder.binding.statusText.setVisibility(View.GONE);
            holder.binding.bottomDivider.setContentDescription(holder.binding.descriptionText.getText() + " \n\n " + holder.binding.subtitleText.getText());
            holder.binding.bottomDivider.setOnClickListener(null);
        }
    }

    /**
     * Opens the dialog with the item's rating, certificate, age rating, timestamp, provider,
     * background URL and thumbnail URL, in that order.
     */
    private void launchDetails(Context context, TileItemUiModel item) {
        DialogHelper.showDialogWithImage(context, strings,
                item.getRating(),
                item.getCertificate(),
                item.getAgeRating(),
                item.getTimestamp(),
                item.getProvider(),
                item.getBackgroundUrl(),
                item.getThumbnailUrl()
        );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fills every part of the card for one position. A null element returns before anything is
     * set, so the holder keeps what an earlier bind left.
     */
    public void bind(SeriesViewHolder holder, int position) {
        TileItemUiModel item = (TileItemUiModel) items.get(position);
        if (item == null) {
            return;
        }
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getHost())
                .into(holder.binding.badgeImage);

        // The key listener is set again on each bind so it captures this call's position.
        holder.binding.cardView.setOnKeyListener((v, keyCode, event) ->
                handleKey(position, v, keyCode, event)
        );

        // With a certificate, the badge and description read certificate, period, then age rating:
        // "A" and "B" give "A. B". Otherwise the age rating alone is used for both.
        if (item.getCertificate() != null && !item.getCertificate().isEmpty()) {
            String description = item.getCertificate() + ". " + item.getAgeRating();
            holder.binding.badgeImage.setContentDescription(description);
            holder.binding.descriptionText.setText(description);
        } else {
            holder.binding.badgeImage.setContentDescription(item.getAgeRating());
            holder.binding.descriptionText.setText(item.getAgeRating());
        }

        // These three flags decide which of the rating, duration and genre labels are shown.
        boolean hasAgeRating = item.getTimestamp() != null;
        boolean hasPartner = !TextUtils.isEmpty(item.getPartner());
        boolean hasStartTime = item.getStartTime() != null;

        if (hasAgeRating) {
            holder.binding.ratingText.setVisibility(View.VISIBLE);
            holder.binding.ratingText.setText(AppUtils.formatDuration(item.getTimestamp().intValue(), strings));
        } else {
            // INVISIBLE keeps the rating text's space in the row, unlike the GONE used for the
            // other labels.
            holder.binding.ratingText.setVisibility(View.INVISIBLE);
        }

        // The duration label needs a timestamp plus either a partner or a start time.
        if (hasAgeRating && (hasPartner || hasStartTime)) {
            holder.binding.durationText.setVisibility(View.VISIBLE);
            holder.binding.durationText.setText(strings.getString(2132017478));
        } else {
            holder.binding.durationText.setVisibility(View.GONE);
        }

        // Partner takes precedence over start time for genreText. The start time is formatted with
        // a pattern string from resources.
        if (hasPartner) {
            holder.binding.genreText.setVisibility(View.VISIBLE);
            holder.binding.genreText.setText(item.getPartner());
        } else if (hasStartTime) {
            holder.binding.genreText.setVisibility(View.VISIBLE);
            holder.binding.genreText.setText(
                    AppUtils.formatDateTime(
                            item.getStartTime(),
                            strings.getString(2132017210)
                    )
            );
        } else {
            holder.binding.genreText.setVisibility(View.GONE);
        }

        holder.binding.subtitleText.setText(item.getRating());

        // Footer and year labels hide together when the provider is empty.
        if (TextUtils.isEmpty(item.getProvider())) {
            holder.binding.footerText.setVisibility(View.GONE);
            holder.binding.yearText.setVisibility(View.GONE);
        } else {
            holder.binding.footerText.setVisibility(View.VISIBLE);
            holder.binding.yearText.setVisibility(View.VISIBLE);
            holder.binding.footerText.setText(item.getProvider());
        }

        // With a thumbnail URL, the cover is shown and loadPoster waits until tagFlow is laid out.
        // Without one, a background URL is shown as text in titleText. With neither, both views
        // are hidden.
        if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
            holder.binding.titleText.setVisibility(View.GONE);
            holder.binding.coverImage.setVisibility(View.VISIBLE);
            holder.binding.tagFlow.post(() -> loadPoster(holder, item));
        } else if (!TextUtils.isEmpty(item.getBackgroundUrl())) {
            holder.binding.coverImage.setVisibility(View.GONE);
            holder.binding.titleText.setVisibility(View.VISIBLE);
            holder.binding.titleText.setText(item.getBackgroundUrl());
        } else {
            holder.binding.titleText.setVisibility(View.GONE);
            holder.binding.coverImage.setVisibility(View.GONE);
        }

        // Progress is item.timestamp as a percentage of getTimestamp(): 30 of 120 gives 25.
        // Multiplying by 100L keeps the math in long so large values do not overflow int, and the
        // checks keep the divisor above zero.
        if (item.timestamp > 0 && item.getTimestamp() != null && item.getTimestamp() > 0) {
            holder.binding.progressBar.setVisibility(View.VISIBLE);
            int progress = (int) ((item.timestamp * 100L) / item.getTimestamp());
            holder.binding.progressBar.setProgressWithAnim(progress);
        } else {
            holder.binding.progressBar.setVisibility(View.GONE);
        }

        holder.binding.playIcon.setVisibility(item.isLive ? View.VISIBLE : View.GONE);
        holder.binding.progressLabelText.setVisibility(item.isFree ? View.VISIBLE : View.GONE);

        // Old tag views are cleared first; otherwise a recycled holder would keep the tags of a
        // previous item.
        holder.binding.metaLayout.removeAllViews();
        // Chips are built only when the boolean resource is false, the trailer URL is non-empty
        // and access is not SERIES. Each semicolon-separated part becomes one chip, so "a;b" gives
        // two.
        if (!strings.getBoolean(2131034126)) {
            if (!TextUtils.isEmpty(item.getTrailerUrl()) && item.getAccess() != ContentType.SERIES) {
                for (String tag : item.getTrailerUrl().split(";")) {
                    AppCompatTextView tagView = new AppCompatTextView(new ContextThemeWrapper(holder.binding.metaLayout.getContext(), 2132084252));
                    int verticalPadding = strings.getContext().getResources().getDimensionPixelSize(2131166439);
                    int horizontalPadding = strings.getContext().getResources().getDimensionPixelSize(2131166440);
                    tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    int margin = (int) tagView.getContext().getResources().getDimension(2131166488);
                    // -2 is WRAP_CONTENT for the width and -1 is MATCH_PARENT for the height. Only
                    // the right margin is set, so every chip, including the last, has space after
                    // it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
                    params.rightMargin = margin;
                    tagView.setText(tag);
                    tagView.setIncludeFontPadding(false);
                    tagView.setTextSize(12f);
                    tagView.setLayoutParams(params);
                    holder.binding.metaLayout.addView(tagView);
                }
            }
        }

        // Posted so the ellipsis check in bindFocusAndClick sees the subtitle after layout, with
        // this bind's text.
        holder.binding.subtitleText.post(() -> bindFocusAndClick(holder, item));
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaCardBinding binding = MediaCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SeriesViewHolder(binding);
    }

    /**
     * Replaces the list by reference and rebinds every visible card, since notifyDataSetChanged
     * carries no detail about what changed.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder viewHolder, int i) {
        bind(viewHolder, i);
    }

    /**
     * Static accessor that lets other classes in this package read the adapter's string resources.
     */
    static StringResources getStrings(SeriesAdapter adapter) {
        return adapter.strings;
    }
}
