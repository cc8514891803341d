package com.welmeren.common.presentation.player;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;

import androidx.media3.exoplayer.source.TrackGroupArray;

import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.welmeren.common.data.datasources.AppPreferences;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.TrackFormat;

import app.helpers.StringResources;

import app.res.AppStrings;
import app.res.ColorIds;
import app.res.LayoutIds;

import androidx.media3.ui.TrackNameProvider;
import androidx.media3.ui.DefaultTrackNameProvider;

/**
 * View for selecting which tracks to play.
 */
public class TrackSelectionView extends LinearLayout {

    private boolean allowAdaptiveSelections;
    private boolean disabledSelected;
    private int rendererIndex;
    private Tracks currentTracks;
    private TrackGroupArray trackGroups;

    private DefaultTrackSelector.SelectionOverride selectionOverride;
    private DefaultTrackSelector trackSelector;

    private TrackNameProvider trackNameProvider;

    private final CheckedTextView disableOptionView;
    private final ItemClickListener clickListener;
    private final LayoutInflater layoutInflater;

    private CheckedTextView[][] trackViews;

    private AppPreferences sharedPrefDataSource;

    public interface SubtitleVisibilityListener {
        void onVisibilityChanged(boolean isSubtitlesEnabled);
    }

    SubtitleVisibilityListener subtitleVisibilityListener;
    StringResources resourceProvider;

