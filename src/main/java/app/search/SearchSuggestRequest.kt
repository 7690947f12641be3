/*
 * Runs a Volley request whose parsed response must be a JSONArray. Its element at index 1 holds
 * the fetched suggestion strings. deliverResponse copies up to ten of them, then eight fixed "hot"
 * queries from MainActivity.SUGGESTED_QUERIES, into a MatrixCursor. That cursor becomes the search
 * view's suggestions adapter, and the activity is reached through the listener. Subclasses still
 * supply the network-response parsing that Volley's Request leaves abstract.
 */
package app.search

import android.database.MatrixCursor
import android.util.Log

import app.ui.handlers.SearchRefreshListener
import app.ui.handlers.SearchSuggestionAdapter

import com.cydaria.MainActivity

import java.io.UnsupportedEncodingException

import org.json.JSONArray
import org.json.JSONException

import com.android.volley.Request
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.android.volley.VolleyLog

abstract class SearchSuggestRequest<T> (
    url: String, listener: Listener<T>?, errorListener: ErrorListener?)
    : Request<T>(
    url,
    errorListener
)
{
    /**
     * Guards reads of listener, so deliverResponse works on one consistent value.
     */
    val lock = Any()

    /**
     * When non-null, this must be a SearchRefreshListener, because deliverResponse casts it to
     * one.
     */
    var listener: Listener<T>? = listener

    val requestBody: String? = null

    companion object
    {
        /** Content type for request.  */
        @JvmField
        val CONTENT_TYPE: String = String.format("application/json; charset=%s", "utf-8")
    }

    public override fun deliverResponse(response: T)
    {

        // The listener is copied under the lock, so the null check and later use see the same
        // object.
        val cached: Listener<*>?
        synchronized(lock) { cached = listener }
        if (cached != null)
        {
            val context = (cached as SearchRefreshListener).activity
            // A non-JSONArray response throws ClassCastException, which the JSONException handler
            // below does not catch.
            val json_response = response as JSONArray
            try
            {
                val primaryClomns = arrayOf("_id", "suggestion", "type")
                var cursor = MatrixCursor(primaryClomns)

                var counter = 0
                // Fewer than two elements makes get throw JSONException, so no adapter is set.
                val jSonArray = json_response.get(1) as JSONArray

                // isNull also reports true for indices past the end, so shorter arrays are fine
                // and entries beyond ten are ignored.
                for (i in 0..9)
                {
                    if (!jSonArray.isNull(i))
                    {
                        // Ids come from counter, so skipped nulls leave no gaps. With three
                        // suggestions, rows get ids 0–2 and hot entries 3–10.
                        val temp = arrayOf(counter.toString(), jSonArray.get(i).toString(), "suggestion")
                        cursor.addRow(temp)
                        ++counter
                    }
                }

                // fixed "hot" entries follow the fetched suggestions
                for (i in 0..7)
                {
                    // SUGGESTED_QUERIES needs at least eight entries.
                    val temp = arrayOf(counter.toString(), MainActivity.SUGGESTED_QUERIES[i], "hot")
                    cursor.addRow(temp)
                    ++counter
                }


                val searchview = context.searchView!!

                searchview.suggestionsAdapter = SearchSuggestionAdapter(
                    context,
                    cursor
                )


            }
            catch (e: JSONException)
            {

                // On a parse failure, the previously installed suggestions adapter stays in place.
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }
    }

    override fun getBody(): ByteArray?
    {

        return try
        {
            // A null requestBody yields a null body.
            requestBody?.toByteArray(charset("utf-8"))
        }
        catch (e: UnsupportedEncodingException)
        {
            VolleyLog.wtf(
                "Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8"
            )
            null
        }

    }

    override fun getBodyContentType(): String?
    {

        return CONTENT_TYPE

    }

    @Deprecated("Deprecated in Java")
    override fun getPostBody(): ByteArray?
    {

        // Older callers of the deprecated method get the same bytes as getBody.
        return getBody()
    }

}
