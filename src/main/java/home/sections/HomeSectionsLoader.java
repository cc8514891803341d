/*
 * Builds the home screen's section list. It fetches sections for a path, fills the resume-play and
 * competitions sections with items from their own requests, and passes the result to a callback.
 * loadSectionsForPath subscribes to the repository and repeats the request a minute after each
 * completion. Each response goes through loadSections, which zips the two item fetches and merges
 * them into a copy of the section list. All subscriptions share one CompositeDisposable, so
 * cancelJobs stops both the repeating request and any pending merges, and a section whose items
 * come back empty is removed instead of shown blank.
 */
package home.sections;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import android.text.TextUtils;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.LinkType;
import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.presentation.models.HomeUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import logging.Logger;
import app.playback.CompetitionRepository;
import app.playback.HomeRepository;

public class HomeSectionsLoader {
    private final HomeRepository homeRepository;
    private final CompetitionRepository competitionRepository;
    private final FeatureFlagDataSource playbackDataSource;
    /**
     * Holds the repeating sections subscription and every in-flight merge observer, so a single
     * clear() in cancelJobs disposes all of them at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final AppPreferences userDataSource;
    /**
     * Starts true and is rewritten from each response in loadSections; a response with no
     * channel-linked section turns it false and triggers cancelJobs.
     */
    private boolean hasChannelSection = true;

    public HomeSectionsLoader(HomeRepository repository,
                              CompetitionRepository competitionRepository,
                              FeatureFlagDataSource playbackDataSource,
                              AppPreferences appPreferences) {

        this.homeRepository = repository;
        this.competitionRepository = competitionRepository;
        this.playbackDataSource = playbackDataSource;
        this.userDataSource = appPreferences;
    }

    /**
     * Returns a new list rather than editing the input, and replaces every section named
     * "competitions" (case-insensitive) with a copy showing the fetched tiles. For example, with
     * [channel, competitions] and three competition items, the second entry becomes a COMPETITIONS
     * section with those three tiles.
     */
    private List<SectionUiModel> addCompetitions(List<SectionUiModel> sectionList,
                                                 List competitionUiModels) {
        List<SectionUiModel> sectionUiModels = new ArrayList<>();

        for (SectionUiModel sectionUiModel : sectionList) {
            if (sectionUiModel.name().equalsIgnoreCase("competitions")) {
                sectionUiModels.add(
                        SectionUiModel.toBuilder(sectionUiModel)
                                .setDisplayType(DisplayType.COMPETITIONS)
                                .setTiles(competitionUiModels)
                                .build()
                );
            } else {
                sectionUiModels.add(sectionUiModel);
            }
        }

        return sectionUiModels;
    }

    /**
     * Mirrors addCompetitions for sections named "resume_play": each match, ignoring case, is
     * rebuilt with RESUME_PLAY display type and the fetched play items as tiles.
     */
    private List<SectionUiModel> addResumePlay(List<SectionUiModel> sectionList,
                                               List playItemList) {
        List<SectionUiModel> sectionUiModels = new ArrayList<>();

        for (SectionUiModel sectionUiModel : sectionList) {
            if (sectionUiModel.name().equalsIgnoreCase("resume_play")) {
                sectionUiModels.add(
                        SectionUiModel.toBuilder(sectionUiModel)
                                .setDisplayType(DisplayType.RESUME_PLAY)
                                .setTiles(playItemList)
                                .build()
                );
            } else {
                sectionUiModels.add(sectionUiModel);
            }
        }

        return sectionUiModels;
    }

    /**
     * Returns only the first case-insensitive name match, or null when none exists, which callers
     * treat as "nothing to fetch".
     */
    private SectionUiModel findSection(List<SectionUiModel> sectionList, String name) {
        for (SectionUiModel sectionUiModel : sectionList) {
            if (sectionUiModel.name().equalsIgnoreCase(name)) {
                Logger.debug("Found the " + name + " section");
                return sectionUiModel;
            }
        }
        return null;
    }

