/*
 * Round-trips server models through storage and through parcels. Start-up file and settings JSON
 * is parsed with Gson, written through AppPreferences into one private preferences file, and read
 * back by a new AppPreferences on that file. The show payload and tile model are written to a
 * Parcel and recreated from it. The storage test checks how explicit nulls and absent keys read
 * back, and the empty case checks that nothing stored reads as null.
 */
package com.welmeren.common.data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.StartUpFileStore;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.presentation.models.TileItemUiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import content.AssetType;
import content.ContentType;
import content.DownloadInfo;
import content.LogoPosition;
import content.ShowCategory;

/**
 * The start-up file and settings as the server sends them, kept and read back the way start-up
 * does, and the show payload that screens pass to each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartUpModelsTest {

    /**
     * The menu entry sends its logging flag as an explicit JSON null, which the storage test
     * expects to read back as false.
     */
    private static final String START_UP_JSON = "{\"webSignUp\":\"https://example.test/join\","
            + "\"avodCodes\":[\"free\"],"
            + "\"menuSettings\":[{\"title\":\"Help\",\"uri\":\"https://example.test/help\",\"type\":\"web\","
            + "\"httpUnsuccessfulLoggingPayloadEnabled\":null}]}";

    /**
     * live_content_require_login is an explicit null and there is no minimum-version key, so the
     * test can check both the null case and the absent case after storage.
     */
    private static final String SETTINGS_JSON = "{"
            + "\"update_app\":{\"title\":\"Update\",\"subtitle\":\"New version\",\"button_text\":\"Get it\","
            + "\"image_url\":\"https://example.test/u.png\"},"
            + "\"user_migration\":{\"image\":\"https://example.test/m.png\"},"
            + "\"user_flow\":{\"login_first\":true,\"ondemand_content_require_login\":false,"
            + "\"live_content_require_login\":null},"
            + "\"play_next\":{\"play_next\":true,\"play_next_countdown\":12},"
            + "\"npaw_customer_name_group\":{\"npaw_customer_name\":\"welmeren\"}}";

    /**
     * Every AppPreferences and StartUpFileStore in this class uses this same named file, so what
     * one instance writes another sees. Robolectric gives each test fresh application data, so the
     * file starts empty in each test.
     */
    private SharedPreferences prefs() {
        Context context = ApplicationProvider.getApplicationContext();
        return context.getSharedPreferences("startup-test", Context.MODE_PRIVATE);
    }

    @Test
    public void startUpFileAndSettingsSurviveStorage() {
        Gson gson = new Gson();
        SharedPreferences prefs = prefs();
        // Gson builds the StartUpFile from the JSON, and the store-backed AppPreferences saves it.
        new AppPreferences(prefs, new StartUpFileStore(prefs)).saveStartUpFile(gson.fromJson(START_UP_JSON, StartUpFile.class));
        // The settings are written through a separate instance given no start-up store. They are
        // read back below through another instance on the same preferences.
        new AppPreferences(prefs, null).setSettingsResponse(gson.fromJson(SETTINGS_JSON, SettingsResponse.class));

        // A fresh store reads what the last one wrote, as after a restart.
        AppPreferences stored = new AppPreferences(prefs, new StartUpFileStore(prefs));
        StartUpFile startUp = stored.getStartUpFile();
        assertEquals("https://example.test/join", startUp.getWebSignUp());
        assertEquals("https://example.test/help", startUp.getMenuSettings().get(0).getUri());
        // The JSON null for this flag comes back as false.
        assertFalse(startUp.getMenuSettings().get(0).getHttpUnsuccessfulLoggingPayloadEnabled());

        SettingsResponse settings = stored.getSettingsResponse();
        assertEquals("Update", settings.getUpdateApp().getTitle());
        // The snake_case key button_text comes back through the getter named getButtontext.
        assertEquals("Get it", settings.getUpdateApp().getButtontext());
        assertEquals("https://example.test/m.png", settings.getUserMigration().getImage());
        assertTrue(settings.getUserFlowAuthSteps().getShowLoginFirst());
        // This value is read through AppPreferences rather than the settings object;
        // ondemand_content_require_login was sent as false.
        assertFalse(stored.getVodContentRequiresLogin());
        // An explicit null keeps login required.
        assertTrue(stored.getLiveContentRequiresLogin());
        assertEquals(12, settings.getPlayNext().getPlayNextCountdown());
        assertEquals("welmeren", settings.getYouboraCustomerNameSetting().getYouboraCustomerName());
        // Keys the server left out keep their defaults.
        assertEquals(0, settings.getMinimumAppVersionSettings().getMinVersionAndroidMobile());
    }

    @Test
    public void nothingStoredReadsAsNull() {
        // Both prefs() calls return the same file, and no write has happened to it in this test.
        AppPreferences empty = new AppPreferences(prefs(), new StartUpFileStore(prefs()));
        assertNull(empty.getSettingsResponse());
        assertNull(empty.getStartUpFile());
    }

    @Test
    public void showPayloadSurvivesParcel() {
        // Each builder field gets a distinct value, so a field lost or swapped in the parcel shows
        // up in one of the checks below.
        ShowPayload payload = ShowPayload.newBuilder()
                .withShowId("show-7").withTitle("Evening News")
                .withLocalisedTime("19:00").withLocalisedDate("Mon 1 Jan")
                .withTileType(ContentType.PROGRAMME).withEntitlements(Arrays.asList("basic", "sport"))
                .withChannelId("ch-1").withSectionName("News").withChannelName("Channel One")
                .withChannelType(ShowCategory.TV)
                .build();

        Parcel parcel = Parcel.obtain();
        payload.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data. Rewinding to 0 lets CREATOR read
        // from the first field.
        parcel.setDataPosition(0);
        ShowPayload copy = ShowPayload.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has read everything from it.
        parcel.recycle();

        assertEquals("show-7", copy.getShowId());
        assertEquals("Evening News", copy.getTitle());
        assertEquals("19:00", copy.getLocalisedTime());
        assertEquals("Mon 1 Jan", copy.getLocalisedDate());
        assertEquals(ContentType.PROGRAMME, copy.getTileType());
        assertEquals(Arrays.asList("basic", "sport"), copy.getEntitlements());
        assertEquals("ch-1", copy.getChannelId());
        // The value set with withSectionName comes back through getSectionTitle.
        assertEquals("News", copy.getSectionTitle());
        assertEquals("Channel One", copy.getChannelName());
        assertEquals(ShowCategory.TV, copy.getChannelType());
    }

    @Test
    public void tileOpenedOnShowScreenSurvivesParcel() {
        // Every setter gets a value, with distinct dates, numbers and enum constants, so the
        // equals check after the round trip covers each property.
        TileItemUiModel tile = TileItemUiModel.builder()
                .setTitle("title")
                .setGenres(new ArrayList<>(Arrays.asList("a", "b")))
                .setDescription("description")
                .setImageUrl("imageurl")
                .setThumbnailUrl("thumbnailurl")
                .setBackgroundUrl("backgroundurl")
                .setSubtitle("subtitle")
                .setDuration(11)
                .setSeriesName("seriesname")
                .setChannelName("channelname")
                .setVideoId("videoid")
                .setAvailable(Boolean.TRUE)
                .setPremium(Boolean.FALSE)
                .setStartDateTime(new DateTime(2026, 1, 2, 3, 4, DateTimeZone.UTC))
                .setStreamUrl("streamurl")
                .setRating("rating")
                .setAssetType(LogoPosition.BOTTOM_RIGHT)
                .setCategory("category")
                .setAgeRating("agerating")
                .setAccess(ContentType.REPLAY)
                .setLanguage("language")
                .setTimezone("timezone")
                .setStartTime(new DateTime(2026, 1, 1, 3, 4, DateTimeZone.UTC))
                .setContentType(LogoPosition.TOP_LEFT)
                .setId("id")
                .setAnalytics(AssetType.VIDEO)
                .setBadge("badge")
                .setPlatform("platform")
                .setGroup("group")
                .setSortOrder(12)
                .setTimestamp(13L)
                .setExpiresAt(new DateTime(2026, 1, 2, 5, 6, DateTimeZone.UTC))
                .setTags(Arrays.asList("basic", "sport"))
                .setCertificate("certificate")
                .setEpisodeNumber(16)
                .setSeasonName("seasonname")
                .setPartner("partner")
                .setProvider("provider")
                .setUrl("url")
                .setHost("host")
                .setEnabled(true)
                .setAdConfig(DownloadInfo.NONE)
                .setTrailerUrl("trailerurl")
                .setSecondaryTitle("secondarytitle")
                .build();

        Parcel parcel = Parcel.obtain();
        // writeParcelable records the class before the object, so readParcelable below needs a
        // class loader that can find TileItemUiModel.
        parcel.writeParcelable(tile, 0);
        parcel.setDataPosition(0);
        TileItemUiModel copy = parcel.readParcelable(TileItemUiModel.class.getClassLoader());
        parcel.recycle();

        // equals compares every property.
        assertEquals(tile, copy);
        // Two properties are also checked one by one, so a failure names a value that differs.
        assertEquals("agerating", copy.getAgeRating());
        assertEquals(ContentType.REPLAY, copy.getAccess());
    }
}
