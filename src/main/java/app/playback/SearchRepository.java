package app.playback;

import androidx.annotation.NonNull;

import com.welmeren.common.data.datasources.APIDataSource;

import Q7.n_2;

public class SearchRepository {

    private APIDataSource apiDataSource;

    public SearchRepository(APIDataSource apiDataSource) {
        this.apiDataSource = apiDataSource;
    }

    /**
     * Passes the query through unchanged, with no error fallback or caching.
     */
    public n_2 search(@NonNull String query) {
        return this.apiDataSource.getSearch(query);
    }
}
