/*
 * Fetches the signed-in user's playlists in two stages, starting one PlaylistsFetchTask per page
 * and acting as its callback. The first fetchPage call asks the channels endpoint, whose reply the
 * parser turns into the liked videos entry; every later call asks for a page of the user's
 * playlists. Entries accumulate in playlists until a reply has an empty token, and the list is
 * then delivered to onResult. channelId is both the cache key and the token the task sends in its
 * Authorization header. Nothing is fetched until fetchPage is called, and a loading dialog appears
 * if work is still running after one second.
 */
package app.youtube.playlist;

import app.constants.AdSettings;
import app.constants.AppConstants;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.yt.YouTubePlayList;
import io.freemusic.R;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches a user's YouTube playlists via paginated channel → playlist
 * requests, then caches results in {@link BaseApplication#playlistsByArtist}.
 */
public final class PlaylistLoader implements PlaylistCallback {
    public final Context context;
    public final String channelId;
    /**
     * Entries from every reply, liked videos first; this same list object is cached and passed to
     * onResult.
     */
    public final ArrayList playlists;
    public final Handler handler;
    public final Runnable timeoutRunnable;
    public MaterialDialog dialog;
    /**
     * False until the first reply has come back; it chooses which endpoint fetchPage calls.
     */
    public boolean firstPage;
    /**
     * Token for the next playlist page; empty requests the first page.
     */
    public String pageToken;
    public final Function1<List<YouTubePlayList>, Unit> onResult;

    public PlaylistLoader(Context context, String channelId,
                          Function1<? super List<YouTubePlayList>, Unit> onResult) {
        this.context = context;
        this.channelId = channelId;
        this.pageToken = "";
        this.onResult = (Function1<List<YouTubePlayList>, Unit>) (Function1) onResult;
        this.playlists = new ArrayList();
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutRunnable = () -> {
            if (MainActivity.activityCreated) {
                dialog = new MaterialDialog.Builder(context).content(R.string.loading).progress(true, 0).show();
            }
        };
        Handler h = this.handler;
        h.postDelayed(timeoutRunnable, 1000L);
    }

    @Override
    public void onError(String message) {
        hideLoading();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPlaylistsLoaded(List<YouTubePlayList> data, String nextPageToken,
                                  boolean wasInterrupted) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (wasInterrupted) return;

        playlists.addAll(data);

        // The first reply, from the channels request, always leads to a playlists request,
        // whatever token it carried.
        if (!firstPage) {
            firstPage = true;
            fetchPage();
        } else if (StringsKt.equals(nextPageToken, "", false)) {
            hideLoading();
            String cid = channelId;
            // With a null channelId the list is still delivered but not cached.
            if (cid != null) {
                BaseApplication.playlistsByArtist.put(cid, playlists);
            }
            onResult.invoke(playlists);
        } else {
            pageToken = nextPageToken;
            fetchPage();
        }
    }

    public final void hideLoading() {
        Handler h = handler;
        if (h != null) h.removeCallbacks(timeoutRunnable);
        MaterialDialog d = dialog;
        // The dialog is dismissed only while MainActivity.activityCreated is true.
        if (d != null && MainActivity.activityCreated) d.dismiss();
    }

    public final void fetchPage() {
        HashMap<String, List<YouTubePlayList>> cache = BaseApplication.playlistsByArtist;
        // A cached list for channelId takes precedence over fetching, at any stage of paging.
        if (cache != null && cache.get(channelId) != null) {
            hideLoading();
            List<YouTubePlayList> cached = BaseApplication.playlistsByArtist.get(channelId);
            if (cached != null) onResult.invoke(cached);
            return;
        }

        String token = pageToken;
        PlaylistsFetchTask task = new PlaylistsFetchTask(
                context, this, channelId, new PlaylistJsonParser());

        // In the channel stage pageToken is still the initial empty string, so no token is
        // appended.
        if (!firstPage) {
            String base = new StringBuilder(AdSettings.url("/youtube/v3/channels?part=contentDetails&maxResults="))
                    .append(50).append("&mine=true&key=").append(AppConstants.ConfigRoot.apiKey()).toString();
            if (!StringsKt.equals(token, "", false)) {
                base = base + "&pageToken=" + token;
            }
            // The task builds its request from the first element only.
            task.execute(new String[]{base, ""});
        } else {
            String base = new StringBuilder(AdSettings.url("/youtube/v3/playlists?part=snippet&maxResults="))
                    .append(50).append("&mine=true&key=").append(AppConstants.ConfigRoot.apiKey()).toString();
            if (!StringsKt.equals(token, "", false)) {
                base = base + "&pageToken=" + token;
            }
            task.execute(new String[]{base, pageToken});
        }
    }
}
