/*
 * Static setters that write NewDownloadService's package-private provider and notifier fields.
 * DownloadComponent's injector calls both, and neither method checks for null itself.
 */
package com.welmeren.common.presentation.newexoplayer.downloads;

import app.download.DownloadRepository;

import config.ConfigHolder;

public abstract class NewDownloadService_MembersInjector {

    public static void injectProvider(
            NewDownloadService instance, DownloadRepository provider) {
        instance.provider = provider;
    }

    public static void injectNotifier(NewDownloadService instance, ConfigHolder notifier) {
        instance.notifier = notifier;
    }
}
