/*
 * Tracks connectivity from broadcasts and forwards the state to registered listeners. Each
 * broadcast that carries extras recomputes connected from the active network. Every listener then
 * gets onConnected or onDisconnected.
 */
package com.cydaria.playback.youtube

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.util.ArrayList

class NetworkStateReceiver : BroadcastReceiver() {

    /**
     * Null until a broadcast decides the state; while it is null, no listener is called.
     */
    var connected : Boolean? = null
    val listeners = ArrayList<NetworkStateListener>()

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.extras != null) {
            val connManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connManager.activeNetworkInfo
            connected = if (networkInfo != null
                    && networkInfo.state == NetworkInfo.State.CONNECTED) {
                true
            } else if (intent.getBooleanExtra(
                            ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                false
            } else {
                // Neither connected nor explicitly disconnected: keep the last known state
                connected
            }
            listeners.forEach(this::notifyListener)
        }
    }

    /**
     * Public, so a caller can push the last known state to a single listener; a null listener or
     * an unknown state does nothing.
     */
    fun notifyListener(listener: NetworkStateListener?) {
        if (connected != null && listener != null) {
            if (connected == true) {
                listener.onConnected()
            } else {
                listener.onDisconnected()
            }
        }
    }

    interface NetworkStateListener {
        fun onConnected()
        fun onDisconnected()
    }
}
