/*
 * Static setters that assign the worker's package-private service fields; LiveEpgSyncComponent's
 * injectWorker calls all six while the worker's constructor runs. Each setter overwrites its field
 * without a null check, because the component has already passed every value through
 * checkNotNullFromComponent.
 */
package com.welmeren.presentation.amazonLive;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.StringResourceDataSource;

import app.helpers.StringResources;

import app.playback.HomeRepository;
import app.playback.ReceiptRepository;
import app.playback.StartupLoader;

public abstract class LiveEpgSyncWorkerInjector {

    public static void injectConfig(LiveEpgSyncWorker liveEpgSyncWorker,
                                 StringResourceDataSource config) {
        liveEpgSyncWorker.config = config;
    }

    public static void injectChannelApi(LiveEpgSyncWorker liveEpgSyncWorker,
                                 ReceiptRepository channelApi) {
        liveEpgSyncWorker.channelApi = channelApi;
    }

    public static void injectProvider(LiveEpgSyncWorker liveEpgSyncWorker,
                                 StringResources provider) {
        liveEpgSyncWorker.provider = provider;
    }

    /**
     * The component gives epgApi AppComponent's homeRepository() and channelApi its
     * receiptRepository().
     */
    public static void injectEpgApi(LiveEpgSyncWorker liveEpgSyncWorker,
                                 HomeRepository epgApi) {
        liveEpgSyncWorker.epgApi = epgApi;
    }

    public static void injectStore(LiveEpgSyncWorker liveEpgSyncWorker,
                                 AppPreferences store) {
        liveEpgSyncWorker.store = store;
    }

    public static void injectSettings(LiveEpgSyncWorker liveEpgSyncWorker,
                                 StartupLoader settings) {
        liveEpgSyncWorker.settings = settings;
    }
}
