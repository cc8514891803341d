// Stand-in for the program's servers: the main API (base_url) and the small services beside it.
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The main API under "api/" (start-up data, sections, shows, series, search, live events, guide,
 * watch list, playlists, resume play, play next, competitions, heartbeat, tokenized streams, ads
 * and the older sign-in), NPAW metadata under "auth/", radio now-playing under "tertiary/" and
 * birthday entries under "quaternary/".
 */
class ContentApi {

    private final BackendServer server;
    private final Catalog catalog;
    private final State state;

    ContentApi(BackendServer server) {
        this.server = server;
        this.catalog = server.catalog;
        this.state = server.state;
    }

    void handle(String prefix, Call c) {
        switch (prefix) {
            case "api":
                api(c);
                break;
            case "auth":
                if (c.method.equals("POST")) {
                    youbora(c);
                }
                break;
            case "tertiary":
                nowPlaying(c);
                break;
            default:
                birthdays(c);
        }
    }

    private void api(Call c) {
        List<String> m;
        String base = c.base;
        if (c.match("GET", "check/region") != null) {
            c.json(200, envelope(catalog.template("region", base)));
        } else if (c.match("GET", "check/ip") != null) {
            String region = Json.str(Json.map(catalog.root, "region"), "region_code", "gb");
            c.json(200, envelope(Json.obj("country_code", region.toUpperCase())));
        } else if (c.match("GET", "settings") != null) {
            c.json(200, envelope(server.settings(base)));
        } else if (c.match("GET", "localisation/{deviceId}") != null) {
            c.json(200, localisation(base));
        } else if ((m = c.match("GET", "sections/{id}")) != null) {
            Map<String, Object> page = catalog.page(m.get(0), base);
            if (page == null) {
                c.error(404, "not_found", "No section " + m.get(0));
            } else {
                page.put("service_messages", server.serviceMessages);
                c.json(200, envelope(page, c));
            }
        } else if (c.match("GET", "epg/now") != null || c.match("GET", "epg") != null || c.match("GET", "epg/now-next") != null) {
            c.json(200, envelope(Json.obj("title", "On now", "sections", radioOnly(c, onNow(base))), c));
        } else if ((m = c.match("GET", "epg/{day}")) != null) {
            guide(c, m.get(0));
        } else if ((m = c.match("GET", "epg-nocache/{day}")) != null) {
            // The live-channel sync's day ("yyyy-MM-ddT00:00:00" and the offset) under the channels' network ids.
            guide(c, m.get(0).replace("T00:00:00", ""));
        } else if (c.match("GET", "search") != null) {
            search(c);
        } else if (c.match("GET", "events/list") != null) {
            c.json(200, envelope(Json.obj("title", "Live events", "sections", List.of(Catalog.section("events",
                    "Live events", "live_event_row", catalog.tiles(catalog.list("events"), base))))));
        } else if ((m = c.match("GET", "events/info/{id}")) != null) {
            Map<String, Object> event = catalog.find(m.get(0));
            if (event == null || !Catalog.kind(event).equals("event")) {
                c.error(404, "not_found", "No live event " + m.get(0));
            } else {
                c.json(200, envelope(Json.obj("event", catalog.tile(event, base))));
            }
        } else if ((m = c.match("GET", "series/{id}")) != null) {
            Map<String, Object> series = catalog.find(m.get(0));
            if (series == null || !Catalog.kind(series).equals("series")) {
                c.error(404, "not_found", "No series " + m.get(0));
            } else {
                c.json(200, envelope(Json.obj("series", catalog.series(series, base),
                        "sections", catalog.seasonSections(series, base))));
            }
        } else if ((m = c.match("GET", "playlists/{key}")) != null) {
            c.json(200, Json.obj("videos", catalog.tiles(catalog.list("shows"), base)));
        } else if (c.match("GET", "resume-play") != null) {
            resumePlay(c);
        } else if ((m = c.match("GET", "play-next/**")) != null) {
            playNext(c);
        } else if (c.match("GET", "watchlist") != null || c.match("POST", "watchlist") != null
                || c.match("DELETE", "watchlist") != null) {
            watchList(c);
        } else if (c.path.equals("competitions") || c.path.startsWith("competitions/")) {
            competitions(c);
        } else if ((m = c.match("GET", "heartbeat/{call}")) != null) {
            heartbeat(c, m.get(0));
        } else if (c.match("POST", "auth/login") != null) {
            oldLogin(c);
        } else if (c.match("GET", "auth/check") != null) {
            State.Account account = state.byToken(c.query("token"));
            c.json(200, Json.obj("authenticated", account != null, "message", account != null ? "ok" : "0",
                    "account_code", account != null ? account.id : null, "plan_code", planCode(account)));
        } else if (c.match("GET", "tokenize") != null) {
            Map<String, Object> item = catalog.find(c.query("uvid"));
            if (item == null) {
                c.error(404, "not_found", "No stream for " + c.query("uvid"));
            } else {
                c.json(200, Json.obj("streams", Json.obj("adaptive", Catalog.hls(base, Json.str(item, "id")))));
            }
        } else if (c.match("GET", "ads/pause") != null) {
            c.text(200, "application/xml", Media.emptyVast());
        } else if (c.match("POST", "ssai/session") != null) {
            // The app puts the session's prefix (…/api/ssai/) before both URLs.
            String session = UUID.randomUUID().toString();
            c.json(200, Json.obj("manifestUrl", "manifest/" + session + "/master.m3u8",
                    "trackingUrl", "tracking/" + session));
        } else if ((m = c.match("GET", "ssai/manifest/{session}/{file}")) != null) {
            c.path = "hls/ssai-" + m.get(0) + "/" + m.get(1);
            server.media(c);
        } else if ((m = c.match("GET", "dai/{assetKey}/{file}")) != null) {
            // The Google DAI stand-in's stream of an asset key: that of the item whose ads name it, without ads.
            String itemId = server.daiContent(m.get(0));
            if (itemId != null) {
                c.path = "hls/" + itemId + "/" + m.get(1);
                server.media(c);
            }
        } else if (c.match("GET", "ssai/tracking/{session}") != null) {
            c.json(200, Json.obj("avails", List.of()));
        } else if (c.match("GET", "beacon/**") != null) {
            c.empty(204);
        } else if ((m = c.match("GET", "articles/{id}")) != null) {
            boolean firstPage = c.query("page") == null || c.query("page").equals("1");
            c.json(200, envelope(Json.obj("title", "Articles", "sections", firstPage
                    ? List.of(Catalog.section(m.get(0), "Articles", "article", catalog.tiles(catalog.list("shows"), base)))
                    : List.of())));
        } else if (c.match("GET", "artpad") != null) {
            BackendServer.page(c, "Art pad", "<canvas width=\"320\" height=\"240\"></canvas>");
        } else if (c.method.equals("GET") && !c.path.isEmpty()) {
            showPage(c);
        }
    }

