package app.constants

import org.json.JSONException
import org.json.JSONObject

object TextUtil {
    /** True for null or "". */
    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /**
     * The URL that a page token holds: the "h" value of a {"h": url} token, or the token itself
     * when it is not such a holder.
     */
    @JvmStatic
    fun decodeToken(token: String): String {
        return try {
            // Non-JSON text, or JSON without an "h" string, throws JSONException and yields the
            // token. For example, {"h":"u"} gives "u".
            JSONObject(token).getString("h")
        } catch (e: JSONException) {
            token
        }
    }
}
