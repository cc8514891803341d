package app.cards;

import android.app.Activity;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.di2.ActivityComponent;
import app.download.DownloadRepository;
import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.StringResources;
import app.playback.AuthRepository;
import app.playback.CompetitionRepository;
import app.playback.EntitlementRepository;
import app.playback.ExternalProductRepository;
import app.playback.HeartBeatRepository;
import app.playback.HomeRepository;
import app.playback.PlayerStreamLoader;
import app.playback.PlaylistRepository;
import app.playback.ProfileRepository;
import app.playback.ReceiptRepository;
import app.playback.RentalRepository;
import app.playback.SearchRepository;
import app.playback.ShowRepository;
import app.playback.StartupLoader;
import app.playback.WatchListManager;
import app.playback.YouboraTracker;
import app.settings.SettingsComponentBinding;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.R;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.api.ErrorUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.solvovo.UserFlowAuthSteps;

import java.io.IOException;

import org.joda.time.DateTime;
import java.util.List;

import config.ConfigHolder;

import content.ContentType;

import errors.ConnectionException;
import errors.SessionRefreshException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.welmeren.common.data.models.api.models.rentals.Tvod;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import retrofit2.HttpException;

/**
 * Base of the app's view models: the shared repositories (set by the screen's component), the
 * error, message and logout signals, the signed-in session, and the ready signal that lets the
 * screen move on once both the view model and the screen are ready.
 */
public abstract class BaseSessionViewModel extends ViewModel {

    /**
     * Told when the accounts of the signed-in user have loaded, or there is no one to load.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    protected HomeRepository homeRepository;
    protected EntitlementRepository contentRepository;
    protected ExternalProductRepository externalProductRepository;
    public AppPreferences sharedPrefDataSource;
    protected StartupLoader startupLoader;
    protected StringResources resourceProvider;
    protected UserSettingsDataSource accountDataSource;
    protected ClientConfigDataSource clientConfigDataSource;
    protected AuthRepository authRepository;
    public FeatureFlagDataSource featureFlagDataSource;
    protected SettingsComponentBinding settingsComponentBinding;
    protected WatchListManager watchListManager;
    protected PlaylistRepository playlistRepository;
    protected ProfileRepository profileRepository;
    protected DownloadRepository downloadRepository;
    protected ReceiptRepository purchaseRepository;
    protected RentalRepository rentalRepository;
    protected SearchRepository searchRepository;
    protected ShowRepository showRepository;
    public YouboraTracker favouritesRepository;
    /**
     * The signed-in session (the user settings data source under the name the screens use).
     */
    public UserSettingsDataSource sessionManager;
    public ConfigHolder appConfig;
    protected PlayerStreamLoader playerStreamLoader;
    protected CompetitionRepository competitionRepository;
    protected HeartBeatRepository heartBeatRepository;

    protected final CompositeDisposable disposables = new CompositeDisposable();
    private final CompositeDisposable loadDisposables = new CompositeDisposable();
    private final MutableLiveData<Throwable> errorEvent = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * True while the screen's content loads.
     */
    protected final MutableLiveData<Boolean> loadingStatus = new MutableLiveData<>();
    /**
     * The last failed load, as the screen shows it.
     */
    public final MutableLiveData<ErrorUiModel> errorUiModel = new MutableLiveData<>();
    private final MutableLiveData<Uri> uriEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> visibilityFlag = new MutableLiveData<>();
    private final PublishSubject<Boolean> logoutSubject = PublishSubject.create();
    private final BehaviorSubject<Boolean> readySubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> loadedSubject = BehaviorSubject.create();

    protected BaseSessionViewModel() {
        // The screen may say it is ready before or after the view model; the flag goes up once
        // both have.
        addDisposable(Observable.combineLatest(loadedSubject, readySubject, (loaded, ready) -> loaded && ready)
                .filter(ready -> ready)
                .take(1)
                .subscribe(visibilityFlag::postValue));
    }

    /**
     * Sets the fields from the screen's component.
     */
    public abstract void inject(ActivityComponent component);

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Loads the screen restarts; cleared with the view model.
     */
    protected CompositeDisposable getLoadDisposables() {
        return loadDisposables;
    }

    public StringResources getResourceProvider() {
        return resourceProvider;
    }

    public StringResources getStringResources() {
        return resourceProvider;
    }

    /**
     * The device's current offset from UTC (e.g. "+01:00"), which the guide's day paths end with.
     */
    public String currentUtcOffsetSuffix() {
        return DateTime.now().toString("ZZ");
    }