    /** The APIResponse envelope: {"response": value}. */
    static Map<String, Object> envelope(Object value) {
        return Json.obj("response", value);
    }

    /** The envelope of a page of sections, with the endpoint it answers ("server_info"). */
    static Map<String, Object> envelope(Object value, Call c) {
        return Json.obj("response", value, "server_info", Json.obj("endpoint", c.fullPath));
    }

    /**
     * The localised strings: the catalog's texts, and every base-URL string as its path on this
     * server (the app resolves those paths against the start-up file's origin), so an app that
     * applies them talks to nothing else.
     */
    private Map<String, Object> localisation(String base) {
        List<Object> pairs = new ArrayList<>();
        BackendServer.PREFIXES.forEach((name, prefix) -> pairs.add(Json.obj("key", name, "value", prefix)));
        pairs.add(Json.obj("key", "epg_now_url_path", "value", base + "api/"));
        Json.map(catalog.root, "strings").forEach((key, value) -> pairs.add(Json.obj("key", key, "value", value)));
        return Json.obj("strings", pairs);
    }

    /**
     * The guide of the day named by the last path segment: "yyyy-MM-dd" and an optional UTC offset
     * ("+01:00", "Z"). Without an offset the day is taken in the server's zone.
     */
    private void guide(Call c, String day) {
        LocalDate date;
        ZoneId zone = ZoneId.systemDefault();
        try {
            date = LocalDate.parse(day.substring(0, Math.min(10, day.length())));
            String offset = day.length() > 10 ? day.substring(10).trim() : "";
            if (!offset.isEmpty()) {
                zone = ZoneOffset.of(offset);
            }
        } catch (RuntimeException e) {
            c.error(400, "bad_date", "Not a guide day: " + day);
            return;
        }
        List<Map<String, Object>> sections = radioOnly(c, catalog.guide(date, zone, c.base));
        if (c.path.startsWith("epg-nocache/")) {
            sections.forEach(section -> section.put("id", String.valueOf(((Number) catalog.find(Json.str(section, "id")).get("network_id")).intValue())));
        }
        c.json(200, envelope(Json.obj("title", DateTimeFormatter.ofPattern("EEEE d MMMM").format(date),
                "sections", sections), c));
    }

