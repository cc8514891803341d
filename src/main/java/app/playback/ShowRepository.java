package app.playback;

import app.cards.BaseSessionViewModel;
import app.helpers.AppUtils;
import app.helpers.StringResources;
import app.mapper.ShowMapper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.presentation.models.ShowUiModel;

import content.ContentType;

import io.reactivex.Observable;

/**
 * Show details from the API, with the analytics events that go with viewing them.
 */
public class ShowRepository {

    private final APIDataSource apiDataSource;
    private final AppPreferences appPreferences;
    private final FirebaseAnalytics firebaseAnalytics;
    private final StringResources resources;

    public ShowRepository(APIDataSource apiDataSource, AppPreferences appPreferences, FirebaseAnalytics firebaseAnalytics, StringResources resources) {
        this.apiDataSource = apiDataSource;
        this.appPreferences = appPreferences;
        this.firebaseAnalytics = firebaseAnalytics;
        this.resources = resources;
    }

    /**
     * The show at the given API path (e.g. "shows/{id}"), as the platform sees it.
     */
    public Observable<ShowResponse> getShow(ContentType type, String path, String platform) {
        return apiDataSource.getShow(path, platform).map(APIResponse::getResponse);
    }

    /**
     * The show of the given type and id, mapped for the screens that show it. currentPage names
     * the page it was opened from; the caller is the view model that asked.
     */
    public Observable<ShowUiModel> getShow(ContentType type, String id, String currentPage, BaseSessionViewModel caller) {
        String platform = AppUtils.getPlatformName(resources.getContext(), false);
        return getShow(type, type.getValue() + "/" + id, platform)
                .map(response -> ShowMapper.mapShow(response, currentPage, false));
    }
}
