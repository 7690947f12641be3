/*
 * Shows the player as a draggable overlay window owned by a PlayerService, or, when Options.pip is
 * set, hands the same inflated layout to the main activity instead of a window. inflateLayout
 * builds the player window plus a separate untouchable drop-zone window, and most resize paths
 * mutate windowParams and then call applyLayoutParams, which inflates on first use, attaches and
 * pushes the params to WindowManager. Touch listeners drag and clamp the window, save its position
 * into Options, or forward gestures to the activity. Timers and mainHandler posts hide or fade
 * controls, and the notify methods forward web player events into the service's coroutine scope.
 * The companion's flags and handler are shared by every instance.
 */
package app.webplayer

import android.app.AlertDialog
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerLockActivity
import com.cydaria.playback.PlayerService
import com.cydaria.playback.youtube.NetworkStateReceiver
import com.cydaria.playback.youtube.ScreenReceiverForWebPlayerService
import com.cydaria.view.DoubleTelbeLio
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import app.database.AppDatabaseAccess
import app.ui.handlers.PlayerTouchListener
import app.ui.handlers.TouchDispatchListener
import io.freemusic.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.playback.PlayNotificationContinuation
import app.playback.YoutubePlayer
import app.playlist.DialogChoiceListener
import app.settings.SettingsStore
import app.telbelio.DoubleTapPlayerView
import app.ui.ToastDialogs
import app.constants.AppUtil
import app.constants.UiUtil
import java.util.Timer
import java.util.TimerTask

class FloatingPlayer(@JvmField val playerService: PlayerService) {

    /**
     * Root of the inflated player layout; null before inflateLayout and after release. Many
     * methods use it with !!, so they must only run once it exists.
     */
    @JvmField var floatingView: FrameLayout? = null
    /**
     * Used to add, update and remove both this view's window and the drop-zone window.
     */
    var windowManager: WindowManager? = null
    var layoutInflater: LayoutInflater? = null
    /**
     * Geometry of the player window (top-left gravity, pixel x/y). Sizing methods edit it first
     * and rely on applyLayoutParams or updateLayout to push it to WindowManager.
     */
    @JvmField var windowParams: WindowManager.LayoutParams? = null
    /**
     * Added to the window height in the drag's bottom test and subtracted in getPlayerBounds.
     */
    var statusBarOffset: Int = 0
    /**
     * Fullscreen controls that toggleControlsFade animates together; empty until inflateLayout
     * fills it.
     */
    var fadeViews: Array<View?> = emptyArray()
    /**
     * Controls that setExpanded shows on expand and makes INVISIBLE on collapse.
     */
    @JvmField var overlayViews: Array<View?> = emptyArray()
    var screenCheckTimer: Timer? = null
    /**
     * Guards registerReceivers and unregisterReceivers so each receiver is registered and
     * unregistered at most once per pairing.
     */
    var receiversRegistered: Boolean = false
    /**
     * Volatile so reads from timer threads see the latest instance; release sets it to null.
     */
    @Volatile
    @JvmField var webPlayerView: PlayerWebView? = null
    @JvmField var playerContainer: RelativeLayout? = null
    @JvmField var controlsLayout: FrameLayout? = null
    @JvmField var headerLayout: LinearLayout? = null
    var exoPlayerView: PlayerView? = null
    var normalPanel: RelativeLayout? = null
    var fullscreenPanel: RelativeLayout? = null
    /**
     * Created lazily by setControlsVisibility on the main looper; release clears its pending
     * posts.
     */
    var hideHandler: Handler? = null
    /**
     * Posted after the long-press timeout on ACTION_DOWN while Options.playerLock is set, and
     * removed when the finger moves far enough or lifts, so it only runs for a held, still touch.
     */
    val autoHideRunnable = PlayerLockRunnable(this, 0)
    var seekBar: SeekBar? = null
    var positionText: TextView? = null
    var durationText: TextView? = null
    @JvmField var playPauseButton: ImageView? = null
    var fullscreenIcon: ImageView? = null
    /**
     * True while the player is expanded; decides whether a tap expands or collapses and whether
     * the auto-hide timer acts.
     */
    @JvmField var controlsShown: Boolean = false
    /**
     * Set by enterPlayerLock; while true, applyLayoutParams(true) posts a layout update instead of
     * restoring the saved position and size.
     */
    var playerLocked: Boolean = false
    var seekCheckTimer: Timer? = null
    var autoHideTimer: Timer? = null
    var networkReceiver: NetworkStateReceiver? = null
    var serviceReceiver: ScreenReceiverForWebPlayerService? = null
    var touchArea: RelativeLayout? = null
    /**
     * While touchLocked is set, every touch within 2000 ms of touchExpireTime is swallowed; after
     * that the first touch clears the lock.
     */
    var touchLocked: Boolean = false
    var touchExpireTime: Long = 0
    var layoutPending: Boolean = false
    /**
     * Allows only one link dialog at a time; the show methods reset it when building the dialog
     * throws.
     */
    @JvmField var dialogShowing: Boolean = false
    @Volatile
    var fullscreenActive: Boolean = false
    /**
     * Stamped by resetAndShow; setFullscreen and enterPlayerLock show a loading toast only within
     * 5000 ms of it.
     */
    var lastShownTime: Long = 0

