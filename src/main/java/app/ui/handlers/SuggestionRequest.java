/*
 * Volley request that decodes the raw response body into a JSONArray. Volley calls
 * parseNetworkResponse off the main thread, and either the parsed array or a ParseError is
 * returned to it.
 */
package app.ui.handlers;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;

import app.search.SearchSuggestRequest;

/**
 * The search-suggestion request: the response body is read as a JSON array, which
 * SearchSuggestRequest turns into the suggestion cursor.
 */
public final class SuggestionRequest extends SearchSuggestRequest<JSONArray> {

    public SuggestionRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to utf-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The cache entry is built from the response headers, so Volley may answer a repeated
            // query from its cache while those headers allow it.
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError returned to Volley instead of being thrown; for
            // example, a body of {} is an object, not an array, so JSONArray throws.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
