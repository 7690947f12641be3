/*
 * Acquires a wake lock for a setup command, given either as the command extra or as the prefixed
 * action; otherwise passes any non-null command with the action to handleCommand.
 */
package com.cydaria.playback

import android.content.Intent

class ExternalCommandTask(private val intent: Intent, private val service: PlayerService) {

    suspend fun run() {
        val action = intent.getAction()

        // Handle the "setup" command
        val tag = "com.atp.playerservicecommand."
        if ("setup" == intent.getStringExtra("command") ||
            (tag + "setup") == action
        ) {
            service.acquireWakeLock()
        } else {
            val command = intent.getStringExtra("command")
            if (command != null) {
                service.handleCommand(action, command)
            }
        }
    }
}
