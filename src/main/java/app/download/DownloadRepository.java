/*
 * Sets up Media3 offline downloading for shows and turns the stored download records into list
 * items for the UI. The constructor builds a DownloadManager and a DownloadTracker once. Before
 * that, it rewrites completed downloads whose stored data is in a bracketed legacy form into JSON
 * DownloadMetadata. The database provider, download cache, HTTP factory and playback data source
 * factory are static lazy singletons shared by every instance and by the static helpers.
 * downloadShow fetches a show and its stream and sends the request to NewDownloadService, and
 * getDownloads reads the tracker's lists back as DownloadItem lists.
 */
package app.download;


import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.database.DatabaseIOException;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.offline.DefaultDownloadIndex;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadProgress;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Requirements;

import dao.AppDao;
import com.google.gson.Gson;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.DownloadsResponse;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.data.models.api.models.Show;
import com.welmeren.common.presentation.newexoplayer.downloads.NewDownloadService;

import config.ConfigHolder;

import downloads.DownloadItem;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import androidx.media3.common.MimeTypes;
import app.mapper.ShowMapper;
import app.playback.PlayerStreamLoader;
import app.playback.ShowRepository;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import content.ContentType;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import java.util.HashSet;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;
import app.analytics.YouboraEventData;
import app.analytics.YouboraMetadata;

import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.PeriodFormatterBuilder;

import app.res.AppStrings;
import config.FeatureFlag;
import app.helpers.AppUtils;
import app.helpers.StringResources;

public class DownloadRepository {

    /**
     * Static so every repository and the static helpers reuse one database, one cache folder and
     * one playback factory; each is created on first use under the class lock.
     */
    private static DataSource.Factory dataSourceFactory;
    private static DatabaseProvider databaseProvider;
    private static Cache downloadCache;
    private static File downloadDirectory;
    private final Context context;
    private final AppPreferences showDataSource;
    private final UserSettingsDataSource userDataSource;
    private final StringResources localizer;
    private final ConfigHolder configProvider;
    private final AppDao apiService;
    /**
     * Despite its name, holds the plain HTTP factory that both the download manager and the
     * playback factory use to fetch from the network.
     */
    private static HttpDataSource.Factory cache;
    /**
     * Set once by initDownloadManager; the tracker is built against this same manager, so both see
     * the same downloads.
     */
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    private DownloadNotificationHelper notificationHelper;

    public DownloadRepository(Context context,
                              ConfigHolder configProvider,
                              AppPreferences showDataSource,
                              UserSettingsDataSource userDataSource,
                              StringResources localizer,
                              AppDao apiService) {
        this.context = context;
        this.configProvider = configProvider;
        this.showDataSource = showDataSource;
        this.userDataSource = userDataSource;
        this.localizer = localizer;
        this.apiService = apiService;
        // Runs in the constructor, so building a repository may block on database reads and on the
        // blocking network calls made for legacy downloads.
        initDownloadManager();
    }

    /**
     * Builds a read-only cache factory: with a null write sink, data fetched from upstream is not
     * stored, so playback reads downloaded segments from the cache and streams everything else.
     */
    private static CacheDataSource.Factory createCacheDataSourceFactory(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                // ignore the cache on error
                .setFlags(2);
    }

    /**
     * The final false sends the command without asking the service to start in the foreground.
     */
    public static void startDownload(Context context, DownloadRequest request) {
        DownloadService.sendAddDownload(context, NewDownloadService.class, request, false);
    }

    /**
     * Asks for the show's stream for the "download" screen and hands it to the download service,
     * with the show and its link as the download's metadata.
     */
    public static Disposable downloadShow(Context context, ShowRepository shows, PlayerStreamLoader streams,
                                          ContentType type, String id) {
        String platform = AppUtils.getPlatformName(context, false);
        // The show is looked up by a path made of the type's value, a slash and the id; with a
        // value of x and an id of 42 the path is x/42.
        return shows.getShow(type, type.getValue() + "/" + id, platform)
                .flatMap(response -> streams.loadPlayerStreams(
                                PlaybackItem.fromShowUiModel(ShowMapper.mapShow(response, "", false), 0L, id), "download",
                                true, new HashSet<>(), BehaviorSubject.create(), null, false)
                        .map(stream -> {
                            DownloadsResponse link = new DownloadsResponse();
                            link.setDownloadLink(stream.getStreamUrl());
                            // the stream reply gives no expiry, so a download keeps for the default 30 days
                            link.setExpiryDate(DateTime.now().plusDays(30).toString());
                            // The show id becomes the download id, and the request data is the
                            // JSON that mapToDownloadItems parses back when listing downloads.
                            return new DownloadRequest.Builder(id, Uri.parse(stream.getStreamUrl()))
                                    .setMimeType(MimeTypes.APPLICATION_M3U8)
                                    .setData(new Gson().toJson(new DownloadMetadata(response, link)).getBytes())
                                    .build();
                        }))
                .subscribeOn(Schedulers.io())
                .subscribe(request -> startDownload(context, request), Throwable::printStackTrace);
    }