    /**
     * The section's tracking name is used as the request URL. A missing section or an empty URL
     * yields a single empty list, so the zip in loadSections still gets one value from each side.
     */
    private Observable<? extends List<?>> fetchCompetitions(List<SectionUiModel> sectionList) {
        SectionUiModel competitionUiModel = findSection(sectionList, "competitions");

        if (competitionUiModel != null) {
            String competitionsUrl = competitionUiModel.trackingName();

            if (!TextUtils.isEmpty(competitionsUrl)) {
                return competitionRepository.getCompetitions(competitionsUrl);
            } else {
                logMessage("Empty competitions url");
                return Observable.just(new ArrayList<>());
            }
        }

        return Observable.just(new ArrayList<>());
    }

    /**
     * Every path except a real fetch emits one empty list, which mergeSections then turns into
     * removal of the resume-play section.
     */
    private Observable<? extends List<?>> fetchResumePlay(List<SectionUiModel> sectionList) {
        SectionUiModel resumePlayUiModel = findSection(sectionList, "resume_play");

        if (resumePlayUiModel != null) {
            String resumePlayUrl;
            // Both checks must pass: a non-empty user id and the resume-play feature flag,
            // otherwise the section is dropped even if it has a URL.
            if (isUserLoggedIn() && playbackDataSource.isResumePlayEnabled()) {
                resumePlayUrl = resumePlayUiModel.trackingName();

                if (!TextUtils.isEmpty(resumePlayUrl)) {
                    logMessage(String.format("Fetching resume play items for url %s", resumePlayUrl));
                    // The URL is stored on the repository before the request is made, because
                    // getResumePlayItems takes only the token and user id.
                    homeRepository.setResumePlayUrl(resumePlayUrl);
                    String authToken = "Bearer " + userDataSource.getSolvoVoToken();
                    return homeRepository.getResumePlayItems(authToken, userDataSource.getUserId());
                } else {
                    logMessage("Empty resume play url");
                    return Observable.just(new ArrayList<>());
                }
            } else {
                logMessage("No user logged in - removing resume play sections");
                return Observable.just(new ArrayList<>());
            }
        }

        return Observable.just(new ArrayList<>());
    }

