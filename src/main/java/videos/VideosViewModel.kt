package videos

import app.epg.schedule.SearchViewModel

/**
 * My videos: which of its tabs (rentals, downloads, watch list) the feature flags turn on.
 */
class VideosViewModel : SearchViewModel() {

    val featureFlags get() = featureFlagDataSource
}
