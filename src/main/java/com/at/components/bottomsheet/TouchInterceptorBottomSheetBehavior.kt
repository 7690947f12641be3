/*
 * Lets the Material bottom sheet claim a mostly vertical drag that starts inside the host
 * controller's touch target view. The ACTION_DOWN position is stored in downX and downY, and each
 * later ACTION_MOVE is measured against it, so a down event must pass through
 * onInterceptTouchEvent before move deltas mean anything. Any event not claimed here goes to
 * BottomSheetBehavior's own interception.
 */
package com.at.components.bottomsheet

import player.BottomSheetHost

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.at.components.options.Options
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.math.abs

/**
 * Bottom sheet behavior that takes over vertical drags starting inside the host's target view
 * while neither the lyrics nor the queue is shown.
 */
class TouchInterceptorBottomSheetBehavior<V : View?>(context: Context, attrs: AttributeSet) :
    BottomSheetBehavior<V>(context, attrs) {
    /**
     * When null, the Options check is skipped, and with no target view the hit rectangle shrinks
     * to the screen point (0, 0).
     */
    var host: BottomSheetHost? = null
    var downX = 0f
    var downY = 0f

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        val action = event.action
        val deltaY = y - downY
        val deltaX = x - downX
        val targetView = host?.controller?.touchTargetView
        val location = IntArray(2)
        targetView?.getLocationOnScreen(location)
        val targetLeft = location[0]
        val targetTop = location[1]
        val targetRight = targetLeft + (targetView?.width ?: 0)
        val targetBottom = targetTop + (targetView?.height ?: 0)
        val rawX = event.rawX
        val rawY = event.rawY
        // Uses raw screen coordinates because getLocationOnScreen gives screen positions. All four
        // edges count as inside.
        val isInside = rawX >= targetLeft && rawX <= targetRight && rawY >= targetTop && rawY <= targetBottom
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
            }

            MotionEvent.ACTION_MOVE -> {
                // Claims the gesture only after more than 10 px of vertical and less than 10 px of
                // horizontal travel from the down point. For example, deltaY 15 with deltaX 3
                // intercepts, and deltaX 12 does not.
                if ((host == null || (!Options.lyrics &&
                            !Options.queue)) &&
                    abs(deltaY) > 10 && abs(deltaX) < 10 && isInside
                ) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }
}
