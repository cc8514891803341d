/*
 * Keeps the current profile's watch list in a BehaviorSubject that subscribers read from, loading
 * it from the API on demand. Adds and removes call the API on the io scheduler, and each success
 * triggers a forced refreshWatchList, which publishes the new list. A loaded flag stops repeat
 * loads until clearWatchList resets it, and an empty user id always publishes an empty list.
 */
package app.playback;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Observable;

import config.ConfigHolder;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.AddWatchListModel;

import app.res.AppStrings;

import java.util.ArrayList;
import java.util.List;

public class WatchListManager {

    private final StringResources resources;
    private final AppPreferences userPreferences;
    private final String profileId;
    private final ConfigHolder sessionStore;

    /**
     * Starts with an empty list, so new subscribers get a value at once and later the latest
     * published list.
     */
    public BehaviorSubject watchList = BehaviorSubject.createDefault(new ArrayList<>());
    private APIDataSource apiDataSource;
    private boolean watchListLoaded = false;

    public WatchListManager(StringResources resources,
                            APIDataSource apiDataSource, AppPreferences userPreferences,
                            String profileId, ConfigHolder sessionStore) {
        this.resources = resources;
        this.apiDataSource = apiDataSource;
        this.userPreferences = userPreferences;
        this.profileId = profileId;
        this.sessionStore = sessionStore;
    }

    /**
     * The tracking call runs as soon as this is called, but the API request only runs when the
     * returned Observable is subscribed. The type is lower-cased, e.g. "SHOW" becomes "show".
     */
    public Observable<?> addToWatchList(String type, String uvid, String slug) {

        sessionStore.trackWatchListAdd(uvid, slug, type);
        String userId = userPreferences.getUserId();
        AddWatchListModel addWatchListModel = new AddWatchListModel(profileId, userId, type.toLowerCase(), uvid);
        String authKey = resources.getRawString(AppStrings.WATCHLIST_KEY);
        return apiDataSource.addToWatchList(authKey, profileId, userId, addWatchListModel)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::onWatchListAdded);
    }

    public void clearWatchList() {
        // Resetting the flag makes the next non-forced refresh load again.
        watchListLoaded = false;
        watchList.onNext(new ArrayList<>());
    }

    /**
     * Loads only for a non-empty user id, and then only when forced or not yet loaded. A failed
     * load is only printed, leaving the list and the flag unchanged.
     */
    public void refreshWatchList(boolean forceReload) {
        String userId = userPreferences.getUserId();
        if (!userId.isEmpty()) {
            if (forceReload || !watchListLoaded) {
                String authKey = resources.getRawString(AppStrings.WATCHLIST_KEY);
                apiDataSource.getWatchList(authKey, profileId, userId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::publishWatchList, throwable -> throwable.printStackTrace());
            }
        } else {
            watchList.onNext(new ArrayList<>());
        }
    }

    private void publishWatchList(List<?> watchListModel) {
        // The flag is set only after a successful load, so failed loads are retried on the next
        // refresh.
        watchListLoaded = true;
        watchList.onNext(watchListModel);
    }

    /**
     * A 410 counts as success, as does any successful response; any other failure, e.g. 404,
     * becomes an error carrying the response message, and the refresh is skipped.
     */
    public Observable<Object> removeFromWatchList(String uvid) {
        String authKey = resources.getRawString(AppStrings.WATCHLIST_KEY);
        return apiDataSource.removeFromWatchList(authKey, profileId, userPreferences.getUserId(), uvid)
                .flatMap(response -> {
                    // A 410 means the item is already gone
                    if (!response.isSuccessful() && response.code() != 410) {
                        return Observable.error(new Throwable(response.message()));
                    }
                    return Observable.just(new Object());
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(this::onWatchListRemoved);
    }

    /**
     * Forces a reload so subscribers see the list the server now holds.
     */
    private void onWatchListRemoved(Object object) {
        refreshWatchList(true);
    }

    private void onWatchListAdded(Object object) {
        refreshWatchList(true);
    }
}
