/*
 * Checks rules that need no backend, each test building what it uses over the Robolectric
 * application context and a named preferences file. One test covers string lookup: StringResources
 * takes a server string stored in AppPreferences over the bundled one, getRawString still returns
 * the bundled text, and keys without a server entry fall back. Another checks what
 * ShowMapper.mapTile carries from a tile into a show, and one calls isDownloadable with no
 * settings stored. The last writes download and series rows with plain SQL into an in-memory Room
 * database and reads them back through the DAO.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import app.analytics.YouboraEventData;
import app.analytics.YouboraMetadata;
import app.helpers.AppUtils;
import app.helpers.StringResources;
import app.mapper.ShowMapper;

import com.google.gson.Gson;
import com.welmeren.R;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.StartUpFileStore;
import com.welmeren.common.data.models.api.StringsApiResponse;
import com.welmeren.common.data.room.AppDatabase;
import com.welmeren.common.presentation.models.TileItemUiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import content.AssetType;
import content.ContentType;

/**
 * Rules the data jobs rest on: server strings over bundled ones, the tile-to-show mapping and
 * reading downloads that older versions kept in the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRulesTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = context.getSharedPreferences("rules-test", Context.MODE_PRIVATE);
    private final AppPreferences preferences = new AppPreferences(prefs, new StartUpFileStore(prefs));

    @Test
    public void serverStringsOverrideBundledOnesButNotRawReads() {
        // The Java literal yields JSON text with a doubled backslash, so the stored value is
        // Server, a literal backslash and n, then Name; getString is expected to turn that pair
        // into a real newline.
        preferences.setStringsResponse(new Gson().fromJson(
                "{\"strings\":[{\"key\":\"app_name\",\"value\":\"Server\\\\nName\"}]}", StringsApiResponse.class));
        StringResources strings = new StringResources(context, preferences);
        assertEquals("Server\nName", strings.getString(R.string.app_name));
        // getRawString ignores the stored server entry and returns the bundled resource text.
        assertEquals("Welmeren", strings.getRawString(R.string.app_name));
        // A key with no server entry falls back to its bundled value.
        assertEquals("OK", strings.getString(R.string.confirmButtonText));
    }

    @Test
    public void tileShowKeepsItsGuidanceAndTitle() {
        // The title text goes into setAgeRating and the guidance into setProvider; the asserts
        // below expect mapTile to return them through getLanguage and getHost.
        TileItemUiModel tile = TileItemUiModel.builder().setUrl("show-1").setAccess(ContentType.VOD)
                .setEnabled(false).setAgeRating("Title").setProvider("Strong language").setAnalytics(AssetType.VIDEO).build();
        assertEquals("Strong language", ShowMapper.mapTile(tile).getHost());
        assertEquals("Title", ShowMapper.mapTile(tile).getLanguage());
    }

    @Test
    public void contentNeedsLoginWhileNoSettingsAreStored() {
        // With no settings response stored, isDownloadable returns true for both VOD and LIVE when
        // passed true.
        assertTrue(AppUtils.isDownloadable(ContentType.VOD, true, preferences));
        assertTrue(AppUtils.isDownloadable(ContentType.LIVE, true, preferences));
    }

    @Test
    public void legacyDownloadRowsReadBackThroughTheDao() {
        // In-memory database, discarded on close; main-thread queries are allowed because
        // blockingGet runs the DAO queries on the test thread.
        AppDatabase db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        // Rows are written with raw SQL through the open helper, so the test checks that the DAO
        // reads this table layout; the download row points to the series row through seriesId
        // 'series-1'.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO downloaded_videos (uvid, file_total_size, duration, "
                + "title, seriesId, episode, season, type, status, download_link) VALUES ('show-1', 2048, 60, 'Pilot', 'series-1', 3, 1, 0, 2, 'https://d/1')");
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO series (id, name, image) VALUES ('series-1', 'Harbour Town', 'h.png')");

        // Per the asserts, the title comes back as getPlayerName, file_total_size as getTimestamp,
        // episode as getBitrate and download_link as getProgramId.
        YouboraEventData video = db.getDownloadDao().getEventData("show-1").blockingGet();
        assertEquals("Pilot", video.getPlayerName());
        assertEquals(2048, video.getTimestamp());
        assertEquals(3, video.getBitrate());
        assertEquals("https://d/1", video.getProgramId());
        // getVideoFormat carries the row's seriesId, which selects the series row whose name comes
        // back as getKey.
        YouboraMetadata series = db.getDownloadDao().getMetadata(video.getVideoFormat()).blockingGet();
        assertEquals("Harbour Town", series.getKey());
        db.close();
    }
}
