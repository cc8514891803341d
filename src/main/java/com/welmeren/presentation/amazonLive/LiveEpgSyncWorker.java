/*
 * WorkManager worker that fills Android TV's TvProvider with the channels and programme guide of
 * one TV input. The constructor injects its services through LiveEpgSyncComponent. doWork calls
 * buildChannelList, which fetches allowed channel ids, the user's subscriptions and one EPG
 * response per day, leaving day-0 sections in homeModel, entitlement names in entitlements and all
 * tiles by section name in channels. doWork writes the channels, reads them back with ids, then
 * builds each channel's programs and merges them into the database. Status goes out as local
 * broadcasts, and the static methods enqueue the work.
 */
package com.welmeren.presentation.amazonLive;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welmeren.R;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.datasources.StringResourceDataSource;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.presentation.models.HomeUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import components.LiveEpgSyncWorkerComponent;

import com.welmeren.common.SSApplication;

import app.di2.ActivityComponent;

import app.helpers.StringResources;

import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.InternalProviderData;
import com.google.android.media.tv.companionlibrary.model.Program;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.functions.Consumer;
import tv.TvContractUtils;

import injection.Injector;

import java.util.TimeZone;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.playback.HomeRepository;
import app.playback.ReceiptRepository;
import app.playback.StartupLoader;

public class LiveEpgSyncWorker extends Worker implements Injector.Injectable  {

    /**
     * Every status broadcast uses this action; its "sync_status" extra is sync_started,
     * sync_scanned, sync_finished or sync_error, and the extra keys below share this package-name
     * prefix.
     */
    public static final String ACTION_SYNC_STATUS_CHANGED = LiveEpgSyncWorker.class.getPackage().getName() + ".ACTION_SYNC_STATUS_CHANGED";
    public static final String EXTRA_INPUT_ID = LiveEpgSyncWorker.class.getPackage().getName() + ".bundle_key_input_id";
    public static final String EXTRA_CHANNELS_SCANNED = LiveEpgSyncWorker.class.getPackage().getName() + ".bundle_key_channels_scanned";
    public static final String EXTRA_CHANNEL_COUNT = LiveEpgSyncWorker.class.getPackage().getName() + ".bundle_key_channel_count";
    public static final String EXTRA_SCANNED_CHANNEL_DISPLAY_NAME = LiveEpgSyncWorker.class.getPackage().getName()
            + ".bundle_key_scanned_channel_display_name";
    public static final String EXTRA_SCANNED_CHANNEL_DISPLAY_NUMBER = LiveEpgSyncWorker.class.getPackage().getName()
            + ".bundle_key_scanned_channel_display_number";
    public static final String EXTRA_ERROR_REASON = LiveEpgSyncWorker.class.getPackage().getName() + ".bundle_key_error_reason";

    public static final String PREFERENCE_EPG_SYNC = LiveEpgSyncWorker.class.getPackage().getName() + ".preference_epg_sync";

    /**
     * 12 hours, 43,200,000 ms, is the repeat interval of both periodic requests.
     */
    private static final long PERIODIC_SYNC_INTERVAL = TimeUnit.HOURS.toMillis(12);
    /**
     * One day, 86,400,000 ms: the period used when the input data carries none, and the period the
     * immediate one-time request sets.
     */
    private static final long DEFAULT_SYNC_PERIOD = TimeUnit.DAYS.toMillis(1);
    /**
     * Seven days, 604,800,000 ms, set on the periodic requests; the period serves both as the
     * number of EPG days after today and as the program window length.
     */
    private static final long WEEKLY_SYNC_PERIOD = TimeUnit.DAYS.toMillis(7);

    /**
     * The six service fields are package-private so LiveEpgSyncWorkerInjector, in the same
     * package, can assign them.
     */
    StringResourceDataSource config;

    StartupLoader settings;

    HomeRepository epgApi;

    ReceiptRepository channelApi;

    AppPreferences store;

    StringResources provider;

    private final WorkerParameters params;
    private final Context appContext;

