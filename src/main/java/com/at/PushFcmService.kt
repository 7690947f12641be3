/*
 * Handles Firebase data messages and builds media-style notifications. onMessageReceived requires
 * a "message" entry and a version of at least 300. It then creates a Notifier from the message
 * data and posts its image load to the main thread through BaseApplication.mainHandler.
 * showNotification builds a notification with a Play action on the "fcm_new_playlists" channel and
 * posts it under a fixed id.
 */
package com.at

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import core.Notifier
import core.reportError
import notifications.Channels
import utils.ApiLevel
import utils.PipSupport

class PushFcmService : FirebaseMessagingService() {
    var notifier: Notifier?= null

    override fun onMessageReceived(remoteMsg: RemoteMessage) {
        val data = remoteMsg.data
        val message = data["message"]?: return
        val title = data["title"]
        // A missing "version" counts as "300" and is accepted, while a present but blank one drops
        // the message.
        val versionString = (data["version"]?: "300").ifBlank { return }
        var version = 0
        try { version = versionString.toInt() } catch (e:NumberFormatException) { reportError(e) }
        // For example, "299" is dropped, and "abc" is reported, left at 0 and dropped.
        if (version < 300) return
        val imageUrl = data["thumbnail_url"]
        // A new Notifier is created for each message on this service
        // instance.
        notifier = Notifier(data, this, title, message)
        // The posted lambda reads the notifier field when it runs on the main thread, not when it
        // is posted.
        BaseApplication.mainHandler.post { notifier?.load(imageUrl) }
    }

    fun showNotification(msgBody: String?, messageTitle: String?, imageUrl: String?, link: String?, bigPicture: Bitmap?) {
        val context = applicationContext
        // Nothing is posted when PipSupport.isSupported is false.
        if (!PipSupport.isSupported(context)) return
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(msgBody, messageTitle)
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val channelId = "fcm_new_playlists"
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setSmallIcon(2131231726)
        builder.setColor(-174560)
        builder.addAction(2131231390, "Play", pendingIntent)
        // The compact view shows action 0, the Play action added above.
        builder.setStyle(MediaStyle().setShowActionsInCompactView(0))
        builder.setContentTitle(messageTitle)
        builder.setAutoCancel(true)
        builder.setContentText(msgBody)
        builder.setSound(defaultSoundUri)
        builder.setContentIntent(pendingIntent)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setLargeIcon(bigPicture)
        // Creates the channel before notify, since on API 26 and later a notification is shown
        // only on an existing channel.
        if (ApiLevel.isAtLeastO()) {
            Channels.prepare()
            val channel = Channels.create()
            notificationManager?.createNotificationChannel(channel)
        }
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        val notification = builder.build()
        // Adds the default lights while keeping any defaults already set.
        notification.defaults = notification.defaults or Notification.DEFAULT_LIGHTS
        // Fixed id 10, so each call replaces the previous notification from this method.
        notificationManager?.notify(10, notification)
    }
}
