/*
 * Fetches one page of playlist-item JSON on a background thread and delivers the parsed tracks to
 * the listener on the main thread. doInBackground builds an OkHttp request, with an optional
 * bearer token, and returns the body from HttpClients. onPostExecute parses the body, filters the
 * tracks and tags them, then reports them or an error. Once the task is cancelled, nothing reaches
 * the listener.
 */
package app.youtube.playlist

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import app.constants.HttpClients
import app.constants.TrackFilter
import io.freemusic.R
import org.json.JSONException
import okhttp3.Request

/**
 * AsyncTask that downloads a JSON item list and hands the parsed tracks to a callback
 */
class FetchItemsTask(
    private val mContext: Context,
    private val listener: ItemsCallback?,
    private val accessToken: String? = null
) : AsyncTask<String, Any, String>() {
    private var errorMessage: String? = null
    /**
     * Zero selects ItemParser's playlist-items mode, which reads each video id from
     * snippet.resourceId.videoId.
     */
    private val type = 0

    /**
     * Gets the data from a URL
     */
    protected override fun doInBackground(vararg params: String?): String? {
        return if (!isCancelled) {
            val args = params.toList().toTypedArray()
            // Callers must pass at least three parameters, because args[2] is always read; args[1]
            // is not used here.
            val url = args[0]
            val builder = Request.Builder()
            builder.url(url!!)
            // the third parameter is an optional OAuth token
            if (args[2] != null) {
                builder.addHeader("Authorization", "Bearer " + args[2])
            }
            HttpClients.instance.fetch(null, builder.build())
        } else null
    }

    /**
     * Loads the items from a json
     */
    override fun onPostExecute(result: String?) {
        if (!isCancelled) {
            // A null body reaches onError with errorMessage, which is set only in the JSON catch
            // below.
            if (result == null) {
                if (listener != null) {
                    listener.onError(errorMessage)
                }
            } else {
                try {
                    val parser =
                        ItemParser(type)
                    val items = parser.parseItems(result)

                    // remove unwanted tracks
                    TrackFilter.instance.removeExcluded(items)

                    // mark every track with the channel "-1"
                    for (track in items) {
                        track.channel = "-1"
                    }
                    if (listener != null) {
                        // The next page token stays empty when the response has none.
                        listener.onItemsLoaded(items, parser.nextPageToken, isCancelled)
                    }
                } catch (e: JSONException) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                    errorMessage = mContext.getString(R.string.invalid_response) + " " + e.message
                    if (listener != null) {
                        listener.onError(errorMessage)
                    }
                }
            }
        }
    }
}
