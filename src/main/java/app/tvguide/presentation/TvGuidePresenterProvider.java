/*
 * Dagger factory for TvGuidePresenter: get collects one value from each of five providers and
 * passes them, with the module, to providePresenter, which calls
 * TvGuidePresenterModule.createPresenter and rejects null. Each get therefore creates a new
 * presenter, and with it a new entitlements subscription, because nothing here caches the result.
 */
package app.tvguide.presentation;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import app.playback.AuthRepository;
import app.playback.HomeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
public final class TvGuidePresenterProvider implements Factory<TvGuidePresenter> {
    private final TvGuidePresenterModule module;
    private final Provider<TvGuideStrings> stringsProvider;
    /**
     * viewProvider supplies the HomeRepository and interactorProvider the AuthRepository;
     * createPresenter receives them by position.
     */
    private final Provider<HomeRepository> viewProvider;
    private final Provider<AuthRepository> interactorProvider;
    private final Provider<FeatureFlagDataSource> dataSourceProvider;
    /**
     * dataSourceProvider yields the FeatureFlagDataSource and repositoryProvider the
     * AppPreferences; get passes them as the fourth and fifth dependencies.
     */
    private final Provider<AppPreferences> repositoryProvider;

    public TvGuidePresenterProvider(TvGuidePresenterModule module, Provider<TvGuideStrings> stringsProvider, Provider<HomeRepository> viewProvider, Provider<AuthRepository> interactorProvider, Provider<FeatureFlagDataSource> dataSourceProvider, Provider<AppPreferences> repositoryProvider) {
        this.module = module;
        this.stringsProvider = stringsProvider;
        this.viewProvider = viewProvider;
        this.interactorProvider = interactorProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static TvGuidePresenterProvider create(TvGuidePresenterModule module, Provider<TvGuideStrings> stringsProvider, Provider<HomeRepository> viewProvider, Provider<AuthRepository> interactorProvider, Provider<FeatureFlagDataSource> dataSourceProvider, Provider<AppPreferences> repositoryProvider) {
        return new TvGuidePresenterProvider(module, stringsProvider, viewProvider, interactorProvider, dataSourceProvider, repositoryProvider);
    }

    public static TvGuidePresenter providePresenter(TvGuidePresenterModule module, TvGuideStrings strings, HomeRepository guideLoader, AuthRepository programLoader, FeatureFlagDataSource resourceProvider, AppPreferences dataSource) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return (TvGuidePresenter) Preconditions.checkNotNullFromProvides(module.createPresenter(strings, guideLoader, programLoader, resourceProvider, dataSource));
    }

    @Override
    public TvGuidePresenter get() {
        return providePresenter(module, stringsProvider.get(), viewProvider.get(), interactorProvider.get(), dataSourceProvider.get(), repositoryProvider.get());
    }
}
