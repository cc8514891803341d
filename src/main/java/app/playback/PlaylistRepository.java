package app.playback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.mapper.SectionMapper;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.models.api.models.personalisedplaylist.PersonalisedPlaylistResponse;

import Q7.n_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlaylistRepository {

    /**
     * Subjects holding the latest resume-play videos and the playlists cached by key.
     * LinkedHashMap keeps keys in insertion order.
     */
    public p8.a_2 videos = p8.a_2.i(new ArrayList());
    public p8.a_2 playlistsByKey = p8.a_2.i(new LinkedHashMap());
    private final APIDataSource apiDataSource;

    public PlaylistRepository(APIDataSource apiDataSource) {
        this.apiDataSource = apiDataSource;
    }

    /**
     * Emits a fresh copy of the map instead of changing the one already handed out. An existing
     * key has its list replaced.
     */
    private void cachePlaylist(@NonNull String key, @NonNull List videos) {
        Map playlistsByKey = new LinkedHashMap((Map) this.playlistsByKey.j());
        playlistsByKey.put(key, videos);
        this.playlistsByKey.onNext(playlistsByKey);
    }

    private void cacheVideos(@NonNull List videos) {
        this.videos.onNext(videos);
    }

    @NonNull
    public n_2 fetchPersonalisedPlaylist(@NonNull String playlistKey, @NonNull String cc, @NonNull String language, @NonNull String userId) {
        // On error an empty list is emitted, and that empty list is still cached under the key.
        return this.apiDataSource.getPersonalisedPlaylist(playlistKey, cc, language, userId).subscribeOn(o8.a_2.b())
                .map(PersonalisedPlaylistResponse::getVideos)
                .onErrorReturnItem(new ArrayList())
                .doOnNext(response -> this.cachePlaylist(playlistKey, response));
    }

    @NonNull
    public n_2 fetchResumePlay(@NonNull String cc, @NonNull String language, @NonNull String userId, @NonNull List videoIds) {
        // Video IDs are joined with an encoded comma, so ["a", "b"] gives "a%2Cb". On error an
        // empty list replaces the cached videos.
        return this.apiDataSource.getResumePlayItems(cc, language, userId, TextUtils.join("%2C", videoIds)).subscribeOn(o8.a_2.b())
                .map(response -> SectionMapper.mapVideos(response.getVideos()))
                .onErrorReturnItem(new ArrayList())
                .doOnNext(response -> this.cacheVideos(response));
    }
}
