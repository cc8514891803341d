/*
 * Shows each section as a tile built from its heading image and first sort option, and reports
 * key, click and focus events back through RowListener. updateSections must run before any
 * binding, because it stores the strings and data sources that bindSection reads. It then swaps in
 * the new list with a DiffUtil diff keyed on name(). Focus changes animate the tile and report its
 * position after a short delay on one handler shared by all holders.
 */
package app.epg.schedule;

import com.welmeren.R;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.images.ImageLoader;
import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.RoundingThemes;
import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.List;

public class SectionRowAdapter extends RecyclerView.Adapter<SectionRowAdapter.TileViewHolder> {

    /**
     * Replaced as a whole by updateSections; holders read it by adapter position.
     */
    private List<SectionUiModel> sections;
 
    /**
     * Starts true. updateSections notifies every row when a different value arrives.
     */
    private boolean compact = true;

    /**
     * One handler for the whole adapter, so clearing it when a tile gains focus cancels a pending
     * report from any tile.
     */
    private Handler handler = new Handler();
    private StringResources strings;
    private UserSettingsDataSource configSource;
    /**
     * Refreshed from configSource's settings on each updateSections call.
     */
    private ShowFreeTagSetting showFreeTagSetting;
    private FeatureFlagDataSource accessSource;
    /**
     * Placeholder until onCreateViewHolder reads the radii from the theme.
     */
    private BitmapTransformation cornerRadii = new GranularRoundedCorners(0,0,0,0);
    private AppPreferences contentFilter;

    final RowListener listener;

    public class TileViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView badge;
        View liveIndicator;
        TextView liveLabel;

        public TileViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            badge = view.findViewById(R.id.badge);
            liveIndicator = view.findViewById(R.id.live_indicator);
            liveLabel = view.findViewById(R.id.live_label);

