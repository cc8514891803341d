// Stand-in for the program's servers: the catalog the backend stand-in serves, and the reply shapes built from it.
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The catalog file (channels with their day schedule, shows, series with episodes, live events
 * and their replays, sections, plans, competitions, products and the start-up, region and settings
 * templates), and the tile, show, series, guide and search shapes the app reads, built from it for a
 * base URL.
 */
public class Catalog {

    /** How the app's Gson writes and reads dates; times are in this JVM's zone. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.systemDefault());

    final Map<String, Object> root;
    /** Every channel, show, series, episode and event by id; each holds its kind under "_kind". */
    final Map<String, Map<String, Object>> items = new LinkedHashMap<>();

    Catalog(Map<String, Object> root) {
        this.root = root;
        index("channels", "channel");
        index("shows", "show");
        index("events", "event");
        // An ended event's replay is a show of its own, under the id the event names.
        index("replays", "show");
        // Shows and episodes carry a numeric unique video id besides their id.
        int showNumber = 1001;
        for (Map<String, Object> show : Json.<Map<String, Object>>list(root, "shows")) {
            show.put("uvid", String.valueOf(showNumber++));
        }
        int episodeNumber = 2001;
        for (Map<String, Object> series : Json.<Map<String, Object>>list(root, "series")) {
            series.put("_kind", "series");
            items.put(Json.str(series, "id"), series);
            List<Map<String, Object>> seasons = Json.list(series, "seasons");
            for (int s = 0; s < seasons.size(); s++) {
                List<Map<String, Object>> episodes = Json.list(seasons.get(s), "episodes");
                for (int e = 0; e < episodes.size(); e++) {
                    Map<String, Object> episode = episodes.get(e);
                    String id = Json.str(series, "id") + "-s" + (s + 1) + "e" + (e + 1);
                    episode.put("id", id);
                    episode.put("uvid", String.valueOf(episodeNumber++));
                    episode.put("_kind", "episode");
                    episode.put("_series", series);
                    episode.put("season", (long) s + 1);
                    episode.put("episode", (long) e + 1);
                    episode.putIfAbsent("genre", series.get("genre"));
                    episode.putIfAbsent("rating", series.get("rating"));
                    items.put(id, episode);
                }
            }
        }
    }

    /**
     * Loads the classpath resource "backend/catalog.json", or else the file
     * stubs/backend/catalog.json below the working directory.
     */
    static Catalog load() {
        try (InputStream in = Catalog.class.getClassLoader().getResourceAsStream("backend/catalog.json")) {
            String text = in != null
                    ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/backend/catalog.json"));
            Map<String, Object> root = Call.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
            return new Catalog(root);
        } catch (IOException e) {
            throw new IllegalStateException("No backend/catalog.json on the classpath or in stubs/backend", e);
        }
    }

    private void index(String listKey, String kind) {
        for (Map<String, Object> item : Json.<Map<String, Object>>list(root, listKey)) {
            item.put("_kind", kind);
            items.put(Json.str(item, "id"), item);
        }
    }

    static String kind(Map<String, Object> item) {
        return Json.str(item, "_kind", "");
    }

    /** A catalog template ("startup", "settings", "region" ...) with {base} filled in. */
    Map<String, Object> template(String key, String base) {
        return Json.resolve(Json.map(root, key), base);
    }

    List<Map<String, Object>> list(String key) {
        return Json.list(root, key);
    }

    /**
     * An item by id, by unique video id, or by title ignoring case (the stream call may name a
     * channel by its title).
     */
    Map<String, Object> find(String idOrTitle) {
        if (idOrTitle == null) {
            return null;
        }
        Map<String, Object> item = items.get(idOrTitle);
        if (item != null) {
            return item;
        }
        for (Map<String, Object> candidate : items.values()) {
            if (idOrTitle.equals(Json.str(candidate, "uvid")) || idOrTitle.equalsIgnoreCase(Json.str(candidate, "title"))) {
                return candidate;
            }
        }
        return null;
    }

    Map<String, Object> plan(String productId) {
        for (Map<String, Object> plan : list("plans")) {
            if (Json.str(plan, "product_id", "").equals(productId)) {
                return plan;
            }
        }
        return null;
    }

    /** The show whose rental ("tvod") is sold under a store product id. */
    Map<String, Object> rentable(String productId) {
        for (Map<String, Object> show : list("shows")) {
            if (productId != null && productId.equals(Json.str(Json.map(show, "tvod"), "product_id"))) {
                return show;
            }
        }
        return null;
    }

