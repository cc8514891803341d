package app.download;

import E0.k_2;
import E0.n_2;
import E0.p_2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.media3.exoplayer.scheduler.Requirements;

import j0.q_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import m0.s_2;

/**
 * Keeps downloads in a map keyed by URI and publishes a fresh list copy through downloads after
 * every change.
 */
public class DownloadTracker {

    public p8.a_2<List<E0.b_2>> downloads;
    private final CopyOnWriteArraySet<Listener> listeners;
    private final HashMap<Uri, E0.b_2> downloadsById;
    private final n_2 downloadManager;
    private final k_2 downloadIndex;
    private final K0.n_2.e_2 notificationHelper;
    private final Context context;
    private final s_2 cache;
    private final Handler handler;

    public DownloadTracker(Context context, s_2 cache, n_2 downloadManager) {
        downloads = p8.a_2.i(new ArrayList<>());
        // Only the application context is kept, so the tracker does not hold an Activity alive.
        this.context = context.getApplicationContext();
        this.cache = cache;
        this.downloadManager = downloadManager;
        listeners = new CopyOnWriteArraySet<>();
        downloadsById = new HashMap<>();
        downloadIndex = downloadManager.f();
        notificationHelper = androidx.media3.exoplayer.offline.c_2.o(context);
        downloadManager.d(new TrackerListener());
        loadDownloads();
        // The handler binds to the Looper of the constructing thread, which must have one; posted
        // updates run there.
        handler = new Handler();
    }

    protected void loadDownloads() {
        // Try-with-resources closes the cursor. On IOException the map keeps its previous contents
        // and nothing is published.
        try (E0.d_2 loadedDownloads = downloadIndex.d()) {
            while (loadedDownloads.moveToNext()) {
                E0.b_2 download = loadedDownloads.V();
                // Keyed by download.a.l, so a reload replaces entries with the same key. Keys no
                // longer in the index are not removed by a reload.
                downloadsById.put(download.a.l, download);
            }
            // A copy is published, so subscribers never see later changes to the map.
            downloads.onNext(new ArrayList<>(downloadsById.values()));

        } catch (IOException e) {
            q_2.j("DownloadTracker", "Failed to query downloads", e);
        }
    }

    /**
     * Only c and g change tracker state; the other callbacks just forward to p_2.
     */
    private class TrackerListener implements n_2.d_2 {
        @Override
        public void a(n_2 downloadManager) {
            p_2.c(this, downloadManager);
        }

        @Override
        public void b(n_2 downloadManager, Requirements requirements, int i) {
            p_2.e(this, downloadManager, requirements, i);
        }

        @Override
        public void c(n_2 downloadManager, E0.b_2 download, Exception e) {
            downloadsById.put(download.a.l, download);
            downloads.onNext(new ArrayList<>(downloadsById.values()));
            for (Listener listener : listeners) {
                listener.onDownloadsChanged();
            }
            // Each change restarts polling. The runnable clears pending copies first, so repeated
            // changes never stack loops.
            handler.post(updateRunnable);
        }

        @Override
        public void d(n_2 downloadManager) {
            p_2.d(this, downloadManager);
        }

        @Override
        public void e(n_2 downloadManager, boolean z) {
            p_2.b(this, downloadManager, z);
        }

        @Override
        public void f(n_2 downloadManager, boolean z) {
            p_2.f(this, downloadManager, z);
        }

        @Override
        public void g(n_2 downloadManager, E0.b_2 download) {
            downloadsById.remove(download.a.l);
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
            q_2.b("DownloadTracker", "Downloads update runnable");

            // Removing queued copies keeps at most one pending run. The loop ends once
            // downloadManager.e() is empty.
            handler.removeCallbacks(updateRunnable);
            if (downloadManager != null && !downloadManager.e().isEmpty()) {
                loadDownloads();
                handler.postDelayed(updateRunnable, 5000);
            }
        }
    };

    public interface Listener {
        void onDownloadsChanged();

        void onDownloadRemoved();
    }
}
