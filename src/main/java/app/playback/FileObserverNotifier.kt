/*
 * Posts one notification announcing newly found local tracks; tapping it, or its single action,
 * opens MainActivity carrying the ids of those tracks. On Android O and later the channel is
 * registered before posting, and its id must match the "fileObserver" id the builder uses.
 */
package app.playback

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.model.TrackInfo
import com.cydaria.MainActivity
import io.freemusic.R

object FileObserverNotifier {
    fun showNewTracksNotification(context: Context, tracks: Collection<TrackInfo>) {
        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.action = "FILE_OBSERVER_NOTIFICATION_ACTION"
        notificationIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Only ids above 0 are packed, so the array can hold fewer entries than the text counts.
        // An empty collection yields an empty array.
        notificationIntent.putExtra(
            "play_file_observed_tracks",
            tracks.filter { m -> m.id > 0 }.map { m -> m.id }.toLongArray()
        )
        // FLAG_IMMUTABLE exists only from API 23, hence the version split. FLAG_CANCEL_CURRENT
        // drops any earlier pending intent with request code 101, so the extras always carry the
        // latest track ids.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                context,
                101,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                101,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }

        val builder = NotificationCompat.Builder(context, "fileObserver")
        builder.setSmallIcon(R.drawable.exo_notification_small_icon)
        builder.setContentTitle(context.getString(R.string.new_local_tracks_found))
        builder.setContentText(
            tracks.firstOrNull()?.let { '"' + it.genre + '"' + when (tracks.size - 1) {
                0 -> ""
                1 -> " and ${tracks.last().genre}"
                else -> " and ${tracks.size - 1} tracks"
            } } ?: ""
        )
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        // The action reuses the content pending intent, so pressing play all and tapping the body
        // open the activity the same way.
        builder.addAction(
            R.drawable.ic_touch_app_black_36dp,
            context.getString(R.string.play_all),
            pendingIntent
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "fileObserver"
            val name: CharSequence = "channelName"
            val description = "channelDescription"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel =
                NotificationChannel(channelId, name, importance)
            mChannel.description = description
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
        // The id is fixed, so each call replaces the previous notification rather than adding
        // another.
        NotificationManagerCompat.from(context).notify(2020, builder.build())
    }
}