    static String image(String base, String name) {
        return base + "media/images/" + name + ".png";
    }

    static String hls(String base, String id) {
        return base + "media/hls/" + id + "/master.m3u8";
    }

    /** The unique video id of a show or episode; other items use their id. */
    static String uvid(Map<String, Object> item) {
        return Json.str(item, "uvid", Json.str(item, "id"));
    }

    static List<String> entitlements(Map<String, Object> item) {
        return Json.list(item, "entitlements");
    }

    /** Seconds of an item from its "minutes". */
    static long seconds(Map<String, Object> item) {
        return Json.num(item, "minutes", 0) * 60;
    }

    /** "live", "upcoming" or "ended" for an event at the given time. */
    static String eventState(Map<String, Object> event, Instant now) {
        Instant start = eventStart(event);
        if (now.isBefore(start)) {
            return "upcoming";
        }
        return now.isBefore(start.plusSeconds(seconds(event))) ? "live" : "ended";
    }

    static Instant eventStart(Map<String, Object> event) {
        // Minutes are counted from the whole minute the server answers in.
        long minute = Instant.now().getEpochSecond() / 60 * 60;
        return Instant.ofEpochSecond(minute).plus(Duration.ofMinutes(Json.num(event, "starts_in_minutes", 0)));
    }

    /** The tile of an item, in the shape of the app's Tile model. */
    Map<String, Object> tile(Map<String, Object> item, String base) {
        String id = Json.str(item, "id");
        Map<String, Object> tile = Json.obj(
                "id", id, "uvid", uvid(item), "title", Json.str(item, "title"),
                "image", image(base, id), "genre", Json.str(item, "genre"),
                "synopsis", Json.str(item, "synopsis", Json.str(item, "description")),
                "rating", Json.str(item, "rating"), "asset_type", "video",
                "entitlements", entitlements(item), "downloadable", Json.num(item, "downloadable", 0L));
        switch (kind(item)) {
            case "channel":
                tile.put("type", Json.str(item, "type"));
                tile.put("asset_type", "radio".equals(Json.str(item, "type")) ? "audio" : "video");
                tile.put("logo", image(base, id + "-logo"));
                tile.put("channel_name", Json.str(item, "title"));
                break;
            case "series":
                tile.put("type", "series");
                tile.put("series_id", id);
                tile.put("episodes", String.valueOf(episodes(item).size()));
                break;
            case "episode":
                Map<String, Object> series = Json.map(item, "_series");
                tile.put("type", "show");
                tile.put("series_id", Json.str(series, "id"));
                tile.put("series_title", Json.str(series, "title"));
                tile.put("season", item.get("season"));
                tile.put("episode", String.valueOf(item.get("episode")));
                tile.put("episodeTitle", Json.str(item, "title"));
                tile.put("duration", seconds(item));
                break;
            case "event":
                Instant start = eventStart(item);
                String state = eventState(item, Instant.now());
                tile.put("type", "event");
                tile.put("venue", Json.str(item, "venue"));
                tile.put("description", Json.str(item, "description"));
                tile.put("replay_id", Json.str(item, "replay_id", ""));
                tile.put("start", DATE.format(start));
                tile.put("end", DATE.format(start.plusSeconds(seconds(item))));
                tile.put("status", Json.obj("state", state, "message",
                        Json.obj("title", state.equals("upcoming") ? "Starts soon" : state.equals("live") ? "Live now" : "Ended",
                                "subtitle", Json.str(item, "venue"))));
                break;
            default:
                tile.put("type", "show");
                tile.put("duration", seconds(item));
                Map<String, Object> tvod = Json.map(item, "tvod");
                if (!tvod.isEmpty()) {
                    tile.put("tvod", List.of(Json.obj("provider", Json.str(tvod, "provider"), "product_id", Json.str(tvod, "product_id"))));
                }
        }
        return tile;
    }

    List<Map<String, Object>> tiles(Collection<Map<String, Object>> items, String base) {
        List<Map<String, Object>> tiles = new ArrayList<>();
        for (Map<String, Object> item : items) {
            tiles.add(tile(item, base));
        }
        return tiles;
    }

    /** A row in the shape of the app's Section model. */
    static Map<String, Object> section(String id, String title, String displayType, List<Map<String, Object>> tiles) {
        return Json.obj("id", id, "title", title, "type", "row", "displayType", displayType, "tiles", tiles);
    }

