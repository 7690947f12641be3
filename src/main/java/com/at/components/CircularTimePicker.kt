/*
 * Shows a sleep-timer picker on a full-circle SeekArc whose range is 0 to 240 minutes. onCreate
 * inflates the layout and colours the views from Options.light. It then seeds the arc and the
 * minute label from the time left on a running timer in SleepTimerState, or from Options.sleepTime
 * when no timer runs. Arc movements go to a TimePickerSeekListener. The save, default and cancel
 * buttons get TimePickerClickListener instances told apart by the codes 0, 1 and 2. Rotation
 * resizes the container, and back navigation can bring MainActivity forward when the app is in
 * picture-in-picture.
 */
package com.at.components

import H4.TimePickerSeekListener
import Q4.SleepTimerState
import V4.BaseActivity
import V4.TimePickerClickListener
import W5.ApiLevel
import W5.PipSupport
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.components.seekark.SeekArc
import kotlin.math.roundToInt

class CircularTimePicker : BaseActivity() {
    private var seekArc: SeekArc? = null
    var timeText: TextView? = null
    private var layout: LinearLayout? = null
    private var instance: CircularTimePicker? = null
    /**
     * Runs the default back handling first. It relaunches MainActivity only when the device
     * supports picture-in-picture, the pip option is on, and the app's current activity is
     * actually in picture-in-picture mode.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        if (ApiLevel.supportsPip() && Options.pip) {
            val a = BaseApplication.currentActivity
            if (a != null && PipSupport.isPipEnabled(a) && ApiLevel.supportsPip() && a.isInPictureInPictureMode) {
                val returnToApplication = Intent(this, MainActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK launches MainActivity in its own task instead of stacking
                // it on this picker's task.
                returnToApplication.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(returnToApplication)
            }
        }
    }

    /**
     * Called only when the activity handles orientation changes itself rather than being
     * recreated. Landscape fills the screen, and portrait keeps the full width with a fixed 300 dp
     * height.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (layout != null && layout!!.getLayoutParams() != null) {
                layout!!.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT
            }

            if (layout != null && layout!!.getLayoutParams() != null) {
                layout!!.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val r = this@CircularTimePicker.resources
            // Converts 300 dp to pixels for the current screen, so a density of 3.0 gives 900 px.
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0f, r.displayMetrics)
            if (layout != null && layout!!.getLayoutParams() != null) {
                layout!!.getLayoutParams().height = px.roundToInt()
            }

            if (layout != null && layout!!.getLayoutParams() != null) {
                layout!!.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT
            }

        }
        // The LayoutParams edits above take effect only after a new layout pass is requested.
        if (layout != null) layout!!.requestLayout()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        setContentView(R.layout.activity_circulartimer)

        layout = findViewById(R.id.container) as LinearLayout?
        if (layout != null)
            layout!!.setBackgroundColor(if (Options.light) Color.WHITE else -10395295)

        findViewById<TextView>(R.id.title).also {
            it.setText(R.string.sleep_time_picker_title)
            it.setTextColor(if (Options.light) Color.BLACK else Color.WHITE)
        }

        (findViewById<View>(R.id.leading_title) as TextView).setTextColor(if (Options.light) -14606047 else -1118482)
        seekArc = findViewById<SeekArc>(R.id.seekArc)
        timeText = findViewById(R.id.time)
        if (timeText != null)
            timeText!!.setTextColor(if (Options.light) Color.BLACK else Color.WHITE)
        val save = findViewById<Button>(R.id.save)
        val cancel = findViewById<Button>(R.id.cancel)
        val default = findViewById<Button>(R.id.default_)
        if (seekArc != null) {
            seekArc!!.setTouchInSide(true)
            seekArc!!.setArcRotation(0)
            seekArc!!.setClockwise(true)
            seekArc!!.setStartAngle(0)
            seekArc!!.setSweepAngle(360)
            // A range of 0..240 matches the minute counts that are fed in below.
            seekArc!!.setMax(4 * 60)
        }

        // Minutes left are (startTime + duration - now) in milliseconds, divided down with
        // truncation. For example, 1,050,000 ms left becomes 1050 s and then 17 min. With no
        // timer, startTime is -1 and that value passes through unchanged.
        val remainingTime = if (SleepTimerState.startTime != -1L) ((SleepTimerState.startTime + SleepTimerState.duration) - System.currentTimeMillis()) / 1000 / 60 else SleepTimerState.startTime
        val minute = remainingTime.toInt()
        // A minute count of -1 selects the saved default Options.sleepTime. Any other count, zero
        // included, is shown as is.
        val progress = if (minute != -1) minute else Options.sleepTime

        if (seekArc != null) seekArc!!.setProgress(progress)
        if (timeText != null)  timeText!!.setText(progress.toString())

        if (seekArc != null)
            seekArc!!.setOnSeekArcChangeListener(TimePickerSeekListener(this, 20))

        save.setOnClickListener(TimePickerClickListener(this, 0))

        cancel.setOnClickListener(TimePickerClickListener(this, 2))

        default.setOnClickListener(TimePickerClickListener(this, 1))
    }
}
