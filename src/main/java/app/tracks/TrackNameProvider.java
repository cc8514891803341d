/*
 * Names media tracks for the track dialog by handing each format to Media3's default track namer,
 * which is built once over the app's resources.
 */
package app.tracks;

import androidx.media3.common.Format;
import androidx.media3.ui.DefaultTrackNameProvider;

import app.helpers.StringResources;

/**
 * Names tracks in the track dialog, in the app's language.
 */
public class TrackNameProvider implements androidx.media3.ui.TrackNameProvider {

    private final DefaultTrackNameProvider names;

    public TrackNameProvider(StringResources resources) {
        // The namer is built over the context's resources, so its names follow the app's language.
        this.names = new DefaultTrackNameProvider(resources.getContext().getResources());
    }

    @Override
    public String getTrackName(Format format) {
        return names.getTrackName(format);
    }
}
