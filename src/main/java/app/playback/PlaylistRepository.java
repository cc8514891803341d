/*
 * Fetches playlists and resume-play items from the API data source on the IO scheduler, and keeps
 * the latest results in two behavior subjects that observers can read or subscribe to. A playlist
 * fetch stores its videos under its key in a map, while a resume fetch replaces the single video
 * list. Either fetch turns a failure into an empty list, which is then cached like a real result.
 */
package app.playback;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.mapper.SectionMapper;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.models.api.models.personalisedplaylist.PersonalisedPlaylistResponse;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlaylistRepository {

    /**
     * Starts with an empty list, so a subscriber gets a value at once, before any resume fetch
     * finishes.
     */
    public BehaviorSubject videos = BehaviorSubject.createDefault(new ArrayList());
    /**
     * Maps each playlist key to its cached videos, in insertion order; it starts empty.
     */
    public BehaviorSubject playlistsByKey = BehaviorSubject.createDefault(new LinkedHashMap());
    private final APIDataSource apiDataSource;

    public PlaylistRepository(APIDataSource apiDataSource) {
        this.apiDataSource = apiDataSource;
    }

    private void cachePlaylist(@NonNull String key, @NonNull List videos) {
        // A new map is built from the current value instead of changing it, so each emission is a
        // distinct instance. A key that already exists keeps its position but gets the new list.
        Map playlistsByKey = new LinkedHashMap((Map) this.playlistsByKey.getValue());
        playlistsByKey.put(key, videos);
        this.playlistsByKey.onNext(playlistsByKey);
    }

    private void cacheVideos(@NonNull List videos) {
        this.videos.onNext(videos);
    }

    @NonNull
    public Observable fetchPersonalisedPlaylist(@NonNull String playlistKey, @NonNull String cc, @NonNull String language, @NonNull String userId) {
        // On error the stream emits an empty list instead of failing, and doOnNext then caches
        // that empty list under the key.
        return this.apiDataSource.getPersonalisedPlaylist(playlistKey, cc, language, userId).subscribeOn(Schedulers.io())
                .map(PersonalisedPlaylistResponse::getVideos)
                .onErrorReturnItem(new ArrayList<>())
                .doOnNext(response -> this.cachePlaylist(playlistKey, response));
    }

    @NonNull
    public Observable fetchResumePlay(@NonNull String cc, @NonNull String language, @NonNull String userId, @NonNull List videoIds) {
        // The ids are joined with the literal separator "%2C", the percent-encoded comma; for
        // example, ids a and b become "a%2Cb".
        return this.apiDataSource.getResumePlayItems(cc, language, userId, TextUtils.join("%2C", videoIds)).subscribeOn(Schedulers.io())
                .map(response -> SectionMapper.mapResumeVideos(response.getVideos()))
                .onErrorReturnItem(new ArrayList<>())
                .doOnNext(response -> this.cacheVideos(response));
    }
}
