/*
 * Listens to connectivity callbacks for the floating player and acts only when a connection comes
 * back. If the web view has not yet reported ready, it reruns setup and stops there. Otherwise it
 * clears a pending cue flag and, while playing, pauses when the Wi-Fi-only option is on and no
 * Wi-Fi network is joined.
 */
package app.webplayer

import android.net.wifi.WifiManager
import com.cydaria.components.options.Options
import com.cydaria.playback.youtube.NetworkStateReceiver

class NetworkListener(private val webService: FloatingPlayer) : NetworkStateReceiver.NetworkStateListener {
    override fun onConnected() {
        if(webService.webPlayerView == null){
            return
        }

        if(!webService.webPlayerView!!.ready){
            webService.webPlayerView!!.setup(webService);return
        }

        if(PlayerWebView.cueInProgress){
            PlayerWebView.cueInProgress = false
        }

        if(webService.webPlayerView!!.playing){
                val manager = webService.playerService.getSystemService("wifi") as WifiManager
                var wifiConnected = false
                if(manager.isWifiEnabled){
                    val connectionInfo = manager.connectionInfo
                    // A networkId of -1 means Wi-Fi is on but not associated with any network,
                    // which counts as not connected.
                    wifiConnected = connectionInfo != null && connectionInfo.networkId != -1
                }
            if(!wifiConnected && Options.wifiOnly){
                webService.webPlayerView!!.pause2()
            }
        }
    }

    override fun onDisconnected() {
    }
}
