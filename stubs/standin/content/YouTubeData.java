/*
 * Stand-in for the YouTube Data API v3 (channels, playlists, playlistItems of the signed-in
 * account), which the playlist import reads. It is not the API: the account's playlists are the
 * Catalogue's YouTube albums (id as TrackLists.albumId) and its liked videos (LL) are every YouTube
 * track; each video is titled "Artist - Title - Album", as uploads often are. Pages follow
 * maxResults and pageToken (the index of the page's first entry).
 */
package standin.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class YouTubeData {
    private YouTubeData() {
    }

    /** GET /youtube/v3/channels?mine=true: the account's channel and its liked-videos playlist. */
    static ContentServer.Reply channels(ContentServer.Request request) throws Exception {
        // No part, mine or authorization is checked here, though the real API rejects a request
        // without them.
        JSONObject channel = new JSONObject().put("kind", "youtube#channel").put("id", "UClocal")
                .put("contentDetails", new JSONObject().put("relatedPlaylists", new JSONObject().put("likes", "LL")));
        return ContentServer.Reply.json(new JSONObject().put("kind", "youtube#channelListResponse")
                .put("items", new JSONArray().put(channel)).toString());
    }

    /** GET /youtube/v3/playlists?mine=true: one playlist a YouTube album of the Catalogue. */
    static ContentServer.Reply playlists(ContentServer.Request request) throws Exception {
        Set<String> albums = new LinkedHashSet<>();
        for (Catalogue.Track track : Catalogue.TRACKS) {
            if (track.source.equals("youtube")) albums.add(track.album);
        }
        JSONArray items = new JSONArray();
        for (String album : albums) {
            items.put(new JSONObject().put("kind", "youtube#playlist").put("id", TrackLists.albumId(album))
                    .put("snippet", snippet(request, album, "", TrackLists.albumId(album))));
        }
        return page(request, "youtube#playlistListResponse", items);
    }

    /** GET /youtube/v3/playlistItems?playlistId=...: the playlist's videos; an unknown id is a 404. */
    static ContentServer.Reply playlistItems(ContentServer.Request request) throws Exception {
        String playlistId = request.param("playlistId", "");
        List<Catalogue.Track> tracks = new ArrayList<>();
        for (Catalogue.Track track : Catalogue.TRACKS) {
            if (track.source.equals("youtube")
                    && (playlistId.equals("LL") || playlistId.equals(TrackLists.albumId(track.album)))) {
                tracks.add(track);
            }
        }
        if (tracks.isEmpty()) return ContentServer.Reply.notFound();
        JSONArray items = new JSONArray();
        for (int i = 0; i < tracks.size(); i++) {
            Catalogue.Track track = tracks.get(i);
            JSONObject snippet = snippet(request, track.artist + " - " + track.title + " - " + track.album, "", track.id)
                    .put("playlistId", playlistId).put("position", i)
                    .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", track.id));
            items.put(new JSONObject().put("kind", "youtube#playlistItem").put("snippet", snippet));
        }
        return page(request, "youtube#playlistItemListResponse", items);
    }

    private static JSONObject snippet(ContentServer.Request request, String title, String description, String imageId) throws Exception {
        return new JSONObject().put("publishedAt", "2020-01-01T00:00:00Z").put("title", title)
                .put("description", description)
                .put("thumbnails", new JSONObject().put("default", new JSONObject().put("url", request.base + "/vi/" + imageId + "/default.jpg")));
    }

    /** The page of {@code items} the request asks for, with the next page's token while more follow. */
    private static ContentServer.Reply page(ContentServer.Request request, String kind, JSONArray items) throws Exception {
        int size = Integer.parseInt(request.param("maxResults", "5"));
        // Page tokens here are entry indexes. The API's tokens are opaque strings, and parsing one
        // of those here throws.
        int from = Integer.parseInt(request.param("pageToken", "0"));
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(items.length(), from + size); i++) page.put(items.get(i));
        JSONObject reply = new JSONObject().put("kind", kind).put("items", page)
                .put("pageInfo", new JSONObject().put("totalResults", items.length()).put("resultsPerPage", size));
        if (from + size < items.length()) reply.put("nextPageToken", String.valueOf(from + size));
        return ContentServer.Reply.json(reply.toString());
    }
}