    /**
     * Creates a track selection view.
     *
     * @param context The context.
     * @param attrs The attributes in the XML tag that created the view.
     */
    public TrackSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context The context.
     * @param attrs The attributes in the XML tag that created the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     *     resource that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public TrackSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute array is recycled without any value being read.
        TypedArray attributeArray =
                context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
        attributeArray.recycle();
        layoutInflater = LayoutInflater.from(context);
        clickListener = new ItemClickListener();
        trackNameProvider = new DefaultTrackNameProvider(getResources());
        disableOptionView =
                (CheckedTextView)
                        layoutInflater.inflate(LayoutIds.track_option_item, this, false);
        disableOptionView.setTextColor(AppCompatResources.getColorStateList(getContext(), ColorIds.track_option_text));
        disableOptionView.setCheckMarkTintList(
                ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), ColorIds.track_option_text, null)));
        disableOptionView.setText(AppStrings.track_option_none);
        disableOptionView.setEnabled(false);
        disableOptionView.setFocusable(true);
        disableOptionView.setOnClickListener(clickListener);
        disableOptionView.setVisibility(View.GONE);
        // This tag is stored as the preference value when "none" is chosen. It is also how
        // onDisableOptionClicked tells this view apart from track rows, which carry Pair tags.
        disableOptionView.setTag("NONE");
        addView(disableOptionView);
        addView(layoutInflater.inflate(LayoutIds.track_divider, this, false));
        // The field already defaults to false, so this call does not rebuild.
        setAllowAdaptiveSelections(false);
    }

    /**
     * Sets whether adaptive selections (consisting of more than one track) can be made using this
     * selection view.
     *
     * <p>For the view to enable adaptive selection it is necessary both for this feature to be
     * enabled, and for the target renderer to support adaptation between the available tracks.
     *
     * <p>The default value is {@code false}.
     *
     * @param allowAdaptiveSelections Whether adaptive selection is enabled.
     */
    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        // Rebuilds only on a real change.
        if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            rebuildTrackViews();
        }
    }

    /**
     * Sets whether an option is available for disabling the renderer.
     *
     * @param showDisableOption Whether the disable option is shown.
     */
    public void setShowDisableOption(boolean showDisableOption) {
        disableOptionView.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets whether an item is selected.
     *
     * @param isSelected Whether the item is selected.
     */
    private void setTrackChecked(CheckedTextView itemView, boolean isSelected) {
        itemView.setChecked(isSelected);
        if (isSelected) {
            itemView.setAlpha(1f);
            itemView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // Unselected rows are dimmed to half opacity.
            itemView.setAlpha(0.5f);
            itemView.setTypeface(Typeface.DEFAULT);

        }
    }

    /**
     * Sets the {@link TrackNameProvider}.
     *
     * @param trackNameProvider The {@link TrackNameProvider}.
     */
    public void setTrackNameProvider(TrackNameProvider trackNameProvider) {
        this.trackNameProvider = (TrackNameProvider) Assertions.checkNotNull(trackNameProvider);
        // Rebuilt so that existing rows pick up names from the new provider.
        rebuildTrackViews();
    }

    /**
     * Updates the selection override for the clicked track and stores the chosen track
     * as the preferred audio or subtitle track.
     */
    private void onTrackOptionClicked(View view) {
        disabledSelected = false;
        // Only supported track rows carry this Pair of group index and track index.
        Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
        int groupIndex = tag.first;
        int trackIndex = tag.second;

        // Tracks are added or removed only when adaptive selection is allowed and the click lands
        // in the group already overridden. Any other click replaces the override with that single
        // track.
        if (selectionOverride != null && selectionOverride.groupIndex == groupIndex && allowAdaptiveSelections) {
            // Allow multiple track selection

            int trackCount = selectionOverride.length;
            int[] overrideTracks = selectionOverride.tracks;
            boolean isCurrentlySelected = selectionOverride.containsTrack(trackIndex);

            if (isCurrentlySelected) {
                // Remove the track from the override
                if (trackCount == 1) {
                    // The last track was removed, so disable the group
                    selectionOverride = null;
                    this.disabledSelected = true;
                } else {
                    // Remove the selected track from the override
                    int[] updatedTracks = removeInt(overrideTracks, trackIndex);
                    selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, updatedTracks);
                }
            } else {
                // Add the selected track to the override
                int[] updatedTracks = appendInt(overrideTracks, trackIndex);
                selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, updatedTracks);
            }
        } else {
            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        }

        // The clicked format is saved as a JSON TrackSetting, even if the click just deselected
        // it.
        if (sharedPrefDataSource != null) {
            Format clickedFormat = trackGroups.get(groupIndex).getFormat(trackIndex);
            TrackFormat trackSettings = new TrackFormat(clickedFormat.language, clickedFormat.roleFlags);
            String settingsJson = new Gson().toJson(trackSettings);
            // Track type 1: audio
            if (trackGroups.get(groupIndex).type == 1) {
                // NOTE: Saves using a json string
                sharedPrefDataSource.setPreferredAudioTrackLanguage(settingsJson);
            }

            // Track type 3: text
            if (trackGroups.get(groupIndex).type == 3) {
                // NOTE: Saves using a json string
                sharedPrefDataSource.setPreferredSubtitleTrackLanguage(settingsJson);
                if (subtitleVisibilityListener != null) {
                    // Choosing a text track always reports subtitles as enabled.
                    subtitleVisibilityListener.onVisibilityChanged(true);
                }
            }
        }
    }

    // Internal methods.

    private void onDisableOptionClicked(View view) {
        // Disables the renderer and drops any override. The preference saved is the "NONE" tag
        // string rather than JSON.
        disabledSelected = true;
        selectionOverride = null;

        Object tag = view.getTag();
        if (tag instanceof String) {
            String disableSetting = (String) tag;
            if (sharedPrefDataSource != null && trackGroups.length > 0) {
                // Track type 1: audio
                if (trackGroups.get(0).type == 1) {
                    sharedPrefDataSource.setPreferredAudioTrackLanguage(disableSetting);
                }

                // Track type 3: text
                if (trackGroups.get(0).type == 3) {
                    sharedPrefDataSource.setPreferredSubtitleTrackLanguage(disableSetting);
                    if (subtitleVisibilityListener != null) {
                        subtitleVisibilityListener.onVisibilityChanged(false);
                    }
                }
            }
        }
    }

    private void onTrackClicked(View view) {
        // Every row is unchecked here before the clicked row is checked.
        setTrackChecked(disableOptionView, false);
        for (CheckedTextView[] trackView : trackViews) {
            for (CheckedTextView row : trackView) {
                if (row != null) setTrackChecked(row, false);
            }
        }
        setTrackChecked((CheckedTextView) view, true);

        if (view == disableOptionView) {
            onDisableOptionClicked(view);
        } else {
            onTrackOptionClicked(view);
        }

        // Every click is pushed to the track selector immediately.
        applyParameters();
    }

    /**
     * A row is checked when a current track of the renderer's type has the same format field as
     * that row's format. It is then checked or unchecked using the current tracks' selected state.
     */
    private void updateTrackChecks() {
        setTrackChecked(disableOptionView, disabledSelected);
        for (int i = 0; i < trackViews.length; i++) {
            for (int j = 0; j < trackViews[i].length; j++) {
                if (trackViews[i][j] == null) continue;
                for (int k = 0; k < currentTracks.getGroups().size(); k++) {
                    int trackType = trackSelector.getCurrentMappedTrackInfo().getRendererType(rendererIndex);
                    for (int l = 0; l < currentTracks.getGroups().get(k).length; l++) {
                        if (currentTracks.getGroups().get(k).getType() == trackType &&
                                Objects.equals(trackGroups.get(i).getFormat(j).id,
                                        currentTracks.getGroups().get(k).getTrackFormat(l).id)) {
                            boolean isSelected = currentTracks.getGroups().get(k).isTrackSelected(l);
                            setTrackChecked(trackViews[i][j], isSelected);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds all the available track names of the renderer to the track selector's {@link View}.
     */
    private void rebuildTrackViews() {
        // Remove old rows to display the new track names
        for (int i = getChildCount() - 1; i >= 2; i--) {
            removeViewAt(i);
        }

        // With no selector or no track info there is nothing to list, so only the disabled "none"
        // row remains.
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (trackSelector == null || trackInfo == null) {
            // Disable the view (we have no options to display)
            disableOptionView.setEnabled(false);
            return;
        }

        // Enable the disabled view (we have some options to display)
        disableOptionView.setEnabled(true);

        // Get the renderer's track groups
        trackGroups = trackInfo.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();

        // Whether the renderer is currently disabled.
        disabledSelected = parameters.getRendererDisabled(rendererIndex);

        selectionOverride = parameters.getSelectionOverride(rendererIndex, trackGroups);
        // One array per group, indexed by track. Unnamed text tracks are skipped and leave their
        // row null.
        trackViews = new CheckedTextView[trackGroups.length][];
        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroup group = trackGroups.get(i);
            // Multi-select needs all three: adaptive selection allowed, more than one track in the
            // group, and a nonzero adaptive support value.
            boolean enableMulitSelect = allowAdaptiveSelections
                    && (trackGroups.get(i).length > 1)
                    && (trackInfo.getAdaptiveSupport(rendererIndex, i, false) != 0);
            trackViews[i] = new CheckedTextView[group.length];

            int trackViewLayoutId = enableMulitSelect
                    ? android.R.layout.simple_list_item_multiple_choice
                    : LayoutIds.track_option_item;

            // Add a row for each track of the group
            for (int j = 0; j < group.length; j++) {
                if (j == 0) {
                    // The divider is added before the skip check, so a group whose tracks are all
                    // skipped still adds a divider.
                    addView(layoutInflater.inflate(LayoutIds.track_divider, this, false));
                }

                // Skip a text track (type 3) that has neither a label nor a language
                if (trackInfo.getRendererType(rendererIndex) == 3 &&
                        TextUtils.isEmpty(group.getFormat(j).label) &&
                        TextUtils.isEmpty(group.getFormat(j).language)) {
                    continue;
                }

                CheckedTextView trackView =
                        (CheckedTextView) layoutInflater.inflate(trackViewLayoutId, this, false);
                trackView.setTextColor(
                        AppCompatResources.getColorStateList(getContext(), ColorIds.track_option_text));
                trackView.setCheckMarkTintList(
                        ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), ColorIds.track_option_text, null)));
                trackView.setText(trackNameProvider.getTrackName(group.getFormat(j)));
                int trackRendererSupport = trackInfo.getTrackSupport(rendererIndex, i, j);
                // 4: the renderer handles the format
                if (trackRendererSupport == 4) {
                    trackView.setFocusable(true);
                    trackView.setTag(Pair.create(i, j));
                    trackView.setOnClickListener(clickListener);
                } else {
                    // Unsupported track option
                    trackView.setFocusable(false);
                    // Unsupported rows are still shown but get no tag or click listener.
                    trackView.setEnabled(false);
                }
                trackViews[i][j] = trackView;
                addView(trackView);
            }
        }

        // Needs currentTracks to be set, which initialize does before rebuilding.
        updateTrackChecks();
    }

    /** Called when an item in the {@link TrackSelectionView} is clicked. */
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onTrackClicked(view);
        }
    }

    /**
     * [2, 5] with value 7 gives [2, 5, 7]. The source array is not modified.
     */
    private static int[] appendInt(int[] source, int value) {
        source = Arrays.copyOf(source, source.length + 1);
        source[source.length - 1] = value;
        return source;
    }

    private static int[] removeInt(int[] source, int index) {
        // [2, 5, 7] with value 5 gives [2, 7].
        int[] result = new int[source.length - 1];

        int i = 0;
        for (int val : source) {
            if (val != index) {
                result[i] = val;
                i++;
            }
        }

        return result;
    }

    // Public API

    /**
     * Sets the track selector, renderer and current tracks, then rebuilds the track views.
     * @param trackSelector the track selector to update
     * @param rendererIndex the index of the renderer whose tracks are shown
     * @param currentTracks the tracks currently available
     */
    public void initialize(DefaultTrackSelector trackSelector,
                           int rendererIndex, Tracks currentTracks) {
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        this.currentTracks = currentTracks;
        // Runs last because the rebuild reads the three fields set above.
        this.rebuildTrackViews();
    }

    /** Applies the current selection to the track selector's parameters. */
    public void applyParameters() {
        // Needs initialize to have run, because trackSelector and trackGroups come from it.
        DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters();
        parameters.setRendererDisabled(rendererIndex, disabledSelected);
        // A non-null override replaces the previous one for the track index.
        if (selectionOverride != null) {
            parameters.setSelectionOverride(rendererIndex, trackGroups, selectionOverride);
        } else {
            parameters.clearSelectionOverrides(rendererIndex);
        }

        // Apply parameters for a targeted view.
        trackSelector.setParameters(parameters);
    }

    public void setSharedPrefDataSource(AppPreferences sharedPrefDataSource) {
        this.sharedPrefDataSource = sharedPrefDataSource;
    }

    public void setResourceProvider(StringResources resourceProvider) {
        this.resourceProvider = resourceProvider;
        if (resourceProvider != null) {
            // Replaces the text set in the constructor with the provider's string.
            this.disableOptionView.setText(resourceProvider.getString(AppStrings.track_option_none));
        }
    }

    public void setCurrentTracks(Tracks currentTracks) {
        // Does not refresh the row checks; the new tracks are used on the next rebuild.
        this.currentTracks = currentTracks;
    }

    public void setSubtitleVisibilityListener(SubtitleVisibilityListener subtitleVisibilityListener) {
        this.subtitleVisibilityListener = subtitleVisibilityListener;
    }
}