    /** With ?radio=1 (the radio schedule) only the radio channels' sections. */
    private List<Map<String, Object>> radioOnly(Call c, List<Map<String, Object>> sections) {
        if ("1".equals(c.query("radio"))) {
            List<String> radio = new ArrayList<>();
            for (Map<String, Object> channel : catalog.list("channels")) {
                if ("radio".equals(Json.str(channel, "type"))) {
                    radio.add(Json.str(channel, "id"));
                }
            }
            sections.removeIf(section -> !radio.contains(Json.str(section, "id")));
        }
        return sections;
    }

    /** What is on each channel now and next. */
    private List<Map<String, Object>> onNow(String base) {
        List<Map<String, Object>> sections = new ArrayList<>();
        Instant now = Instant.now();
        for (Map<String, Object> channel : catalog.list("channels")) {
            List<Map<String, Object>> tiles = new ArrayList<>();
            Map<String, Object> current = catalog.onAir(channel, now);
            if (current != null) {
                tiles.add(catalog.programmeTile(channel, current, base));
                Map<String, Object> next = catalog.onAir(channel, (Instant) current.get("_end"));
                if (next != null) {
                    tiles.add(catalog.programmeTile(channel, next, base));
                }
            }
            sections.add(Catalog.section(Json.str(channel, "id"), Json.str(channel, "title"), "channel", tiles));
        }
        return sections;
    }

    private void search(Call c) {
        String query = c.query("query");
        List<Map<String, Object>> found = catalog.search(query);
        List<Map<String, Object>> sections = found.isEmpty() ? List.of()
                : List.of(Catalog.section("search", "Results for \"" + query.trim() + "\"", "search_results",
                        catalog.tiles(found, c.base)));
        c.json(200, envelope(Json.obj("title", "Search", "sections", sections), c));
    }

    /** A show page for the item named by the last path segment (shows/{id}, episodes/{uvid} ...). */
    private void showPage(Call c) {
        String last = c.path.substring(c.path.lastIndexOf('/') + 1);
        Map<String, Object> item = catalog.find(last);
        Map<String, Object> programme = item == null ? catalog.programme(last, c.base) : null;
        if (programme != null) {
            c.json(200, envelope(Json.obj("show", programme, "sections", List.of(), "ads", List.of())));
            return;
        }
        if (item == null || Catalog.kind(item).equals("series")) {
            return;
        }
        Map<String, Object> series = Json.map(item, "_series");
        c.json(200, envelope(Json.obj("show", catalog.show(item, c.base),
                "series", series.isEmpty() ? null : catalog.series(series, c.base),
                "sections", series.isEmpty() ? catalog.related(item, c.base) : catalog.seasonSections(series, c.base),
                "ads", List.of())));
    }

