/*
 * Drives a lock-screen slider: dragging the slider to the right across three zones arms one
 * action, and releasing fires it. Touch-down clears the zone flags. Each move recomputes which
 * zone the finger's raw X lies in and updates labels, colour and vibration when a zone is entered.
 * Touch-up acts on the armed flag and snaps the slider back. Playback commands go to
 * PlayerBridge.service on the activity's lifecycle scope. Starting playback is refused when the
 * Wi-Fi-only option is set and no Wi-Fi network is joined.
 */
package app.ui.handlers

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import io.freemusic.R
import kotlinx.coroutines.launch
import app.playback.PlayerBridge
import app.ui.ToastDialogs

/**
 * sliderWidth is the pixel span that the zone thresholds are fractions of, compared against the
 * finger's raw screen X.
 */
internal class LockScreenTouchListener(
    private val slider: ImageView,
    private val background: RelativeLayout,
    private val activity: MainActivity,
    private val unlockLabel: TextView,
    private val actionLabel: TextView,
    private val releaseLabel: TextView,
    private val sliderWidth: Int
) : View.OnTouchListener {
    /**
     * The three X ranges do not overlap, so after a move at most one flag is true; all stay false
     * at or below 20% of sliderWidth.
     */
    private var unlockActive = false
    private var nextActive = false
    private var playActive = false
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val layoutParams = slider.layoutParams as RelativeLayout.LayoutParams
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clearing the flags here keeps a release without any move from firing an action
                // left over from a previous gesture.
                unlockActive = false
                nextActive = false
                playActive = false
                unlockLabel.visibility = View.INVISIBLE
                actionLabel.visibility = View.INVISIBLE
                releaseLabel.visibility = View.INVISIBLE
            }

            MotionEvent.ACTION_UP -> {
                // The colour is reset first, whichever action fires.
                background.setBackgroundColor(activity.resources.getColor(R.color.unlockBackground))
                if (unlockActive) {
                    activity.restoreFromPip()
                } else if (playActive) {
                    // In Wi-Fi only mode playback is not started without a Wi-Fi connection
                    var wifiBlocked = false
                    // The Wi-Fi check runs only when playback would start: if the service is
                    // already playing (the pause case) or Wi-Fi-only is off, playPause is sent
                    // directly. A null service counts as not playing.
                    if ((PlayerBridge.service?.isPlayingNow() != true) && Options.wifiOnly) {
                        val wifi: WifiManager = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val info = if (wifi.isWifiEnabled)
                            wifi.connectionInfo
                        else
                            null
                        var wifiConnected = false
                        // A networkId of -1 means the adapter is on but not joined to a network;
                        // with Wi-Fi disabled, info is null. Both count as disconnected.
                        if (info != null && info.networkId != -1) {
                            wifiConnected = true
                        }
                        if (!wifiConnected) {
                            // The background is hidden so the toast can be seen, then shown again
                            // after 3600 ms through a main-looper handler.
                            background.visibility = View.INVISIBLE
                            ToastDialogs.showWifiOnlyToast(activity)

                            Handler(activity.mainLooper).postDelayed({
                                background.visibility = View.VISIBLE
                                background.requestLayout()
                            }, 3600)
                            wifiBlocked = true
                        }
                    }

                    if (!wifiBlocked) {
                        // If the service is not bound, the ?. call skips the command.
                        activity.lifecycleScope.launch {
                            PlayerBridge.service?.playPause()
                        }
                    }
                } else if (nextActive) {
                    activity.lifecycleScope.launch {
                        PlayerBridge.service?.next(false, true)
                    }
                }
                // After every release the slider returns to a 20 px left margin, whichever action
                // fired, and the release label is shown.
                layoutParams.leftMargin = 20
                slider.layoutParams = layoutParams
                unlockLabel.visibility = View.INVISIBLE
                actionLabel.visibility = View.INVISIBLE
                releaseLabel.visibility = View.VISIBLE
            }

            MotionEvent.ACTION_MOVE -> {
                // Raw screen X is used rather than view-relative X, so it is compared directly
                // with fractions of sliderWidth.
                val x = event.rawX.toInt()
                val oldUnlockActive = unlockActive
                // With sliderWidth 1000: unlock when x > 600, next when 400 < x <= 600, play when
                // 200 < x <= 400, and x <= 200 arms nothing.
                unlockActive = x > (sliderWidth - (sliderWidth * 0.4))
                val oldNextActive = nextActive
                nextActive = x > (sliderWidth - (sliderWidth * 0.6)) && x <= sliderWidth - (sliderWidth * 0.4)
                val oldActionActive = playActive
                playActive = x > (sliderWidth - (sliderWidth * 0.8)) && x <= sliderWidth - (sliderWidth * 0.6)
                // Each block fires only on the move that enters its zone, so labels, colour and
                // vibration change once per entry, not on every move event; entering unlock does
                // not vibrate.
                if (unlockActive && oldUnlockActive != unlockActive) {
                    actionLabel.visibility = View.INVISIBLE
                    unlockLabel.visibility = View.VISIBLE
                    background.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundActive))
                }
                if (nextActive && oldNextActive != nextActive) {
                    unlockLabel.visibility = View.INVISIBLE
                    actionLabel.visibility = View.VISIBLE
                    actionLabel.setText(R.string.next)
                    ToastDialogs.vibrate(activity)
                    background.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundNext))
                }
                if (playActive && oldActionActive != playActive) {
                    unlockLabel.visibility = View.INVISIBLE
                    actionLabel.visibility = View.VISIBLE
                    // The label reflects the state when the zone is entered: Pause if the service
                    // reports playing, Play otherwise, including when it is unbound.
                    actionLabel.setText(if (PlayerBridge.service?.isPlayingNow() == true) R.string.pause else R.string.play)
                    ToastDialogs.vibrate(activity)
                    background.setBackgroundColor(activity.resources.getColor(R.color.unlockBackgroundNext))
                }
                // Moving back below every zone resets the labels and the colour.
                if (!playActive && !nextActive && !unlockActive) {
                    unlockLabel.visibility = View.INVISIBLE
                    actionLabel.visibility = View.INVISIBLE
                    background.setBackgroundColor(activity.resources.getColor(R.color.unlockBackground))
                }
                // The slider follows the finger only while x plus the slider's own width stays
                // under sliderWidth. Past that point the margin keeps its last value, but the zone
                // flags still update.
                if (x < sliderWidth - slider.width) {
                    layoutParams.leftMargin = x
                    slider.layoutParams = layoutParams
                }
            }
        }
        // Returning true consumes the gesture, so MOVE and UP events keep arriving after DOWN.
        return true
    }
}
