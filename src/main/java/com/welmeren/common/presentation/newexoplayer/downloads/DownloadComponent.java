/*
 * Makes a DownloadServiceInjector bound to one AppComponent. Callers must pass a non-null
 * component to setComponent before build(). The injector fetches both dependencies from that
 * component on every inject call and writes them through NewDownloadService_MembersInjector.
 */
package com.welmeren.common.presentation.newexoplayer.downloads;

import app.di2.AppComponent;
import dagger.internal.Preconditions;
import app.download.DownloadServiceInjector;

/**
 * Hand-wired injector for NewDownloadService. The builder takes the app-level AppComponent, and the
 * built injector fills the service's provider and notifier from it.
 */
public abstract class DownloadComponent {

    public static DownloadComponent.DownloadComponentBuilder builder() {
        return new DownloadComponent.DownloadComponentBuilder();
    }

    public static final class DownloadComponentBuilder {
        private AppComponent component;

        public DownloadComponent.DownloadComponentBuilder setComponent(AppComponent component) {
            // Rejects null here, at set time, rather than waiting for build().
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        public DownloadServiceInjector build() {
            // Throws IllegalStateException when setComponent was never called.
            Preconditions.checkBuilderRequirement(component, AppComponent.class);
            return new DownloadComponentImpl(component);
        }

        /**
         * Private so instances come only from DownloadComponent.builder().
         */
        private DownloadComponentBuilder() {}
    }

    private static final class DownloadComponentImpl implements DownloadServiceInjector {

        private final DownloadComponent.DownloadComponentImpl downloadComponentImpl = this;

        private final AppComponent component;

        /**
         * Only the component is kept; the repository and config holder are fetched again each time
         * inject runs.
         */
        private DownloadComponentImpl(AppComponent component) {
            this.component = component;
        }

        @Override
        public void inject(NewDownloadService service) {
            injectMembers(service);
        }

        private NewDownloadService injectMembers(NewDownloadService instance) {
            // checkNotNullFromComponent throws if the component returns null, so injection fails
            // fast instead of leaving a null provider or notifier. The provider is set before the
            // notifier.
            NewDownloadService_MembersInjector.injectProvider(instance, Preconditions.checkNotNullFromComponent(component.downloadRepository()));
            NewDownloadService_MembersInjector.injectNotifier(instance, Preconditions.checkNotNullFromComponent(component.configHolder()));
            return instance;
        }
    }
}
