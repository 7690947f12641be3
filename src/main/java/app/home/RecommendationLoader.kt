/*
 * Fetches recommendation tracks related to one track by downloading an HTML page and scraping it
 * with plain string searches, then inserts a few unseen ones into the adapter just after a given
 * position. Local tracks are looked up by an artist-plus-title search, while other tracks put
 * their own path into a URL template paged by the adapter's page index. Each scraped result
 * becomes a YouTubeTrack with id, artist, title, channel and thumbnail URLs, and is kept only if
 * RadioHelper allows it. Network and parsing run in the caller's coroutine context, and the list
 * insert and UI refresh are switched to the Main dispatcher; afterwards the same list is pushed to
 * the search results adapter and a toast is shown.
 */
package app.home

import android.widget.Toast
import app.constants.Constants
import app.constants.HttpClients
import app.constants.RadioHelper
import app.constants.isBlank
import app.constants.stripHtml
import app.database.AppDatabaseAccess
import app.youtube.playlist.YouTubeTrack
import com.cydaria.MainActivity
import io.freemusic.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashSet
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// recommended tracks
class RecommendationLoader(
    private val track: YouTubeTrack,
    private val adapter: TrackListAdapter,
    private val existingIds: HashSet<String>,
    private val position: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    /**
     * Calling the instance as a function with a scope simply runs load; the scope argument is
     * ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    /**
     * Builds the candidate list (null on any fetch failure, possibly empty on no matches), then
     * filters it and updates the adapters.
     */
    suspend fun load() {

        var list: ArrayList<YouTubeTrack>? = null
        // Local tracks have no remote id to follow, so related results come from a text search on
        // artist and title instead.
        if (track.isLocal) {
            val query = track.artist + " " + track.title
            var cleaned: String? = null
            try {
                cleaned = URLEncoder.encode(query, "utf-8")
                cleaned?.replace(" ", "+")
            } catch (e: UnsupportedEncodingException) {
                // A null query makes the branch below skip the request and leave the list null.
                cleaned = null
            }

            if (cleaned != null) {
                // The search URL format is filled with 0 before the encoded query is appended.
                val prefix: String = String.format(Locale.US, Constants.searchUrlFormat, 0)
                val search: String = prefix + cleaned
                val content: String? = HttpClients.executeForText(
                    adapter.context,
                    HttpClients.buildRequest(search)
                )

                // A null response leaves the list null, so nothing is inserted later.
                if (content != null) {
                    list = ArrayList<YouTubeTrack>()
                    // A page carrying the noInternet marker yields an empty but non-null list,
                    // which adds nothing and shows no toast.
                    if (!content.contains(Constants.noInternet)) {
                        val cell = Constants.videoIdMarker
                        var index: Int = 0
                        var start = 0

                        // Each pass finds the next video id marker, and index then moves past it,
                        // so the loop walks the results in page order until none remain.
                        while ((content.indexOf(cell, index).also { start = it })
                            != -1
                        ) {
                            index = start + cell.length
                            // The video id is the text from just after the marker up to the next
                            // double quote.
                            val path: String = content.substring(index, content.indexOf("\"", index))
                            // Adding 8 skips the `a href="` text itself, so urlStart points at the
                            // first character of the link.
                            val urlStart: Int = content.indexOf(
                                "a href=\"",
                                content.indexOf(Constants.hrefPrefix(), index)
                            ) + 8
                            val url: String = content.substring(
                                urlStart,
                                content.indexOf("\"", urlStart)
                            )
                            // Only results whose link contains the watch prefix are turned into
                            // tracks; other links are passed over.
                            if (url.contains(Constants.watchPrefix())) {
                                val channelStart: Int = content.indexOf(
                                    ">",
                                    content.indexOf(Constants.channelMarker, index)
                                ) + 1
                                val channel: String = content.substring(
                                    channelStart,
                                    content.indexOf("<", channelStart)
                                )
                                // Adding 7 skips `title="`, giving the start of the result's title
                                // attribute.
                                val headerStart: Int = content.indexOf(
                                    "title=\"",
                                    content.indexOf(Constants.hrefPrefix(), index)
                                ) + 7
                                val header_lower: String = content.substring(
                                    headerStart,
                                    content.indexOf("\"", headerStart)
                                )
                                var artist = ""
                                val title_lower: String
                                // A header such as "Artist - Song - Live" gives artist "Artist"
                                // and title "Song"; anything after the second part is dropped.
                                val parts = header_lower.split(" - ").toTypedArray()
                                if (parts.size >= 2) {
                                    artist = parts[0]
                                    title_lower = parts[1]
                                } else {
                                    // With no " - " separator, the artist stays empty and the
                                    // whole header becomes the title.
                                    title_lower = header_lower
                                }
                                val descriptionIndex = content.indexOf(Constants.hrefPrefix(), index)
                                val albumText =
                                    content.indexOf(
                                        Constants.metaListMarker,
                                        descriptionIndex
                                    )
                                val extension_start: Int =
                                    albumText + Constants.metaListMarker.length
                                // The first list item after the meta list marker is stored as
                                // folder, and the next item after "</li><li>" (9 characters
                                // skipped) as mime.
                                val tags: String =
                                    content.substring(extension_start, content.indexOf("</li>", extension_start))
                                val mime_index: Int = content.indexOf("</li><li>", extension_start) + 9
                                val mime: String = content.substring(mime_index, content.indexOf("</li>", mime_index))
                                val temp = YouTubeTrack()
                                temp.folder = tags
                                temp.mime = mime
                                temp.path = path
                                temp.addedTime = System.currentTimeMillis()
                                temp.path = path
                                temp.setArtist(stripHtml(artist))
                                // Album and header hold lowercased copies of the cleaned artist
                                // and title.
                                temp.album = temp.artist.lowercase()
                                temp.setTitle(stripHtml(title_lower))
                                temp.header = temp.getTitle().lowercase()
                                // Source and extension both point to the thumbnail image built
                                // from the video id.
                                temp.setSource("https://i.ytimg.com/vi/" + path + "/default.jpg")
                                temp.setExtension("https://i.ytimg.com/vi/" + path + "/default.jpg")
                                temp.channel = channel
                                // Tracks rejected by RadioHelper.isStationAllowed are left out of
                                // the list.
                                if (RadioHelper.isStationAllowed(temp)) {
                                    list.add(temp)
                                }
                            }
                        }
                    }
                } else list = null
            } else list = null
        } else {
            // A non-local track without a path gets no recommendations and the list stays null.
            var path: String? = track.path
            if (path != null) {
                path = Constants.urlTemplate + path
                // The joined template is formatted with the adapter's current page index, which
                // selects the result page.
                val url = String.format(Locale.US, path, adapter.mPageIndex)
                val content: String? = HttpClients.executeForText(
                    adapter.context,
                    HttpClients.buildRequest(url)
                )

                if (content != null) {
                    list = ArrayList<YouTubeTrack>()

                    // Each match of the result marker starts one candidate entry; -1 ends the
                    // loop.
                    var index: Int = content.indexOf(Constants.resultMarker, 0)
                    while (index != -1) {
                        // Moving one character forward makes the search at the bottom of the loop
                        // find the next marker instead of this one again.
                        index++
                        val textStart: Int = content.indexOf(">", index) + 2
                        var url: String = content.substring(
                            textStart,
                            content.indexOf("<", textStart)
                        )
                        var trimStart = 0
                        var trimEnd: Int = url.length - 1
                        var insideWord = false // false = ищем начало, true = ищем конец

                        // Trims characters with code 32 or below from both ends: "  Foo - Bar \n"
                        // becomes "Foo - Bar", and an all-whitespace string ends with trimStart
                        // past trimEnd, giving an empty string.
                        while (trimStart <= trimEnd) {
                            val currentChar = url[if (insideWord) trimEnd else trimStart]
                            val isWhitespace = currentChar.code <= 32

                            if (!insideWord) {
                                if (isWhitespace) {
                                    trimStart++
                                } else {
                                    insideWord =
                                        true // нашли первый не-whitespace, переключаем на поиск конца
                                }
                            } else {
                                if (isWhitespace) {
                                    trimEnd--
                                } else {
                                    break // нашли последний не-whitespace, выходим
                                }
                            }
                        }
                        url = url.subSequence(trimStart, trimEnd + 1).toString()

                        // the video id is the 11 characters after the watch prefix
                        val idStart: Int = content.indexOf(
                            Constants.watchPrefix(),
                            textStart
                        ) + Constants.watchPrefix().length
                        // Stops the scan when fewer than 11 characters remain after the watch
                        // prefix, so the substring below stays in range.
                        if (idStart + 11 > content.length) break
                        val path = content.substring(
                            idStart,
                            idStart + 11
                        )
                        val channelStart: Int = content.indexOf(
                            ">",
                            content.indexOf(Constants.channelMarker, index)
                        ) + 1
                        val channel = content.substring(
                            channelStart,
                            content.indexOf("<", channelStart)
                        )

                        // Entries whose channel text is blank are skipped but still advance the
                        // scan.
                        if (!channel.isBlank()) {
                            var artist = ""
                            var title = url
                            val parts = url.split(" - ").toTypedArray()
                            if (parts.size >= 2) {
                                artist = parts[0]
                                title = parts[1]
                            }

                            val temp = YouTubeTrack()
                            temp.path = path
                            temp.addedTime = System.currentTimeMillis()
                            temp.path = path
                            temp.setArtist(stripHtml(artist))
                            temp.album = temp.artist.lowercase()
                            temp.setTitle(stripHtml(title))
                            temp.header = temp.getTitle().lowercase()
                            temp.setSource("https://i.ytimg.com/vi/" + path + "/default.jpg")
                            temp.setExtension("https://i.ytimg.com/vi/" + path + "/default.jpg")
                            temp.channel = channel
                            if (RadioHelper.isStationAllowed(temp)) {
                                list.add(temp)
                            }
                        }

                        // Searches from the bumped index for the next entry.
                        index = content.indexOf(Constants.resultMarker, index)
                    }
                } else list = null
            } else {
                list = null
            }
        }
        // Cleared whether or not anything was found, so this adapter is not asked to page further
        // after a recommendation load.
        adapter.hasMore = false

        if (list != null) {
            // Because the loop breaks only when count exceeds limit, a local track adds up to 2
            // tracks and a remote one up to 3.
            val limit: Int = if (track.isLocal) 1 else 2
            val copy = ArrayList<YouTubeTrack>()
            var count = 0

            for (track in list) {
                if (count > limit) break

                // Tracks whose path is already in existingIds are skipped and do not count toward
                // the limit.
                if (!existingIds.contains(track.path)) {
                    copy.add(track)
                    count++
                }
            }

            if (copy.size > 0) {
                // The new tracks go directly after the source track, and the change runs on the
                // main thread because the adapter's list backs the UI.
                withContext(Dispatchers.Main) { adapter.tracks!!.addAll(position + 1, copy.toMutableList()) }

                for (i in position + 1 until adapter.tracks!!.size) {
                    val track = adapter.tracks!![i]!!
                }

                // The filtered copy is replaced by the list returned from the track DAO's
                // resolveEntryList.
                val p: List<YouTubeTrack> = AppDatabaseAccess.database.trackDao()
                    .resolveEntryList(copy.toList())
                copy.clear()
                copy.addAll(p)

                withContext(Dispatchers.Main) {
                    // Reloads the adapter with its own list so the inserted rows are shown.
                    adapter.loadTracks(adapter.tracks)

                    // The cast requires the adapter's context to be a MainActivity; any other
                    // context throws ClassCastException.
                    val activity = adapter.context as MainActivity
                    val k = adapter.tracks
                    val searchResultsFragment: TrackListFragment? = activity.searchResultsFragment

                    // When the search results fragment has a track list, it receives a fresh copy
                    // of the same tracks so both views match.
                    if (searchResultsFragment != null && searchResultsFragment.trackList != null) {
                        val wrapperAdapter: TrackListAdapter? = activity.searchResultsFragment!!.trackList
                        wrapperAdapter?.loadTracks(if (k != null) k.toMutableList() else null)
                    }

                    // The toast is shown only when at least one new track was inserted.
                    Toast.makeText(adapter.context, R.string.recommendations_added, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
