/*
 * Shows audio and subtitle track lists for a DefaultTrackSelector in one dialog. The constructor
 * only stores its inputs. onCreate inflates the layout, gives both TrackSelectionView instances
 * the preferences and resources they use, fills the labels, and then either initialises each list
 * with its group index or hides it and shows a no-tracks message. The subtitle list also receives
 * the visibility listener, and the close button only dismisses.
 */
package com.welmeren.common.presentation.player;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import app.tracks.TrackNameProvider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;

import androidx.media3.common.Tracks;

import app.res.AppStrings;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

public class TrackSelectionDialog extends AlertDialog {

    private final DefaultTrackSelector trackSelector;
    private final StringResources resourceProvider;
    private final AppPreferences sharedPrefDataSource;
    /**
     * Index of the audio group passed to TrackSelectionView.initialize; any value below 0 means no
     * audio list is shown. subtitleSelection follows the same rule.
     */
    private final int audioSelection;
    private final int subtitleSelection;
    private final TrackSelectionView.SubtitleVisibilityListener subtitleListener;
    private final Tracks trackGroups;

    public TrackSelectionDialog(Context context,
                                DefaultTrackSelector trackSelector,
                                Tracks trackGroups,
                                StringResources resourceProvider,
                                AppPreferences sharedPrefDataSource,
                                int audioSelection,
                                int subtitleSelection,
                                TrackSelectionView.SubtitleVisibilityListener subtitleListener) {
        super(context, StyleIds.trackSelectionDialogTheme);
        this.trackSelector = trackSelector;
        this.trackGroups = trackGroups;
        this.resourceProvider = resourceProvider;
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.audioSelection = audioSelection;
        this.subtitleSelection = subtitleSelection;
        this.subtitleListener = subtitleListener;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(LayoutIds.trackSelectionDialog);

        // These locals shadow the audioSelection and subtitleSelection fields, which is why the
        // index checks below read this.audioSelection and this.subtitleSelection.
        TrackSelectionView audioSelection = findViewById(ViewIds.audioTrackSelection);
        View audioSelectionContainer = findViewById(ViewIds.audioTrackContainer);
        TrackSelectionView subtitleSelection = findViewById(ViewIds.subtitleTrackSelection);
        View subtitleSelectionContainer = findViewById(ViewIds.subtitleTrackContainer);
        // set provider
        TrackNameProvider provider = new TrackNameProvider(resourceProvider);
        // Only the audio view gets the TrackNameProvider; the subtitle view is given
        // resourceProvider directly instead.
        audioSelection.setTrackNameProvider(provider);

        // labels
        TextView audioLabel = findViewById(ViewIds.audioTitle);
        TextView subtitleLabel = findViewById(ViewIds.subtitleTitle);
        TextView audioNoSelection = findViewById(ViewIds.noAudioTracks);
        TextView subtitleNoSelection = findViewById(ViewIds.noSubtitleTracks);

        // set preference data source
        audioSelection.setSharedPrefDataSource(sharedPrefDataSource);
        subtitleSelection.setSharedPrefDataSource(sharedPrefDataSource);
        subtitleSelection.setResourceProvider(resourceProvider);
        subtitleSelection.setSubtitleVisibilityListener(subtitleListener);

        // set labels from resources

        audioLabel.setText(resourceProvider.getString(AppStrings.audioTitle));
        subtitleLabel.setText(resourceProvider.getString(AppStrings.subtitlesTitle));
        audioNoSelection.setText(resourceProvider.getString(AppStrings.noAudioTracks));
        subtitleNoSelection.setText(resourceProvider.getString(AppStrings.noSubtitles));

        // The disable option is offered in the subtitle list only.
        audioSelection.setShowDisableOption(false);
        subtitleSelection.setShowDisableOption(true);
        // An index of 0 or more, for example 2, shows the container and initialises the view with
        // group 2; -1 hides both the container and the view and shows the no-audio text instead.
        if (this.audioSelection > -1) {
            audioSelectionContainer.setVisibility(View.VISIBLE);
            audioSelection.initialize(trackSelector, this.audioSelection, trackGroups);
            audioNoSelection.setVisibility(View.GONE);
        } else {
            audioSelectionContainer.setVisibility(View.GONE);
            audioSelection.setVisibility(View.GONE);
            audioNoSelection.setVisibility(View.VISIBLE);
        }

        // Same rule as audio; the two sections are decided independently, so either can be empty
        // while the other shows.
        if (this.subtitleSelection > -1) {
            subtitleSelectionContainer.setVisibility(View.VISIBLE);
            subtitleSelection.initialize(trackSelector, this.subtitleSelection, trackGroups);
            subtitleNoSelection.setVisibility(View.GONE);
        } else {
            subtitleSelectionContainer.setVisibility(View.GONE);
            subtitleSelection.setVisibility(View.GONE);
            subtitleNoSelection.setVisibility(View.VISIBLE);
        }

        // Closing reads nothing back from the views, and the dialog itself applies nothing to
        // trackSelector.
        findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
