/*
 * Shows a full-screen translucent overlay above other apps while the player is locked, dims it,
 * and lets the user slide a thumb to play or pause, skip to the next track, or unlock. For most
 * start actions, onStartCommand removes any earlier overlay and then calls createLayoutParams,
 * initView and attachView in that order: the window manager and layout params must exist before
 * the view is built, and the view must be built before it is added. TouchHandler maps the finger's
 * raw x position to three zones and acts on release. Brightness is driven by Timer tasks that
 * write the shared layoutParams off the main thread and post updateLayout to the main handler.
 * onDestroy posts ClosePlayerLockEvent and removes the overlay.
 */
package com.cydaria.gui.mediabrowser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.cydaria.components.LocaleService
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import app.constants.AppDispatchers
import app.constants.AppInfo
import app.constants.AppUtil
import events.ClosePlayerLockEvent
import io.freemusic.R
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.playback.PlayerBridge
import app.ui.player.ServiceTouchListener
import app.ui.player.YoutubeOpenListener
import app.ui.ViewClickListener
import app.ui.ToastDialogs
import app.webplayer.FloatingPlayer
import app.webplayer.PlayerShowRunnable
import app.webplayer.PlayerWebView

/**
 * This encapsulates the "Power Saver" overlay view, what it does when you
 * unlock etc
 */
class PlayerLockService : LocaleService() {
    /**
     * Fetched lazily in createLayoutParams and cleared in onStartCommand and onDestroy, so the
     * next createLayoutParams fetches it again.
     */
    var windowManager: WindowManager? = null

    // Layout param is changed on background threads
    @Volatile
    var layoutParams: LayoutParams? = null
    var layoutInflater: LayoutInflater? = null
    /**
     * The inflated overlay; while it is null, initView inflates and wires a new one.
     */
    var lockView: View? = null
    /**
     * Set to this in onCreate and used for vibration and Wi-Fi lookups, so those calls need
     * onCreate to have run.
     */
    var serviceInstance: PlayerLockService? = null
    /**
     * Loaded once in onCreate; TouchHandler puts these texts into playerCaption to show what
     * releasing the thumb would do.
     */
    var nextText: CharSequence? = null
    var pauseText: CharSequence? = null
    var playText: CharSequence? = null
    var lockViewHolder: LinearLayout? = null
    /**
     * Its background colour shows the current zone, and it is hidden while playback waits for
     * Wi-Fi.
     */
    var unlockPanel: RelativeLayout? = null
    var exitCaption: TextView? = null
    var playerCaption: TextView? = null
    var powerSaverExplanation: View? = null
    var gotItButton: Button? = null

    /**
     * Screen brightness of the overlay window, kept between 0 and 0.3; both timer tasks write it.
     */
    var brightness = 0.3f
    /**
     * True while a ramp or dim is running or waiting to restart; startBrightnessRamp returns early
     * while it is set, so a touch brightens the screen only after a dim has reached zero.
     */
    var dimming = false

    // Timer is accessed from background threads
    @Volatile
    var brightnessTimer: Timer? = null

