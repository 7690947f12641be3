/*
 * Reports one loaded page of playlist tracks with its next page token, or an error.
 */
package app.youtube.playlist;

import java.util.ArrayList;

public interface ItemsCallback {
    void onError(String message);

    void onItemsLoaded(ArrayList<YouTubeTrack> data, String nextPageToken, boolean fullyLoaded);
}