    /**
     * Calls equals on each section's link type, so every section needs a non-null linkType here.
     */
    private boolean hasChannelLink(List<SectionUiModel> sectionList) {
        for (SectionUiModel sectionUiModel : sectionList) {
            if (sectionUiModel.linkType().equals(LinkType.CHANNEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user counts as logged in whenever the stored user id is non-empty; the token is not
     * checked.
     */
    private boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(userDataSource.getUserId());
    }

    // Sections are requested again after a minute while a channel section is present
    private ObservableSource<?> applyRetryDelay(Observable<Object> errors) {
        // repeatWhen feeds this the source's completion notifications; each one is delayed a
        // minute and then resubscribes to getSections, so the request repeats until disposed or
        // until it errors.
        return errors.delay(1L, TimeUnit.MINUTES);
    }

    private void onSectionsReceived(Scheduler scheduler, SectionsCallback callback, HomeUiModel homeUiModel) {
        logMessage("Received sections");
        loadSections(homeUiModel, scheduler, callback);
    }

    /**
     * An error ends the repeating subscription, so no further refreshes happen until
     * loadSectionsForPath is called again.
     */
    private void onSectionsError(SectionsCallback callback, Throwable e) {
        logError(e);
        notifyError(e, callback);
    }

    /**
     * Mutates the passed list through removeSection, so callers must pass a modifiable copy. For
     * example, a logged-out user gives an empty play list, so "resume_play" is removed, and
     * competitions with items are then merged into the list.
     */
    private List<SectionUiModel> mergeSections(List<SectionUiModel> sectionList,
                                               List playItemList,
                                               List competitionUiModels) {
        if (playItemList.isEmpty()) {
            logMessage("Removed resume play section as it's empty!");
            removeSection(sectionList, "resume_play");
        } else {
            logMessage("Successfully received resume play items");
            sectionList = addResumePlay(sectionList, playItemList);
        }

        if (competitionUiModels.isEmpty()) {
            logMessage("Removed competition section as it's empty!");
            removeSection(sectionList, "competitions");
        } else {
            logMessage("Successfully received competition items");
            sectionList = addCompetitions(sectionList, competitionUiModels);
        }

        return sectionList;
    }

    /**
     * Fallback for onErrorReturn: the callback still receives the sections, just without the two
     * sections whose items could not be loaded.
     */
    private List<SectionUiModel> onMergeError(List<SectionUiModel> sectionList, Throwable throwable) {
        logError(throwable);
        removeSection(sectionList, "resume_play");
        removeSection(sectionList, "competitions");
        return sectionList;
    }

    private void logMessage(String message) {
        Logger.debug("GSI: %s", message);
    }

    private void logError(Throwable e) {
        Logger.error("GSI:%s", e.getLocalizedMessage());
    }

    private void notifyError(Throwable throwable, SectionsCallback callback) {
        callback.onError(throwable);
    }

    /**
     * Runs once per sections response, including each one-minute repeat.
     */
    private void loadSections(HomeUiModel homeUiModel, Scheduler scheduler, SectionsCallback callback) {
        hasChannelSection = hasChannelLink(homeUiModel.sections());

        // Clearing here disposes the repeating request, so refreshes continue only while some
        // section links to a channel.
        if (!hasChannelSection) {
            cancelJobs();
        }

        // A mutable copy, because mergeSections and onMergeError remove entries and the model's
        // own list must stay untouched.
        List<SectionUiModel> sectionList = new ArrayList<>(homeUiModel.sections());

        // Removing itself from the composite on completion or error keeps finished observers from
        // accumulating across repeats.
        DisposableObserver<List<SectionUiModel>> mergeObserver = new DisposableObserver<List<SectionUiModel>>() {
            @Override
            public void onNext(List<SectionUiModel> finalList) {
                callback.onSuccess(finalList);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                disposables.remove(this);
            }

            @Override
            public void onComplete() {
                disposables.remove(this);
            }
        };
        disposables.add(mergeObserver);
        // zip pairs the first value from each fetch, so the merge waits for both and runs once per
        // pair of emissions.
        Observable.zip(
                fetchResumePlay(sectionList),
                fetchCompetitions(sectionList),
                (playItemList, competitions) -> mergeSections(sectionList, playItemList, competitions))
                .onErrorReturn(throwable -> onMergeError(sectionList, throwable))
                .subscribeOn(scheduler)
                .subscribe(mergeObserver);

        // Called right after subscribing, without waiting for the merge, so messages may reach the
        // callback before the sections do.
        notifyMessages(homeUiModel.serviceMessages(), callback);
    }

    private void notifyMessages(ServiceMessages serviceMessages, SectionsCallback callback) {
        if (serviceMessages != null) {
            callback.onMessages(serviceMessages);
        }
    }

    /**
     * Removes every case-insensitive match through the iterator, which avoids a concurrent
     * modification error; the list must support remove.
     */
    private void removeSection(List<SectionUiModel> originalList, String sectionName) {
        ListIterator<SectionUiModel> iterator = originalList.listIterator();
        while (iterator.hasNext()) {
            if (iterator.next().name().equalsIgnoreCase(sectionName)) {
                iterator.remove();
            }
        }
    }

    /**
     * Disposes everything in the composite but keeps it usable, so later loads can add new
     * subscriptions.
     */
    public void cancelJobs() {
        disposables.clear();
        logMessage("Jobs cancelled");
    }

    /**
     * Cancels the previous load first, so only one path's repeating request is active at a time.
     */
    public void loadSectionsForPath(String path, Scheduler scheduler, SectionsCallback callback) {
        cancelJobs();
        logMessage(String.format("Fetching sections for path: \"%s\"", path));
        disposables.add(
                homeRepository.getSections(path)
                        .subscribeOn(scheduler)
                        .repeatWhen(this::applyRetryDelay)
                        .subscribe(
                                homeUiModel -> onSectionsReceived(scheduler, callback, homeUiModel),
                                throwable -> onSectionsError(callback, throwable)
                        )
        );
    }

    /**
     * Receives the merged sections, any request error, and the service messages when the response
     * carries them.
     */
    public abstract static class SectionsCallback {
        public abstract void onSuccess(List<SectionUiModel> finalList);
        public abstract void onError(Throwable throwable);
        public abstract void onMessages(ServiceMessages messages);
    }
}
