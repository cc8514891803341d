/*
 * Runs each data job end to end against the backend's server. Each test builds a repository,
 * mapper or service over it, blocks on the first item of the returned Rx stream, and checks the
 * resulting model. Where relevant it also checks what the server or AppPreferences recorded. The
 * fields form one fixture per test instance: a SharedPreferences file backs AppPreferences,
 * StringResources is built over those preferences, and api is a service bound to the backend's
 * "base_url" path. The start-up test calls the loader's steps in a fixed sequence and only then
 * checks what was stored.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import app.helpers.StringResources;
import app.mapper.SeriesMapper;
import app.mapper.ShowMapper;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.EntitlementDataSource;
import com.welmeren.common.data.datasources.ExternalProductDataSource;
import com.welmeren.common.data.datasources.HeartBeatDataSource;
import com.welmeren.common.data.datasources.StartUpFileStore;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.IapResponseV3;
import com.welmeren.common.data.models.api.SectionsResponse;
import com.welmeren.common.data.models.api.models.Tile;
import com.welmeren.common.presentation.models.CompetitionUiModel;
import com.welmeren.common.presentation.models.HomeUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import config.ConfigHolder;
import pages.PageUiModel;
import testing.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Each data job the screens rest on, through the program's repositories against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own backend, and
     * stopBackend ends it.
     */
    private final TestBackend backend = new TestBackend();
    private final Context context = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = context.getSharedPreferences("data-test", Context.MODE_PRIVATE);
    /**
     * AppPreferences and its StartUpFileStore are given the same SharedPreferences, so data
     * written through either lands in one store.
     */
    private final AppPreferences preferences = new AppPreferences(prefs, new StartUpFileStore(prefs));
    /**
     * Built over the same preferences the loader writes to, so the start-up test reads strings
     * through it after they were loaded.
     */
    private final StringResources strings = new StringResources(context, preferences);
    /**
     * Service for the backend's "base_url" path; tests that need another base path create their
     * own service from the backend.
     */
    private final APIDataSource api = backend.service(APIDataSource.class, "base_url");

    @After
    public void stopBackend() {
        // Runs after every test, pass or fail, so the server started by the field initialiser is
        // always stopped.
        backend.server.stop();
    }

    @Test
    public void startUpChainStoresWhatItLoads() {
        // The loader gets the start-up file as a full URL built from the server's base URL, while
        // its other calls go through api.
        StartupLoader loader = new StartupLoader(api, preferences,
                new UserSettingsDataSource(preferences, strings), backend.server.baseUrl() + "startup.json");
        // Each step is blocked on for its first item, so the five steps finish one after another
        // in this order before any assertion runs.
        loader.fetchStartUpFile().blockingFirst();
        // Cast because the stream's element type is wider than String; the value is compared below
        // with the country code stored in preferences.
        String country = (String) loader.fetchRegionOrCountry().blockingFirst();
        loader.fetchLocalisedStrings("token").blockingFirst();
        loader.fetchRegionalConfig().blockingFirst();
        loader.fetchSettings().blockingFirst();

        // Each assertion checks what one step stored: menu settings from the start-up file, the
        // country code, the strings list, the regional config and the settings response.
        assertFalse(preferences.getStartUpFile().getMenuSettings().isEmpty());
        assertEquals(country, preferences.getCc());
        assertFalse(preferences.getStringsResponse().getStringList().isEmpty());
        assertEquals("Welmeren", strings.getString(com.welmeren.R.string.app_name));
        assertFalse(preferences.getRegionalConfig().getRegionCode().isEmpty());
        assertEquals("Update", preferences.getSettingsResponse().getUpdateApp().getButtontext());
    }

    @Test
    public void homeSectionsBecomeSectionModelsWithTiles() {
        // The repository is given an absolute sections URL built from the server's "base_url"
        // path, not a relative one.
        HomeUiModel home = new HomeRepository(api, strings)
                .getSections(backend.server.url("base_url") + "sections/home").blockingFirst();
        // Cast because sections() holds a wider element type; the first entry must be a section
        // model or the cast fails the test.
        SectionUiModel first = (SectionUiModel) home.sections().get(0);
        assertFalse(first.sortOptions().isEmpty());
        // Checks that the first tile of the first section kept a non-empty age rating after
        // mapping.
        assertFalse(first.sortOptions().get(0).getAgeRating().isEmpty());
    }

    @Test
    public void showAndSeriesMapToTheirPages() {
        // Maps the raw show response with an empty string and false; the expected trailer URL is
        // the id from the request path.
        ShowUiModel show = ShowMapper.mapShow(api.getShow("shows/show-1", "android").blockingFirst().getResponse(), "", false);
        assertEquals("show-1", show.getTrailerUrl());
        assertEquals("The Lighthouse Keeper", show.getLanguage());

        PageUiModel series = SeriesMapper.mapSeries(api.getSeries("series-1", "android").blockingFirst().getResponse(), strings);
        assertEquals("Harbour Town", series.getTitle());
        // The first season's sortOptions are taken as its episode tiles, of which more than one is
        // expected.
        List<TileItemUiModel> episodes = series.getSeasons().get(0).sortOptions();
        assertTrue(episodes.size() > 1);
        assertTrue(series.getSeasons().get(0).sectionType().startsWith("Season "));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchFiltersTheCatalogByTheQuery() {
        SearchRepository search = new SearchRepository(api);
        // search returns a raw stream, so the result is cast, which is why the unchecked warning
        // is suppressed; a query matching a catalogue title puts that title first.
        APIResponse<SectionsResponse<Tile>> found = (APIResponse<SectionsResponse<Tile>>) search.search("ocean").blockingFirst();
        assertEquals("Ocean Deep", found.getResponse().getSections().get(0).getTiles().get(0).getTitle());
        // For a query with no match the test accepts either no sections or a first section with no
        // tiles.
        APIResponse<SectionsResponse<Tile>> none = (APIResponse<SectionsResponse<Tile>>) search.search("zzz-nothing").blockingFirst();
        assertTrue(none.getResponse().getSections().isEmpty()
                || none.getResponse().getSections().get(0).getTiles().isEmpty());
    }

    @Test
    public void watchListKeepsWhatWasAddedUntilRemoved() {
        // Set before the manager is built; the backend's watch list is read back under this same
        // user id.
        preferences.setUserId("user-1");
        WatchListManager watchList = new WatchListManager(strings, api, preferences, "welmeren",
                new ConfigHolder((Application) context, preferences));
        // Checked on the server, not in the app: after the add the list is exactly ["show-2"],
        // after the remove it is empty.
        watchList.addToWatchList("show", "show-2", "ocean-deep").blockingFirst();
        assertEquals(List.of("show-2"), backend.server.watchList("user-1"));
        watchList.removeFromWatchList("show-2").blockingFirst();
        assertTrue(backend.server.watchList("user-1").isEmpty());
    }

    @Test
    public void liveEventsAndCompetitionsLoad() {
        assertEquals("Harbour Regatta Live", api.getLiveEvents().blockingFirst().getResponse()
                .getSections().get(0).getTiles().get(0).getTitle());

        // CompetitionRepository takes a Retrofit builder rather than a ready service.
        CompetitionRepository competitions = new CompetitionRepository(backend.retrofitBuilder(), strings, preferences);
        // The settings are fetched and stored in preferences before the competitions are
        // requested.
        preferences.setSettingsResponse(api.getSettings().blockingFirst().getResponse());
        List<Object> list = competitions.getCompetitions(backend.server.url("base_url") + "competitions").blockingFirst();
        assertEquals("Draw the Lighthouse", ((CompetitionUiModel) list.get(0)).getName());
    }

    @Test
    public void entitlementsListThePlans() {
        // Entitlements use a service bound to the backend's "secondary_base_url" path instead of
        // api.
        EntitlementRepository entitlements = new EntitlementRepository(backend.service(EntitlementDataSource.class, "secondary_base_url"));
        // Cast because the stream's element type is wider; a non-empty data list means at least
        // one plan came back.
        IapResponseV3 plans = (IapResponseV3) entitlements.fetchIapV3("mobile", "welmeren", "google", "android", "GB", "uk").blockingFirst();
        assertFalse(plans.getData().isEmpty());
    }

    @Test
    public void heartbeatSessionStartsUpdatesAndStops() {
        // A service whose base URL is heartbeat/ under the server's base path, built from the
        // backend's Retrofit builder.
        HeartBeatDataSource heartbeat = backend.retrofitBuilder().baseUrl(backend.server.url("base_url") + "heartbeat/")
                .build().create(HeartBeatDataSource.class);
        // Session start is a Single, so blockingGet; the session id it returns is passed to the
        // update and the stop.
        String session = heartbeat.getSession("user-1", "welmeren", "show-1", "show", "android", 0).blockingGet().getResponse().getSessionId();
        heartbeat.updateSession("welmeren", session, 30).blockingFirst();
        heartbeat.stopSession("welmeren", session).blockingGet();
        // The first recorded heartbeat holds the play head of 30 sent by the update, and is marked
        // stopped after stopSession.
        assertEquals(30, backend.server.heartbeats().get(0).playHead);
        assertTrue(backend.server.heartbeats().get(0).stopped);
    }

    @Test
    public void productOverlayForAKnownProductOnly() {
        ExternalProductRepository products = new ExternalProductRepository(backend.service(ExternalProductDataSource.class, "optional_base_url"));
        assertEquals("OD-1001", products.getOverlayInfo("show-2").blockingFirst().getData().getSkn());
        // A repository built with null instead of a data source is expected to complete with no
        // item for the same id, so isEmpty emits true.
        assertTrue(new ExternalProductRepository(null).getOverlayInfo("show-2").isEmpty().blockingGet());
    }
}
