package app.playback;

import app.helpers.StringResources;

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
}
