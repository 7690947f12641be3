/*
 * Refreshes the playback state, then publishes the track's artist, album, title, art and duration
 * as media session metadata, and activates the session if it is not already active.
 */
package app.playback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadata
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.cydaria.playback.PlayerNotificationManager
import io.freemusic.R

suspend fun updateSessionMetadata(
    instance: PlayerNotificationManager,
    artist: String,
    album: String,
    title: String,
    albumArt: Bitmap?
) {
    PlayerNotificationManager.updatePlaybackState(instance)

    // mediaSession must be set before this runs, otherwise the !! throws.
    val session: MediaSessionCompat = PlayerNotificationManager.mediaSession!!
    // Null or recycled album art falls back to the bundled art1 drawable. The artist is also
    // stored as album artist, and the title as display title.
    val b = MediaMetadataCompat.Builder()
        .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
        .putString(MediaMetadata.METADATA_KEY_ALBUM, album)
        .putString(MediaMetadata.METADATA_KEY_TITLE, title)
        .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, albumArt?.takeIf { !it.isRecycled }
            ?: BitmapFactory.decodeResource(instance.service.resources, R.drawable.art1))
        .putString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, artist)
        .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, title)
        .putLong(MediaMetadata.METADATA_KEY_DURATION, instance.service.duration())

    session.setMetadata(b.build())

    if (!PlayerNotificationManager.mediaSession!!.isActive) {
        PlayerNotificationManager.mediaSession!!.setActive(true)
    }
}
