package com.cydaria.hotkeys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.playback.PlayerBridge
import com.cydaria.ReceiverServiceJobOne
import com.cydaria.ReceiverServiceJobThree
import com.cydaria.ReceiverServiceJobTwo

/**
 * The media session's button receiver (PlayerNotificationManager): a headset or media key press
 * that reaches it while the session is not handling buttons itself is passed to the player
 * service, as MediaSessionCallback does.
 */
class HeadsetIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MEDIA_BUTTON != intent.action) return
        // A broadcast without a key event is ignored.
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // Only the press counts, so one click is one command.
        if (event.action != KeyEvent.ACTION_DOWN) return
        // With no running service the key is dropped. The command runs on the service's player
        // thread, in line with other player steps.
        val dispatcher = PlayerBridge.service?.dispatcher ?: return
        GlobalScope.launch(dispatcher) {
            // The service is read again because it may have gone between scheduling and running.
            val service = PlayerBridge.service ?: return@launch
            when (event.keyCode) {
                // Play, pause and the headset hook all act as one toggle.
                KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> ReceiverServiceJobTwo()()
                KeyEvent.KEYCODE_MEDIA_NEXT -> ReceiverServiceJobOne()()
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> ReceiverServiceJobThree()()
                // Stop only pauses, and only while a track is playing.
                KeyEvent.KEYCODE_MEDIA_STOP -> if (service.isPlayerActive()) service.pause()
            }
        }
    }
}