    /** A SectionsResponse for a catalog section id ("home", "films" ...), or null. */
    Map<String, Object> page(String sectionId, String base) {
        Map<String, Object> page = Json.map(Json.map(root, "sections"), sectionId);
        if (page.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> row : Json.<Map<String, Object>>list(page, "rows")) {
            List<Map<String, Object>> rowItems = new ArrayList<>();
            for (String itemId : Json.<String>list(row, "items")) {
                Map<String, Object> item = items.get(itemId);
                if (item != null) {
                    rowItems.add(item);
                }
            }
            Map<String, Object> section = section(Json.str(row, "id"), Json.str(row, "title"),
                    Json.str(row, "displayType"), tiles(rowItems, base));
            section.put("showAll", Json.resolve(row.get("showAll"), base));
            section.put("url", Json.resolve(row.get("url"), base));
            sections.add(section);
        }
        return Json.obj("title", Json.str(page, "title"), "showTitle", true, "sections", sections);
    }

    List<Map<String, Object>> episodes(Map<String, Object> series) {
        List<Map<String, Object>> episodes = new ArrayList<>();
        for (Map<String, Object> season : Json.<Map<String, Object>>list(series, "seasons")) {
            episodes.addAll(Json.list(season, "episodes"));
        }
        return episodes;
    }

    /** The "show" object of a show page, in the shape of the app's Show model. */
    Map<String, Object> show(Map<String, Object> item, String base) {
        Map<String, Object> show = tile(item, base);
        show.put("type", kind(item).equals("channel") ? "live" : "show");
        show.put("duration", seconds(item));
        show.put("cast", Json.str(item, "cast", ""));
        show.put("director", Json.str(item, "director", ""));
        show.put("languages", "English");
        show.put("media_type", "video");
        if (kind(item).equals("episode")) {
            Map<String, Object> series = Json.map(item, "_series");
            show.put("episode", item.get("episode"));
            show.put("series_image", image(base, Json.str(series, "id")));
            show.put("playnext_timecode_offset", "00:00:30");
        }
        Map<String, Object> tvod = Json.map(item, "tvod");
        if (!tvod.isEmpty()) {
            show.put("tvod", List.of(Json.obj("provider", Json.str(tvod, "provider"), "product_id", Json.str(tvod, "product_id"))));
        }
        for (String key : List.of("trailer_uvid", "guidance", "rating_label")) {
            if (item.containsKey(key)) {
                show.put(key, item.get(key));
            }
        }
        return show;
    }

    /** The "series" object of a series page, seasons with their episode tiles. */
    Map<String, Object> series(Map<String, Object> series, String base) {
        List<Map<String, Object>> seasons = new ArrayList<>();
        for (Map<String, Object> season : seasonSections(series, base)) {
            seasons.add(Json.obj("title", String.valueOf(seasons.size() + 1), "type", "season",
                    "displayType", season.get("displayType"), "tiles", season.get("tiles")));
        }
        String id = Json.str(series, "id");
        return Json.obj("id", id, "title", Json.str(series, "title"), "image", image(base, id),
                "synopsis", Json.str(series, "synopsis"), "genre", Json.str(series, "genre"),
                "category", Json.str(series, "genre"), "rating", Json.str(series, "rating"),
                "cast", "", "director", "", "languages", "English",
                "entitlements", entitlements(series), "seasons", seasons,
                "trailer_uvid", Json.str(series, "trailer_uvid", ""), "free_entitlements", Json.list(series, "free_entitlements"),
                "banner_url", Json.resolve(Json.str(series, "banner_url", ""), base), "share_url", Json.str(series, "share_url", ""));
    }

    List<Map<String, Object>> seasonSections(Map<String, Object> series, String base) {
        List<Map<String, Object>> sections = new ArrayList<>();
        List<Map<String, Object>> seasons = Json.list(series, "seasons");
        for (int s = 0; s < seasons.size(); s++) {
            sections.add(section(Json.str(series, "id") + "-s" + (s + 1), "Season " + (s + 1), "small_row",
                    tiles(Json.list(seasons.get(s), "episodes"), base)));
        }
        return sections;
    }

    /** The other shows of the same genre, as the "More like this" row of a show page. */
    List<Map<String, Object>> related(Map<String, Object> item, String base) {
        List<Map<String, Object>> same = new ArrayList<>();
        for (Map<String, Object> show : list("shows")) {
            if (show != item && Json.str(show, "genre", "").equals(Json.str(item, "genre"))) {
                same.add(show);
            }
        }
        return same.isEmpty() ? List.of() : List.of(section("related", "More like this", "small_row", tiles(same, base)));
    }

