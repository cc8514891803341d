package app.playback;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.HeartBeatDataSource;
import com.welmeren.common.data.models.api.APIResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.Retrofit;

/**
 * The playback heartbeat (start, update and stop of a viewing session). Its base URL comes from
 * the settings, so it is given a Retrofit builder rather than a Retrofit.
 */
public class HeartBeatRepository {

    private final Retrofit.Builder builder;
    private final AppPreferences appPreferences;
    private final StringResources resources;
    private HeartBeatDataSource dataSource;
    /**
     * The open session, null before the first start and after a stop.
     */
    private String sessionId;

    public HeartBeatRepository(Retrofit.Builder builder, AppPreferences appPreferences, StringResources resources) {
        this.builder = builder;
        this.appPreferences = appPreferences;
        this.resources = resources;
    }

    /**
     * Points the calls at the heartbeat URL the stream gave; Retrofit needs it to end in "/".
     */
    public void createDataSource(String url) {
        dataSource = builder.baseUrl(url.endsWith("/") ? url : url + "/").build().create(HeartBeatDataSource.class);
    }

    /**
     * Opens a session for the signed-in user and emits its id. The company id is not kept on the
     * device, so it is left out.
     */
    public Single<String> startSession(String contentId, String contentType, String platform, long playHead) {
        return dataSource.getSession(appPreferences.getUserId(), null, contentId, contentType, platform, playHead)
                .map(response -> sessionId = response.getResponse().getSessionId());
    }

    public Observable<APIResponse<Object>> updateSession(String sessionId, Long playHead) {
        return dataSource.updateSession(null, sessionId, playHead);
    }

    /**
     * Ends the open session; with none open there is nothing to stop and false is emitted at once.
     */
    public Single<Boolean> stopSession() {
        if (sessionId == null || dataSource == null) {
            return Single.just(false);
        }
        String id = sessionId;
        sessionId = null;
        return dataSource.stopSession(null, id).map(response -> true);
    }
}