    /**
     * Main-looper handler: timer tasks post window updates through it, and onDestroy clears it,
     * which drops pending Wi-Fi checks and the delayed dim restart.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Zones are fractions of screenWidth: play/pause from 20% to 40%, next from 40% to 60%, exit
     * above 60%. With a width of 1000, x = 250 is play/pause, x = 500 is next, x = 700 is exit and
     * x = 150 is no zone.
     */
    class TouchHandler(
        private val thumb: ImageView,
        private val service: PlayerLockService,
        private val caption: TextView?,
        private val screenWidth: Int
    ) : OnTouchListener {
        // Kept between move events, so the caption, vibration and colour change fire only on
        // entering a zone, and ACTION_UP acts on the last zone reached.
        var inNextZone: Boolean = false
        var inPlayPauseZone: Boolean = false
        var inExitZone: Boolean = false

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // The cast requires the thumb to sit inside a RelativeLayout.
            val layoutParams = thumb.layoutParams as RelativeLayout.LayoutParams
            // Read once per event and may be null; the play/pause caption then shows the play
            // text.
            val pb = PlayerBridge.service
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Touching the thumb brightens the overlay and hides the resting caption while
                    // sliding.
                    service.startBrightnessRamp()
                    caption?.visibility = View.INVISIBLE
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX.toInt()
                    val wasInExitZone = inExitZone
                    inExitZone = x > (screenWidth - screenWidth * 0.4)
                    // Unlike the other two zones, entering the exit zone does not vibrate.
                    if (inExitZone && wasInExitZone != inExitZone) {
                        hideCaptions(service)
                        service.exitCaption?.visibility = View.VISIBLE
                        service.unlockPanel?.setBackgroundColor(
                            service.resources.getColor(R.color.unlockBackgroundActive)
                        )
                    }
                    val wasInNextZone = inNextZone
                    inNextZone = (x > (screenWidth - screenWidth * 0.6)
                            && x <= (screenWidth - 0.4 * screenWidth))
                    if (inNextZone && wasInNextZone != inNextZone) {
                        hideCaptions(service)
                        service.playerCaption?.visibility = View.VISIBLE
                        service.playerCaption?.text = service.nextText
                        ToastDialogs.vibrate(service.serviceInstance!!)
                        service.unlockPanel?.setBackgroundColor(
                            service.resources.getColor(R.color.unlockBackgroundNext)
                        )
                    }
                    val wasInPlayPauseZone = inPlayPauseZone
                    inPlayPauseZone = (x > (screenWidth - 0.8 * screenWidth) && x <= (screenWidth - 0.6 * screenWidth))
                    if (inPlayPauseZone && wasInPlayPauseZone != inPlayPauseZone) {
                        hideCaptions(service)
                        service.playerCaption?.visibility = View.VISIBLE
                        // The caption names the action a release would take: pause while playing,
                        // play otherwise.
                        service.playerCaption?.text = if (pb != null && pb.isPlayingNow()) service.pauseText else service.playText
                        ToastDialogs.vibrate(service.serviceInstance!!)
                        service.unlockPanel?.setBackgroundColor(
                            service.resources.getColor(R.color.unlockBackgroundNext)
                        )
                    }
                    // Outside all zones, the captions and the panel colour go back to their
                    // resting state.
                    if (!inPlayPauseZone && !inNextZone && !inExitZone) {
                        hideCaptions(service)
                        service.unlockPanel?.setBackgroundColor(
                            service.resources.getColor(R.color.unlockBackground)
                        )
                    }
                    // The thumb follows the finger only while it stays fully on screen; with a
                    // width of 1000 and a thumb 120 wide, it moves for x up to 879 and then stays
                    // put.
                    if (x < screenWidth - thumb.width) {
                        layoutParams.leftMargin = x
                        thumb.layoutParams = layoutParams
                    }

                }
                // On release, the last zone decides the action, and then the thumb snaps back to a
                // left margin of 20.
                MotionEvent.ACTION_UP -> {
                    hideCaptions(service)
                    service.unlockPanel?.setBackgroundColor(
                        service.resources.getColor(R.color.unlockBackground)
                    )
                    if (inExitZone) {
                        // Unlocking clears the controller's lock flag and keyguard state and shows
                        // the player through FloatingPlayer's handler before this service stops.
                        val ctrl = PlayerService.activeController
                        if (ctrl != null) {
                            ctrl.playerLocked = false
                            ctrl.updateKeyguardState(false)
                            FloatingPlayer.mainHandler.post(PlayerShowRunnable(ctrl, 0))
                        }
                        // Stopping leads to onDestroy, which removes the overlay.
                        service.stopSelf()
                    } else {
                        if (inPlayPauseZone) {
                            var wifiReady = true
                            // In Wi-Fi only mode playback does not start without a Wi-Fi connection
                            if (pb != null && !pb.isPlayingNow() && Options.wifiOnly) {
                                val wifiManager = service.serviceInstance!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                val wifiInfo = if (wifiManager.isWifiEnabled) {
                                    wifiManager.connectionInfo
                                } else {
                                    null
                                }
                                // Counts as connected only when Wi-Fi is enabled and the
                                // connection info carries a valid network id.
                                val connected =
                                    wifiInfo != null && wifiInfo.networkId != WifiConfiguration.INVALID_NETWORK_ID
                                // Without a connection the panel is hidden so no further slide can
                                // be made, and WifiCheckRunnable polls every 3.6 s to show it
                                // again.
                                if (!connected) {
                                    service.unlockPanel?.visibility = View.INVISIBLE
                                    ToastDialogs.showWifiOnlyToast(service.serviceInstance!!)
                                    service.handler.postDelayed(WifiCheckRunnable(service), 3600)
                                    wifiReady = false
                                }
                            }
                            if (wifiReady) {
                                // Runs on the IO dispatcher, off the main thread, and reads
                                // PlayerBridge.service again inside the coroutine.
                                GlobalScope.launch(AppDispatchers.io) { PlayerBridge.service?.playPause() }
                            }

                        } else if (inNextZone) {
                            GlobalScope.launch(AppDispatchers.io) { PlayerBridge.service?.next(true, false) }
                        }
                    }
                    layoutParams.leftMargin = 20
                    thumb.layoutParams = layoutParams
                    caption?.visibility = View.VISIBLE
                }
            }
            // Consuming every event keeps the thumb receiving the MOVE and UP events of the same
            // gesture.
            return true
        }
    }

    /**
     * A started-only service that does not allow binding.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        serviceInstance = this
        nextText = getText(R.string.next)
        pauseText = serviceInstance?.getText(R.string.pause)
        playText = serviceInstance?.getText(R.string.play)
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.atp.playstatechanged.not.sticky")
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        if (layoutInflater == null) {
            layoutInflater = baseContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
        }
        if (lockView == null) {
            lockView = layoutInflater!!.inflate(R.layout.battery_saver_view, null)
            val thumb = lockView?.findViewById<ImageView>(R.id.unlock_thumb)
            val caption = lockView?.findViewById<TextView>(R.id.unlockCaption)
            exitCaption = lockView?.findViewById(R.id.exitCaption)
            powerSaverExplanation = lockView?.findViewById(R.id.powerSaverExplanation)
            playerCaption = lockView?.findViewById(R.id.playerCaption)
            gotItButton = lockView?.findViewById(R.id.buttonGotIt)
            unlockPanel = lockView?.findViewById(R.id.unlock_panel)
            lockViewHolder = lockView?.findViewById(R.id.lock_sceen_view_holder)
            val pb = PlayerService.activeController
            var playerView: PlayerWebView? = null
            if (pb != null) {
                playerView = PlayerWebView.factory.create2(applicationContext, pb)
            }
            if (pb != null && playerView != null) {
                val opl = YoutubeOpenListener(pb, playerView, this)
                lockView?.findViewById<View?>(R.id.bsv_develop_with_youtube)?.setOnClickListener(opl)
                lockViewHolder?.setOnClickListener(opl)
                pb.onWindowShown()
                // The bounds are used as left margin, top margin, width and height, in that index
                // order, to place the web view holder where the player sits.
                val bounds = pb.getPlayerBounds(true)
                val layout = RelativeLayout.LayoutParams(bounds[2], bounds[3])
                layout.width = bounds[2]
                layout.height = bounds[3]
                layout.topMargin = bounds[1]
                layout.leftMargin = bounds[0]
                lockViewHolder?.layoutParams = layout
            }
            // The width is captured once when the view is built, and TouchHandler keeps it for its
            // zone maths.
            val screenWidth = windowManager!!.defaultDisplay.width
            updateVisibility()
            exitCaption!!.visibility = View.INVISIBLE
            playerCaption!!.visibility = View.INVISIBLE
            gotItButton?.setOnClickListener(ViewClickListener(this, 4))
            if (thumb != null) {
                thumb.setOnTouchListener(
                    TouchHandler(
                        thumb,
                        this,
                        caption,
                        screenWidth
                    )
                )
            }
        }
    }

    /**
     * Shows the explanation and its button only while Options.powerSaverExplanation is set, and
     * removes them from layout otherwise; it needs initView to have found both views.
     */
    fun updateVisibility() {
        val visibility = if (Options.powerSaverExplanation) View.VISIBLE else View.GONE
        gotItButton!!.visibility = visibility
        powerSaverExplanation!!.visibility = visibility
    }

    /**
     * ACTION_DETACH_POWER_SCREEN only stops the service. Every other action tears down any
     * existing overlay and rebuilds it, and only the last branch catches exceptions from
     * removeView. START_NOT_STICKY keeps the system from recreating the service after it is
     * killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val debug = AppInfo.isDebugBuild
        val action = intent.action
        if (action != null && action == "ACTION_DETACH_POWER_SCREEN") {
            stopSelf()
        } else if (action != null && action == "ACTION_START_AFTER_SYSTEM_LOCK_SCREEN") {
            // Teardown runs only when a window manager exists, and clearing every field makes
            // initView inflate a new view.
            windowManager?.let {
                if (lockView != null) {
                    it.removeView(lockView)
                }
                lockView = null
                layoutInflater = null
                layoutParams = null
                windowManager = null
            }
            createLayoutParams()
            initView()
            attachView()
        } else {
            windowManager?.let {
                if (lockView != null) {
                    try {
                        it.removeView(lockView)
                    } catch (e: Exception) {
                        Log.e("FMPLAYER", "Handled Exception ", e)
                    }
                }
                lockView = null
                windowManager = null
                layoutParams = null
                layoutInflater = null
            }

            createLayoutParams()
            initView()
            attachView()
        }
        return START_NOT_STICKY
    }

    /**
     * Prepares full-screen translucent params for PlayerService.windowType and fetches the window
     * manager, which initView and attachView both need.
     */
    fun createLayoutParams() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            PlayerService.windowType,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        layoutParams!!.gravity = Gravity.LEFT or Gravity.BOTTOM
        if (Build.VERSION.SDK_INT >= 21) {
            layoutParams!!.flags =
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        } else {
            layoutParams!!.flags =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }

        // The window manager is fetched through serviceInstance, so onCreate must have run first.
        if (windowManager == null) {
            windowManager = serviceInstance!!.getSystemService(
                Context.WINDOW_SERVICE
            ) as WindowManager
        }
    }

    /**
     * Returns quietly without overlay permission, and adds the view only when the window manager,
     * the view and the params all exist. Errors from addView are logged instead of thrown.
     */
    fun attachView() {
        try {
            if (!AppUtil.canDrawOverlay(this)) {
                return
            }
            val wm = windowManager
            val view = lockView
            val lp = layoutParams
            if (wm != null && view != null && lp != null) {
                view.setOnTouchListener(ServiceTouchListener(this))
                // The dim timer starts together with the overlay; its first tick comes 250 ms
                // later.
                startDimTimer()
                wm.addView(view, lp)
                val ctrl = PlayerService.activeController
                // After the overlay is added, the active controller is asked to apply its layout
                // params.
                ctrl?.applyLayoutParams(true)
            }
        } catch (e: IllegalStateException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        } catch (e: IllegalArgumentException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    override fun onDestroy() {
        // Cleared first so pending Wi-Fi polls and the delayed dim restart cannot run after the
        // service is gone.
        handler.removeCallbacksAndMessages(null)
        try {
            var event = ClosePlayerLockEvent()
            EventBus.getDefault()
                    .post(event)
            val wm = windowManager
            val lv = lockView
            if (wm != null && lv != null) {
                wm.removeView(lockView)
                lockView = null
                windowManager = null
                stopSelf(0)
            }
        } catch (e: IllegalStateException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        } catch (e: IllegalArgumentException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }

        super.onDestroy()
    }

    /**
     * Steps brightness from 0.3 down by 0.006 every 50 ms after 250 ms, about 50 ticks or roughly
     * 2.5 s. When it reaches zero, it clears dimming so a touch can ramp up again.
     */
    fun startDimTimer() {
        dimming = true
        brightness = 0.3f
        cancelTimer()
        brightnessTimer = Timer()
        brightnessTimer!!.schedule(object : TimerTask() {
            override fun run() {
                brightness -= 0.006f
                // Snapping values below one step to zero keeps float drift from leaving a small
                // positive or negative remainder.
                if (brightness < 0.006f) {
                    brightness = 0f
                }
                layoutParams?.screenBrightness = brightness
                if (brightness <= 0f) {
                    cancelTimer()
                    dimming = false
                }
                // Each tick, including the final one at zero, pushes the new brightness to the
                // window on the main thread.
                handler.post { updateLayout(this@PlayerLockService) }
            }
        }, 250, 50)
    }

    /**
     * Ramps from initialState up by 0.006 every 25 ms after 100 ms, about 50 ticks or roughly 1.25
     * s to 0.3. Ten seconds after reaching 0.3 it starts dimming again, as long as dimming is
     * still set.
     */
    fun startBrightnessRamp() {
        if (dimming) return
        dimming = true
        brightness = initialState.toFloat()
        cancelTimer()
        brightnessTimer = Timer()
        brightnessTimer!!.schedule(object : TimerTask() {
            override fun run() {
                brightness += 0.006f
                if (brightness > 0.3f) {
                    brightness = 0.3f
                }
                layoutParams?.screenBrightness = brightness
                if (brightness >= 0.3f) {
                    cancelTimer()
                    // This restart lives on the handler, not the timer, so cancelTimer does not
                    // remove it; only onDestroy's removeCallbacksAndMessages does.
                    handler.postDelayed({
                        if (dimming) {
                            startDimTimer()
                        }
                    }, 10000)
                }
                handler.post { updateLayout(this@PlayerLockService) }
            }
        }, 100, 25)
    }


    /**
     * Synchronized because both the main thread and the timer's own task call it. Cancelling a
     * Timer from inside its task makes the running execution its last.
     */
    @Synchronized
    fun cancelTimer() {
        if (brightnessTimer != null) {
            brightnessTimer?.apply {
                purge()
                cancel()
            }
            brightnessTimer = null
        }
    }

    // Shows the unlock panel again once Wi-Fi is connected
    private class WifiCheckRunnable internal constructor(private val service: PlayerLockService) :
        Runnable {
        /**
         * Uses the same connectivity test as TouchHandler and reposts itself every 3.6 s with no
         * limit until Wi-Fi connects or onDestroy clears the handler.
         */
        override fun run() {
            val wifiManager =
                service.serviceInstance!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = if (wifiManager.isWifiEnabled) wifiManager.connectionInfo else null
            val connected =
                wifiInfo != null && wifiInfo.networkId != WifiConfiguration.INVALID_NETWORK_ID
            if (connected) {
                service.unlockPanel!!.visibility = View.VISIBLE
            } else {
                service.handler.postDelayed(this, 3600)
            }
        }
    }

    companion object {
        /**
         * Starting brightness for the ramp, converted to a float.
         */
        const val initialState: Int = 0

        /**
         * Pushes the current layoutParams, including screenBrightness, to the window; it is
         * skipped while the window manager or the params are null.
         */
        fun updateLayout(service: PlayerLockService) {
            val wm = service.windowManager
            if (wm != null && service.layoutParams != null) {
                wm.updateViewLayout(service.lockView, service.layoutParams)
            }
        }

        /**
         * Both captions must have been found by initView, or the non-null assertions throw.
         */
        fun hideCaptions(service: PlayerLockService) {
            service.exitCaption!!.visibility = View.INVISIBLE
            service.playerCaption!!.visibility = View.INVISIBLE
        }
    }

    /** The service as the context its views and settings use (ViewClickListener). */
    @JvmField val context: Context = this

    /** Shows or hides the explanation after its option changed (ViewClickListener). */
    fun refreshViews() = updateVisibility()
}
