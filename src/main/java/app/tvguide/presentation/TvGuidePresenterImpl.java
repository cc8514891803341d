/*
 * Presenter that subscribes to AuthRepository.observeEntitlements as soon as it is constructed and
 * asks the attached TvGuideView to show content on each emission.
 */
package app.tvguide.presentation;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.models.tvguide.BasePresenter;

import java.util.List;

import app.playback.AuthRepository;
import app.playback.HomeRepository;

import io.reactivex.disposables.Disposable;

public class TvGuidePresenterImpl extends BasePresenter implements TvGuidePresenter {
    private final TvGuideStrings strings;
    private final HomeRepository guideLoader;
    private final AuthRepository programLoader;
    private final FeatureFlagDataSource resourceProvider;
    private final AppPreferences dataSource;

    private Disposable subscription;

    public TvGuidePresenterImpl(TvGuideStrings strings, HomeRepository guideLoader, AuthRepository programLoader, FeatureFlagDataSource resourceProvider, AppPreferences dataSource) {
        this.strings = strings; this.guideLoader = guideLoader; this.programLoader = programLoader;
        this.resourceProvider = resourceProvider; this.dataSource = dataSource;

        // The subscription starts in the constructor, before any view can be attached; errors are
        // only printed and never reach the view.
        addSubscription(programLoader.observeEntitlements()
            .subscribe(this::onGuideLoaded, Throwable::printStackTrace));
    }

    /**
     * The emitted list is ignored; if getView returns null at emission time, the event is dropped
     * and not replayed later.
     */
    private void onGuideLoaded(List<?> channels) {
        if (getView() != null) ((TvGuideView) getView()).showContent();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposes the subscription field only when it is set and still active, after the
        // superclass has detached the view.
        if (subscription != null && !subscription.isDisposed()) subscription.dispose();
    }
}