    /**
     * A running or queued download is paused, a paused one resumed.
     */
    public static void pauseOrResume(Context context, int state, String id) {
        // Any other state, such as completed or failed, is left unchanged.
        if (state == Download.STATE_DOWNLOADING || state == Download.STATE_QUEUED) {
            // A nonzero stop reason makes the download manager stop this download; setting
            // STOP_REASON_NONE below lets it run again.
            DownloadService.sendSetStopReason(context, NewDownloadService.class, id, 1, false);
        } else if (state == Download.STATE_STOPPED) {
            DownloadService.sendSetStopReason(context, NewDownloadService.class, id, Download.STOP_REASON_NONE, false);
        }
    }

    /**
     * Pauses every download through the service; no download is removed and each can be resumed
     * later.
     */
    public void stopDownloadService() {
        DownloadService.sendPauseDownloads(context, NewDownloadService.class, false);
    }

    public Observable<List<DownloadItem>> getDownloads() {
        // Each list the tracker emits is mapped afresh; if parsing throws, an empty list is
        // emitted and the stream completes, so later changes are no longer delivered to that
        // subscriber.
        return downloadTracker.downloads.map(this::mapToDownloadItems)
                .onErrorReturnItem(new ArrayList<>());
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Created once; the context of the first call is the one kept, and notifications use the
     * download_channel channel id.
     */
    public synchronized DownloadNotificationHelper getNotificationHelper(Context context) {
        if (notificationHelper == null) {
            notificationHelper = new DownloadNotificationHelper(context, "download_channel");
        }
        return notificationHelper;
    }

    /**
     * Playback factory shared by all callers: it reads the download cache and falls back to a
     * DefaultDataSource that wraps the shared HTTP factory.
     */
    public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
        if (dataSourceFactory == null) {
            dataSourceFactory = createCacheDataSourceFactory(new DefaultDataSource.Factory(context, getCache()), getDownloadCache(context));
        }
        return dataSourceFactory;
    }

    private List<DownloadItem> mapToDownloadItems(List<Download> downloads) {
        List<DownloadItem> items = new ArrayList<>();
        for (Download download : downloads) {
            // The data was written with getBytes in downloadShow or restoreLegacyDownloads, and is
            // read back with the same default charset.
            DownloadMetadata metadata =
                    new Gson().fromJson(new String(download.request.data), DownloadMetadata.class);
            items.add(toDownloadItem(metadata, download));
        }

        return items;
    }

    private DownloadItem toDownloadItem(DownloadMetadata metadata, Download download) {
        String status = "";
        // Any state outside these five cases leaves the status empty.
        switch (download.state) {
            case 0: // queued
                // Unmet requirement flags are checked in order, so a missing network wins over a
                // missing unmetered network: flags holding both give the waiting-for-network text,
                // other flags give the generic waiting text, and no flags give an empty status.
                int reason = downloadManager.getNotMetRequirements();
                if ((reason & Requirements.NETWORK) != 0) {
                    status = localizer.getString(AppStrings.DOWNLOAD_WAITING_FOR_NETWORK);
                } else if ((reason & Requirements.NETWORK_UNMETERED) != 0) {
                    status = localizer.getString(AppStrings.DOWNLOAD_WAITING_FOR_WIFI);
                } else if (reason != 0) {
                    status = localizer.getString(AppStrings.DOWNLOAD_WAITING);
                }
                break;
            case 1: // stopped
                status = localizer.getString(AppStrings.DOWNLOAD_STOPPED);
                break;
            case 2: // downloading
                status = localizer.getString(AppStrings.DOWNLOAD_IN_PROGRESS);
                break;
            case 3: // completed
                // When the flag hides the expiry, the completed text is formatted with an empty
                // string in place of the days remaining.
                if (!localizer.getBoolean(FeatureFlag.hide_download_expiry)) {
                    status = formatDaysRemaining(metadata.getExpiryTime());
                }

                String size = AppUtils.formatMegabytes(download.getBytesDownloaded());
                status = localizer.getFormattedString(AppStrings.DOWNLOAD_COMPLETED, status, size);
                break;
            case 4: // failed
                status = localizer.getString(AppStrings.DOWNLOAD_FAILED);
                break;
        }

        // The percent is truncated, not rounded: 99.9 shows as 99.
        return new DownloadItem(metadata, status, (int) download.getPercentDownloaded(),
                download.state, DownloadItem.Type.SHOW, new ArrayList<>(), download.getBytesDownloaded(), download);
    }