    /** Items whose title holds the query, ignoring case: channels, shows, series, episodes, events. */
    List<Map<String, Object>> search(String query) {
        List<Map<String, Object>> found = new ArrayList<>();
        if (query == null || query.isBlank()) {
            return found;
        }
        String needle = query.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> item : items.values()) {
            if (Json.str(item, "title", "").toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * The programmes of a channel for one day in a zone: its schedule repeated from midnight to
     * midnight, the last one cut at midnight.
     */
    List<Map<String, Object>> programmes(Map<String, Object> channel, LocalDate day, ZoneId zone) {
        List<Map<String, Object>> schedule = Json.list(channel, "schedule");
        List<Map<String, Object>> programmes = new ArrayList<>();
        Instant start = day.atStartOfDay(zone).toInstant();
        Instant midnight = day.plusDays(1).atStartOfDay(zone).toInstant();
        for (int i = 0; !schedule.isEmpty() && start.isBefore(midnight); i++) {
            Map<String, Object> slot = schedule.get(i % schedule.size());
            Instant end = start.plusSeconds(Math.max(60, seconds(slot)));
            if (end.isAfter(midnight)) {
                end = midnight;
            }
            String id = Json.str(channel, "id") + "-" + DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(zone).format(start);
            programmes.add(Json.obj("id", id, "title", Json.str(slot, "title"), "synopsis", Json.str(slot, "synopsis"),
                    "rating", Json.str(slot, "rating"), "_start", start, "_end", end));
            start = end;
        }
        return programmes;
    }

    /** A programme as a guide tile of its channel. */
    Map<String, Object> programmeTile(Map<String, Object> channel, Map<String, Object> programme, String base) {
        Instant start = (Instant) programme.get("_start");
        Instant end = (Instant) programme.get("_end");
        String channelId = Json.str(channel, "id");
        return Json.obj("id", programme.get("id"), "uvid", channelId, "title", programme.get("title"),
                "type", "programme", "synopsis", programme.get("synopsis"), "channel_name", Json.str(channel, "title"),
                "channelTitle", Json.str(channel, "title"), "logo", image(base, channelId + "-logo"),
                "image", image(base, channelId), "start", DATE.format(start), "end", DATE.format(end),
                "duration", Duration.between(start, end).getSeconds(), "entitlements", entitlements(channel),
                "rating", programme.get("rating"));
    }

    /** A programme by its id (channel id, "-", start as yyyyMMddHHmm) as a guide tile, or null. */
    Map<String, Object> programme(String id, String base) {
        for (Map<String, Object> channel : list("channels")) {
            String prefix = Json.str(channel, "id") + "-";
            if (id.startsWith(prefix) && id.length() == prefix.length() + 12) {
                ZoneId zone = ZoneId.systemDefault();
                LocalDate day = LocalDate.parse(id.substring(prefix.length(), prefix.length() + 8), DateTimeFormatter.BASIC_ISO_DATE);
                for (Map<String, Object> programme : programmes(channel, day, zone)) {
                    if (id.equals(programme.get("id"))) {
                        return programmeTile(channel, programme, base);
                    }
                }
            }
        }
        return null;
    }

    /** The programme of a channel on air at a time, or null. */
    Map<String, Object> onAir(Map<String, Object> channel, Instant at) {
        ZoneId zone = ZoneId.systemDefault();
        for (Map<String, Object> programme : programmes(channel, LocalDate.ofInstant(at, zone), zone)) {
            if (!at.isBefore((Instant) programme.get("_start")) && at.isBefore((Instant) programme.get("_end"))) {
                return programme;
            }
        }
        return null;
    }

    /** The guide of one day: a section a channel, each with that day's programme tiles. */
    List<Map<String, Object>> guide(LocalDate day, ZoneId zone, String base) {
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> channel : list("channels")) {
            List<Map<String, Object>> tiles = new ArrayList<>();
            for (Map<String, Object> programme : programmes(channel, day, zone)) {
                tiles.add(programmeTile(channel, programme, base));
            }
            Map<String, Object> section = section(Json.str(channel, "id"), Json.str(channel, "title"), "channel", tiles);
            section.put("logo", image(base, Json.str(channel, "id") + "-logo"));
            section.put("channel_type", Json.str(channel, "type"));
            section.put("entitlements", entitlements(channel));
            sections.add(section);
        }
        return sections;
    }
}