    companion object {
        /**
         * Window type for the drop-zone window; API 26 and later only allow application overlays
         * of TYPE_APPLICATION_OVERLAY.
         */
        val overlayType = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        /**
         * Window type used when attaching the player outside the lock screen.
         */
        val overlayTypeNew = if (Build.VERSION.SDK_INT < 26) WindowManager.LayoutParams.TYPE_PRIORITY_PHONE else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        @JvmField val TAG: String = FloatingPlayer::class.java.simpleName
        /**
         * Main-thread handler for all UI posts from timers and listeners; release clears every
         * callback and message on it.
         */
        @JvmField val mainHandler = Handler(Looper.getMainLooper())
        /**
         * One shared params object: setExpanded changes its margins in place, so every view
         * holding it sees the same margins.
         */
        val fullLayoutParams = RelativeLayout.LayoutParams(-1, -1)
        var wakeLock: PowerManager.WakeLock? = null

        /**
         * Whether the fade views are currently shown; flipped only by toggleControlsFade and
         * cleared by stopUnlockCheck.
         */
        @JvmStatic var fadeViewsVisible = false
        /**
         * Toggled by taps in lockTouchListener.
         */
        @JvmStatic var controlsVisible = false
        /**
         * True while the window is shrunk by hidePlayer; restoreIfHidden and attachIfUnlocked
         * clear it.
         */
        @JvmField var suspended = false
        /**
         * Set during a drag when the window's bottom passes the screen bottom; a drop while true
         * closes the app.
         */
        @JvmStatic var nearBottom = false

        /**
         * Replays a raw touch into the main activity: type 0 goes to both the sliding panel and
         * the first track pager child, 1 to the panel only, any other value to the pager child
         * only. lockTouchListener passes its direction, so 1 (vertical) reaches the panel and 2
         * (horizontal) the pager. Each target gets its own MotionEvent built from the same values.
         * Nothing happens without a live activity.
         */
        @JvmStatic
        fun forwardTouchEvent(target: FloatingPlayer, downTime: Long, eventTime: Long, action: Int, x: Float, y: Float, metaState: Int, type: Int) {
            val activity = BaseApplication.getMainActivity() ?: return
            if (activity.isFinishing || activity.isDestroyed) return

            when (type) {
                0 -> {
                    val panel = activity.slidingPanel
                    panel!!.onTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, metaState))
                    val pf = activity.playerFragment
                    val pager = pf!!.trackPager
                    if (pager!!.childCount > 0) {
                        pager.getChildAt(0).onTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, metaState))
                    }
                }
                1 -> {
                    val panel = activity.slidingPanel
                    panel!!.onTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, metaState))
                }
                else -> {
                    val pf = activity.playerFragment
                    val pager = pf!!.trackPager
                    if (pager!!.childCount > 0) {
                        pager.getChildAt(0).onTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, metaState))
                    }
                }
            }
        }
    }

    /**
     * Drags the floating window, clamps it to the screen, and on release either saves the
     * position, closes the app over the drop zone, or toggles the expanded state for a tap.
     */
    val floatingTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        var initialX = 0
        var initialY = 0
        var lastX = 0
        var lastY = 0
        var touchX = 0f
        var touchY = 0f
        var downTime: Long = 0

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Swallows touches during the 2000 ms lock so a freshly shown window is not moved by a
            // leftover gesture.
            if (touchLocked && System.currentTimeMillis() - touchExpireTime <= 2000L) return true
            if (floatingView == null) return true
            if (touchLocked && System.currentTimeMillis() - touchExpireTime > 2000L) touchLocked = false

            // When the view is not in its own window (its params are another type), returning
            // false leaves the touch to the view itself.
            val params = floatingView!!.layoutParams as? WindowManager.LayoutParams ?: return false
            // Any touch shows the drop-zone controls; setControlsVisibility schedules them to hide
            // 3000 ms later.
            setControlsVisibility(View.VISIBLE)

            val size = UiUtil.getScreenSize(playerService)
            val screenW = size.x
            val screenH = size.y
            val webW = webPlayerView!!.measuredWidth
            val webH = webPlayerView!!.measuredHeight

            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    // The long-press runnable is cancelled once the previous position differs from
                    // the start by more than 15 px on either axis.
                    if (Options.playerLock) {
                        val dx = Math.abs(lastX - initialX)
                        val dy = Math.abs(lastY - initialY)
                        if (dx > 15 || dy > 15) mainHandler.removeCallbacks(autoHideRunnable)
                    }
                    // New position is the start position plus the finger's raw screen delta, e.g.
                    // initialX 100, touchX 300, rawX 340 gives lastX 140.
                    lastX = initialX + (event.rawX - touchX).toInt()
                    lastY = initialY + (event.rawY - touchY).toInt()

                    // Keeps a 5 px margin at both sides, e.g. screen width 1080, view width 600,
                    // lastX 500: 500 + 600 > 1075, so x becomes 475.
                    if (lastX < 5) {
                        params.x = 5
                    } else if (lastX + webW > screenW - 5) {
                        params.x = screenW - webW - 5
                    } else {
                        params.x = lastX
                    }

                    // With screen height 2000, view height 400, offset 60 and lastY 1550, 2010 >
                    // 2000 makes nearBottom true; 1550 + 400 is within the screen, so y keeps its
                    // previous value and the window stops following the finger over the zone.
                    nearBottom = webPlayerView!!.measuredHeight + statusBarOffset + lastY > screenH
                    if (lastY < 0) {
                        params.y = 0
                    } else if (lastY + webH > screenH) {
                        params.y = screenH - webH
                    } else if (!nearBottom) {
                        params.y = lastY
                    }

                    // In pip the layout lives inside the activity, so no window update is made.
                    if (!Options.pip) {
                        updateLayout(floatingView, params)
                    }

                    val loc = IntArray(2)
                    touchArea!!.getLocationOnScreen(loc)
                    // Swaps the zone's panels so the user sees that releasing here will close.
                    if (nearBottom) {
                        normalPanel!!.visibility = View.INVISIBLE
                        fullscreenPanel!!.setVisibility(View.VISIBLE)
                    } else {
                        normalPanel!!.visibility = View.VISIBLE
                        fullscreenPanel!!.setVisibility(View.INVISIBLE)
                    }
                    return true
                }
                // Records the window and finger start points that MOVE deltas and the UP drag test
                // compare against.
                MotionEvent.ACTION_DOWN -> {
                    if (Options.playerLock) {
                        mainHandler.postDelayed(autoHideRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                    }
                    downTime = System.currentTimeMillis()
                    initialX = params.x
                    initialY = params.y
                    lastX = initialX
                    lastY = initialY
                    touchX = event.rawX
                    touchY = event.rawY
                    // While expanded, the auto-hide timer is stopped so controls stay up during
                    // the touch, and false lets the views' own click handling run.
                    return if (controlsShown) {
                        cancelTimer(autoHideTimer)
                        false
                    } else {
                        true
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    setControlsVisibility(View.GONE)
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    if (Options.playerLock) {
                        mainHandler.removeCallbacks(autoHideRunnable)
                    }
                    setControlsVisibility(View.GONE)
                    // Counts as a drag only if the window moved and the touch lasted at least 200
                    // ms; shorter or still touches fall through as taps.
                    if ((lastX != initialX || lastY != initialY) && System.currentTimeMillis() - downTime >= 200L) {
                        if (nearBottom) {
                            // Dropping on the zone shuts the service down, broadcasts the close
                            // action and ends the process.
                            playerService.shutdown()
                            playerService.sendBroadcast(Intent("service.closed"))
                            exitApp()
                        } else {
                            // Negative positions are stored as 0; Options.x/y are what
                            // applyLayoutParams(true) and inflateLayout restore later.
                            Options.x = if (lastX < 0) 0 else lastX
                            Options.y = if (lastY < 0) 0 else lastY
                            SettingsStore.saveAsync(playerService)
                            scheduleAutoHide()
                        }
                        return false
                    }
                    // A tap while expanded collapses after 50 ms along with the two other posts; a
                    // tap while collapsed expands at once.
                    if (controlsShown) {
                        mainHandler.postDelayed(PlayerLockRunnable(this@FloatingPlayer, 2), 50L)
                        mainHandler.postDelayed({ setExpanded(false) }, 50L)
                        mainHandler.postDelayed(PlayerTaskRunnable(this@FloatingPlayer, 1), 300L)
                        return false
                    }
                    setExpanded(true)
                    return true
                }
                else -> return false
            }
        }
    }

    /**
     * Passes gestures through to the main activity while the player is locked, never consuming
     * them (every branch returns false), and never moves the window.
     */
    val lockTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        var startY = 0
        var currentY = 0
        var rawStartY = 0f
        var downTime: Long = 0
        var direction = 0
        var downX = 0f
        var touchX = 0f
        var downY = 0f
        var touchY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Needs floatingView inflated; only the window y is read, as the start for vertical
            // tracking.
            val params = floatingView!!.layoutParams as? WindowManager.LayoutParams ?: return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Direction restarts at 0 on each press so the first move decides the axis
                    // afresh.
                    direction = 0
                    forwardTouchEvent(this@FloatingPlayer, event.downTime, event.eventTime, event.action, event.rawX, event.rawY, event.metaState, direction)
                    if (Options.playerLock) {
                        mainHandler.postDelayed(autoHideRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                    }
                    downTime = System.currentTimeMillis()
                    currentY = params.y
                    startY = currentY
                    rawStartY = event.rawY
                    downX = event.x
                    downY = event.y
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    forwardTouchEvent(this@FloatingPlayer, event.downTime, event.eventTime, event.action, event.rawX, event.rawY, event.metaState, direction)
                    direction = 0
                    if (Options.playerLock) {
                        mainHandler.removeCallbacks(autoHideRunnable)
                    }
                    // No vertical movement, or a touch under 200 ms, counts as a tap and flips
                    // controlsVisible.
                    if (currentY == startY || System.currentTimeMillis() - downTime < 200L) {
                        val anim = if (!controlsVisible) {
                            controlsVisible = true
                            AlphaAnimation(0.0f, 1.0f)
                        } else {
                            controlsVisible = false
                            AlphaAnimation(1.0f, 0.0f)
                        }
                        anim.duration = 300L
                    }
                    return false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (direction == 0) {
                        touchX = event.x
                        touchY = event.y
                        // The axis is fixed on the first move where the x and y deltas differ,
                        // e.g. dx 30, dy 10 gives 2 (horizontal) and sends later events only to
                        // the pager; equal deltas leave 0 so the next move tries again.
                        if (touchX - downX != touchY - downY) {
                            direction = if (Math.abs(touchX - downX) > Math.abs(touchY - downY)) 2 else 1
                        }
                    }
                    forwardTouchEvent(this@FloatingPlayer, event.downTime, event.eventTime, event.action, event.rawX, event.rawY, event.metaState, direction)
                    // Checks the distance before currentY is updated below, so the long-press is
                    // cancelled from the move after the one that passed 10 px.
                    if (Options.playerLock && Math.abs(currentY - startY) > 10) {
                        mainHandler.removeCallbacks(autoHideRunnable)
                    }
                    currentY = startY + (event.rawY - rawStartY).toInt()
                    return false
                }
                else -> return false
            }
        }
    }

    /**
     * Touch listener the web view uses instead of the drag listener while fullscreenActive is set.
     */
    val screenStateListener = PlayerTouchListener(this, 1)

    /**
     * Tears down in order: receivers, wake lock, both windows (only when they were added, i.e. not
     * pip and overlay allowed), then the web view. The views are nulled and every pending post
     * dropped so no queued runnable runs against them. The web view is dereferenced with !!, so it
     * must exist whenever floatingView does.
     */
    fun release() {
        nearBottom = false
        unregisterReceivers()
        wakeLock?.release()
        if (floatingView != null) {
            if (!Options.pip && AppUtil.canDrawOverlay(playerService)) {
                removeFromWindow(floatingView)
                removeFromWindow(headerLayout)
            }
            webPlayerView!!.destroy()
        }
        webPlayerView = null
        floatingView = null
        mainHandler.removeCallbacksAndMessages(null)
        hideHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * In overlay mode shrinks the window to sizes[0] at x 0 and the saved y and collapses the
     * controls, then asks MainActivity to switch fullscreen state. The action string differs for
     * each flag pair, e.g. enter true and manual true give "openFullScreentruetrue", so the four
     * combinations make distinct intents. fullscreenActive is set only after the send.
     */
    fun setFullscreen(enter: Boolean, manual: Boolean) {
        if (!Options.pip) {
            windowParams!!.x = 0
            windowParams!!.y = Options.y
            windowParams!!.width = webPlayerView!!.sizes[0][0]
            windowParams!!.height = webPlayerView!!.sizes[0][1]
            applyLayoutParams(false)
            cancelTimer(autoHideTimer)
            setExpanded(false)
        }
        fullscreenIcon?.setImageResource(
            if (enter) R.drawable.ic_fullscreen_exit_white_24dp
            else R.drawable.ic_fullscreen_white_36dp
        )
        val intent = Intent(playerService, MainActivity::class.java)
        if (enter) setWindowFrame(false)
        intent.setAction("openFullScreen$manual$enter")
        intent.removeExtra("fullscreen")
        intent.removeExtra("manual")
        intent.putExtra("fullscreen", enter)
        intent.putExtra("manual", manual)
        val pending = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getActivity(playerService, 0, intent, 67108864)
        } else {
            PendingIntent.getActivity(playerService, 0, intent, 0)
        }
        try {
            pending.send()
        } catch (e: PendingIntent.CanceledException) {
            Log.e(TAG, "Sending intent", e)
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
        fullscreenActive = enter
        // Toast appears only within 5000 ms of the last resetAndShow.
        if (System.currentTimeMillis() - lastShownTime < 5000L) {
            Toast.makeText(
                playerService,
                playerService.getString(R.string.application_title) + ": " + playerService.getString(R.string.loading),
                Toast.LENGTH_LONG
            ).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
        }
    }

    /**
     * stopSelf alone would leave the process running; System.exit(0) ends it, so nothing after
     * this call runs.
     */
    fun exitApp() {
        playerService.stopForeground(true)
        playerService.stopSelf()
        playerService.applicationContext.stopService(Intent(playerService, FloatingPlayer::class.java))
        System.exit(0)
    }

    /**
     * Re-adds a detached window: outside the lock screen with overlayTypeNew, on the lock screen
     * through setOverlayType(false). Then, if the lock screen is up and the type is not
     * TYPE_SYSTEM_ERROR, the window is removed and re-added with that type. On API 26 and later
     * setOverlayType does nothing.
     */
    fun attachIfUnlocked() {
        if (floatingView == null) return
        if (floatingView!!.parent == null) {
            suspended = false
            try {
                val km = playerService.getSystemService("keyguard") as KeyguardManager
                if (!km.inKeyguardRestrictedInputMode()) {
                    windowParams!!.type = overlayTypeNew
                    attachToWindow()
                } else {
                    setOverlayType(false)
                }
            } catch (e: Exception) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }
        if (floatingView != null) {
            val km = playerService.getSystemService("keyguard") as KeyguardManager
            if (km.inKeyguardRestrictedInputMode() && windowParams!!.type != WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
                setOverlayType(true)
            }
        }
    }

    /**
     * No-op in pip or when AppUtil.canDrawOverlay is false; adds only a detached view, since
     * WindowManager rejects adding a view that is already attached.
     */
    fun attachToWindow() {
        if (Options.pip || !AppUtil.canDrawOverlay(playerService)) return
        if (floatingView!!.parent == null) {
            try {
                windowManager!!.addView(floatingView, windowParams)
            } catch (e: IllegalStateException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }
    }

    /**
     * Returns true only when the view was removed; setOverlayType uses this to decide whether to
     * re-add. A null group throws inside the try and yields false.
     */
    fun removeFromWindow(group: ViewGroup?): Boolean {
        try {
            if (group!!.parent != null && !Options.pip && AppUtil.canDrawOverlay(playerService)) {
                windowManager!!.removeViewImmediate(group)
                return true
            }
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
        return false
    }

    /**
     * Skips detached layouts because updateViewLayout fails for a view not in a window.
     */
    fun updateLayout(layout: FrameLayout?, params: WindowManager.LayoutParams?) {
        try {
            if (layout!!.parent != null) {
                windowManager!!.updateViewLayout(floatingView, params)
            }
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    /**
     * Each call restarts the 3500 ms countdown; the task runs on the timer thread, so the view
     * change is posted to mainHandler, and only if still expanded.
     */
    fun scheduleAutoHide() {
        if (autoHideTimer != null) {
            autoHideTimer!!.purge()
            autoHideTimer!!.cancel()
        }
        autoHideTimer = Timer()
        autoHideTimer!!.schedule(object : TimerTask() {
            override fun run() {
                if (controlsShown) {
                    mainHandler.post(ViewUpdateRunnable(this@FloatingPlayer, 3))
                }
            }
        }, 3500L)
    }

    /**
     * After 2500 ms, if the fade views are up and the factory's player reports playing,
     * toggleControlsFade hides them; it posts its own view changes to the main thread.
     */
    fun scheduleSeekCheck() {
        if (seekCheckTimer != null) {
            seekCheckTimer!!.purge()
            seekCheckTimer!!.cancel()
        }
        seekCheckTimer = Timer()
        seekCheckTimer!!.schedule(object : TimerTask() {
            override fun run() {
                if (fadeViewsVisible) {
                    val ctx = playerService.applicationContext
                    val player = PlayerWebView.factory.create2(ctx, this@FloatingPlayer)!!
                    if (player.playing) toggleControlsFade()
                }
            }
        }, 2500L)
    }

    /**
     * Polls every second from now on until the screen is on and either unlocked or on API below
     * 26, then posts the show runnable once and cancels itself. Exceptions are logged per tick, so
     * polling continues.
     */
    fun scheduleScreenCheck() {
        if (screenCheckTimer != null) {
            screenCheckTimer!!.purge()
            screenCheckTimer!!.cancel()
        }
        screenCheckTimer = Timer()
        screenCheckTimer!!.schedule(object : TimerTask() {
            override fun run() {
                val pm = playerService.getSystemService("power") as PowerManager
                try {
                    if (pm.isScreenOn) {
                        val km = playerService.getSystemService("keyguard") as KeyguardManager
                        if (!km.inKeyguardRestrictedInputMode() || Build.VERSION.SDK_INT < 26) {
                            mainHandler.post(PlayerShowRunnable(this@FloatingPlayer, 1))
                            screenCheckTimer!!.purge()
                            screenCheckTimer!!.cancel()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                }
            }
        }, 0L, 1000L)
    }

    /**
     * INVISIBLE keeps each view's layout space; every entry must be non-null.
     */
    fun setViewsVisible(visible: Boolean, views: Array<View?>) {
        for (view in views) {
            view!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Changes only the web view frame and windowParams; the new flags reach the window on the next
     * updateLayout. -513 is the complement of 512, so the and clears just that bit and the or sets
     * it.
     */
    fun setWindowFrame(hide: Boolean) {
        if (webPlayerView == null || Options.pip) return
        webPlayerView!!.setFrame(hide)
        val params = windowParams!!
        if (hide) {
            params.flags = params.flags and -513
        } else {
            params.flags = params.flags or 512
        }
    }

    /**
     * API below 26 only. With remove true the window is re-added as TYPE_SYSTEM_ERROR only if
     * removal succeeded; with false the type changes, but attachToWindow adds only a detached
     * view, so an attached window keeps its old type.
     */
    fun setOverlayType(remove: Boolean) {
        if (Build.VERSION.SDK_INT >= 26) return
        try {
            var allowed = true
            if (remove) allowed = removeFromWindow(floatingView)
            if (allowed) {
                windowParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                attachToWindow()
            }
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    /**
     * Synchronized because touches and runnables call it. Only a change from hidden to VISIBLE
     * clears earlier posts and schedules a hide 3000 ms later, so repeated VISIBLE calls do not
     * extend the timer. Returns quietly before inflateLayout.
     */
    @Synchronized
    fun setControlsVisibility(visibility: Int) {
        val ctrl = controlsLayout ?: return
        val header = headerLayout ?: return
        if (visibility == View.VISIBLE && ctrl.visibility != View.VISIBLE) {
            if (hideHandler == null) {
                hideHandler = Handler(Looper.getMainLooper())
            }
            hideHandler?.removeCallbacksAndMessages(null)
            hideHandler!!.postDelayed(PlayerLockRunnable(this, 1), 3000L)
        }
        ctrl.visibility = visibility
        header.visibility = visibility
    }

    /**
     * Marks the lock first so the collapse and layout update below see it, then, outside pip,
     * opens PlayerLockActivity through a PendingIntent.
     */
    fun enterPlayerLock() {
        playerLocked = true
        val elapsed = System.currentTimeMillis() - lastShownTime
        cancelTimer(autoHideTimer)
        setExpanded(false)
        isPlaying()
        postLayoutUpdate(false)
        if (elapsed < 5000L) {
            Toast.makeText(
                playerService,
                playerService.getString(R.string.application_title) + ": " + playerService.getString(R.string.loading_player_lock),
                Toast.LENGTH_SHORT
            ).show()
        }
        if (Options.pip) return

        val intent = Intent(playerService, PlayerLockActivity::class.java).setFlags(0x14000000)
        val pending = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getActivity(playerService, 0, intent, 67108864)
        } else {
            PendingIntent.getActivity(playerService, 0, intent, 0)
        }
        try {
            pending.send()
        } catch (e: PendingIntent.CanceledException) {
            Log.e(TAG, "Sending intent", e)
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    /**
     * Flips fadeViewsVisible and posts the same 300 ms fade to each view, so callers may be on any
     * thread.
     */
    fun toggleControlsFade() {
        val visibility: Int
        val anim: AlphaAnimation
        if (fadeViewsVisible) {
            visibility = View.INVISIBLE
            anim = AlphaAnimation(1.0f, 0.0f)
            fadeViewsVisible = false
        } else {
            anim = AlphaAnimation(0.0f, 1.0f)
            fadeViewsVisible = true
            visibility = View.VISIBLE
        }
        anim.duration = 300L
        for (view in fadeViews) {
            mainHandler.post(AnimationEventRunnable(view, visibility, anim, 0))
        }
    }

    /** Network changes set the web player up again; screen changes keep it shown and awake. */
    fun registerReceivers() {
        // The flag is set before registering so a second call never adds duplicate receivers.
        if (receiversRegistered) return
        receiversRegistered = true
        networkReceiver = NetworkStateReceiver().also {
            it.listeners.add(NetworkListener(this))
            playerService.registerReceiver(it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        serviceReceiver = ScreenReceiverForWebPlayerService().also {
            playerService.registerReceiver(it, IntentFilter(Intent.ACTION_SCREEN_OFF).apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_USER_PRESENT)
            })
        }
    }

    /**
     * The flag is cleared first; unregisterReceiver throws IllegalArgumentException for a receiver
     * it does not know, and that is logged.
     */
    fun unregisterReceivers() {
        if (receiversRegistered) {
            receiversRegistered = false
            try {
                playerService.unregisterReceiver(networkReceiver)
                playerService.unregisterReceiver(serviceReceiver)
            } catch (e: IllegalArgumentException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }
    }

    fun refreshLayout() {
        mainHandler.post(ViewUpdateRunnable(this, 0))
    }

    /**
     * Skipped in pip or before inflation; postAtFrontOfQueue makes it run before posts already
     * queued on the main thread.
     */
    fun postLayoutUpdate(fullscreen: Boolean) {
        if (webPlayerView == null || floatingView == null || Options.pip) return
        mainHandler.postAtFrontOfQueue(PlayerLayoutRunnable(this, fullscreen))
    }

    /**
     * Acts only when the web player is initialized and the lock screen is not up; only a forced
     * call on API below 26 posts the window type change.
     */
    fun updateKeyguardState(force: Boolean) {
        if (webPlayerView == null || !webPlayerView!!.webPlayerInitialized) return
        val km = playerService.getSystemService("keyguard") as KeyguardManager
        if (km.inKeyguardRestrictedInputMode()) return
        if (force) {
            val type = overlayTypeNew
            if (Build.VERSION.SDK_INT < 26) {
                mainHandler.post(PlayerPipRunnable(this, type))
            }
        }
    }

    /**
     * With animate true, restores the saved position and size index (e.g. Options.size 2 gives
     * sizes[2][0] by sizes[2][1]), or while locked posts a layout update instead. It then inflates
     * if needed, attaches a view with no parent and no window token, pushes windowParams and hides
     * the fade views. Callers set geometry before calling with false.
     */
    fun applyLayoutParams(animate: Boolean) {
        if (webPlayerView == null) return
        if (animate) {
            if (playerLocked) {
                isPlaying()
                postLayoutUpdate(false)
            } else {
                windowParams!!.x = Options.x
                windowParams!!.y = Options.y
                windowParams!!.width = webPlayerView!!.sizes[Options.size][0]
                windowParams!!.height = webPlayerView!!.sizes[Options.size][1]
            }
        }
        val inflater = playerService.getSystemService("layout_inflater") as LayoutInflater
        layoutInflater = inflater
        if (floatingView == null) {
            inflateLayout()
        }
        if (AppUtil.canDrawOverlay(playerService) && !Options.pip) {
            if (floatingView!!.parent == null && floatingView!!.windowToken == null) {
                attachToWindow()
            }
            updateLayout(floatingView, windowParams)
        }
        setViewsVisible(false, fadeViews)
    }

    /**
     * controlsShown changes even without a web view. Expanding leaves 48 dp above and 96 dp below
     * the web view and grows the window by 144 dp for them; e.g. sizes[3] of 1080 by 608 at
     * density 3 gives margins 144 and 288 px and a window height of 1040. Each expand hands the
     * text views and seek bar to the web view.
     */
    fun setExpanded(expanded: Boolean) {
        controlsShown = expanded
        if (webPlayerView == null) return
        if (expanded) {
            scheduleAutoHide()
            val params = fullLayoutParams
            params.setMargins(0, UiUtil.dpToPx(playerService, 48), 0, UiUtil.dpToPx(playerService, 96))
            webPlayerView!!.setLayoutParams(params)
            playerContainer!!.requestLayout()
            windowParams!!.x = 0
            windowParams!!.y = Options.y
            windowParams!!.width = webPlayerView!!.sizes[3][0]
            windowParams!!.height = webPlayerView!!.sizes[3][1] + UiUtil.dpToPx(playerService, 144)
            applyLayoutParams(false)
            setViewsVisible(true, overlayViews)
            webPlayerView!!.textViewPosition = positionText
            webPlayerView!!.textViewDuration = durationText
            webPlayerView!!.seekBar = seekBar
        } else {
            val params = fullLayoutParams
            params.setMargins(0, 0, 0, 0)
            webPlayerView!!.setLayoutParams(params)
            playerContainer!!.requestLayout()
            setViewsVisible(false, overlayViews)
        }
    }

    /**
     * The pip path needs an activity context; a null one throws at ctx!! inside the try, which
     * resets dialogShowing.
     */
    fun showOpenLinkDialog(uri: Uri?, completeRunnable: Runnable) {
        if (dialogShowing) return
        dialogShowing = true
        try {
            val ctx: Context? = if (Options.pip) {
                BaseApplication.currentActivity
            } else {
                playerService
            }
            val dialog = AlertDialog.Builder(ctx)
                .setNegativeButton(ctx!!.getString(R.string.cancel), DialogClickListener(this, 1))
                .setPositiveButton(ctx.getString(R.string.ok), DownloadDialogListener(this, completeRunnable, uri))
                .setOnCancelListener(DialogCancelListener(this, 1))
                .setMessage(playerService.getString(R.string.open_link))
                .create()
            ToastDialogs.showDialog(playerService, dialog)
        } catch (e: Exception) {
            dialogShowing = false
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    /**
     * Same flow as showOpenLinkDialog, using the main activity in pip.
     */
    fun showOpenOnYoutubeDialog(uri: Uri) {
        if (dialogShowing) return
        dialogShowing = true
        try {
            val ctx: Context? = if (Options.pip) {
                BaseApplication.getMainActivity()
            } else {
                playerService
            }
            val dialog = AlertDialog.Builder(ctx)
                .setNegativeButton(ctx!!.getString(R.string.cancel), DialogClickListener(this, 0))
                .setPositiveButton(ctx.getString(R.string.ok), DialogChoiceListener(this, uri, 1))
                .setOnCancelListener(DialogCancelListener(this, 0))
                .setMessage(ctx.getString(R.string.open_on_youtube))
                .create()
            ToastDialogs.showDialog(playerService, dialog)
        } catch (e: Exception) {
            dialogShowing = false
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    /**
     * Stamps the time for the loading toasts, places the window through applyInitialPosition, then
     * hidePlayer shrinks it to 1 by 1 and leaves it suspended until restoreIfHidden.
     */
    fun resetAndShow(load: Boolean) {
        suspended = false
        lastShownTime = System.currentTimeMillis()
        touchLocked = false
        applyInitialPosition()
        hidePlayer(load)
        if (load) suspended = true
    }

    /**
     * False when no web view exists.
     */
    fun isPlaying(): Boolean = webPlayerView?.playing ?: false

    /**
     * Leaves fullscreen first so the opened app is not covered; ActivityNotFoundException, thrown
     * when nothing handles the URI, is logged.
     */
    fun openUri(uri: Uri?) {
        if (fullscreenActive) {
            sendCloseFullscreenIntent()
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setFlags(0x10000000)
            playerService.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    fun stopPlayback() {
        if (webPlayerView != null) {
            webPlayerView!!.pause2()
        }
        restoreIfHidden()
    }

    /**
     * Pauses through a script call in the page, then restores the window if it was hidden.
     */
    fun pausePlayer() {
        if (webPlayerView != null) {
            webPlayerView!!.loadUrl("javascript:pausePlayer2();")
            PlayerService.activeController?.refreshLayout()
        }
        restoreIfHidden()
    }

    /**
     * java.util.Timer cannot schedule again after cancel, so the schedule methods make a new one
     * each time; the field keeps the cancelled timer.
     */
    fun cancelTimer(timer: Timer?) {
        if (timer != null) {
            timer.purge()
            timer.cancel()
        }
    }

    /**
     * Skipped in pip, without a web view or without overlay permission; the task takes its
     * arguments as x, scale, y, height, width.
     */
    fun updatePosition(x: Int, y: Int, width: Int, height: Int, scale: Float) {
        if (Options.pip || webPlayerView == null || !AppUtil.canDrawOverlay(playerService)) return
        restoreIfHidden()
        mainHandler.post(LayoutUpdateTask(this, x, scale, y, height, width))
    }

    /**
     * Fixed action with fullscreen false and no manual extra.
     */
    fun sendCloseFullscreenIntent() {
        val intent = Intent(playerService, MainActivity::class.java)
        intent.setAction("Close full screen")
        intent.removeExtra("fullscreen")
        intent.removeExtra("manual")
        intent.putExtra("fullscreen", false)
        val pending = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getActivity(playerService, 0, intent, 67108864)
        } else {
            PendingIntent.getActivity(playerService, 0, intent, 0)
        }
        try {
            pending.send()
        } catch (e: PendingIntent.CanceledException) {
            Log.e(TAG, "Sending intent", e)
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    /**
     * The factory may return null, leaving webPlayerView null; otherwise a fixed background color
     * is set.
     */
    fun createWebView(context: Context?) {
        webPlayerView = PlayerWebView.factory.create2(context!!, this)
        if (webPlayerView == null) return
        webPlayerView!!.setBackgroundColor(-16777216)
    }

    /**
     * Runs only when not suspended and the view is visible: it recomputes sizes, collapses,
     * restores the saved geometry, and stamps touchExpireTime 2000 ms ahead. It then picks the
     * touch listener: screenStateListener in fullscreen, the drag listener in overlay mode, none
     * in pip.
     */
    fun onWindowShown() {
        restoreIfHidden()
        if (!suspended && floatingView!!.visibility == View.VISIBLE) {
            webPlayerView!!.initSizes(playerService)
            setExpanded(false)
            applyLayoutParams(true)
            layoutPending = false
            setWindowFrame(true)
            touchExpireTime = System.currentTimeMillis() + 2000
            if (fullscreenActive) {
                webPlayerView?.setOnTouchListener(screenStateListener)
            } else if (!Options.pip) {
                webPlayerView?.setOnTouchListener(floatingTouchListener)
                exoPlayerView?.setOnTouchListener(floatingTouchListener)
            } else {
                webPlayerView?.setOnTouchListener(null)
                exoPlayerView?.setOnTouchListener(null)
            }
        }
    }

    /**
     * Centers the current size on screen, e.g. screen 1080 by 2000, size 600 by 340, offset 60: x
     * 240, base y 830 − 60 = 770, or 830 with includeStatusBar.
     */
    fun getPlayerBounds(includeStatusBar: Boolean): IntArray {
        val size = UiUtil.getScreenSize(playerService)
        val screenW = size.x
        val screenH = size.y
        val webW = webPlayerView!!.sizes[webPlayerView!!.size][0]
        val webH = webPlayerView!!.sizes[webPlayerView!!.size][1]
        val x = (screenW - webW) / 2
        val baseY = (screenH - webH) / 2 - statusBarOffset
        val y = if (includeStatusBar) baseY + statusBarOffset else baseY
        return intArrayOf(x, y, webW, webH)
    }

    /**
     * The zeroed x and y stay only while playerLocked; otherwise applyLayoutParams(true)
     * overwrites them with Options.x/y.
     */
    fun applyInitialPosition() {
        layoutPending = false
        if (webPlayerView == null) return
        if (fullscreenActive) {
            webPlayerView?.setOnTouchListener(screenStateListener)
        } else if (!Options.pip) {
            webPlayerView?.setOnTouchListener(floatingTouchListener)
            exoPlayerView?.setOnTouchListener(floatingTouchListener)
        }
        webPlayerView!!.size = Options.size
        windowParams!!.gravity = Gravity.TOP or Gravity.LEFT
        windowParams!!.x = 0
        windowParams!!.y = 0
        applyLayoutParams(true)
    }

    /**
     * Nulls the timer as well as cancelling it, then hides the fade views and marks them hidden.
     */
    fun stopUnlockCheck() {
        if (seekCheckTimer != null) {
            seekCheckTimer!!.purge()
            seekCheckTimer!!.cancel()
            seekCheckTimer = null
        }
        fadeViewsVisible = false
        setViewsVisible(false, fadeViews)
    }

    /**
     * Needs layoutInflater, windowParams and webPlayerView set beforehand (applyLayoutParams sets
     * the inflater before calling). A web view still inside an earlier layout is detached and
     * replaced with a new factory instance after clearing PlayerWebView.instance, so the view
     * added here has no other parent. In pip the layout goes to the main activity; otherwise into
     * a new window.
     */
    fun inflateLayout() {
        floatingView = layoutInflater!!.inflate(R.layout.floating_player_view, null, false) as FrameLayout
        exoPlayerView = floatingView!!.findViewById(R.id.fp_exo_player_view)
        val exoPlayer = playerService.exoPlayer
        if (exoPlayer != null) {
            exoPlayerView?.setPlayer(exoPlayer.playerInterface)
        }
        playerContainer = floatingView!!.findViewById(R.id.fp_yt_player_view)

        floatingView!!.findViewById<View>(R.id.custom_exo_next)!!.setOnClickListener(PlayerClickListener(this, 0))
        floatingView!!.findViewById<View>(R.id.custom_exo_prev)!!.setOnClickListener(PlayerButtonListener(this, 1))
        floatingView!!.findViewById<View>(R.id.exo_fullscreen_button)!!.setOnClickListener(PlayerActionListener(this, 1))
        fullscreenIcon = floatingView!!.findViewById(R.id.exo_fullscreen_icon)

        if (webPlayerView!!.parent != null) {
            (webPlayerView!!.parent as ViewGroup).removeView(webPlayerView)
            PlayerWebView.instance = null
            createWebView(playerService)
        }
        playerContainer?.addView(webPlayerView, fullLayoutParams)

        windowParams!!.gravity = Gravity.TOP or Gravity.LEFT
        windowParams!!.x = Options.x
        windowParams!!.y = Options.y

        if (Options.pip) {
            BaseApplication.getMainActivity()?.let { activity ->
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.floatingPlayerContainer = floatingView!!
                    if (activity.playerFragment != null) {
                        activity.updatePanelState()
                    }
                }
            }
        } else if (AppUtil.canDrawOverlay(playerService)) {
            attachToWindow()
        }

        // The drop zone a drag shows at the bottom of the screen (floatingTouchListener), its own
        // untouchable overlay window.
        headerLayout = layoutInflater!!.inflate(R.layout.floating_close_zone, null, false) as LinearLayout
        // These lookups fail if floating_close_zone lacks the ids, since the drag listener uses
        // the panels with !!.
        controlsLayout = headerLayout!!.findViewById(R.id.fp_close_controls)
        touchArea = headerLayout!!.findViewById(R.id.fp_close_touch_area)
        normalPanel = headerLayout!!.findViewById(R.id.fp_close_normal)
        fullscreenPanel = headerLayout!!.findViewById(R.id.fp_close_active)
        if (!Options.pip && AppUtil.canDrawOverlay(playerService)) {
            val zoneParams = WindowManager.LayoutParams(-1, -2, overlayType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT)
            zoneParams.gravity = Gravity.BOTTOM
            windowManager!!.addView(headerLayout, zoneParams)
        }

        // Header buttons start GONE; setExpanded shows them through overlayViews.
        val closeBtn = floatingView!!.findViewById<ImageView>(R.id.miniplayer_header_close)!!
        closeBtn.setOnClickListener(PlayerToggleListener(this, 1))
        closeBtn.visibility = View.GONE

        val expandBtn = floatingView!!.findViewById<ImageView>(R.id.miniplayer_header_expand)!!
        expandBtn.setOnClickListener(PlayerCloseListener(this, 1))
        expandBtn.visibility = View.GONE

        val fullscreenBtn = floatingView!!.findViewById<ImageView>(R.id.miniplayer_header_fullscreen)!!
        fullscreenBtn.setOnClickListener(PlayerRefreshListener(this, 1))
        fullscreenBtn.visibility = View.GONE

        val minimizeBtn = floatingView!!.findViewById<ImageView>(R.id.miniplayer_header_minimize)!!
        minimizeBtn.setOnClickListener(PlayerClickListener(this, 1))
        minimizeBtn.visibility = View.GONE

        val moreBtn = floatingView!!.findViewById<ImageView>(R.id.miniplayer_header_more)!!
        moreBtn.setOnClickListener(PlayerButtonListener(this, 2))
        moreBtn.visibility = View.GONE

        val lockBtn = floatingView!!.findViewById<ImageView>(R.id.miniplayer_lock)!!
        lockBtn.setOnClickListener(PlayerActionListener(this, 2))
        lockBtn.visibility = View.GONE

        val favBtn = floatingView!!.findViewById<ImageView>(R.id.miniplayer_header_favorite)!!
        favBtn.setOnClickListener(PlayerToggleListener(this, 2))
        favBtn.visibility = View.GONE

        positionText = floatingView!!.findViewById(R.id.position_fullscreen)
        durationText = floatingView!!.findViewById(R.id.duration_fullscreen)
        seekBar = floatingView!!.findViewById(R.id.seekbar)
        // Remembers the last progress and whether the user caused it, and seeks only on release,
        // restarting the auto-hide countdown while expanded.
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var fromUser = false
            var progress = 0
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                this.fromUser = fromUser
                this.progress = progress
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (fromUser) {
                    if (controlsShown) scheduleAutoHide()
                    webPlayerView!!.seekTo(progress.toLong())
                }
            }
        })

        // Tints the progress drawable white; below API 21 the thumb is set to a transparent
        // drawable.
        seekBar?.progressDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        if (Build.VERSION.SDK_INT < 21) {
            seekBar?.setThumb(ContextCompat.getDrawable(playerService, R.color.transparent))
        }
        webPlayerView!!.seekBar = seekBar

        val prevBtn = floatingView!!.findViewById<ImageView>(R.id.previous_fullscreen)!!
        prevBtn.setOnClickListener(PlayerButtonListener(this, 0))
        playPauseButton = floatingView!!.findViewById(R.id.play_pause_fullscreen)
        playPauseButton?.setOnClickListener(PlayerActionListener(this, 0))
        val closeFullBtn = floatingView!!.findViewById<ImageView>(R.id.close_fullscreen)!!
        closeFullBtn.setOnClickListener(PlayerToggleListener(this, 0))
        val collapseBtn = floatingView!!.findViewById<ImageView>(R.id.collapse_fullscreen)!!
        collapseBtn.setOnClickListener(PlayerCloseListener(this, 0))
        val nextBtn = floatingView!!.findViewById<ImageView>(R.id.next_fullscreen)!!
        nextBtn.setOnClickListener(PlayerRefreshListener(this, 0))

        // fadeViews holds the fullscreen buttons faded by toggleControlsFade; overlayViews holds
        // the views shown on expand, including the header buttons.
        fadeViews = arrayOf<View?>(prevBtn, playPauseButton, nextBtn, durationText, positionText, closeFullBtn, seekBar, collapseBtn)
        overlayViews = arrayOf<View?>(prevBtn, playPauseButton, nextBtn, durationText, positionText, seekBar, minimizeBtn, closeBtn, expandBtn, moreBtn, favBtn, lockBtn, fullscreenBtn)

        val frameLayout = floatingView?.findViewById<FrameLayout>(R.id.frameLayout)
        // This frame is shown only in pip.
        frameLayout?.visibility = if (Options.pip) View.VISIBLE else View.GONE

        // Attach DoubleTapPlayerView to the player controls if available
        val doubleTelbeLio = floatingView?.findViewById<DoubleTelbeLio>(R.id.ytOverlay)
        val exoView = floatingView!!.findViewById<PlayerView>(R.id.fp_exo_player_view)
        if (exoView != null) {
            val playerControlView = exoView.findViewById<PlayerControlView>(R.id.exo_controller)
            if (playerControlView != null && doubleTelbeLio != null) {
                val player = DoubleTapPlayerView(playerService, playerControlView, doubleTelbeLio)
                // Touches on the control view go through TouchDispatchListener to the
                // DoubleTapPlayerView built above.
                playerControlView.setOnTouchListener(TouchDispatchListener(player, 1))
            }
        }

        // Also attach to YouTube overlay if the player is ready
        val ytPlayer = PlayerWebView.instance
        if (ytPlayer != null && doubleTelbeLio != null) {
            val config = DoubleTapPlayerView.DoubleTapListener(ytPlayer)
            GestureDetectorCompat(playerService, config)
            config.overlay = doubleTelbeLio
        }
    }

    /**
     * Keeps the view attached but collapses it and shrinks the window to 1 by 1 at x 0 and the
     * saved y. Without forceLoad it calls pause2; with it, it runs the page's pause script unless
     * a cue is in progress.
     */
    fun hidePlayer(forceLoad: Boolean) {
        setExpanded(false)
        cancelTimer(autoHideTimer)
        suspended = true
        controlsShown = false
        if (webPlayerView != null) {
            if (!forceLoad) {
                webPlayerView!!.pause2()
            } else if (!PlayerWebView.cueInProgress) {
                webPlayerView!!.loadUrl("javascript:pause();")
            }
        }
        windowParams!!.x = 0
        windowParams!!.y = Options.y
        windowParams!!.width = 1
        windowParams!!.height = 1
        applyLayoutParams(false)
    }

    /**
     * Only acts after hidePlayer; restores the saved geometry.
     */
    fun restoreIfHidden() {
        if (!suspended) return
        suspended = false
        applyLayoutParams(true)
    }

    fun startScreenCheck() {
        playerService.scheduleRefresh()
    }

    /**
     * Runs on the service dispatcher; only a current track whose dateAdded is 0 or less gets the
     * duration written through updateTimestamp for currentTrackId.
     */
    fun notifyDurationChanged(duration: Int) {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            val track = playerService.currentTrack
            if (track != null && track.dateAdded <= 0L) {
                AppDatabaseAccess.database.trackDao()
                    .updateTimestamp(duration.toLong(), playerService.currentTrackId)
            }
        }
    }

    fun notifyPlayerPrev() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            playerService.previous(true)
        }
    }

    fun notifyPlayerNext() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            playerService.next(false, false)
        }
    }

    /**
     * Only acts when the active player is a YoutubePlayer; it then cancels the sleep timer, sets
     * the shared play state, refreshes notification and scrobbler, broadcasts the change and
     * updates the media button state.
     */
    fun notifyPlayerPaused() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            val player = playerService.player ?: return@launch
            if (player !is YoutubePlayer) return@launch
            playerService.cancelSleepTimer()
            PlayerService.playerState = 6
            playerService.scheduleAutoRewind()
            playerService.startScrobbler(1)
            playerService.refreshNotification(true)
            playerService.scheduleRefresh()
            playerService.notifyChange("com.atp.playstatechanged.not.sticky")
            val helper = playerService.mediaButtonHelper ?: return@launch
            helper.setPlaybackState(2)
        }
    }

    /**
     * Hands the play notification work to PlayNotificationContinuation on the service dispatcher.
     */
    fun notifyPlayerPlay() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            withContext(playerService.dispatcher, PlayNotificationContinuation(playerService, null))
        }
    }

    fun notifyPlayerPlayPaused() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            playerService.playPause()
        }
    }

    /**
     * Shows each string in the list layout, reusing views through a tag-held ViewHolder; getItem
     * returns the position, not the string.
     */
    inner class PlaylistAdapter(val items: Array<String>) : BaseAdapter() {
        override fun getCount(): Int = items.size
        override fun getItem(position: Int): Any = position
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            val holder: ViewHolder
            // First use inflates and tags the row; recycled rows take their holder from the tag.
            if (view == null) {
                view = LayoutInflater.from(playerService).inflate(R.layout.listadapterview, null)
                holder = ViewHolder().apply {
                    label = view.findViewById(R.id.CheckedTextView01)
                }
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            holder.label!!.text = items[position]
            return view!!
        }

        inner class ViewHolder {
            var label: TextView? = null
        }
    }
}
