/*
 * Binds the playback service on the main thread, using the application context and the connection
 * object held by PlayerBridge, so that connection receives the service once it is up.
 */
package app.ui.handlers

import android.content.Context
import android.content.Intent
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playback.PlayerBridge

internal object LazyInitTask {
    suspend fun run(activity: MainActivity) {
        withContext(Dispatchers.Main) {
            val context: Context = activity.applicationContext
            synchronized(PlayerBridge) {
                val intent = Intent()
                intent.setClass(context, PlayerService::class.java)
                // BIND_AUTO_CREATE starts the service if it is not yet running; the call is made
                // while holding PlayerBridge's monitor.
                context.bindService(
                    intent,
                    PlayerBridge.connection,
                    Context.BIND_AUTO_CREATE or Context.BIND_WAIVE_PRIORITY or Context.BIND_IMPORTANT
                )
            }
        }
    }
}
