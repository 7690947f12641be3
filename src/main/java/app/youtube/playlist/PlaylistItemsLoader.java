/*
 * Loads every track of a list of YouTube playlists one playlist at a time, following page tokens,
 * and passes the playlist and track pairs to onFinished once the last playlist is done. It serves
 * as the ItemsCallback for each FetchItemsTask it starts: onItemsLoaded either requests the next
 * page of the same playlist, or closes that playlist and moves mIndex on. Nothing is requested
 * until requestNextPlaylist is called; the constructor only schedules the loading dialog. Any
 * error ends the whole run.
 */
package app.youtube.playlist;

import com.cydaria.MainActivity;

import io.freemusic.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.constants.AppInfo;
import app.constants.Pair2;

import com.cydaria.yt.YouTubePlayList;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class PlaylistItemsLoader implements ItemsCallback {
    public static final int INITIAL_INDEX = 0;
    public final Context mContext;
    /**
     * Index into mYouTubePlayList of the playlist being fetched; it advances only after that
     * playlist's last page.
     */
    public int mIndex;
    public final ArrayList<YouTubePlayList> mYouTubePlayList;
    public final String playlistEtag;
    public final Function1<ArrayList<Pair2<YouTubePlayList, ArrayList<YouTubeTrack>>>, Unit> onFinished;

    /**
     * One pair per finished playlist, in the order of mYouTubePlayList.
     */
    public final ArrayList<Pair2<YouTubePlayList, ArrayList<YouTubeTrack>>> results;
    /**
     * Tracks gathered from every page of the current playlist so far; a finished playlist's list
     * stays inside results, so a new list replaces it.
     */
    public ArrayList<YouTubeTrack> mItems;
    /**
     * Token for the next page of the current playlist; empty means its first page.
     */
    public String pageToken;
    public MaterialDialog dialog;
    public final Handler handler;
    public final Runnable timeoutRunnable;

    public PlaylistItemsLoader(Context context, ArrayList<YouTubePlayList> playlists,
                               String etag, Function1<? super ArrayList<Pair2<YouTubePlayList, ArrayList<YouTubeTrack>>>, Unit> callback) {
        this.pageToken = "";
        this.results = new ArrayList<>();
        this.mItems = new ArrayList<>();
        Intrinsics.checkNotNullParameter(playlists, "mYouTubePlayList");
        mContext = context;
        mYouTubePlayList = playlists;
        playlistEtag = etag;
        onFinished = (Function1<ArrayList<Pair2<YouTubePlayList, ArrayList<YouTubeTrack>>>, Unit>) (Function1) callback;
        handler = new Handler(Looper.getMainLooper());
        // Posted with a one-second delay: a run that ends sooner removes it first, so no dialog is
        // shown. It shows nothing if the activity has not been created.
        timeoutRunnable = () -> {
            if (MainActivity.activityCreated) {
                dialog = new MaterialDialog.Builder(mContext).content(R.string.loading).progress(true, 0).show();
            }
        };
        handler.postDelayed(timeoutRunnable, 1000L);
    }

    @Override
    public void onError(String message) {
        // After an error no further page or playlist is requested and onFinished is never called.
        if (handler != null) handler.removeCallbacks(timeoutRunnable);
        if (dialog != null) dialog.dismiss();
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemsLoaded(ArrayList<YouTubeTrack> tracks, String token, boolean wasInterrupted) {
        // An interrupted page is ignored completely, leaving the dialog and any pending work as
        // they are.
        if (wasInterrupted) return;

        mItems.addAll(tracks);

        // A non-empty token means the same playlist has more pages, so mItems keeps growing and
        // mIndex stays put. Example: 120 tracks at 50 per page take three replies, with tokens A,
        // B, then empty.
        if (!StringsKt.equals(token, "", false)) {
            pageToken = token;
            requestNextPlaylist();
            return;
        }
        // The token is empty here, so pageToken is reset and the next playlist starts at its first
        // page.
        pageToken = token;
        YouTubePlayList playlist = mYouTubePlayList.get(mIndex);
        Intrinsics.checkNotNullExpressionValue(playlist, "mYouTubePlayList[mIndex]");
        YouTubePlayList current = playlist;

        if (AppInfo.debug) {
            mItems.size();
        }

        results.add(new Pair2<>(current, mItems));
        mItems = new ArrayList<>();

        mIndex += 1;
        if (mIndex < mYouTubePlayList.size()) {
            requestNextPlaylist();
            return;
        }

        // After the last playlist, the pending dialog task is cancelled and any open dialog closed
        // before the results are delivered.
        if (handler != null) handler.removeCallbacks(timeoutRunnable);
        if (dialog != null) dialog.dismiss();
        onFinished.invoke(results);
    }

    public final void requestNextPlaylist() {
        // Mode 0 starts with 10 results and an empty token; both are replaced below.
        PlaylistRequestBuilder builder = new PlaylistRequestBuilder(0);
        builder.maxResults = 50;
        builder.pageToken = pageToken;
        // buildUrl is called twice: with the title, for the task's constructor argument, and with
        // the id, for the first execute argument, which is followed by the page token and etag.
        String name = mYouTubePlayList.get(mIndex).title;
        new FetchItemsTask(mContext, this, builder.buildUrl(name))
                .execute(new String[]{builder.buildUrl(mYouTubePlayList.get(mIndex).id), pageToken, playlistEtag});
    }
}