    /**
     * Only the first call per instance builds the manager; the index rewrite runs before the
     * manager is created, so the manager loads the rewritten entries.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DatabaseProvider provider = getDatabaseProvider(context);
            DefaultDownloadIndex index = new DefaultDownloadIndex(provider);

            restoreLegacyDownloads(index);

            // The executor runs this manager's download work on up to six threads.
            downloadManager = new DownloadManager(context,
                    getDatabaseProvider(context),
                    getDownloadCache(context),
                    getCache(),
                    Executors.newFixedThreadPool(6));
            downloadTracker = new DownloadTracker(context, getCache(), downloadManager);
        }
    }

    private synchronized static DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * SimpleCache locks its folder, so one instance is kept for the life of the process;
     * NoOpCacheEvictor never evicts, so downloaded data stays until the download is removed.
     */
    private synchronized static Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            File downloadContentDirectory =
                    new File(getDownloadDirectory(context), "downloads");
            downloadCache =
                    new SimpleCache(
                            downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }

        return downloadCache;
    }

    private synchronized static File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            // App-specific external storage is preferred; when it is unavailable and null is
            // returned, internal storage is used instead.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    private String formatDaysRemaining(long endDate) {
        DateTime local = DateTime.now();
        DateTime end = new DateTime(endDate);

        // Counts calendar days between local dates and ignores the time of day: from 23:00 today
        // to 01:00 tomorrow gives 1, and a past end date gives a negative count.
        Days difference = Days.daysBetween(local.toLocalDate(), end.toLocalDate());
        // Only a count of 1 takes the singular day word; the suffix literal follows it, so 3
        // prints as 3, the plural word and then the suffix.
        PeriodFormatterBuilder builder = new PeriodFormatterBuilder()
                .appendDays()
                .appendSuffix(" " + localizer.getRawString(AppStrings.DAY) + " ",
                        " " + localizer.getRawString(AppStrings.DAYS) + " ")
                .appendLiteral(localizer.getString(AppStrings.DAYS_REMAINING_SUFFIX));

        String formatted = builder.toFormatter().print(difference);
        return formatted;
    }

    /**
     * Lazily created DefaultHttpDataSource factory, shared by the download manager, the tracker
     * and the playback factory.
     */
    public synchronized static HttpDataSource.Factory getCache() {
        if (cache == null) {
            cache = new DefaultHttpDataSource.Factory();
        }
        return cache;
    }

    /**
     * Returns the text after the first '[' up to the next ']' or the end of the input:
     * [abc]def[ghi] gives abc, while input with no match, or only an empty [] pair, gives an empty
     * string.
     */
    private String extractBracketValue(byte[] text) {
        String input = new String(text);
        Pattern pattern = Pattern.compile("\\[([^]]+)");

        // Use a matcher to find all substrings matching the pattern in the input text
        Matcher matcher = pattern.matcher(input);
        List<String> allMatches = new ArrayList<>();
        int pos = -1;
        // Each search restarts one character past the last match start; all matches are collected,
        // but only the first is used.
        while (matcher.find(pos + 1)) {
            pos = matcher.start();
            allMatches.add(matcher.group(1));
        }

        if (allMatches.isEmpty()) {
            return "";
        }

        return allMatches.get(0);
    }

    // Rewrites completed downloads whose data still holds the old bracketed format
    private void restoreLegacyDownloads(DefaultDownloadIndex index) {
        try {
            // Only downloads in the completed state are read, and the try block closes the cursor.
            try (DownloadCursor loadedDownloads = index.getDownloads(3)) {
            // Moves before the first row so that the first moveToNext lands on it.
            loadedDownloads.moveToPosition(-1);
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                // Only data that begins with '[' is treated as legacy; the JSON-object data
                // written by downloadShow starts with '{' and is skipped.
                if (new String(download.request.data).startsWith("[")) {
                    String showId = extractBracketValue(download.request.data);
                    // blockingGet waits on the calling thread for each reply, so every legacy
                    // download delays the constructor by one or two network requests.
                    YouboraEventData youboraEventData = apiService.getEventData(showId)
                            .subscribeOn(Schedulers.io())
                            .blockingGet();
                    YouboraMetadata metadata = null;
                    // The parent metadata is fetched only when a video format is present;
                    // otherwise it stays null and toShowResponse fills the series title and image
                    // with empty strings.
                    if (!TextUtils.isEmpty(youboraEventData.getVideoFormat())) {
                        metadata = apiService.getMetadata(youboraEventData.getVideoFormat())
                                .subscribeOn(Schedulers.io())
                                .blockingGet();
                    }
                    ShowResponse showResponse = toShowResponse(youboraEventData, metadata);
                    DownloadsResponse downloadsResponse = toDownloadsResponse(youboraEventData);
                    DownloadMetadata downloadMetadata = new DownloadMetadata(showResponse,
                            downloadsResponse);

                    DownloadProgress progress = new DownloadProgress();
                    progress.bytesDownloaded = youboraEventData.getTimestamp();
                    // Marked fully downloaded so that the rewritten entry lists as complete.
                    progress.percentDownloaded = 100f;

                    // The new id comes from the rebuilt metadata, not from the old request id,
                    // which is why the old entry is removed explicitly below.
                    DownloadRequest downloadRequest =
                            new DownloadRequest.Builder(downloadMetadata.getId(),
                                    Uri.parse(downloadsResponse.getDownloadLink()))
                                    .setData(new Gson().toJson(downloadMetadata).getBytes())
                                    .build();
                    // Saved as completed, with both times set to now, an unset content length and
                    // no stop or failure reason.
                    Download newDownload = new Download(downloadRequest,
                            3, System.currentTimeMillis(),
                                    System.currentTimeMillis(),  -1, 0,
                            0, progress);
                    // Removing before putting keeps a single entry even when the new id differs
                    // from the old one.
                    index.removeDownload(download.request.id);
                    index.putDownload(newDownload);
                }
            }
            }
        } catch (DatabaseIOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies event-data getters into show fields one to one; only the series title and image come
     * from the parent metadata.
     */
    private ShowResponse toShowResponse(YouboraEventData metadata, YouboraMetadata parentMetadata) {
        Show show = new Show();
        show.setId(metadata.getSessionId());
        show.setTitle(metadata.getPlayerName());
        show.setImage(metadata.getSeriesName());
        show.setSeriesId(TextUtils.isEmpty(metadata.getVideoFormat()) ?
                "" : metadata.getVideoFormat());
        show.setSeriesTitle(parentMetadata != null ? parentMetadata.getKey() : "");
        show.setSeriesImage(parentMetadata != null ? parentMetadata.getLabel() : "");
        show.setSynopsis(metadata.getDrmType());
        show.setDuration(metadata.getDuration());
        show.setCast(metadata.getMediaType());
        show.setDirector(metadata.getEpisodeName());
        show.setEpisode(metadata.getBitrate());
        show.setSeason(metadata.getViewCount());

        ShowResponse response = new ShowResponse();
        response.setShow(show);

        return response;
    }

    /**
     * Builds the link record from the event data, including its parsed analytics response.
     */
    private DownloadsResponse toDownloadsResponse(YouboraEventData metadata) {
        DownloadsResponse response = new DownloadsResponse();
        response.setDownloadLink(metadata.getProgramId());
        response.setDownloadlinkValidUntil(metadata.getChannel());
        response.setExpiryDate(metadata.getTitle());
        response.setYouboraAnalyticsResponse(metadata.parseResponse());

        return response;
    }
}
