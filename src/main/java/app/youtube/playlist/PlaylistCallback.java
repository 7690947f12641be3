package app.youtube.playlist;

import com.cydaria.yt.YouTubePlayList;

import java.util.List;

/**
 * Reports one parsed page of YouTube playlists with its next page token, or an error message.
 */
public interface PlaylistCallback {
    void onError(String message);

    void onPlaylistsLoaded(List<YouTubePlayList> data, String message, boolean enabled);
}