    public MutableLiveData<Boolean> getLoadingStatus() {
        return loadingStatus;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public UserSettingsDataSource getAccountDataSource() {
        return accountDataSource;
    }

    /**
     * The provider of the first rental option on the list; "" when there is none.
     */
    public String findMatchingTvodName(List<?> tvods) {
        for (Object tvod : tvods) {
            if (tvod instanceof Tvod && ((Tvod) tvod).getProvider() != null) {
                return ((Tvod) tvod).getProvider();
            }
        }
        return "";
    }

    /**
     * Tracks that the user opened a piece of content, as a screen named by its title and type.
     */
    protected void trackEvent(String id, String title, String type) {
        appConfig.trackScreen(title, type);
    }

    public MutableLiveData<Boolean> getLoading() {
        return loadingStatus;
    }

    public UserSettingsDataSource getUserSettings() {
        return accountDataSource;
    }

    /**
     * No one is signed in.
     */
    public boolean isGuest() {
        return !accountDataSource.hasSession();
    }

    public UserSettingsDataSource getUserSettingsDataSource() {
        return accountDataSource;
    }

    /**
     * The signed-in session: whether there is one, its user and the server settings.
     */
    public UserSettingsDataSource getSession() {
        return sessionManager;
    }

    public AppPreferences getSharedPrefDataSource() {
        return sharedPrefDataSource;
    }

    public FeatureFlagDataSource getFeatureFlagDataSource() {
        return featureFlagDataSource;
    }

    public ClientConfigDataSource getClientConfigDataSource() {
        return clientConfigDataSource;
    }

    public AuthRepository getAuthRepository() {
        return authRepository;
    }

    /**
     * The last error of a request the view model made; null once cleared.
     */
    public MutableLiveData<Throwable> getErrorEvent() {
        return errorEvent;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public PublishSubject<Boolean> getLogoutSubject() {
        return logoutSubject;
    }

    /**
     * The screen emits true here once it can move on (its splash is over).
     */
    public BehaviorSubject<Boolean> getReadySubject() {
        return readySubject;
    }

    /**
     * True once the view model is ready and the screen has said it is.
     */
    public LiveData<Boolean> getVisibilityFlag() {
        return visibilityFlag;
    }

    /**
     * The view model has all it needs.
     */
    protected void markReady() {
        loadedSubject.onNext(true);
    }

    /**
     * Unreachable servers become a ConnectionException and a refused session (401) a
     * SessionRefreshException; every other error, the server's own included, is posted as it is.
     */
    protected void handleHttpError(Throwable throwable) {
        Throwable error = throwable;
        if (throwable instanceof IOException) {
            error = new ConnectionException(throwable);
        } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
            error = new SessionRefreshException(throwable);
        }
        errorEvent.postValue(error);
    }

    /**
     * The deep link the screen was opened with, for the screen to act on.
     */
    public MutableLiveData<Uri> getUriEvent() {
        return uriEvent;
    }

    /**
     * Hands the deep link (null when there is none) to the screen through getUriEvent().
     */
    public void handleDeepLink(Uri uri, Activity activity) {
        uriEvent.postValue(uri);
    }

    /**
     * A request for the screen's content failed; the screen shows the error.
     */
    protected void onRequestError(Throwable throwable) {
        errorUiModel.postValue(new ErrorUiModel(resourceProvider.getString(R.string.error_title),
                resourceProvider.getString(AppUtils.getErrorMessageId(resourceProvider.getContext(), throwable))));
    }

    /**
     * Loading the screen's content failed: it stops loading and shows the error.
     */
    protected void onLoadError(Throwable throwable) {
        loadingStatus.postValue(false);
        onRequestError(throwable);
    }

    /**
     * Content open to everyone: it names no entitlement, or a free one.
     */
    protected boolean canAccessContent(List<String> entitlements, ContentType type) {
        return AppUtils.hasAccessibleSubscription(entitlements);
    }

    /**
     * Free content that this user may not play here (see ContentUtilsKt.isRestrictedForUser).
     */
    protected boolean isRestricted(List<String> entitlements, ContentType type) {
        return ContentUtilsKt.isRestrictedForUser(entitlements, type, featureFlagDataSource, sharedPrefDataSource);
    }

    /**
     * Whether content can be bought in the app.
     */
    protected boolean isPurchaseEnabled() {
        return resourceProvider.getBoolean(R.bool.showPurchase);
    }

    /**
     * The user holds one of the tile's entitlements, or the tile is open to everyone.
     */
    public boolean isTileEntitled(TileItemUiModel tile) {
        return accountDataSource.hasEntitlement(tile.getTags()) || canAccessContent(tile.getTags(), tile.getAccess());
    }

    /**
     * The user holds one of the show's entitlements, or the show is open to everyone.
     */
    public boolean isShowEntitled(ShowUiModel show) {
        return accountDataSource.hasEntitlement(show.getActors()) || canAccessContent(show.getActors(), show.getAccess());
    }

    /**
     * Whether the settings ask users to sign in before anything else and the user has not.
     */
    public boolean isLoginRequired() {
        UserFlowAuthSteps steps = accountDataSource.getSettings() != null
                ? accountDataSource.getSettings().getUserFlowAuthSteps() : null;
        return steps != null && steps.getShowLoginFirst() && !accountDataSource.isLoggedIn();
    }

    /**
     * With a session, the user's accounts are loaded first; without one there is nothing to load.
     */
    protected void requireAuthentication(CompletionCallback callback) {
        if (accountDataSource.hasSession()) {
            loadAccounts(sharedPrefDataSource.getUserId(), callback);
        } else {
            callback.onComplete();
        }
    }

    /**
     * Reads the signed-in user with the stored token. A refused token ends as a
     * SessionRefreshException.
     */
    protected void loadAccounts(String userId, CompletionCallback callback) {
        addDisposable(authRepository.authService.getSolvoVoDataSource()
                .getUser("Bearer " + sharedPrefDataSource.getSolvoVoToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> onAccountsLoaded(user, callback), this::handleHttpError));
    }

    /**
     * The user's subscriptions (from the receipts server) are stored before the callback hears.
     */
    private void onAccountsLoaded(MmUser user, CompletionCallback callback) {
        addDisposable(purchaseRepository.verifyReceipt(sharedPrefDataSource.getUserId(), "Bearer " + sharedPrefDataSource.getSolvoVoToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriptions -> {
                    accountDataSource.setSubscriptions(subscriptions);
                    callback.onComplete();
                }, this::handleHttpError));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        loadDisposables.clear();
    }
}
