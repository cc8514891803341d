/*
 * Media3 download service that posts a notification when a download completes or fails, and
 * reports completions to the notifier. onCreate injects provider and notifier before the base
 * class starts; the base class then asks the overrides below for the DownloadManager, scheduler
 * and foreground notification, and all of them read provider. Each download's title and subtitle
 * come from JSON stored in its request data bytes.
 */
package com.welmeren.common.presentation.newexoplayer.downloads;

import androidx.media3.common.util.NotificationUtil;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.PlatformScheduler;

import app.download.DownloadMetadata;
import app.download.DownloadRepository;
import app.download.DownloadServiceInjector;

import android.app.Notification;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import config.ConfigHolder;

import app.res.AppStrings;

import com.welmeren.common.SSApplication;

import core.ImageSize;

import java.util.List;

import timber.log.Timber;

public class NewDownloadService extends DownloadService {

    /**
     * Package-private so NewDownloadService_MembersInjector can assign provider and notifier; all
     * three are null until onCreate runs.
     */
    DownloadServiceInjector component;
    DownloadRepository provider;
    ConfigHolder notifier;

    private final Gson gson = new Gson();

    /**
     * Decodes the bytes with the default charset and parses them with Gson. Only
     * JsonSyntaxException is caught and turned into null; an empty array gives "", for which Gson
     * also returns null, so callers see both cases alike.
     */
    private DownloadMetadata parseMetadata(byte[] rawMeta) {
        try {
            String jsonStr = new String(rawMeta);
            return gson.fromJson(jsonStr, DownloadMetadata.class);
        } catch (JsonSyntaxException e) {
            Timber.e("Unable to parse download metadata");
            return null;
        }
    }

    /**
     * Per Media3's constructor: foreground notification id 1, progress updates every 1000 ms, the
     * channel id and name resource, and 0 for the description resource.
     */
    public NewDownloadService() {
        super(
                1,
                1000,
                "download_channel",
                AppStrings.NOTIFICATION_CHANNEL_NAME,
                0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager = provider.getDownloadManager();
        DownloadNotificationHelper notificationHelper = provider.getNotificationHelper(this);
        // Each call registers another listener, and its ids start at 2 so its notifications never
        // replace the foreground notification that uses id 1.
        downloadManager.addListener(new DownloadListener(this, notificationHelper, 2));
        return downloadManager;
    }

    @Override
    protected PlatformScheduler getScheduler() {
        // Job id 1; below API 21 no scheduler is returned.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // The notification helper is fetched from provider on each call; ImageSize.DEFAULT is the
        // small icon, and the nulls are the content intent and the message.
        return provider.getNotificationHelper(this).buildProgressNotification(
                this,
                ImageSize.DEFAULT,
                null,
                null,
                downloads,
                notMetRequirements
        );
    }

    /**
     * Injection has to run before super.onCreate so that provider and notifier are already set
     * when the base class starts. Both getDownloadManager() and getForegroundNotification() read provider.
     */
    @Override
    public void onCreate() {
        component = DownloadComponent.builder()
                .setComponent(SSApplication.getAppComponent(this))
                .build();

        component.inject(this);
        super.onCreate();
    }

    /**
     * Posts one notification per finished download under its own increasing id, so later downloads
     * do not replace earlier notifications.
     */
    private final class DownloadListener implements DownloadManager.Listener {

        private final Context appContext;
        private final DownloadNotificationHelper manager;

        private int nextNotificationId;

        public DownloadListener(
                Context context, DownloadNotificationHelper notificationHelper, int firstNotificationId) {
            appContext = context.getApplicationContext();
            manager = notificationHelper;
            nextNotificationId = firstNotificationId;
        }

        @Override
        public void onDownloadChanged(
                DownloadManager downloadManager, Download download, Exception finalException) {
            Notification notification;

            // In Media3, state 3 is Download.STATE_COMPLETED.
            if (download.state == 3) {

                byte[] rawMeta = download.request.data;
                DownloadMetadata metadata = parseMetadata(rawMeta);
                String tileTitle = "";
                String title = "";
                String subTitle = "";

                if (metadata != null) {
                    title = metadata.getTitle();
                    subTitle = metadata.getSubtitle();
                    // Missing metadata leaves all three strings empty. Metadata that parses but
                    // has no tile leaves tileTitle empty.
                    if (metadata.getTile() != null) {
                        tileTitle = metadata.getTile().getTitle();
                    }
                }

                notification =
                        manager.buildDownloadCompletedNotification(appContext, ImageSize.ICON, null, title);
                // Only completions reach the notifier, with title, subtitle and tile title, each
                // empty when the metadata lacks it.
                notifier.notifyDownloadCompleted(title, subTitle, tileTitle);
            } else if (download.state == 4) {

                byte[] rawMeta = download.request.data;
                DownloadMetadata metadata = parseMetadata(rawMeta);
                String title = "";
                if (metadata != null) {
                    title = metadata.getTitle();
                }

                notification =
                        manager.buildDownloadFailedNotification(appContext, ImageSize.ICON, null, title);
            } else {
                // Every other state returns before posting, so no notification id is used up.
                return;
            }
            // Post-increment: the first post uses id 2, the next 3, and so on.
            NotificationUtil.setNotification(
                    appContext, nextNotificationId++, notification);
        }
    }
}
