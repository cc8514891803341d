package com.welmeren.common.presentation.newexoplayer.downloads;

import app.di2.AppModule;
import app.download.DownloadServiceInjector;

/**
 * Hand-wired injector for NewDownloadService. The builder takes the app-level AppModule, and the
 * built injector fills the service's provider and notifier from it.
 */
public abstract class DownloadComponent {

    public static DownloadComponent.DownloadComponentBuilder builder() {
        return new DownloadComponent.DownloadComponentBuilder();
    }

    public static final class DownloadComponentBuilder {
        private AppModule component;

        public DownloadComponent.DownloadComponentBuilder setComponent(AppModule component) {
            this.component = P7.b_2.b(component);
            return this;
        }

        public DownloadServiceInjector build() {
            P7.b_2.a(component, AppModule.class);
            return new DownloadComponentImpl(component);
        }

        /**
         * Private, so instances come only from builder().
         */
        private DownloadComponentBuilder() {}
    }

    private static final class DownloadComponentImpl implements DownloadServiceInjector {

        private final DownloadComponent.DownloadComponentImpl downloadComponentImpl = this;

        private final AppModule component;

        private DownloadComponentImpl(AppModule component) {
            this.component = component;
        }

        @Override
        public void inject(NewDownloadService service) {
            injectMembers(service);
        }

        /**
         * Both dependencies are requested from the module on every injection, not cached here.
         */
        private NewDownloadService injectMembers(NewDownloadService instance) {
            NewDownloadService_MembersInjector.injectProvider(instance, P7.b_2.c(component.getDownloadRepository()));
            NewDownloadService_MembersInjector.injectNotifier(instance, P7.b_2.c(component.getConfigHolder()));
            return instance;
        }
    }
}