            // keyCode 22 is the D-pad right key. Both down and up events are consumed, so focus
            // does not leave the tile to the right. The listener is told only on key-down events.
            view.setOnKeyListener((v, keyCode, event) -> {
                boolean consume = false;

                if (keyCode == 22 /*right*/) {
                    consume = true;

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        listener.onRightPressed(itemView);
                    }
                }

                return consume;
            });
            view.setOnClickListener(v -> {
                // The position is NO_POSITION while the holder is being removed or not yet laid
                // out, and the click is dropped then.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SectionUiModel section = sections.get(position);
                // Tiles whose first sort option is enabled count as live and ignore clicks;
                // bindSection shows the live label for the same flag.
                boolean isLiveOnSchedule = ((TileItemUiModel) section.sortOptions().get(0)).isEnabled();
                if (!isLiveOnSchedule) {
                    listener.onSectionClick(section);
                }
            });
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    // Drops any pending focus report, so during fast scrolling only a tile that
                    // keeps focus for 30 ms is reported.
                    handler.removeCallbacksAndMessages(null);
                    itemView.setElevation(20f);
                    // The position is read when the delay expires, not now, so it matches the list
                    // at that moment. The fragment rejects out-of-range values.
                    handler.postDelayed(() -> listener.onSectionFocused(getBindingAdapterPosition(), itemView), 30);
                    title.setTypeface(title.getTypeface(), Typeface.BOLD);

                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.03f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.03f)).setDuration(300);
                    animator.setInterpolator(new OvershootInterpolator());
                    animator.setAutoCancel(true);
                    animator.setStartDelay(50);
                    animator.start();
                } else {
                    // Unfocused tiles drop back to normal weight and scale from whatever scale
                    // they reached.
                    title.setTypeface(Typeface.create(title.getTypeface(), Typeface.NORMAL));

                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f)).setDuration(300);
                    animator.setInterpolator(new OvershootInterpolator());
                    animator.setAutoCancel(true);
                    animator.start();
                    itemView.setElevation(0f);
                    // Clears the selected state that onRightPressed sets while the synopsis holds
                    // focus.
                    itemView.setSelected(false);
                }
            });
        }
    }

    public SectionRowAdapter(List<SectionUiModel> sections, RowListener listener) {
        this.sections = sections;
        this.listener = listener;
    }

    public List<SectionUiModel> getSections() { return sections; }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * The heading image loads before the null and empty checks. The badge, title and live views
     * are only updated when a first sort option exists.
     */
    public void bindSection(TileViewHolder holder, int position) {
        ImageLoader.with(holder.image.getContext())
            .load(sections.get(position).heading())
            .apply(new RequestOptions().transform(cornerRadii))
            .into(holder.image);

        if (sections != null 
            && sections.get(position).sortOptions() != null
            && sections.get(position).sortOptions().size() > 0) {

            // Depends on fields stored by updateSections. Whether configSource has a session is
            // part of the decision.
            boolean showFreeTag = ContentUtilsKt.shouldShowFreeTag(
                    ((TileItemUiModel) sections.get(position).sortOptions().get(0)).getTags(),
                    ((TileItemUiModel) sections.get(position).sortOptions().get(0)).getAccess().getValue(),
                    configSource.hasSession(),
                    showFreeTagSetting,
                    accessSource,
                    contentFilter);

            // The badge text is always set; only its visibility depends on showFreeTag.
            holder.badge.setText(strings.getString(R.string.free_label));
            holder.badge.setVisibility(showFreeTag ? View.VISIBLE : View.GONE);
            holder.title.setText(AppUtils.fromHtml(((TileItemUiModel) sections.get(position).sortOptions().get(0)).getAgeRating()));
            boolean isLiveOnSchedule = ((TileItemUiModel) sections.get(position).sortOptions().get(0)).isEnabled();
            if (isLiveOnSchedule) {
                holder.liveIndicator.setVisibility(View.VISIBLE);
                holder.liveLabel.setVisibility(View.VISIBLE);
                holder.liveLabel.setText(strings.getString(R.string.live_label));
            } else {
                holder.liveIndicator.setVisibility(View.GONE);
                holder.liveLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {
        bindSection(holder, position);
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reads the radii from the theme on each new holder. bindSection uses the latest value for
        // every tile.
        cornerRadii = RoundingThemes.getCornerRadii(
                viewGroup.getContext().getTheme(),
                viewGroup.getResources().getDisplayMetrics());
        return new TileViewHolder(LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.section_row_layout, viewGroup, false));
    }

    /**
     * Stores the sources used by bind, then replaces the list using a diff keyed on name().
     */
    public void updateSections(List<SectionUiModel> sections, boolean compact, StringResources strings,
                               UserSettingsDataSource configSource, FeatureFlagDataSource accessConfig, AppPreferences contentFilter) {

        this.strings = strings;
        this.configSource = configSource;
        this.showFreeTagSetting = configSource.getSettings().getShowFreeTagSetting();
        this.accessSource = accessConfig;
        this.contentFilter = contentFilter;

        // Notifies with the old list's size before the diff runs, so existing rows rebind after a
        // mode change.
        if (compact != this.compact) {
            notifyItemRangeChanged(0, this.sections.size());
            this.compact = compact;
        }

        // The callback compares the field (the old list) with the parameter of the same name (the
        // new list). Example: old [A, B] and new [B, C], keyed by name, give a removal of A and an
        // insertion of C. B is kept and rebound only if equals() reports a change.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return SectionRowAdapter.this.sections.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return sections.size();
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        return SectionRowAdapter.this.sections.get(oldItemPosition)
                                .equals(sections.get(newItemPosition));
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        // A section whose name() stays the same but whose content differs is
                        // dispatched as a change, not as a remove plus an insert.
                        return SectionRowAdapter.this.sections.get(oldItemPosition).name()
                                .equals(sections.get(newItemPosition).name());
                    }
                });

        // The field is replaced before dispatch, so getItemCount and binding see the new list when
        // RecyclerView applies the updates.
        this.sections = sections;
        diffResult.dispatchUpdatesTo(this);

    }

    /**
     * RowsFragment implements this. onSectionFocused may receive NO_POSITION.
     */
    public interface RowListener {
        void onRightPressed(View v);
        void onSectionFocused(int position, View v);
        void onSectionClick(SectionUiModel section);
    }
}
