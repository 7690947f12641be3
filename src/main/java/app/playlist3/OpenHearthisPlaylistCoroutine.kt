/*
 * Opens a playlist from a URL. It encodes the URL with CipherUtil and looks the result up as a
 * stored playlist name. Unknown URLs, and stored ones past their retention time, are fetched fresh
 * through the track parser; other stored ones read their saved tracks. The outcome is then passed
 * to PlaylistUtil.prepareTracks along with the callback.
 */
package app.playlist3

import android.content.Context
import app.constants.CipherUtil
import app.database.AppDatabaseAccess
import app.model.SongGroup
import app.model.TrackItem
import app.player.sort.TrackParsers
import app.types.PlaylistType

internal suspend fun openHearthisPlaylist(url: String?, context: Context, lastTimeInMillis: Long, callback: PlaylistUtil.PlaylistCallback) {
    var isOnline = false
    var isClearAudioList = false
    var sg: SongGroup? = null
    var mediaFilesDef: ArrayList<TrackItem>? = null
    var name = url
    val encryptedUrl =
        if (!url.isNullOrBlank()) {
            val urlKey = CipherUtil.encodeWithKey(url.encodeToByteArray())
            urlKey?.let { AppDatabaseAccess.database.playlistDao().findIdByName(it) ?: -1L } ?: -1L
        } else { -1L }
    // -1 covers a blank URL, a null encoding and a missing match alike, so the playlist is fetched
    // fresh and the list is marked for clearing.
    if (encryptedUrl == -1L) {
        sg = TrackParsers.parser.fetchPlaylist(context, url)
        sg.thumbnailUrl = url
        isClearAudioList = true
    } else {
        val timeExpired = PlaylistUtil.checkIfRetentionTimePassed(lastTimeInMillis, encryptedUrl)
        if(timeExpired) {
            sg = TrackParsers.parser.fetchPlaylist(context, url)
            sg.id = encryptedUrl
            sg.bannerUrl = PlaylistType.ONLINE.name
            sg.thumbnailUrl = url
            isClearAudioList = true
            isOnline = true
        } else {
            // Within the retention time, the stored tracks and the stored continuation name are
            // used and no fetch happens.
            mediaFilesDef =
                AppDatabaseAccess.database.trackDao().getFolders(encryptedUrl)?.let { ArrayList(it) }
            name = AppDatabaseAccess.database.playlistDao().getPlaylistContinuation(encryptedUrl)
        }
    }
    PlaylistUtil.prepareTracks(isClearAudioList, sg, mediaFilesDef, false, isOnline, encryptedUrl, name, callback)
}
