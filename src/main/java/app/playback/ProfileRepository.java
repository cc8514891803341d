package app.playback;

import com.welmeren.common.data.datasources.APIDataSource;

/**
 * The signed-in user's profile from the API.
 */
public class ProfileRepository {

    private final APIDataSource apiDataSource;

    public ProfileRepository(APIDataSource apiDataSource) {
        this.apiDataSource = apiDataSource;
    }
}
