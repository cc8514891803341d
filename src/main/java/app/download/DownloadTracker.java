/*
 * Mirrors the download manager's downloads in memory and publishes them as list snapshots through
 * a BehaviorSubject. The constructor loads every entry from the manager's index into a map keyed
 * by request URI. It also registers TrackerListener, which updates that map on each change or
 * removal, emits a fresh copy and notifies the registered Listeners. A change also starts
 * updateRunnable, which reloads from the index every five seconds until the manager has no current
 * downloads. Subscribers always receive a new list, never the map itself.
 */
package app.download;


import androidx.media3.exoplayer.offline.DownloadIndex;
import androidx.media3.exoplayer.offline.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import io.reactivex.subjects.BehaviorSubject;

import androidx.media3.common.util.Log;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.media3.datasource.HttpDataSource;
public class DownloadTracker {

    /**
     * Starts with an empty list, so a new subscriber gets a value at once; each later value is a
     * new list copy.
     */
    public BehaviorSubject<List<Download>> downloads;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
     */
    private final CopyOnWriteArraySet<Listener> listeners;
    /**
     * Two downloads with the same URI share one entry, and the later one replaces the earlier.
     */
    private final HashMap<Uri, Download> downloadsById;
    private final DownloadManager downloadManager;
    private final DownloadIndex downloadIndex;
    private final DefaultTrackSelector.Parameters notificationHelper;
    private final Context context;
    private final HttpDataSource.Factory cache;
    private final Handler handler;

    public DownloadTracker(Context context, HttpDataSource.Factory cache, DownloadManager downloadManager) {
        downloads = BehaviorSubject.createDefault(new ArrayList<>());
        this.context = context.getApplicationContext();
        this.cache = cache;
        this.downloadManager = downloadManager;
        listeners = new CopyOnWriteArraySet<>();
        downloadsById = new HashMap<>();
        downloadIndex = downloadManager.getDownloadIndex();
        notificationHelper = DownloadHelper.getDefaultTrackSelectorParameters(context);
        downloadManager.addListener(new TrackerListener());
        loadDownloads();
        // new Handler() binds to the calling thread's Looper, so the tracker must be built on a
        // thread that has one; updateRunnable runs on that thread.
        handler = new Handler();
    }

    protected void loadDownloads() {
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                // Keyed by download.request.uri, so a reload replaces entries with the same key. Keys no
                // longer in the index are not removed by a reload.
                downloadsById.put(download.request.uri, download);
            }
            // The list follows HashMap iteration order, not index order.
            downloads.onNext(new ArrayList<>(downloadsById.values()));

        } catch (IOException e) {
            // On failure nothing is emitted, and the subject keeps its last list.
            Log.e("DownloadTracker", "Failed to query downloads", e);
        }
    }

    /**
     * Only onDownloadChanged and onDownloadRemoved change tracker state; the other callbacks keep the defaults.
     */
    private class TrackerListener implements DownloadManager.Listener {
        @Override
        public void onInitialized(DownloadManager downloadManager) {
            DownloadManager.Listener.super.onInitialized(downloadManager);
        }

        @Override
        public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int i) {
            DownloadManager.Listener.super.onRequirementsStateChanged(downloadManager, requirements, i);
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception e) {
            downloadsById.put(download.request.uri, download);
            downloads.onNext(new ArrayList<>(downloadsById.values()));
            for (Listener listener : listeners) {
                listener.onDownloadsChanged();
            }
            // Starts or restarts the polling loop; because the runnable removes pending copies of
            // itself, frequent changes do not stack up loops.
            handler.post(updateRunnable);
        }

        @Override
        public void onIdle(DownloadManager downloadManager) {
            DownloadManager.Listener.super.onIdle(downloadManager);
        }

        @Override
        public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean z) {
            DownloadManager.Listener.super.onDownloadsPausedChanged(downloadManager, z);
        }

        @Override
        public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean z) {
            DownloadManager.Listener.super.onWaitingForRequirementsChanged(downloadManager, z);
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            // Listeners learn only that a download was removed, not which one.
            downloadsById.remove(download.request.uri);
            downloads.onNext(new ArrayList<>(downloadsById.values()));
            for (Listener listener : listeners) {
                listener.onDownloadRemoved();
            }
        }
    }

    // Reloads the downloads every 5 seconds while the manager still has active downloads
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("DownloadTracker", "Downloads update runnable");

            // Removing queued copies keeps at most one pending run. The loop ends once
            // downloadManager.getCurrentDownloads() is empty.
            handler.removeCallbacks(updateRunnable);
            if (downloadManager != null && !downloadManager.getCurrentDownloads().isEmpty()) {
                loadDownloads();
                handler.postDelayed(updateRunnable, 5000);
            }
        }
    };

    /**
     * Neither callback carries data, so the current list must be read from the downloads subject.
     */
    public interface Listener {
        void onDownloadsChanged();

        void onDownloadRemoved();
    }
}
