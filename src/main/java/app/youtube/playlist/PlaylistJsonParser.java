/*
 * Parses a YouTube Data API JSON reply into YouTubePlayList objects and keeps the reply's next
 * page token for the caller. A channel list reply gives one entry, the channel's liked videos
 * playlist, titled from a string resource. Any other reply is read as a list of playlists or
 * search results, skipping items whose id text mentions a channel. The token survives between
 * calls: a reply without one leaves the previous value in place.
 */
package app.youtube.playlist;

import com.cydaria.yt.YouTubePlayList;

import app.ui.handlers.AppHolder;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import app.types.PlaylistType;

import io.freemusic.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistJsonParser implements PlaylistResponseParser {
    public String nextPageToken = "";

    @Override
    public String getNextPageToken() {
        return nextPageToken;
    }

    @Override
    public ArrayList<YouTubePlayList> get(String data) throws JSONException {
        Intrinsics.checkNotNullParameter(data, "data");
        ArrayList<YouTubePlayList> arrayList = new ArrayList<>();
        JSONObject jSONObject = new JSONObject(data);
        // This is a plain substring test on the raw text, so any reply containing that word takes
        // this branch.
        if (StringsKt.contains(data, "channelListResponse", false)) {
            // Only the first item's relatedPlaylists likes id is read; a reply with no items
            // throws JSONException.
            String[][] likedPlaylists = {new String[]{jSONObject.getJSONArray("items").getJSONObject(0).getJSONObject("contentDetails").getJSONObject("relatedPlaylists").getString("likes"), AppHolder.getInstance().getString(R.string.liked_videos)}};
            for (int index = 0; index < 1; index++) {
                String[] entry = likedPlaylists[index];
                YouTubePlayList youTubePlayList = new YouTubePlayList();
                youTubePlayList.id = entry[0];
                youTubePlayList.setPublishedAt("2011-11-11T11:11:11.000Z");
                youTubePlayList.title = entry[1];
                youTubePlayList.description = "";
                youTubePlayList.thumbnailUrl = "";
                PlaylistType playlistType = PlaylistType.PLAYLIST_TYPE_YT_LIKED_VIDEOS;
                arrayList.add(youTubePlayList);
            }
            return arrayList;
        }
        if (jSONObject.has("prevPageToken")) {
            jSONObject.getString("prevPageToken");
        }
        // The token is replaced only when present, so a final page without one keeps any earlier
        // token.
        if (jSONObject.has("nextPageToken")) {
            String string = jSONObject.getString("nextPageToken");
            Intrinsics.checkNotNullExpressionValue(string, "jData.getString(NEXTPAGETOKEN)");
            nextPageToken = string;
        }
        JSONArray jSONArray = jSONObject.getJSONArray("items");
        int length = jSONArray.length();
        for (int index = 0; index < length; index++) {
            JSONObject item = jSONArray.getJSONObject(index);
            // For search results id is an object, and getString returns its JSON text; that text
            // contains youtube#channel for channel hits and starts with a brace otherwise.
            String itemId = item.getString("id");
            Intrinsics.checkNotNullExpressionValue(itemId, "jItem.getString(\"id\")");
            if (!StringsKt.contains(itemId, "youtube#channel", false)) {
                YouTubePlayList playlist = new YouTubePlayList();
                JSONObject snippet = item.getJSONObject("snippet");
                // Only the default thumbnail is read; if it is missing, JSONException aborts
                // parsing of the whole reply.
                JSONObject thumbnail = snippet.getJSONObject("thumbnails").getJSONObject("default");
                String playlistId = item.getString("id");
                Intrinsics.checkNotNullExpressionValue(playlistId, "ytPlaylistId");
                // Example: an id of {"kind":"youtube#playlist","playlistId":"abc"} becomes abc,
                // while a plain id string is used as it is.
                if (StringsKt.startsWith(playlistId, "{", false)) {
                    playlistId = item.getJSONObject("id").getString("playlistId");
                }
                playlist.id = playlistId;
                playlist.title = snippet.getString("title");
                playlist.description = snippet.getString("description");
                playlist.setPublishedAt(snippet.getString("publishedAt"));
                playlist.thumbnailUrl = thumbnail.getString("url");
                PlaylistType playlistType2 = PlaylistType.PLAYLIST_TYPE_USER;
                arrayList.add(playlist);
            }
        }
        return arrayList;
    }
}
