/*
 * Turns a raw reply body into playlists and gives the next page token from the last parse.
 */
package app.youtube.playlist;

import com.cydaria.yt.YouTubePlayList;

import java.util.ArrayList;

import org.json.JSONException;

public interface PlaylistResponseParser {
    ArrayList<YouTubePlayList> get(String str) throws JSONException;

    String getNextPageToken();
}
