/*
 * When a broadcast arrives and at least seven days have passed since Options.lastUsing, posts a
 * notification with the app name and a promo text that opens MainActivity when tapped.
 */
package com.at

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.at.components.options.Options
import utils.StringUtils

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // 7*24*60*60*1000 = 604,800,000 ms, which still fits in an Int, so the check fires once
        // now reaches lastUsing plus that amount.
        if (System.currentTimeMillis() >= Options.lastUsing + (7* 24 * 60 * 60 * 1000)) {
            val i = Intent(context, MainActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // FLAG_ONE_SHOT makes the intent usable once, and FLAG_IMMUTABLE is required for
            // PendingIntents on Android 12 and later.
            val pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val title = StringUtils.getString(context, R.string.app_name)
            val text = StringUtils.getString(context, R.string.subscribe_promo)
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val builder = NotificationCompat.Builder(context, "playback_notification")
            builder.setContentIntent(pi)
            builder.setSmallIcon(2131231726)
            builder.setWhen(0L)
            builder.setColor(-174560)
            builder.setAutoCancel(true)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            builder.setContentText(text)
            // The title is set only when the resource text is non-blank.
            if (title != null && !title.isBlank()) builder.setContentTitle(title)
            val n = builder.build()
            // Fixed id 0, so a later post replaces an earlier one still showing.
            mNotificationManager?.notify(0, n)
        }
    }
}
