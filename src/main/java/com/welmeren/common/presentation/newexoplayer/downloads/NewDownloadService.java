package com.welmeren.common.presentation.newexoplayer.downloads;

import E0.n_2;
import E0.q_2;
import E0.s_2;

import app.download.DownloadMetadata;
import app.download.DownloadRepository;
import app.download.DownloadServiceInjector;

import android.app.Notification;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import config.ConfigHolder;

import core.AppStrings;
import core.ComponentProvider;
import core.ImageSize;

import j0.E_2;
import j0.b0_2;

import java.util.List;

public class NewDownloadService extends s_2 {

    DownloadServiceInjector component;
    DownloadRepository provider;
    ConfigHolder notifier;

    private final Gson gson = new Gson();

    /**
     * Decodes the bytes with the platform default charset, which is UTF-8 on Android, then parses
     * them as JSON. Malformed JSON is logged and yields null. A null array and any exception other
     * than JsonSyntaxException still propagate.
     */
    private DownloadMetadata parseMetadata(byte[] rawMeta) {
        try {
            String jsonStr = new String(rawMeta);
            return gson.fromJson(jsonStr, DownloadMetadata.class);
        } catch (JsonSyntaxException e) {
            qa.a_2.g("Unable to parse download metadata");
            return null;
        }
    }

    public NewDownloadService() {
        super(
                1,
                1000,
                "download_channel",
                AppStrings.NOTIFICATION_CHANNEL_NAME,
                0);
    }

    @Override
    protected n_2 l() {
        n_2 downloadManager = provider.getDownloadManager();
        q_2 notificationHelper = provider.getNotificationHelper(this);
        // The listener numbers its notifications from 2 upward, adding one for each notification
        // it posts.
        downloadManager.d(new DownloadListener(this, notificationHelper, 2));
        return downloadManager;
    }

    @Override
    protected F0.b_2 p() {
        return b0_2.a >= 21 ? new F0.b_2(this, 1) : null;
    }

    @Override
    protected Notification m(List downloads, int notMetRequirements) {
        return provider.getNotificationHelper(this).e(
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
     * when the base class starts. Both l() and m() read provider.
     */
    @Override
    public void onCreate() {
        component = DownloadComponent.builder()
                .setComponent(ComponentProvider.fromContext(this))
                .build();

        component.inject(this);
        super.onCreate();
    }

    private final class DownloadListener implements n_2.d_2 {

        private final Context appContext;
        private final q_2 manager;

        private int nextNotificationId;

        public DownloadListener(
                Context context, q_2 notificationHelper, int firstNotificationId) {
            appContext = context.getApplicationContext();
            manager = notificationHelper;
            nextNotificationId = firstNotificationId;
        }

        @Override
        public void c(
                n_2 downloadManager, E0.b_2 download, Exception finalException) {
            Notification notification;

            // Only states 3 and 4 post a notification. Any other state returns before an id is
            // taken, so ids stay consecutive. State 3 also reports completion through notifier.
            if (download.b == 3) {

                byte[] rawMeta = download.a.q;
                DownloadMetadata metadata = parseMetadata(rawMeta);
                String tileTitle = "";
                String title = "";
                String subTitle = "";

                if (metadata != null) {
                    title = metadata.getTitle();
                    subTitle = metadata.getSubtitle();
                    // Missing metadata leaves all three strings empty. Metadata that parses but
                    // has no tile throws NullPointerException here.
                    tileTitle = metadata.getTile().getTitle();
                }

                notification =
                        manager.a(appContext, ImageSize.ICON, null, title);
                notifier.notifyDownloadCompleted(title, subTitle, tileTitle);
            } else if (download.b == 4) {

                byte[] rawMeta = download.a.q;
                DownloadMetadata metadata = parseMetadata(rawMeta);
                String title = "";
                if (metadata != null) {
                    title = metadata.getTitle();
                }

                notification =
                        manager.b(appContext, ImageSize.ICON, null, title);
            } else {
                return;
            }
            // The post-increment gives every posted notification a new id. The counter is never
            // reset.
            E_2.b(
                    appContext, nextNotificationId++, notification);
        }
    }
}
