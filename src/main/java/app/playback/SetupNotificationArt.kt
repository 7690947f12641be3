/*
 * Builds the playback notification with cover art. The image at artUrl is fetched with Glide,
 * blocking until it arrives. The bundled art1 drawable is used when there is no URL, when loading
 * fails or is interrupted, or when the bitmap is recycled.
 */
package app.playback

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.cydaria.playback.PlayerNotificationManager
import com.bumptech.glide.Glide
import io.freemusic.R
import java.util.concurrent.ExecutionException

suspend fun setupNotificationArt(
    artUrl: String?,
    notificationManager: PlayerNotificationManager
) {
    var bitmap: Bitmap? = null
    if (artUrl != null) {
        try {
            val context: Context? = notificationManager.service

            // only load while the context is still usable
            val canLoad = context != null && (
                    if (context is Activity)
                        !context.isFinishing && !context.isDestroyed
                    else
                        true
                    )
            // submit().get() blocks the calling thread until Glide finishes, and its load failures
            // surface as ExecutionException.
            if (canLoad) {
                bitmap =
                    Glide.with(notificationManager.service as Context)
                        .asBitmap().load(artUrl).submit().get()
            }
        } catch (e: ExecutionException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        } catch (e: InterruptedException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }
    // A recycled bitmap cannot be drawn, so it is replaced just like a missing one.
    if (bitmap == null || bitmap.isRecycled) {
        bitmap =
            BitmapFactory.decodeResource(notificationManager.service.getResources(), R.drawable.art1)
    }
    notificationManager.buildNotification(bitmap, notificationManager.service.currentTrack)
}