    /**
     * Starts with no sections, so no channels are produced when no EPG response arrives;
     * storeHomeModel replaces it with the day-0 response.
     */
    private HomeUiModel homeModel = HomeUiModel.builder().setSections(new ArrayList<>()).build();
    /**
     * Entitlement names from the user's subscriptions, added by fetchEpgForChannels and checked
     * against each section's filters.
     */
    private List entitlements = new ArrayList<>();
    /**
     * Section name to its tiles from all fetched days; filled by buildChannelList and read by
     * buildPrograms, so buildPrograms only sees data after buildChannelList has run.
     */
    private Map<String, List<TileItemUiModel>> channels = new HashMap<>();
    /**
     * Allowed channel ids from the settings response, compared with section names.
     */
    private List channelsList = new ArrayList<>();

    /**
     * Set from the input data in doWork; broadcastSyncError reads it.
     */
    private String input;

    public LiveEpgSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
        appContext = context;
        this.params = params;
        // Injection runs inside the constructor, so the service fields are set before WorkManager
        // calls doWork.
        LiveEpgSyncWorkerComponent component = LiveEpgSyncComponent.builder().setAppComponent(
                SSApplication.getAppComponent(getApplicationContext())).build();
        component.inject(this);
    }

    /**
     * Broadcasts that sync failed with the given reason.
     */
    private void broadcastSyncError(int error) {
        // The codes sent are 1 when the work is stopped, 2 when the input id is missing, 3 when a
        // channel has no programs, 4 when no channels are stored for the input and 5 when a batch
        // write fails.
        Intent intent = new Intent(ACTION_SYNC_STATUS_CHANGED);
        intent.putExtra(EXTRA_INPUT_ID, input);
        intent.putExtra("sync_status", "sync_error");
        intent.putExtra(EXTRA_ERROR_REASON, error);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * Broadcasts that sync finishes.
     */
    private void broadcastSyncFinished(String inputId) {
        Log.d("LiveEpgSyncWorker", "Send out broadcast");
        Intent intent = new Intent(ACTION_SYNC_STATUS_CHANGED);
        intent.putExtra(EXTRA_INPUT_ID, inputId);
        intent.putExtra("sync_status", "sync_finished");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    private List buildChannelList() {
        List programs = new ArrayList<>();

        String token = store.getUserId();
        // The period in ms becomes whole days: 86,400,000 gives 1 and 604,800,000 gives 7, and
        // fetchEpgForChannels then requests that many days after today.
        long days = params.getInputData().getLong("bundle_key_sync_period", DEFAULT_SYNC_PERIOD);
        int daysFetchValue = (int) new Duration(days).getStandardDays();
        // With an empty user id nothing is fetched; homeModel keeps no sections and the loop below
        // returns an empty list.
        if (!TextUtils.isEmpty(token)) {

            // The allowed field is split on commas, so "101,205" gives [101, 205]; an empty field,
            // a failed request or no emitted item all give an empty list. blockingSingle waits on
            // the worker's background thread.
            List allowedChannels = (List) settings.fetchSettingsBody().map(e -> {

                String[] channels = {};
                if (!(TextUtils.isEmpty(((SettingsResponse) e).getAllowedAmazonLiveChannels().getAllowed()))) {
                    channels = ((SettingsResponse) e).getAllowedAmazonLiveChannels().getAllowed().split(",");
                }
                return Arrays.asList(channels);
            }).onErrorReturnItem(new ArrayList<>()).blockingSingle(new ArrayList<>());


            channelsList =  allowedChannels;

            // No allowed channels ends the run here, before any subscription or EPG request.
            if (channelsList.isEmpty()){
                return new ArrayList<>();
            }

            // The subscriptions from verifyReceipt, or an empty list if none are emitted, decide
            // whether EPG days are fetched; any error is printed and replaced by an empty map, so
            // the channels then get no tiles.
            channels = (Map) channelApi.verifyReceipt(token,
                    "Bearer " + store.getSolvoVoToken()).single(new ArrayList<>())
                    .flatMap(e -> fetchEpgForChannels(daysFetchValue, (List) e))
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    })
                    .onErrorReturnItem(new HashMap<>()).blockingGet();

        }


        // All channels share this one provider-data object, marked not repeatable.
        InternalProviderData paidChannels = new InternalProviderData();
        paidChannels.setRepeatable(false);
        // A section becomes a channel only when it has filters, its name is an allowed id and at
        // least one filter is an entitlement; break keeps one channel per section.
        for (SectionUiModel model : (List<SectionUiModel>) homeModel.sections()) {
            if (model.filters() == null) {
                continue;
            }
            if (channelsList.contains(model.name())) {
                for (String entitlement : (List<String>) model.filters()) {
                    if (entitlements.contains(entitlement)) {
                        // The section name must be a decimal integer, since Integer.parseInt
                        // throws otherwise; that number later keys the tile lookup in
                        // buildPrograms.
                        Channel channel = new Channel.Builder()
                                .setDisplayName(model.sectionType())
                                .setDisplayNumber(model.heading())
                                .setOriginalNetworkId(Integer.parseInt(model.name()))
                                .setInternalProviderData(paidChannels)
                                .setInputId("com.example.player/com.welmeren.presentation.amazonLive.rich.RichTvInputService")
                                .build();
                        programs.add(channel);
                        break;
                    }
                }
            }
        }

        return programs;
    }


    /**
     * Tiles are looked up under String.valueOf(channel.getOriginalNetworkId()), the same key form as the section ids
     * used in fetchEpgForChannels.
     */
    private List buildPrograms(Uri channelUri, Channel channel, long startMs, long endMs) {
        List programs = new ArrayList<>();
        if (channels.get(String.valueOf(channel.getOriginalNetworkId())) != null) {
            for (TileItemUiModel item : channels.get(String.valueOf(channel.getOriginalNetworkId()))) {
                long start = 0;
                long end = 0;
                if (item.getStartDateTime() != null) {
                    start = item.getStartDateTime().getMillis();
                }
                if (item.getExpiresAt() != null) {
                    end = item.getExpiresAt().getMillis();
                }
                // A tile is kept when its start or end lies in the window, or it spans the window.
                // With window 1000–2000, a tile 500–1500 passes by its end, 500–2500 by spanning,
                // and 2100–2500 fails. A missing start or end counts as 0.
                if (((start >= startMs) && (start <= endMs))
                        || ((end >= startMs) && (end <= endMs))
                        || ((start < startMs) && (end > endMs))) {

                    long endTime = end - start;
                    // Tiles with no positive length, such as one without an expiry (end 0), and
                    // tiles titled "Missing data" are dropped.
                    if (endTime <= 0 || "Missing data".equalsIgnoreCase(item.getAgeRating())) {
                        continue;
                    }
                    // The art URL is the tile's host with overlay=1 added and the scheme set to
                    // http.
                    String imageUrl =
                            Uri.parse(item.getHost()).buildUpon().appendQueryParameter("overlay", "1").
                            scheme("http").toString();
                    // The tile's rating becomes the description, with a string resource used when
                    // it is empty, and its age rating becomes the title; the start is written 1000
                    // ms after the tile's start.
                    Program program = new Program.Builder()
                            .setChannelId(channel.getId())
                            .setDescription(TextUtils.isEmpty(item.getRating()) ? provider.getString(R.string.epg_no_description) : item.getRating())
                            .setTitle(item.getAgeRating())
                            .setStartTimeUtcMillis(start + 1000)
                            .setEndTimeUtcMillis(end)
                            .setPosterArtUri(imageUrl)
                            .setThumbnailUri(imageUrl)
                            .build();
                    programs.add(program);
                }
            }
        }
        return programs;
    }

    /**
     * The calendar only supplies the current instant; the formatter has no zone set, so the offset
     * is that of the device's default time zone.
     */
    private String buildTimeZoneSuffix() {
        SimpleDateFormat timeZoneFormat =
                new SimpleDateFormat("ZZZZZ", Locale.getDefault());
        Calendar nowGmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
                Locale.getDefault());
        // Midnight followed by the time zone offset of the format.
        String timeZone = timeZoneFormat.format(nowGmt.getTime());
        timeZone = "T00:00:00" + timeZone;
        return timeZone;
    }

    private void storeHomeModel(Integer dayCount, HomeUiModel model) {
        // Only the day-0 response is kept, so the channel list is built from today's sections.
        if (dayCount == 0) {
            homeModel = model;
        }
    }

    private ObservableSource fetchEpgForDay(final Integer dayCount) {
        // Each day requests the epg-nocache URL for today plus dayCount days, a path under
        // base_url as Retrofit resolves it (base_url itself is relative here).
        String nocache = "epg-nocache";
        return buildEpgRequest(nocache, DateTime.now().plusDays(dayCount))
                .doOnNext(c -> {
                    storeHomeModel(dayCount, (HomeUiModel) c);
                });
    }

    /**
     * range(1, days).startWith(0) gives days 0 to days, so a 7-day period makes 8 requests and a
     * 1-day period makes 2. concat runs them one at a time in order, so day 0 is stored first.
     * Tiles of same-named sections across days are appended to one list. No subscriptions means no
     * requests and an empty map.
     */
    private SingleSource fetchEpgForChannels(int days, List channels) {
        if (channels.size() > 0) {
            for (ApiSubscription s : (List<ApiSubscription>)channels) {
                entitlements.add(s.getEntitlementName());
            }
            return Observable.concat(Observable.range(1, days)
                    .startWith(0)
                    .map(i -> (ObservableSource<HomeUiModel>) fetchEpgForDay((Integer) i)))
                    .collectInto(new HashMap<String, List<TileItemUiModel>>(),
                            (t, c) -> {
                                for (SectionUiModel m : (List<SectionUiModel>) ((HomeUiModel) c).sections()) {
                                    if (t.containsKey(m.name())) {
                                        t.get(m.name()).addAll(m.sortOptions());
                                    } else {
                                        t.put(m.name(), m.sortOptions());
                                    }
                                }
                            });
        } else {
            return Single.just(new HashMap<String, List<TileItemUiModel>>());
        }
    }

    private Observable buildEpgRequest(String url, DateTime date) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("YYYY-MM-dd");
        String dateTime = formatter.print(date);
        dateTime += buildTimeZoneSuffix();
        // The date plus midnight suffix is URL-encoded, escaping characters such as ':' and '+',
        // and appended as one encoded path segment, giving epg-nocache/<encoded date>; Java always
        // supports UTF-8, so the catch branch does not run.
        try {
            dateTime = URLEncoder.encode(dateTime, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = Uri.parse(url).buildUpon()
                .appendEncodedPath(dateTime)
                .build()
                .toString();
        return epgApi.getSections(url);
    }

    /**
     * Schedules periodic EPG sync for the TV input service.
     */
    public static void schedulePeriodicSync(Context context) {
        // Nothing is scheduled when the live_tv_sync boolean resource is false.
        if (!context.getResources().getBoolean(R.bool.live_tv_sync)) {
            return;
        }

        // Run a one-time sync covering the next day.
        WorkRequest request = new OneTimeWorkRequest.Builder(LiveEpgSyncWorker.class)
                .setInputData(new Data.Builder()
                        .putString(EXTRA_INPUT_ID,
                                "com.example.player/com"
                                        + ".welmeren.presentation.amazonLive.rich"
                                        + ".RichTvInputService")
                        .putLong("bundle_key_sync_period", DEFAULT_SYNC_PERIOD).build())
                .build();
        // Only work tagged sync_job_tag is cancelled; the one-time request carries no tag, so a
        // run queued by an earlier call stays in place.
        WorkManager.getInstance(context).cancelAllWorkByTag("sync_job_tag");
        // Run periodic schedule job every 12 hours.
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(LiveEpgSyncWorker.class,
                PERIODIC_SYNC_INTERVAL, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder()
                        .putString(EXTRA_INPUT_ID,
                                "com.example.player/com"
                                        + ".welmeren.presentation.amazonLive.rich"
                                        + ".RichTvInputService")
                        .putLong("bundle_key_sync_period", WEEKLY_SYNC_PERIOD).build())
                .setInitialDelay(10L, TimeUnit.MINUTES)
                .addTag("sync_job_tag").build();
        WorkManager.getInstance(context).enqueue(request);
        WorkManager.getInstance(context).enqueue(periodicRequest);
    }

    /**
     * Replaces the periodic EPG sync with one that starts after a short delay.
     */
    public static void scheduleOneTimeSync(Context context) {
        if (!context.getResources().getBoolean(R.bool.live_tv_sync)) {
            return;
        }
        // Both schedule methods tag their periodic request with sync_job_tag, so this cancels
        // whichever is queued before a new periodic request with a 10-second initial delay is
        // enqueued.
        WorkManager.getInstance(context).cancelAllWorkByTag("sync_job_tag");

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(LiveEpgSyncWorker.class,
                PERIODIC_SYNC_INTERVAL, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder()
                        .putString(EXTRA_INPUT_ID,
                                "com.example.player/com"
                                        + ".welmeren.presentation.amazonLive.rich"
                                        + ".RichTvInputService")
                        .putLong("bundle_key_sync_period", WEEKLY_SYNC_PERIOD).build())
                .setInitialDelay(10L, TimeUnit.SECONDS)
                .addTag("sync_job_tag").build();
        WorkManager.getInstance(context).enqueue(request);
    }

    /**
     * Returns {@code true} if two TV programs are overlapped.
     */
    private boolean overlaps(Program p1, Program p2) {
        long p1Start = p1.getStartTimeUtcMillis();
        long p1End = p1.getEndTimeUtcMillis();
        long p2Start = p2.getStartTimeUtcMillis();
        long p2End = p2.getEndTimeUtcMillis();
        // Same title and touching or crossing intervals count as overlap: [0, 100] and [100, 200]
        // overlap because the bounds are inclusive.
        return p1.getTitle().equals(p2.getTitle()) && p1Start <= p2End && p2Start <= p1End;
    }

    /**
     * Syncs TV programs to TvProvider database.
     */
    private void syncPrograms(Uri channelUri, List newPrograms) {
        int newProgramsCount = newPrograms.size();

        // An empty list leaves this channel's stored programs untouched; doWork still moves on to
        // the next channel and can end in success.
        if (newProgramsCount == 0) {
            broadcastSyncError(3);
            return;
        }

        // Fetch programs that are in the application's database.

        List oldPrograms = TvContractUtils.getProgramsForChannel(appContext.getContentResolver(),
                channelUri);

        // Compare each program in oldPrograms and newPrograms and get the synced program.
        // Assume that oldPrograms and newPrograms are sorted in chronological order.
        int oldProgramsIndex = 0;
        int newProgramsIndex = 0;
        // Go to the current program.
        for (Iterator<Program> it = oldPrograms.iterator(); it.hasNext(); ) {
            Program program = (Program) it.next();
            if (program.getEndTimeUtcMillis() >= System.currentTimeMillis()
                    && program.getEndTimeUtcMillis() >= ((Program) newPrograms.get(0)).getStartTimeUtcMillis()) {
                break;
            }
            oldProgramsIndex++;
        }
        // Returning here writes nothing; doWork's next isStopped check reports the stop.
        if (isStopped()) return;

        Program oldProgram ;
        Program newProgram;
        ArrayList ops = new ArrayList<>();

        // Each pass advances at least one index, so the loop ends after at most old plus new
        // passes; old programs left once the new list is exhausted stay as they are.
        while (newProgramsIndex < newProgramsCount) {
            if (oldProgramsIndex < oldPrograms.size()) {
                oldProgram = (Program) oldPrograms.get(oldProgramsIndex);
            } else {
                oldProgram = null;
            }
            newProgram = (Program) newPrograms.get(newProgramsIndex);
            boolean addNewProgram = false;
            if (oldProgram != null) {
                if (oldProgram.equals(newProgram)) {
                    // Exact match. No need to update. Move on to the next programs.
                    oldProgramsIndex++;
                    newProgramsIndex++;
                } else if (overlaps(oldProgram, newProgram)) {
                    // Partial match. Update the old program with the new one.
                    ops.add(ContentProviderOperation.newUpdate(
                            TvContract.buildProgramUri(oldProgram.getId()))
                            .withValues(newProgram.toContentValues())
                            .build());
                    oldProgramsIndex++;
                    newProgramsIndex++;
                }
                else if (oldProgram.getEndTimeUtcMillis() < newProgram.getEndTimeUtcMillis()) {
                    // No match. Remove the old program first to see if the next program in
                    // {@code oldPrograms} partially matches the new program.
                    ops.add(ContentProviderOperation.newDelete(TvContract.buildProgramUri(
                            oldProgram.getId())).build());
                    oldProgramsIndex++;
                } else {
                    // No match. The new program does not match any of the old programs. Insert
                    // it as a new program.
                    addNewProgram = true;
                    newProgramsIndex++;
                }
            } else {
                // No old programs. Just insert new programs.
                addNewProgram = true;
                newProgramsIndex++;
            }
            if (addNewProgram) {
                ops.add(ContentProviderOperation
                        .newInsert(TvContract.Programs.CONTENT_URI)
                        .withValues(newProgram.toContentValues())
                        .build());
            }
            // Apply the batch once it exceeds 100 operations or all new programs are handled.
            if (ops.size() > 100 || newProgramsIndex >= newProgramsCount) {
                try {
                    // A failed batch stops this channel with error 5; batches already applied stay
                    // written.
                    appContext.getContentResolver().applyBatch(TvContract.AUTHORITY, ops);
                } catch (RemoteException | OperationApplicationException e) {
                    Log.e("LiveEpgSyncWorker", "Failed to insert programs.", e);
                    broadcastSyncError(5);
                    return;
                }
                ops.clear();
            }
        }
    }

    /**
     * Injector.Injectable hook; it casts the given component to LiveEpgSyncWorkerComponent and
     * sets again the fields the constructor already set.
     */
    @Override
    public void inject(ActivityComponent component) {
        ((LiveEpgSyncWorkerComponent) component).inject(this);
    }

    @Override
    public ListenableWorker.Result doWork() {

        // The started broadcast goes out before the input id is checked, so listeners see it even
        // for a run that then fails with error 2.
        Intent intent = new Intent(ACTION_SYNC_STATUS_CHANGED);
        intent.putExtra(EXTRA_INPUT_ID, params.getInputData().getString(EXTRA_INPUT_ID));
        intent.putExtra("sync_status", "sync_started");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);

        input = params.getInputData().getString(EXTRA_INPUT_ID);
        if (input == null) {
            broadcastSyncError(2);
            return ListenableWorker.Result.failure();
        }

        if (isStopped()) {
            broadcastSyncError(1);
            return ListenableWorker.Result.failure();
        }

        // buildChannelList must run before buildPrograms, since it fills the channels map the
        // programs are read from.
        List channels = buildChannelList();
        TvContractUtils.updateChannels(appContext, input, channels);

        // Fetch current channels.
        LongSparseArray channelMap = TvContractUtils.getChannelsForInput(appContext.getContentResolver(),
                input);
        if (channelMap == null || channelMap.size() == 0) {
            broadcastSyncError(4);
            return ListenableWorker.Result.failure();
        }

        // The window runs from now for the period: one day for the immediate request, seven days
        // for the periodic ones.
        long bundle = params.getInputData().getLong("bundle_key_sync_period", DEFAULT_SYNC_PERIOD);

        long startMs = System.currentTimeMillis();
        long endMs = startMs + bundle;
        Uri uri;
        List programs;
        for (int i = 0; i < channelMap.size(); ++i) {
            uri = TvContract.buildChannelUri(channelMap.keyAt(i));
            if (isStopped()) {
                broadcastSyncError(1);
                return ListenableWorker.Result.failure();
            }
            programs = buildPrograms(uri, (Channel) channelMap.valueAt(i), startMs, endMs);
            if (isStopped()) {
                broadcastSyncError(1);
                return ListenableWorker.Result.failure();
            }
            syncPrograms(uri, programs);
            Intent s = new Intent(ACTION_SYNC_STATUS_CHANGED);
            s.putExtra(EXTRA_INPUT_ID, input);
            // The scanned count is the zero-based index, so the last broadcast for 5 channels
            // carries 4 with a count of 5.
            s.putExtra(EXTRA_CHANNELS_SCANNED, i);
            s.putExtra(EXTRA_CHANNEL_COUNT, channelMap.size());
            s.putExtra(EXTRA_SCANNED_CHANNEL_DISPLAY_NAME,
                    ((Channel) channelMap.valueAt(i)).getDisplayName());
            s.putExtra(EXTRA_SCANNED_CHANNEL_DISPLAY_NUMBER, ((Channel) channelMap.valueAt(i)).getDisplayNumber());
            s.putExtra("sync_status", "sync_scanned");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(s);
        }

        // Sent after the loop even when syncPrograms reported an error for some channel.
        broadcastSyncFinished(input);

        return ListenableWorker.Result.success();
    }
}
