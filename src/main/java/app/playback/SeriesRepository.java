/*
 * Fetches one series from the API and maps the reply into the page model the series screens draw.
 * The string resources supply the context for the platform lookup and are also handed to the
 * mapper.
 */
package app.playback;

import app.helpers.AppUtils;
import app.helpers.StringResources;
import app.mapper.SeriesMapper;
import io.reactivex.Observable;
import pages.PageUiModel;

import com.welmeren.common.data.datasources.APIDataSource;

/**
 * Series and their seasons from the API.
 */
public class SeriesRepository {

    private final APIDataSource apiDataSource;
    private final StringResources resources;

    public SeriesRepository(APIDataSource apiDataSource, StringResources resources) {
        this.apiDataSource = apiDataSource;
        this.resources = resources;
    }

    /**
     * One series as the series screens show it.
     */
    public Observable<PageUiModel> getSeries(String seriesId) {
        // The platform name is worked out once per getSeries call, before the request is built,
        // and travels with the series id.
        return apiDataSource.getSeries(seriesId, AppUtils.getPlatformName(resources.getContext(), false))
                .map(response -> SeriesMapper.mapSeries(response.getResponse(), resources));
    }
}
