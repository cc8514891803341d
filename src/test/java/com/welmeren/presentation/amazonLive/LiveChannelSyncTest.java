/*
 * Runs the live-channel sync worker against a local backend and reads back what it wrote from the
 * TvContract channel and programme tables. Each test sets which channel ids the backend settings
 * allow and mostly gives the seed viewer a premium receipt. It then launches the app or sends the
 * launcher's broadcast, and runs the queued WorkManager work. The error broadcasts, the count of
 * tagged work and the setup fragment's texts show how scheduling and failures are reported.
 */
package com.welmeren.presentation.amazonLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.tv.TvInputInfo;
import android.os.Looper;
import android.media.tv.TvContract;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.welmeren.common.SSApplication;
import com.welmeren.presentation.amazonLive.rich.RichSetupFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import testing.AppTestSupport;

/** The live-channel sync the main screen schedules, writing into the TV provider (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelSyncTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // The television qualifier is added before anything launches, so the app starts in its TV
        // configuration.
        RuntimeEnvironment.setQualifiers("+television");
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The seed viewer, holding the premium plan by a receipt. */
    private void premiumViewer() throws Exception {
        // The account id appears both in the receipt URL and as the stored user id. This ties the
        // receipt to the user the app then syncs for.
        String user = backend.account("viewer@example.com").id;
        // The receipt is posted straight to the backend and the response is closed at once; only
        // its effect on the account matters.
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "another/receipts/" + user + "/add")
                .post(RequestBody.create("{\"product_id\":\"welmeren.premium.monthly\"}", MediaType.get("application/json")))
                .build()).execute().close();
        SSApplication.getAppComponent(AppTestSupport.app()).appPreferences().setUserId(user);
    }

    /**
     * Returns one newline-ended line per row of the single requested column. An empty table gives
     * an empty string, and two rows give two lines.
     */
    private String rows(android.net.Uri uri, String column) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = AppTestSupport.app().getContentResolver().query(uri, new String[] {column}, null, null, null)) {
            while (cursor.moveToNext()) {
                out.append(cursor.getString(0)).append('\n');
            }
        }
        return out.toString();
    }

    /** The error reasons the sync broadcasts from now on. */
    private List<Integer> errors() {
        List<Integer> errors = new ArrayList<>();
        LocalBroadcastManager.getInstance(AppTestSupport.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts whose status is sync_error are recorded; one without a reason
                // extra would be recorded as 0.
                if ("sync_error".equals(intent.getStringExtra("sync_status"))) {
                    errors.add(intent.getIntExtra(LiveEpgSyncWorker.EXTRA_ERROR_REASON, 0));
                }
            }
        }, new IntentFilter(LiveEpgSyncWorker.ACTION_SYNC_STATUS_CHANGED));
        return errors;
    }

    @Test
    public void theMainScreenSyncsTheAllowedEntitledChannelsAndTheirProgrammes() throws Exception {
        premiumViewer();
        // both allowed: 103 (Welmeren Sport) needs the premium plan the viewer holds, 101 the free one they lack
        backend.putSetting("amazon_links", Map.of("allowed", "103,101"));
        AppTestSupport.launch();
        AppTestSupport.runWork();
        // The channel table holds only channel 103, whose id sits in the original network id
        // column.
        assertEquals("Welmeren Sport\n", rows(TvContract.Channels.CONTENT_URI, TvContract.Channels.COLUMN_DISPLAY_NAME));
        assertEquals("103\n", rows(TvContract.Channels.CONTENT_URI, TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID));
        String programmes = rows(TvContract.Programs.CONTENT_URI, TvContract.Programs.COLUMN_TITLE);
        // The titles are kept so the second run can be compared with them exactly.
        assertTrue(programmes, programmes.contains("Match Day Live\n") && programmes.contains("Sports Desk\n"));
        // the weekly request waits behind its delay
        assertEquals(1, WorkManager.getInstance(AppTestSupport.app()).getWorkInfosByTag("sync_job_tag").get().stream()
                .filter(work -> !work.getState().isFinished()).count());

        // a second sync updates the rows in place
        LiveEpgSyncWorker.schedulePeriodicSync(AppTestSupport.app());
        AppTestSupport.runWork();
        assertEquals("Welmeren Sport\n", rows(TvContract.Channels.CONTENT_URI, TvContract.Channels.COLUMN_DISPLAY_NAME));
        assertEquals(programmes, rows(TvContract.Programs.CONTENT_URI, TvContract.Programs.COLUMN_TITLE));
    }

    @Test
    public void eachProgrammeCarriesItsSynopsis() throws Exception {
        premiumViewer();
        backend.putSetting("amazon_links", Map.of("allowed", "103"));
        AppTestSupport.launch();
        AppTestSupport.runWork();
        String descriptions = rows(TvContract.Programs.CONTENT_URI, TvContract.Programs.COLUMN_SHORT_DESCRIPTION);
        assertTrue(descriptions, descriptions.contains("Live league football.\n") && descriptions.contains("Results and reaction.\n"));
    }

    @Test
    public void theLauncherAskingForTheChannelsSchedulesTheSync() throws Exception {
        // setPackage makes the broadcast explicit to this app. Idling the main looper delivers it
        // before the work count is read.
        AppTestSupport.app().sendBroadcast(new Intent(TvContract.ACTION_INITIALIZE_PROGRAMS).setPackage(AppTestSupport.app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, WorkManager.getInstance(AppTestSupport.app()).getWorkInfosByTag("sync_job_tag").get().size());
    }

    @Test
    public void noAllowedChannelOrNoInputWritesNothing() throws Exception {
        premiumViewer();
        List<Integer> errors = errors();
        AppTestSupport.launch();
        AppTestSupport.runWork();
        // the settings allow no channel: no channel found (4)
        assertTrue(errors.contains(4));
        // The failed run writes no channel, so the query returns an empty string.
        assertEquals("", rows(TvContract.Channels.CONTENT_URI, TvContract.Channels.COLUMN_DISPLAY_NAME));

        // Errors from the first run are cleared, so the list holds only this request's broadcasts.
        errors.clear();
        // A request built with no input data reports reason 2 once and ends FAILED.
        OneTimeWorkRequest noInput = new OneTimeWorkRequest.Builder(LiveEpgSyncWorker.class).build();
        WorkManager.getInstance(AppTestSupport.app()).enqueue(noInput);
        AppTestSupport.runWork();
        assertEquals(List.of(2), errors);
        assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(AppTestSupport.app()).getWorkInfoById(noInput.getId()).get().getState());
    }

    @Test
    public void theSetupScreenStartsTheSyncAndReportsWhatWentWrong() throws Exception {
        premiumViewer();
        // the TV input's setup activity, which this app lacks, hosts the screen
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra(TvInputInfo.EXTRA_INPUT_ID, "input")).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RichSetupFragment()).commitNow();
        // The text list doubles as the failure message, so a failure prints what the screen
        // showed.
        assertTrue(AppTestSupport.texts(host), AppTestSupport.texts(host).startsWith("Set up Welmeren\nWelmeren\nStart\n"));
        AppTestSupport.click(host, "Start");
        // Clicking Start leaves exactly one request under the sync tag.
        assertEquals(1, WorkManager.getInstance(AppTestSupport.app()).getWorkInfosByTag("sync_job_tag").get().size());
        // a sync run (the main screen's; WorkManager holds the setup's behind a wall-clock delay) finds no allowed channel
        LiveEpgSyncWorker.schedulePeriodicSync(host);
        AppTestSupport.runWork();
        // After the run, the screen shows the no-channel message, and its button text has changed
        // to Syncing….
        assertEquals("Set up Welmeren\nNo channels or programmes were found.\nSyncing…\n", AppTestSupport.texts(host));
        AppTestSupport.click(host, "Syncing…");
        // Clicking that button finishes the host with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
    }
}
