/*
 * Turns a reminder broadcast into a high-priority notification that reopens the startup screen.
 * onReceive builds an activity intent that carries the broadcast's data URI and a fromNotification
 * flag, and wraps it in a PendingIntent. It then fills the notification from the TITLE and
 * CONTENT_TEXT extras and posts it under an id taken from the clock.
 */
package com.welmeren.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bfbs.player.R
import com.welmeren.presentation.startup.StartUpActivity
import io.sentry.android.core.SentryLogcatAdapter

class ReminderBroadcastReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Used on Android O and later, where it replaces the resource channel id given to the
         * builder.
         */
        private const val CHANNEL_ID = "10001"
    }

    override fun onReceive(context: Context, intent: Intent) {
        SentryLogcatAdapter.d("reminder", "event reminder fired")

        val mainActivity = Intent(context, StartUpActivity::class.java)
        mainActivity.putExtra("fromNotification", true)
        // If the startup activity is already on top, it receives this intent again instead of a
        // new copy being stacked.
        mainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        mainActivity.action = Intent.ACTION_VIEW
        mainActivity.data = intent.data
        // Android 12 and later require a mutability flag. Earlier versions use
        // FLAG_UPDATE_CURRENT, so a matching PendingIntent with request code 0 gets refreshed
        // extras.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, 0, mainActivity, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(context, 0, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val notifyManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val mBuilder = NotificationCompat.Builder(
            context.applicationContext,
            context.resources.getString(R.string.default_notification_channel_id)
        )
        // An absent extra gives an empty title instead of none.
        mBuilder.setContentTitle(if (intent.hasExtra("TITLE")) intent.getStringExtra("TITLE") else "")
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.setStyle(
            NotificationCompat.BigPictureStyle()
                .bigPicture(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.mipmap.ic_launcher
                    )
                )
        )
        mBuilder.setContentText(if (intent.hasExtra("CONTENT_TEXT")) intent.getStringExtra("CONTENT_TEXT") else "")
        mBuilder.setAutoCancel(true)
        mBuilder.priority = NotificationCompat.PRIORITY_HIGH

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mBuilder.setChannelId(CHANNEL_ID)
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every broadcast.
            notifyManager.createNotificationChannel(notificationChannel)
        }

        // Keeps the low 32 bits of the millisecond time, which may be negative. Reminders fired at
        // different milliseconds get different ids, so they do not replace each other.
        val requestID = System.currentTimeMillis().toInt()
        notifyManager.notify(requestID, mBuilder.build())
    }
}
