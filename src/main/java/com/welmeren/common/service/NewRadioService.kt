package com.welmeren.common.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The background radio service. The player starts it when a player view is attached; it holds no
 * radio stream until one is asked for.
 */
class NewRadioService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    companion object RadioServiceCompanion {
        fun start(context: Context) {
            context.startService(Intent(context, NewRadioService::class.java))
        }
    }
}
