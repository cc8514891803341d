/*
 * Dagger factory that obtains a StringResources from its provider on each get and has the module
 * wrap it in a new TvGuideStrings.
 */
package app.tvguide.presentation;

import app.helpers.StringResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
public final class TvGuideStringsProvider implements Factory<TvGuideStrings> {
    private final TvGuidePresenterModule module;
    private final Provider<StringResources> configProvider;

    public TvGuideStringsProvider(TvGuidePresenterModule module, Provider<StringResources> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static TvGuideStringsProvider create(TvGuidePresenterModule module, Provider<StringResources> configProvider) {
        return new TvGuideStringsProvider(module, configProvider);
    }

    public static TvGuideStrings provideStrings(TvGuidePresenterModule instance, StringResources config) {
        // A null from createStrings is turned into a NullPointerException by
        // checkNotNullFromProvides; the module as shown always returns a new object.
        return (TvGuideStrings) Preconditions.checkNotNullFromProvides(instance.createStrings(config));
    }

    @Override
    public TvGuideStrings get() {
        return provideStrings(module, configProvider.get());
    }
}
