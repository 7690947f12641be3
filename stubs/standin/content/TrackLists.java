/*
 * Stand-in for the track-list services the app reads: podcast RSS feeds (/podcasts/<host/path>.rss), a
 * radio directory, its station details and streams (/radio/), a HAL-style track catalogue (/hal/), album
 * pages and their continuations (/yt/album) and related-video pages (/yt/related). It is none of
 * them: each reply is built from the request, the small station and podcast tables below and the
 * shared Catalogue; episodes and tracks play Catalogue-style /audio/<id>.wav.
 */
package standin.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TrackLists {

    /** One radio station of the directory. */
    static final class Station {
        final String id;
        final String callsign;
        final String band;
        final String genre;

        Station(String id, String callsign, String band, String genre) {
            this.id = id;
            this.callsign = callsign;
            this.band = band;
            this.genre = genre;
        }
    }

    static final List<Station> STATIONS = List.of(
            new Station("st-101", "KJAZ", "FM 101.1", "jazz"),
            new Station("st-102", "Smooth Jazz Radio", "FM 95.4", "jazz"),
            new Station("st-103", "Rock Avenue", "FM 98.7", "rock"),
            new Station("st-104", "Pop Hits Live", "AM 1020", "pop"));

    /** One podcast episode: its audio id, and whether its audio link sits only in its description. */
    static final class Episode {
        final String id;
        final String title;
        final String duration;
        final boolean linkInDescription;

        Episode(String id, String title, String duration, boolean linkInDescription) {
            this.id = id;
            this.title = title;
            this.duration = duration;
            this.linkInDescription = linkInDescription;
        }
    }

    /** One podcast: the feed's name (its address in the catalogue less the scheme, the stand-in's path), title, author and episodes. */
    static final class Podcast {
        final String name;
        final String title;
        final String author;
        final List<Episode> episodes;

        Podcast(String name, String title, String author, List<Episode> episodes) {
            this.name = name;
            this.title = title;
            this.author = author;
            this.episodes = episodes;
        }
    }

    static final List<Podcast> PODCASTS = List.of(
            new Podcast("djjucrazy.libsyn.com/rss", "Latin Nights", "DJ Sol", List.of(
                    new Episode("pod-latin-1", "Episode 1: Salsa", "00:04", false),
                    new Episode("pod-latin-2", "Episode 2: Cumbia", "00:04", true),
                    new Episode("pod-latin-3", "Episode 3: Bachata", "00:04", false))),
            new Podcast("feed.podbean.com/gdjb/feed.xml", "Trance Hour", "Orbit Crew", List.of(
                    new Episode("pod-trance-1", "Hour 1", "00:04", false),
                    new Episode("pod-trance-2", "Hour 2", "00:04", false),
                    new Episode("pod-trance-3", "Hour 3: Aai Paapi", "00:04", false))));

    private TrackLists() {
    }

    // ---- Podcasts ----

    /** GET /podcasts/{name}.rss: the feed's RSS document, one item per episode. */
    static ContentServer.Reply podcast(ContentServer.Request request) {
        String name = ContentServer.decode(request.path.substring("/podcasts/".length())).replaceFirst("\\.rss$", "");
        for (Podcast podcast : PODCASTS) {
            if (!podcast.name.equals(name)) continue;
            StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n<channel>\n");
            rss.append("<title>").append(xml(podcast.title)).append("</title>\n");
            rss.append("<description>").append(xml(podcast.title)).append(" by ").append(xml(podcast.author))
                    .append("</description>\n");
            rss.append("<itunes:author>").append(xml(podcast.author)).append("</itunes:author>\n");
            rss.append("<itunes:image href=\"").append(request.base).append("/podcasts/").append(podcast.name)
                    .append(".jpg\"/>\n");
            for (Episode episode : podcast.episodes) {
                String audio = request.base + "/audio/" + episode.id + ".wav";
                rss.append("<item>\n<title>").append(xml(episode.title)).append("</title>\n");
                rss.append("<description>").append(xml(episode.title))
                        .append(episode.linkInDescription ? " " + audio : "").append("</description>\n");
                if (!episode.linkInDescription) {
                    rss.append("<enclosure url=\"").append(audio).append("\" type=\"audio/wav\"/>\n");
                }
                rss.append("<itunes:duration>").append(episode.duration).append("</itunes:duration>\n</item>\n");
            }
            rss.append("</channel>\n</rss>\n");
            return ContentServer.Reply.xml(rss.toString());
        }
        return ContentServer.Reply.notFound();
    }

    // ---- Radio directory (type 8) ----

    /** GET /radio/stations?q=: the stations whose name, band or genre holds each word of q. */
    static ContentServer.Reply radio(ContentServer.Request request) throws Exception {
        if (request.path.startsWith("/radio/station/")) return station(request);
        if (request.path.startsWith("/radio/stream/")) return stream(request);
        String[] words = request.param("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        JSONArray result = new JSONArray();
        for (Station station : STATIONS) {
            String text = (station.callsign + " " + station.band + " " + station.genre).toLowerCase(Locale.ROOT);
            boolean all = !words[0].isEmpty();
            for (String word : words) all &= text.contains(word);
            if (all) {
                result.put(new JSONObject().put("station_id", station.id).put("callsign", station.callsign)
                        .put("band", station.band));
            }
        }
        return ContentServer.Reply.json(new JSONObject().put("result", result).toString());
    }

    /** GET /radio/station/{id}: the station's details, its logo in result[0].stations[0].imageurl. */
    private static ContentServer.Reply station(ContentServer.Request request) throws Exception {
        String id = request.lastSegment();
        for (Station station : STATIONS) {
            if (!station.id.equals(id)) continue;
            JSONObject details = new JSONObject().put("name", station.callsign)
                    .put("imageurl", request.base + "/radio/logo/" + station.id + ".png");
            JSONObject category = new JSONObject().put("genre", station.genre)
                    .put("stations", new JSONArray().put(details));
            return ContentServer.Reply.json(new JSONObject().put("result", new JSONArray().put(category)).toString());
        }
        return ContentServer.Reply.notFound();
    }

    /** GET /radio/stream/{id}: the station's stream, a tone of 4 s as real WAV bytes. */
    private static ContentServer.Reply stream(ContentServer.Request request) {
        for (Station station : STATIONS) {
            if (station.id.equals(request.lastSegment())) return new ContentServer.Reply(200, "audio/wav", Catalogue.wav(4, 440));
        }
        return ContentServer.Reply.notFound();
    }

    // ---- HAL-style track catalogue (type 7) ----

    /** GET /hal/tracks?genre=&page=: the catalogue's tracks of that genre (all when none), two a page. */
    static ContentServer.Reply hal(ContentServer.Request request) throws Exception {
        String genre = request.params.get("genre");
        int page = Integer.parseInt(request.param("page", "1"));
        List<Catalogue.Track> all = Catalogue.ofGenre(genre == null || genre.isEmpty() ? null : genre, null);
        JSONArray tracks = new JSONArray();
        for (Catalogue.Track track : Catalogue.page(all, page, 2)) {
            tracks.put(new JSONObject().put("downloadPath", track.audioUrl(request.base))
                    .put("artistName", track.artist).put("licenseTitle", "CC BY")
                    .put("albumId", albumNumber(track.album)).put("trackImage", request.base + "/images/" + track.id + ".jpg")
                    .put("title", track.title).put("duration", String.format(Locale.ROOT, "0:%02d", track.seconds)));
        }
        JSONObject links = new JSONObject();
        if (page * 2 < all.size()) {
            String next = request.base + "/hal/tracks?" + (genre == null ? "" : "genre=" + genre + "&") + "page=" + (page + 1);
            links.put("next", new JSONObject().put("href", next));
        }
        return ContentServer.Reply.json(new JSONObject().put("_embedded", new JSONObject().put("tracks", tracks))
                .put("_links", links).toString());
    }

    private static int albumNumber(String album) {
        List<String> albums = new ArrayList<>();
        for (Catalogue.Track track : Catalogue.TRACKS) {
            if (!albums.contains(track.album)) albums.add(track.album);
        }
        return albums.indexOf(album) + 1;
    }

    // ---- Albums (type 2) ----

    /** The album's id: "PL" and its name without spaces, e.g. PLFirstLight. */
    public static String albumId(String album) {
        return "PL" + album.replace(" ", "");
    }

    /**
     * GET /yt/album?id=PL...: the album's first track and, while more follow, a next link;
     * GET /yt/album?continuation=PL...:n: its page n (one track a page) in the continuation form.
     */
    static ContentServer.Reply album(ContentServer.Request request) throws Exception {
        String continuation = request.params.get("continuation");
        String id = continuation != null ? continuation.substring(0, continuation.lastIndexOf(':'))
                : request.param("id", "");
        int page = continuation != null ? Integer.parseInt(continuation.substring(continuation.lastIndexOf(':') + 1)) : 1;
        List<Catalogue.Track> tracks = new ArrayList<>();
        for (Catalogue.Track track : Catalogue.TRACKS) {
            if ("youtube".equals(track.source) && albumId(track.album).equals(id)) tracks.add(track);
        }
        JSONArray entries = new JSONArray();
        for (Catalogue.Track track : Catalogue.page(tracks, page, 1)) {
            entries.put(new JSONObject().put("music", video(track)));
        }
        if (page < tracks.size()) {
            entries.put(new JSONObject().put("item", new JSONObject().put("track", new JSONObject()
                    .put("next", new JSONObject().put("href", id + ":" + (page + 1))))));
        }
        JSONObject response;
        if (continuation == null) {
            JSONObject media = new JSONObject().put("mediaList", new JSONObject().put("data", entries));
            JSONObject tracksOf = new JSONObject().put("tracks", new JSONObject().put("data", new JSONArray().put(media)));
            JSONObject shelf = new JSONObject().put("shelfContents", new JSONObject()
                    .put("items", new JSONObject().put("data", new JSONArray().put(tracksOf))));
            response = new JSONObject().put("data", new JSONObject().put("sectionList", new JSONObject()
                    .put("secondaryItems", new JSONArray().put(new JSONObject().put("shelf", shelf)))));
        } else {
            response = new JSONObject().put("sections", new JSONArray().put(new JSONObject()
                    .put("tab", new JSONObject().put("entries", entries))));
        }
        return ContentServer.Reply.json(new JSONObject().put("response", response).toString());
    }

    /** A video entry in the key names of AdSettings: videoId, title.runs, thumbnail.thumbnails, length.runs. */
    private static JSONObject video(Catalogue.Track track) throws Exception {
        return new JSONObject().put("videoId", track.id)
                .put("title", new JSONObject().put("runs", new JSONArray().put(new JSONObject()
                        .put("text", track.artist + " - " + track.title))))
                .put("thumbnail", new JSONObject().put("thumbnails", new JSONArray().put(new JSONObject()
                        .put("url", "/images/" + track.id + ".jpg"))))
                .put("length", new JSONObject().put("runs", new JSONArray().put(new JSONObject()
                        .put("text", String.format(Locale.ROOT, "0:%02d", track.seconds)))));
    }

    // ---- Related videos ----

    /**
     * GET /yt/related?page=&v=: an HTML page of the videos related to v (the other videos of its
     * artist or genre), each a related-item with its title, watch link and channel name.
     */
    static ContentServer.Reply related(ContentServer.Request request) {
        Catalogue.Track seed = Catalogue.find(request.param("v", ""));
        StringBuilder html = new StringBuilder("<html><body><ul>\n");
        for (Catalogue.Track track : Catalogue.TRACKS) {
            if (seed == null || track == seed || !"youtube".equals(track.source)
                    || !(track.artist.equals(seed.artist) || track.genre.equals(seed.genre))) continue;
            html.append("<li class=\"related-item\">\n").append(xml(track.artist + " - " + track.title))
                    .append("<a href=\"/watch?v=").append(track.id).append("\"></a>")
                    .append("<span class=\"channel-name\">").append(xml(track.artist)).append("</span></li>\n");
        }
        return new ContentServer.Reply(200, "text/html; charset=utf-8",
                html.append("</ul></body></html>\n").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
