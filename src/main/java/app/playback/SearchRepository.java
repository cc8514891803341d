/*
 * Passes a search query straight to the API data source and returns its observable unchanged, with
 * no scheduling, mapping or error handling.
 */
package app.playback;

import androidx.annotation.NonNull;

import com.welmeren.common.data.datasources.APIDataSource;

import io.reactivex.Observable;
public class SearchRepository {

    private APIDataSource apiDataSource;

    public SearchRepository(APIDataSource apiDataSource) {
        this.apiDataSource = apiDataSource;
    }

    public Observable search(@NonNull String query) {
        return this.apiDataSource.getSearch(query);
    }
}
