/*
 * Maps a loaded playlist page of TrackItem to YouTubeTrack through TrackItem.MAPPER. It then posts
 * a DownloadTracksUpdater to the main thread with the RecyclerView, the view, the callback, the
 * page id and the mapped tracks. The next page token is not used.
 */
package app.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TrackItem;
import app.playlist3.PlaylistUtil;
import app.youtube.playlist.YouTubeTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist track page result callback.
 */
public final class TrackResultCallback implements PlaylistUtil.PlaylistCallback {

    public final RecyclerView recyclerView;
    public final View view;
    public final HomeFragment.DownloadTrackAdapter callback;

    /**
     * Create callback.
     */
    public TrackResultCallback(RecyclerView recyclerView, View view, HomeFragment.DownloadTrackAdapter callback) {
        this.recyclerView = recyclerView;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onPlaylistLoaded(long id, String nextPageToken, List<TrackItem> items) {
        // Null or empty pages post nothing, so the UI is left as it was.
        if (items != null && items.size() > 0) {
            ArrayList<YouTubeTrack> tracks = TrackItem.MAPPER.toItems(items);
            // A new main-looper Handler is created per call, so the update runs on the main thread
            // whichever thread delivered the page.
            new Handler(Looper.getMainLooper()).post(new DownloadTracksUpdater(recyclerView, view, callback, id, tracks));
        }
    }
}
