package app.youtube.playlist

import android.util.Log
import app.constants.isUnavailableTitle
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * type decides where each video id is read from: a playlist item, a search result or a video
 * entry.
 */
class ItemParser internal constructor(private val type: Int) {
    /**
     * Stays empty when the response has no nextPageToken; it is only overwritten when present, so
     * a reused parser keeps the previous page's token.
     */
    var nextPageToken: String = ""
        private set

    @Throws(JSONException::class)
    fun parseItems(jsonStr: String): ArrayList<YouTubeTrack> {
        val items =
            ArrayList<YouTubeTrack>()
        val json = JSONObject(jsonStr)

        // get top-most layer
        val prevPageToken =
            if (json.has("prevPageToken")) json.getString("prevPageToken") else null
        if (json.has("nextPageToken")) {
            nextPageToken = json.getString("nextPageToken")
        }
        // A missing "items" array throws JSONException, and so does any malformed entry, failing
        // the whole page rather than skipping it.
        val resultsArr = json.getJSONArray("items")
        val length = resultsArr.length()
        for (position in 0 until length) {
            val itemObj = resultsArr.getJSONObject(position)

            // create a track item
            val i = YouTubeTrack()

            // get the snippet
            val snippetObj = itemObj.getJSONObject("snippet")
            var title = snippetObj.getString("title")

            // thumbnails are only read for available videos
            if (!isUnavailableTitle(title)) {
                val thumbnailsObj = snippetObj.getJSONObject("thumbnails")
                val defaultObj = thumbnailsObj.getJSONObject("default")

                // url
                val url = defaultObj.getString("url")
                // Both fields hold the default thumbnail URL; unavailable entries leave them
                // unset.
                i.extension = url
                i.source = defaultObj.getString("url")
            }
            if (type == VIDEOS_SNIPPET) {
                // get the id
                i.path = itemObj.getString("id")
            } else if (type == SEARCH_SNIPPET) {
                val idObj = itemObj.getJSONObject("id")
                i.path = idObj.getString("videoId")
            } else if (type == PLAYLIST_ITEMS) {
                val resourceIdObj = snippetObj.getJSONObject("resourceId")
                i.path = resourceIdObj.getString("videoId")
                // A missing position or playlistId still throws JSONException for the whole
                // response.
                val position = snippetObj.getInt("position")
                val playlistId = snippetObj.getString("playlistId")
            }
            // "Artist - Song" gives artist "Artist" and title "Song"; "A - B - C" gives artist "A"
            // and title "B - C"; a title without " - " is kept whole with an empty artist.
            val artist_title = title.split(" - ", limit = 2).toTypedArray()
            var artist: String
            if (artist_title.size >= 2) {
                artist = artist_title[0]
                title = artist_title[1]
            } else {
                artist = ""
            }

            // set artist and title
            i.title = title
            i.header = title.lowercase()
            i.setArtist(artist)
            i.album = artist.lowercase()

            // the description is read but not used
            val description = snippetObj.getString("description")

            // set Added_time
            if (!isUnavailableTitle(title)) {
                val publishedAt = snippetObj.getString("publishedAt")
                // Starts at the parse time, so if neither format matches, addedTime falls back to
                // now.
                var date = Date()
                var format: SimpleDateFormat
                // the publish date comes with or without milliseconds
                format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                try {
                    date = format.parse(publishedAt)
                } catch (e: ParseException) {
                    format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                    format.timeZone = TimeZone.getTimeZone("UTC")
                    try {
                        date = format.parse(publishedAt)
                    } catch (e: ParseException) {
                        Log.e("FMPLAYER", "Handled Exception ", e)
                    }
                }
                i.addedTime = date!!.time
            } else {
                i.addedTime = System.currentTimeMillis()
            }

            // add item
            items.add(i)
        }
        return items
    }

    companion object {
        // items from playlist links
        private const val PLAYLIST_ITEMS = 0

        // snippet from search links
        private const val SEARCH_SNIPPET = 1

        // snippet from video links
        private const val VIDEOS_SNIPPET = 2
    }
}