    /** Where the user stopped in each video asked for (uvids), from their heartbeat sessions. */
    private void resumePlay(Call c) {
        String user = c.query("user");
        String uvids = c.query("uvids");
        List<Map<String, Object>> videos = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (uvids != null && !uvids.isBlank()) {
            ids.addAll(List.of(uvids.replace("%2C", ",").replace("%2c", ",").split(",")));
        } else {
            for (State.Heartbeat heartbeat : state.heartbeats()) {
                if (user == null || user.equals(heartbeat.userId)) {
                    ids.remove(heartbeat.contentId);
                    ids.add(heartbeat.contentId);
                }
            }
        }
        for (String id : ids) {
            Map<String, Object> item = catalog.find(id.trim());
            if (item == null || !Json.str(item, "uvid", "").matches("\\d+")) {
                continue;
            }
            long position = Math.max(state.lastPlayHead(user, Json.str(item, "id")),
                    state.lastPlayHead(user, Catalog.uvid(item)));
            if (position < 0) {
                continue;
            }
            String itemId = Json.str(item, "id");
            videos.add(Json.obj("content_id", itemId, "content_type", "show",
                    "title", Json.str(item, "title"), "subtitle", Json.str(Json.map(item, "_series"), "title"),
                    "thumbnail_url", Catalog.image(c.base, itemId), "image_url", Catalog.image(c.base, itemId),
                    "stream_url", Catalog.hls(c.base, itemId), "position_ms", position * 1000,
                    "duration_ms", Catalog.seconds(item) * 1000, "updated_at", System.currentTimeMillis()));
        }
        c.json(200, Json.obj("videos", videos));
    }

    /** The episode after the one playing, or the next show of the catalog. */
    private void playNext(Call c) {
        // The item playing is the last path segment (play-next/{uvid}); the uvid query names its section.
        Map<String, Object> current = catalog.find(c.path.substring(c.path.lastIndexOf('/') + 1));
        Map<String, Object> next = null;
        if (current != null && Catalog.kind(current).equals("episode")) {
            List<Map<String, Object>> episodes = catalog.episodes(Json.map(current, "_series"));
            int index = episodes.indexOf(current);
            next = index + 1 < episodes.size() ? episodes.get(index + 1) : null;
        } else if (current != null && Catalog.kind(current).equals("show")) {
            List<Map<String, Object>> shows = catalog.list("shows");
            int index = shows.indexOf(current);
            next = index + 1 < shows.size() ? shows.get(index + 1) : null;
        }
        if (next == null) {
            c.error(404, "not_found", "Nothing to play next");
            return;
        }
        Map<String, Object> series = Json.map(next, "_series");
        c.json(200, Json.obj("section_id", series.isEmpty() ? "shows" : Json.str(series, "id"),
                "uvid", Catalog.uvid(next), "title", Json.str(next, "title"),
                "thumbnail", Catalog.image(c.base, Json.str(next, "id")),
                "series_title", Json.str(series, "title"),
                "series_image", series.isEmpty() ? null : Catalog.image(c.base, Json.str(series, "id")),
                "season", next.get("season"), "episode", next.get("episode"), "content_type", "show",
                "play_next_time_code_offset", "00:00:30"));
    }

    /** The watch list of the user named by user_id: GET lists, POST adds, DELETE removes. */
    private void watchList(Call c) {
        String user = c.query("user_id");
        if (user == null || user.isEmpty()) {
            c.error(400, "missing_user", "user_id is required");
            return;
        }
        if (c.method.equals("GET")) {
            c.json(200, state.watchList(user));
        } else if (c.method.equals("POST")) {
            Map<String, Object> body = c.json();
            String contentId = Json.str(body, "content_id");
            Map<String, Object> item = catalog.find(contentId);
            if (item == null) {
                c.error(404, "not_found", "No content " + contentId);
                return;
            }
            state.addToWatchList(user, Json.obj("content_id", contentId,
                    "content_type", Json.str(body, "content_type", Catalog.kind(item)),
                    "title", Json.str(item, "title"), "thumbnail", Catalog.image(c.base, Json.str(item, "id"))));
            c.json(201, Json.obj("status", "added", "content_id", contentId));
        } else if (state.removeFromWatchList(user, c.query("content_id"))) {
            c.empty(204);
        } else {
            // 410: the item is not (or no longer) on the list.
            c.error(410, "gone", "Not on the watch list: " + c.query("content_id"));
        }
    }

