/*
 * Resumes or pauses playback when a headset is plugged in or audio is about to become noisy, and
 * shows a toast each time. A plug event resumes only when the state extra is at least 1 and the
 * resume option is on. A noisy event pauses whenever a dispatcher exists. Both run as a coroutine
 * on the player service's own dispatcher.
 */
package com.cydaria.hotkeys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cydaria.components.options.Options
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.playback.PlayerBridge

class HeadsetPlugReceiver : BroadcastReceiver() {
    var plugState: Int = 0

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Read before the action check, so a broadcast without the extra, such as the noisy one,
        // leaves plugState at -1.
        plugState = intent.getIntExtra("state", -1)

        if (android.content.Intent.ACTION_HEADSET_PLUG == action) {
            if (plugState >= 1 && Options.headsetPlugResume) {
                PlayerBridge.service?.dispatcher?.let { dispatcher ->
                    GlobalScope.launch(dispatcher) {
                        // The service is read again inside the coroutine because it may have
                        // become null between scheduling and running.
                        val service = PlayerBridge.service ?: return@launch
                        if (!service.isPlayerActive()) {
                            service.play()
                        }
                    }
                }

                // The toast is shown even if no service or dispatcher was available and nothing
                // resumed.
                android.widget.Toast.makeText(
                    context,
                    io.freemusic.R.string.headset_plugged_resuming,
                    android.widget.Toast.LENGTH_LONG
                )
                    .show()
            }
        } else if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY == action) {
            PlayerBridge.service?.dispatcher?.let { dispatcher ->
                GlobalScope.launch(dispatcher) {
                    val service = PlayerBridge.service ?: return@launch
                    if (service.isPlayerActive()) {
                        service.pause()
                    }
                }
            }

            android.widget.Toast.makeText(
                context,
                io.freemusic.R.string.headset_unplugged_pausing,
                android.widget.Toast.LENGTH_LONG
            )
                .show()
        }
    }
}
