/*
 * Stand-in (part of the content stand-in, ContentServer): the catalogue pages of the home and
 * Download tabs. It is none of the real services. It answers
 * - /github/playlists/t/te/<region>: the app's own playlist server, the region's top tracks as the
 *   tab-separated records PlaylistUtil.parsePlaylist reads (gzipped and masked with the app's own
 *   CipherUtil key, as PlaylistUtil.loadPlaylistFromUrl unmasks them);
 * - /hearthis/: hearthis-style track arrays: the popular feed, a genre (categories/<genre>/), a
 *   user's tracks, a genre playlist of /github/ (named in the path), paged by ?page=; and
 *   /hearthis/download/<...>/<id>.wav, the track's audio;
 * - /jamendo/tracks: by tags (an RSS feed, as the genre tiles read it), by id or by search (the
 *   Jamendo-style JSON of media.parse.parseResultList); /jamendo/download?id=: the track's audio;
 *   /jamendo/images/: 404;
 * - /github/playlists/<name>: a genre playlist, as a hearthis-style track array (through /hearthis/,
 *   a region's top tracks too).
 * Every reply is built from the request, the small tables below and Catalogue.
 */
package standin.content;

import app.constants.CipherUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class CataloguePages {

    /** Region (last segment of /github/playlists/t/te/) -> the ids of its top tracks. */
    static final Map<String, List<String>> REGIONS = Map.of(
            "global", List.of("MloHVW0hGF8", "Qw3rTy12AbC", "ZxCvBn98LkJ"),
            "us", List.of("Sm9rAin4Xyz", "Tf6rDe5sWa4", "MloHVW0hGF8"),
            "es-pt", List.of("Tf6rDe5sWa4", "Sm9rAin4Xyz"),
            "pc", List.of("ZxCvBn98LkJ", "Qw3rTy12AbC"));

    /** Genre playlist name (/github/playlists/<name>) -> the catalogue genres it holds. */
    static final Map<String, List<String>> PLAYLISTS = Map.of(
            "reggaeton", List.of("dance", "house"),
            "kpop", List.of("pop"),
            "hiphop", List.of("hiphop"),
            "dance", List.of("dance", "house", "techno"),
            "anime", List.of("electronic", "chill"));

    /** Jamendo tag (JamendoTiles.r) -> catalogue genre. */
    static final Map<String, String> TAGS = Map.of(
            "p", "pop", "r", "rock", "j", "jazz", "a", "acoustic", "co", "chill", "e", "electronic");

    private static final int PAGE_SIZE = 10;

    private CataloguePages() {
    }

    /** GET /github/playlists/t/te/{region}: a header record, then one record per track. */
    static ContentServer.Reply playlists(ContentServer.Request request) throws Exception {
        List<String> ids = REGIONS.get(request.lastSegment());
        if (ids == null) return ContentServer.Reply.notFound();
        StringBuilder records = new StringBuilder();
        records.append("top\t0\t").append(request.lastSegment()).append("\t\t").append(request.base).append(request.path);
        for (String id : ids) {
            Catalogue.Track track = Catalogue.find(id);
            // key, kind (120: a video), artist, album, title, source, artwork, seconds
            records.append("\r\n").append(String.join("\t", track.id, "120", track.artist, track.album,
                    track.title, track.source, "", String.valueOf(track.seconds)));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(records.toString().getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = zipped.toByteArray();
        CipherUtil.xorWithKey(body, CipherUtil.getXorKey());
        return new ContentServer.Reply(200, "application/octet-stream", body);
    }

    /** GET /hearthis/...: a page of hearthis-style tracks (or a track's audio under download/). */
    static ContentServer.Reply hearthis(ContentServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/hearthis/download/")) return Catalogue.audio(request);
        List<Catalogue.Track> tracks;
        int playlist = path.indexOf("/github/playlists/");
        if (playlist >= 0) {
            tracks = playlist(ContentServer.decode(path.substring(playlist + "/github/playlists/".length())));
        } else if (path.startsWith("/hearthis/feed/")) {
            tracks = Catalogue.ofGenre(null, "hearthis");
        } else if (path.startsWith("/hearthis/categories/")) {
            tracks = Catalogue.ofGenre(request.lastSegment(), "hearthis");
        } else {
            tracks = new ArrayList<>();
            for (Catalogue.Track track : Catalogue.ofGenre(null, "hearthis")) {
                if (track.artist.equalsIgnoreCase(request.lastSegment())) tracks.add(track);
            }
        }
        if (tracks == null) return ContentServer.Reply.notFound();
        int page = Integer.parseInt(request.param("page", "1"));
        return ContentServer.Reply.json(hearthisArray(Catalogue.page(tracks, page, PAGE_SIZE), request.base));
    }

    /** GET /github/playlists/{name}: the genre playlist as hearthis-style tracks. */
    static ContentServer.Reply github(ContentServer.Request request) throws Exception {
        if (!request.path.startsWith("/github/playlists/")) return ContentServer.Reply.notFound();
        if (request.path.startsWith("/github/playlists/t/te/")) return playlists(request);
        List<Catalogue.Track> tracks = playlist(request.lastSegment());
        if (tracks == null) return ContentServer.Reply.notFound();
        return ContentServer.Reply.json(hearthisArray(tracks, request.base));
    }

    /** GET /jamendo/tracks?tags=|id=|search=: the matching Jamendo tracks; /jamendo/download?id=: audio; images are not served. */
    static ContentServer.Reply jamendo(ContentServer.Request request) {
        if (request.path.equals("/jamendo/download")) return Catalogue.audio(request.param("id", ""));
        if (!request.path.equals("/jamendo/tracks")) return ContentServer.Reply.notFound();
        String tags = request.params.get("tags");
        if (tags != null) {
            String genre = TAGS.get(tags);
            return ContentServer.Reply.xml(feed("Jamendo " + tags,
                    genre == null ? new ArrayList<>() : Catalogue.ofGenre(genre, "jamendo"), request.base));
        }
        List<Catalogue.Track> tracks = new ArrayList<>();
        String id = request.params.get("id");
        if (id != null) {
            Catalogue.Track track = Catalogue.find(id);
            if (track != null && track.source.equals("jamendo")) tracks.add(track);
        } else {
            tracks = Catalogue.search(request.param("search", ""), "jamendo");
        }
        StringBuilder json = new StringBuilder("{\"headers\":{\"results_count\":" + tracks.size() + "},\"results\":[");
        for (int i = 0; i < tracks.size(); i++) {
            Catalogue.Track track = tracks.get(i);
            if (i > 0) json.append(',');
            json.append("{\"id\":").append(quote(track.id))
                    .append(",\"name\":").append(quote(track.title))
                    .append(",\"artist_name\":").append(quote(track.artist))
                    .append(",\"album_name\":").append(quote(track.album))
                    .append(",\"duration\":").append(track.seconds)
                    .append(",\"audio\":").append(quote(track.audioUrl(request.base)))
                    .append(",\"license_ccurl\":").append(quote("http://creativecommons.org/licenses/by/3.0/"))
                    .append(",\"image\":").append(quote(request.base + "/jamendo/images/" + track.id + ".jpg"))
                    .append(",\"album_image\":").append(quote(request.base + "/jamendo/images/" + track.id + ".jpg"))
                    .append('}');
        }
        return ContentServer.Reply.json(json.append("]}").toString());
    }

    /** The tracks of the genre playlist {@code name} (or of the region t/te/{region}), or null for an unknown one. */
    private static List<Catalogue.Track> playlist(String name) {
        List<Catalogue.Track> tracks = new ArrayList<>();
        if (name.startsWith("t/te/")) {
            List<String> ids = REGIONS.get(name.substring("t/te/".length()));
            if (ids == null) return null;
            for (String id : ids) tracks.add(Catalogue.find(id));
            return tracks;
        }
        List<String> genres = PLAYLISTS.get(name);
        if (genres == null) return null;
        for (String genre : genres) tracks.addAll(Catalogue.ofGenre(genre, null));
        return tracks;
    }

    /** Tracks in the hearthis form TrackParsers reads (parseHearThisTrack, parsePodcastTrack). */
    private static String hearthisArray(List<Catalogue.Track> tracks, String base) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < tracks.size(); i++) {
            Catalogue.Track track = tracks.get(i);
            if (i > 0) json.append(',');
            json.append("{\"id\":").append(quote(track.id))
                    .append(",\"title\":").append(quote(track.title))
                    .append(",\"duration\":").append(track.seconds)
                    .append(",\"downloadable\":1,\"playback_count\":0")
                    .append(",\"stream_url\":").append(quote(track.audioUrl(base)))
                    .append(",\"artwork_url\":").append(quote(""))
                    .append(",\"genre\":").append(quote(track.genre))
                    .append(",\"user\":{\"username\":").append(quote(track.artist)).append("}}");
        }
        return json.append(']').toString();
    }

    /** An RSS feed of {@code tracks}, each an item with its audio as enclosure. */
    private static String feed(String title, List<Catalogue.Track> tracks, String base) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
                .append(escape(title)).append("</title><description>").append(escape(title)).append("</description>");
        for (Catalogue.Track track : tracks) {
            xml.append("<item><title>").append(escape(track.title)).append("</title><author>").append(escape(track.artist))
                    .append("</author><duration>").append(track.seconds).append("</duration><enclosure url=\"")
                    .append(escape(track.audioUrl(base))).append("\" type=\"audio/wav\"/></item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
