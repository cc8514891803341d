package app.playback;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;

import retrofit2.Retrofit;

/**
 * The playback heartbeat (start, update and stop of a viewing session). Its base URL comes from
 * the settings, so it is given a Retrofit builder rather than a Retrofit.
 */
public class HeartBeatRepository {

    private final Retrofit.Builder builder;
    private final AppPreferences appPreferences;
    private final StringResources resources;

    public HeartBeatRepository(Retrofit.Builder builder, AppPreferences appPreferences, StringResources resources) {
        this.builder = builder;
        this.appPreferences = appPreferences;
        this.resources = resources;
    }
}
