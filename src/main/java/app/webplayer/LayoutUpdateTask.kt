/*
 * A Runnable that sizes and places the floating player's window, then resets its touch handling.
 * Which branch runs depends on fullscreenActive at the time run() executes, not when the task was
 * built. In windowed mode it blends between the caller's base size and a full-width 16:9 size by a
 * progress fraction. In fullscreen it covers the display, adding the navigation bar when the
 * usable area falls short of the real size. Both branches push the params through updateLayout
 * before the touch state (frame, expiry time, layoutPending, listeners) changes.
 */
package app.webplayer

import android.graphics.Point
import android.view.ViewConfiguration
import android.view.WindowManager
import com.cydaria.components.options.Options
import app.constants.UiUtil

/**
 * x is the window's left edge, mCy an absolute top edge that is shifted by the status bar offset,
 * mProgress a 0..1 size fraction or -1, and mWidth/mHeight the size at progress 0.
 */
class LayoutUpdateTask(
    private val mService: FloatingPlayer,
    private val x: Int,
    private val mProgress: Float,
    private val mCy: Int,
    private val mWidth: Int,
    private val mHeight: Int
) : Runnable {

    private val mAnimate = true

    override fun run() {
        val view = mService.floatingView!!
        // If the view's params are not window params, run() returns early, before any layout or
        // touch change.
        val layoutParams = view.layoutParams as? WindowManager.LayoutParams ?: return

        if (!mService.fullscreenActive) {
            val displaySizePointer = UiUtil.getDisplaySize(mService.playerService, mService.fullscreenActive)
            val displayWidth = displaySizePointer.x
            // 16:9 height for the display width
            val displayHeight = (displayWidth.toDouble() / 1.7777777777777777).toInt()

            layoutParams.x = x

            var progress = mProgress
            // A progress of -1 snaps the window to full size at the top edge, ignoring mCy.
            if (progress == -1f) {
                progress = 1.0f
                layoutParams.y = 0
            } else {
                layoutParams.y = mCy - mService.statusBarOffset
            }

            // Example: displayWidth 1080, mWidth 360, progress 0.5 gives 0.5*720 + 360 = 720; the
            // height gives 607 from 1080 / 1.777…, so with mHeight 202 it is (int)(0.5*405) + 202
            // = 404.
            val targetWidth = (progress * (displayWidth - mWidth)).toInt() + mWidth
            val targetHeight = (progress * (displayHeight - mHeight)).toInt() + mHeight

            // Only the end points change the size; for an intermediate fraction x and y still
            // move, but width and height keep their earlier values.
            if (progress == 1.0f || progress == 0.0f) {
                layoutParams.width = targetWidth
                layoutParams.height = targetHeight
            }
        } else {
            val playerService = mService.playerService
            val windowManager = playerService.getSystemService("window") as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            var actualSize = Point()
            val fullSize = Point()
            defaultDisplay.getRealSize(fullSize)
            defaultDisplay.getSize(actualSize)

            val hasMenuKey = ViewConfiguration.get(playerService).hasPermanentMenuKey()
            // This value is a resource id, not a pixel height; getIdentifier returns 0 when the
            // dimen does not exist, which leaves the inset at 0.
            val navigationBarHeight = playerService.resources.let {
                it.getIdentifier("navigation_bar_height", "dimen", "android")
            }

            var bottomInset = 0
            if (navigationBarHeight > 0 && !hasMenuKey) {
                bottomInset = playerService.resources.getDimensionPixelSize(navigationBarHeight)
            }

            // The inset is added to the width. Example: usable 1794x1080, inset 126 gives
            // 1920x1080; if the real width is also 1920, the real size is used.
            actualSize.set(actualSize.x + bottomInset, actualSize.y)
            if (bottomInset <= 0 || actualSize.x >= fullSize.x) {
                actualSize = fullSize
            }

            layoutParams.x = 0
            layoutParams.y = 0
            layoutParams.width = actualSize.x
            layoutParams.height = actualSize.y
        }

        mService.updateLayout(mService.floatingView, layoutParams)

        if (mAnimate) {
            mService.setWindowFrame(false)
            mService.touchExpireTime = System.currentTimeMillis() + 2000
            mService.layoutPending = true

            // Fullscreen gets the screen-state listener. Windowed mode without the pip option
            // locks both player views' touches. With pip on, the listeners stay unchanged.
            if (mService.fullscreenActive) {
                mService.webPlayerView?.setOnTouchListener(mService.screenStateListener)
            } else if (!Options.pip) {
                mService.webPlayerView?.setOnTouchListener(mService.lockTouchListener)
                mService.exoPlayerView?.setOnTouchListener(mService.lockTouchListener)
            }
        }
    }
}
