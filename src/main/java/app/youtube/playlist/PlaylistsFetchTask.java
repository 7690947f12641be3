/*
 * Makes one HTTP GET for a playlist API page on a background thread and reports the outcome to a
 * PlaylistCallback on the main thread. The URL is the first execute argument, and a non-null token
 * is sent as a Bearer Authorization header. The reply text is parsed by the supplied
 * PlaylistResponseParser; the list goes to onPlaylistsLoaded along with the parser's next page
 * token and the cancellation flag. A missing body or a parse failure goes to onError instead.
 */
package app.youtube.playlist;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.constants.HttpClients;

import com.cydaria.yt.YouTubePlayList;

import io.freemusic.R;

import java.util.ArrayList;

import org.json.JSONException;

import okhttp3.Request;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistsFetchTask extends AsyncTask {
    /**
     * Message passed to onError; when a body is missing and it is still null, the generic playlist
     * error text is used.
     */
    public String errorMessage;
    public final Context mContext;
    public final PlaylistCallback mPlaylistCallback;
    public final PlaylistResponseParser mPlaylistResponseParser;
    public final String mToken;

    public PlaylistsFetchTask(Context context, PlaylistCallback callback, String token, PlaylistResponseParser parser) {
        super();
        Intrinsics.checkNotNullParameter(context, "mContext");
        mContext = context;
        mPlaylistCallback = callback;
        mToken = token;
        mPlaylistResponseParser = parser;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        Intrinsics.checkNotNullParameter(args, "params");
        String str = args[0];
        String response = null;
        // A null URL or a cancelled task skips the request, and the null result is reported as a
        // load error.
        if (str != null && !isCancelled()) {
            HttpClients httpClients = HttpClients.instance;
            String url = args[0];
            Intrinsics.checkNotNull(url);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            if (mToken != null) {
                String authorization = new StringBuilder("Bearer ").append(mToken).toString();
                builder.addHeader("Authorization", authorization);
            }
            response = httpClients.executeForText(null, builder.build());
        }
        return response;
    }

    @Override
    public final void onPostExecute(Object o) {
        String result = (String) o;
        // A cancelled task reports neither success nor error.
        if (isCancelled()) {
            return;
        }
        if (result == null) {
            // Without a callback a failure is silent.
            if (mPlaylistCallback != null) {
                if (errorMessage == null) {
                    errorMessage = mContext.getString(R.string.error_loading_playlists);
                }
                mPlaylistCallback.onError(errorMessage);
                return;
            }
            return;
        }
        try {
            ArrayList<YouTubePlayList> arrayList = mPlaylistResponseParser.get(result);
            // Success is delivered with or without a token.
            PlaylistCallback playlistCallback = mPlaylistCallback;
            if (playlistCallback != null) {
                // The third argument is the cancellation flag read at delivery time; receivers
                // drop the page when it is true.
                playlistCallback.onPlaylistsLoaded(arrayList, mPlaylistResponseParser.getNextPageToken(), isCancelled());
            }
        } catch (JSONException exception) {
            Log.e("FMPLAYER", "Handled Exception ", exception);
            // Example: a body that is not JSON yields the invalid response text, a space, then the
            // parser's message.
            String str = mContext.getString(R.string.invalid_response) + " " + exception.getMessage();
            errorMessage = str;
            PlaylistCallback playlistCallback2 = mPlaylistCallback;
            if (playlistCallback2 != null) {
                playlistCallback2.onError(str);
            }
        }
    }
}
