/*
 * A marker view that moves the start or end of a selection held by its listener, which is always
 * cast to MediaEditActivity, so any other listener type throws ClassCastException. D-pad keys and
 * touch drags write startPos and endPos on that activity and keep them within clampPosition or
 * maxPos. They then ask it to scroll and redraw. Moving the start marker shifts the whole
 * selection, while the end marker moves only the end and never goes before the start. mRepeatCount
 * counts key presses until onKeyUp resets it, which makes a held key speed up.
 */
package com.at.components.cutter

import editing.MarkerListener

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

class MarkerView(context: Context?, attrs: AttributeSet?) :
    AppCompatImageView(context!!, attrs) {
    /**
     * Number of key-down events since the last key-up. It sets the step size in onKeyDown.
     */
    var mRepeatCount = 0
    var mListener: MarkerListener? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Only gaining focus is reported to the activity. Losing focus goes straight to the
        // superclass.
        if (gainFocus) mListener?.let { (it as MediaEditActivity).onMarkerFocus(this) }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun onKeyDown(keyCode: Int, msg: KeyEvent): Boolean {
        mRepeatCount++
        // The step grows with the number of repeated key presses
        val n = Math.sqrt((mRepeatCount / 2 + 1).toDouble()).toInt()
        // Because of integer division, the step stays 1 for counts 1 to 5. Count 6 gives sqrt(4) =
        // 2, and count 16 gives sqrt(9) = 3.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Consumes the center key only when a listener is attached. Otherwise the key
                // reaches the superclass.
                if (mListener != null) return true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                mListener?.let { (it as MediaEditActivity).apply {
                    keyDown = true
                    if (this@MarkerView === startMarker) {
                        // The end shifts by the distance the start really moved after clamping, so
                        // a start held at its bound does not pull the end further.
                        val saved = startPos
                        startPos -= n
                        startPos = clampPosition(startPos)
                        endPos -= (saved - startPos)
                        endPos = clampPosition(endPos)
                        setScrollTarget(startPos - displayWidth / 2)
                        updateDisplay()
                    }
                    if (this@MarkerView === endMarker) {
                        // With an empty selection, moving the end left also pushes the start, so
                        // both stay equal.
                        if (endPos == startPos) {
                            startPos -= n
                            startPos = clampPosition(startPos)
                            endPos = startPos
                        } else {
                            endPos -= n
                            endPos = clampPosition(endPos)
                            if (endPos < startPos) endPos = startPos
                        }
                        setScrollTarget(endPos - displayWidth / 2)
                        updateDisplay()
                    }
                    updateDisplay()
                }
                return true
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                mListener?.let { (it as MediaEditActivity).apply {
                    keyDown = true
                    if (this@MarkerView === startMarker) {
                        val saved = startPos
                        startPos += n
                        // Moving right clamps only against maxPos here, not through clampPosition.
                        if (startPos > maxPos) {
                            startPos = maxPos
                        }
                        // Shifts the end by the start's clipped move, so its length holds until
                        // the end reaches maxPos.
                        endPos += (startPos - saved)
                        if (endPos > maxPos) endPos = maxPos
                        setScrollTarget(startPos - displayWidth / 2)
                        updateDisplay()
                    }
                    if (this@MarkerView === endMarker) {
                        endPos += n
                        if (endPos > maxPos) endPos = maxPos
                        setScrollTarget(endPos - displayWidth / 2)
                        updateDisplay()
                    }
                    updateDisplay()
                }
                return true
                }
            }
        }
        // Keys not handled above go to the superclass.
        return super.onKeyDown(keyCode, msg)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        mRepeatCount = 0
        mListener?.let { (it as MediaEditActivity).apply {
            keyDown = false
            updateDisplay()
        }}
        return super.onKeyUp(keyCode, event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                requestFocus()
                mListener?.let { (it as MediaEditActivity).apply {
                    touchDragging = true
                    // Positions at touch-down are saved so each move applies the total raw x
                    // offset from the down point. For example, a start of 100 and a 30 px drag
                    // give clampPosition(130).
                    touchStartX = event.rawX
                    touchInitialStart = startPos.toFloat()
                    touchInitialEnd = endPos.toFloat()
                }}
            }

            MotionEvent.ACTION_MOVE -> {
                mListener?.let { (it as MediaEditActivity).apply {
                    val delta = event.rawX - touchStartX
                    if (this@MarkerView === startMarker) {
                        // Both values are clamped separately, so the selection shortens when one
                        // edge hits a bound.
                        startPos = clampPosition((touchInitialStart + delta).toInt())
                        endPos = clampPosition((touchInitialEnd + delta).toInt())
                    } else {
                        endPos = clampPosition((touchInitialEnd + delta).toInt())
                        if (endPos < startPos) endPos = startPos
                    }
                    updateDisplay()
                }}
            }

            MotionEvent.ACTION_UP -> {
                mListener?.let { (it as MediaEditActivity).apply {
                    touchDragging = false
                    if (this@MarkerView === startMarker) {
                        // Centres the released marker by scrolling to its position minus half the
                        // display width.
                        setScrollTarget(startPos - displayWidth / 2)
                    } else {
                        setScrollTarget(endPos - displayWidth / 2)
                    }
                    updateDisplay()
                }}
            }
        }
        // Every touch action is consumed, including ones this method ignores.
        return true
    }

    fun setListener(listener: MarkerListener?) {
        mListener = listener
    }

    init {
        // Must be focusable so D-pad keys reach onKeyDown.
        isFocusable = true
        mRepeatCount = 0
        mListener = null
    }
}
