/*
 * Opens a playlist from a URL by encoding it with CipherUtil and looking it up as a stored
 * playlist name. Unknown URLs, and expired stored ones, are downloaded with
 * PlaylistUtil.loadPlaylistFromUrl; others read their stored tracks. The result then goes to
 * PlaylistUtil.prepareTracks.
 */
package app.playlist3

import app.constants.CipherUtil
import app.database.AppDatabaseAccess
import app.model.SongGroup
import app.model.TrackItem

internal suspend fun openRemotePlaylistUrl(url: String?, success: Boolean, lastTimeInMillis: Long, callback: PlaylistUtil.PlaylistCallback?) {
    var isClearAudioList = false
    var isOnline = false
    var isNewFromCache = false
    var sg: SongGroup? = null
    var mediaFilesDef: ArrayList<TrackItem>? = null
    val encryptedUrl =
        if (!url.isNullOrBlank()) {
            val urlKey = CipherUtil.encodeWithKey(url.encodeToByteArray())
            urlKey?.let { it -> AppDatabaseAccess.database.playlistDao().findIdByName(it) ?: -1L } ?: -1L
        } else { -1L }
    if (encryptedUrl == -1L) {
        sg = PlaylistUtil.loadPlaylistFromUrl(url.orEmpty())
        isClearAudioList = true
        // success only reaches prepareTracks as isNewFromCache on this path; an expired stored
        // playlist passes false.
        isNewFromCache = success
    } else {
        val timeExpired = PlaylistUtil.checkIfRetentionTimePassed(lastTimeInMillis, encryptedUrl)
        if(timeExpired) {
            sg = PlaylistUtil.loadPlaylistFromUrl(url.orEmpty())
            // The stored id is kept, so the reloaded group carries the existing playlist id.
            sg.id = encryptedUrl
            isClearAudioList = true
            isOnline = true
        } else {
            mediaFilesDef =
                AppDatabaseAccess.database.trackDao().getFolders(encryptedUrl)?.let { ArrayList(it) }
        }
    }
    PlaylistUtil.prepareTracks(isClearAudioList, sg, mediaFilesDef, isNewFromCache, isOnline, encryptedUrl, null, callback)
}