    private void competitions(Call c) {
        String id = c.path.replaceAll("/$", "").equals("competitions") ? null : c.path.substring("competitions/".length());
        if (id == null && c.method.equals("GET")) {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> competition : catalog.list("competitions")) {
                data.add(competition(competition, c.base));
            }
            c.json(200, Json.obj("data", data));
            return;
        }
        Map<String, Object> competition = null;
        for (Map<String, Object> candidate : catalog.list("competitions")) {
            if (Json.str(candidate, "id", "").equals(id)) {
                competition = candidate;
            }
        }
        if (competition == null) {
            c.error(404, "not_found", "No competition " + id);
        } else if (c.method.equals("GET")) {
            c.json(200, competition(competition, c.base));
        } else if (c.method.equals("POST")) {
            Map<String, Object> entry = c.json();
            if (!Json.bool(entry, "terms_accepted")) {
                c.json(422, Json.obj("success", false, "message", "Please accept the terms to enter."));
            } else if (Json.str(entry, "email", "").isBlank() || Json.str(entry, "first_name", "").isBlank()) {
                c.json(422, Json.obj("success", false, "message", "Please fill in every field."));
            } else {
                entry.put("competition", id);
                state.addCompetitionEntry(entry);
                c.json(200, Json.obj("success", true, "message", Json.str(competition, "thank_you_body")));
            }
        }
    }

    private Map<String, Object> competition(Map<String, Object> competition, String base) {
        String id = Json.str(competition, "id");
        LocalDate today = LocalDate.now();
        Map<String, Object> copy = Json.obj("id", id, "name", Json.str(competition, "name"),
                "channel", Json.str(competition, "channel"), "media_types", Json.list(competition, "media_types"),
                "publish_from_date", today.toString(),
                "publish_end_date", today.plusDays(Json.num(competition, "days_open", 30)).toString(),
                "entry_type", Json.str(competition, "entry_type"), "terms", Json.str(competition, "terms"),
                "background_image", Catalog.image(base, id + "-background"),
                "editorial_promo_image", Catalog.image(base, id + "-promo"),
                "competition_page_promo_image", Catalog.image(base, id + "-page"),
                "intro_header", Json.str(competition, "intro_header"), "intro_body", Json.str(competition, "intro_body"),
                "thank_you_body", Json.str(competition, "thank_you_body"));
        return copy;
    }

    /** start_session issues a session id; update_session and stop_session need a live one. */
    private void heartbeat(Call c, String call) {
        long playHead = parseLong(c.query("play_head"), 0);
        switch (call) {
            case "start_session":
                if (c.query("content_id") == null) {
                    c.error(400, "missing_content", "content_id is required");
                    return;
                }
                State.Heartbeat heartbeat = state.startHeartbeat(c.query("user_id"), c.query("content_id"),
                        c.query("content_type"), playHead);
                c.json(200, envelope(Json.obj("session_id", heartbeat.sessionId)));
                break;
            case "update_session":
            case "stop_session":
                boolean stop = call.equals("stop_session");
                String result = state.beat(c.query("session_id"), stop ? null : playHead, stop);
                if (result.equals("unknown")) {
                    c.error(404, "unknown_session", "No heartbeat session " + c.query("session_id"));
                } else if (result.equals("stopped")) {
                    c.error(410, "session_stopped", "The heartbeat session has ended");
                } else {
                    c.json(200, envelope(Json.obj("session_id", c.query("session_id"), "status", stop ? "stopped" : "ok")));
                }
                break;
            default:
        }
    }

    /** The older sign-in (form fields email and password), answering a LoginResponse. */
    private void oldLogin(Call c) {
        Map<String, String> form = c.form();
        State.Account account = state.account(form.get("email"));
        if (account == null || !account.password.equals(form.get("password"))) {
            c.json(401, Json.obj("success", false, "messages", "The email or password is incorrect.",
                    "error", Json.obj("code", "invalid_credentials", "message", "The email or password is incorrect.")));
            return;
        }
        String plan = planCode(account);
        c.json(200, Json.obj("success", true, "token", state.issueTokens(account)[0], "account_code", account.id,
                "plan_code", plan, "subscribed", plan != null ? "1" : "0", "messages", "0"));
    }

    private String planCode(State.Account account) {
        if (account == null) {
            return null;
        }
        List<State.Receipt> receipts = state.receipts(account.id);
        return receipts.isEmpty() ? null : receipts.get(receipts.size() - 1).productId;
    }

    /**
     * NPAW metadata: for a video request (unique_video_id) the content's title, type and
     * dimensions; for an app request (action) the app's name and version.
     */
    private void youbora(Call c) {
        Map<String, Object> request = c.json();
        String user = Json.str(request, "user", "anonymous");
        String app = Json.str(request, "app_name", "welmeren");
        String version = Json.str(request, "app_release_version", "");
        String uvid = Json.str(request, "unique_video_id");
        if (uvid == null) {
            c.json(200, Json.obj("username", user, "app.name", app, "app.releaseVersion", version));
            return;
        }
        Map<String, Object> item = catalog.find(uvid);
        if (item == null) {
            c.error(404, "not_found", "No content " + uvid);
            return;
        }
        boolean live = "1".equals(Json.str(request, "download")) || Catalog.kind(item).equals("channel")
                || Catalog.kind(item).equals("event");
        Map<String, Object> series = Json.map(item, "_series");
        c.json(200, Json.obj("username", user, "content.title", Json.str(item, "title"),
                "content.program", Json.str(series, "title", Json.str(item, "title")),
                "content.duration", (double) Catalog.seconds(item), "content.isLive", live,
                "content.resource", Json.str(request, "content_resource"), "content.id", Catalog.uvid(item),
                "content.type", Catalog.kind(item), "content.genre", Json.str(item, "genre"),
                "content.season", item.get("season") == null ? null : String.valueOf(item.get("season")),
                "content.streamingProtocol", "HLS", "app.name", app, "app.releaseVersion", version,
                "content.customDimension.1", Json.str(request, "platform", "android"),
                "content.customDimension.9", Json.str(request, "cc", "GB")));
    }

    /** The song on air on a radio channel, from the channel's song list and the clock. */
    private void nowPlaying(Call c) {
        List<String> m = c.match("GET", "nowplaying/{radioId}");
        Map<String, Object> channel = m == null ? null : catalog.find(m.get(0));
        List<Map<String, Object>> songs = Json.list(channel, "songs");
        if (songs.isEmpty()) {
            if (m != null) {
                c.error(404, "not_found", "No radio channel " + m.get(0));
            }
            return;
        }
        long total = 0;
        for (Map<String, Object> song : songs) {
            total += Json.num(song, "seconds", 180);
        }
        long now = Instant.now().getEpochSecond();
        long offset = now % total;
        for (int i = 0; i < songs.size(); i++) {
            Map<String, Object> song = songs.get(i);
            long length = Json.num(song, "seconds", 180);
            if (offset < length) {
                String cover = Catalog.image(c.base, "cover-" + i);
                c.json(200, Json.obj("title", Json.str(song, "title"), "artist", Json.str(song, "artist"),
                        "album", Json.str(song, "album"), "songID", (long) i + 1, "song", Json.str(song, "title"),
                        "radioid", (long) catalog.list("channels").indexOf(channel) + 1, "duration", length,
                        "timestamp", now - offset, "listen", Catalog.hls(c.base, Json.str(channel, "id")),
                        "buy", c.url("pages/buy-song-" + (i + 1)),
                        "cover", Json.obj("url", cover), "cover2", Json.obj("url", cover)));
                return;
            }
            offset -= length;
        }
    }

    /** Birthday shout-outs: an image upload (form field qqfile, base64), then the entry form. */
    private void birthdays(Call c) {
        Map<String, String> form = c.form();
        if (c.match("POST", "upload-image") != null) {
            String image = form.get("qqfile");
            if (image == null || image.isBlank()) {
                c.error(400, "missing_image", "qqfile is required");
            } else {
                String ref = "img-" + UUID.randomUUID().toString().substring(0, 8);
                c.json(200, Json.obj("ref", ref, "guid", UUID.randomUUID().toString(), "fext", "png"));
            }
        } else if (c.match("POST", "entry") != null) {
            for (String field : List.of("name", "dateOfBirth", "parentsName", "phoneNumber", "email", "imageName")) {
                if (form.getOrDefault(field, "").isBlank()) {
                    c.json(200, Json.obj("submission_successful", false, "error_message", "Please fill in " + field + "."));
                    return;
                }
            }
            Map<String, Object> entry = new LinkedHashMap<>(form);
            entry.put("competition", "birthdays");
            state.addCompetitionEntry(entry);
            c.json(200, Json.obj("submission_successful", true));
        }
    }

    static long parseLong(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
