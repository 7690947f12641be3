/*
 * Activity showing a circular dial for choosing a sleep timer length in minutes, from 0 to 240. On
 * creation it inflates the layout and sets up the arc as a full clockwise circle. It then starts
 * the dial at the minutes left on a running timer, or at the saved default when no timer is
 * running. Dragging the arc copies each value into the label. The OK, reset and cancel buttons
 * hand off to shared listener classes, each given this activity and an integer code. When a
 * configuration change is delivered, the arc container is resized in place for the new
 * orientation.
 */
package com.cydaria.components

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import app.constants.UiUtil
import app.playback.PlayerBridge
import app.ui.ViewClickListener
import app.ui.handlers.ControlClickListener
import app.ui.handlers.DialogActionClickListener

import com.cydaria.components.options.Options
import com.cydaria.gui.components.seekark.SeekArc
import com.cydaria.playback.PlayerService

import io.freemusic.R

class CircularTimePicker : LocaleActivity() {
    companion object{
        /**
         * Code passed to the cancel button's listener.
         */
        const val UNSET=0
    }
    /**
     * Assigned in onCreate and dereferenced with !! in onConfigurationChanged, so a configuration
     * change must not arrive before onCreate has run.
     */
    var seekArcContainer :LinearLayout? = null
    @JvmField var seekArc: SeekArc? = null
    var progressText: TextView? = null
    /**
     * Self-reference assigned in onCreate.
     */
    @JvmField var activity :CircularTimePicker?=null


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                seekArcContainer!!.layoutParams.height = MATCH_PARENT
                seekArcContainer!!.layoutParams.width = MATCH_PARENT
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                // Portrait caps the height at 300dp, converted to pixels with the screen density;
                // for example, density 2.0 gives 600px.
                val metrics = resources.displayMetrics
                seekArcContainer!!.layoutParams.height =
                    Math.round(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            300f,
                            metrics
                        )
                    )
                seekArcContainer!!.layoutParams.width = MATCH_PARENT
            }
        }
        // The layout params were changed on the existing object, so a new layout pass is requested
        // for the new size to take effect.
        seekArcContainer!!.requestLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the layout is inflated.
        UiUtil.applyTheme(this)
        super.onCreate(savedInstanceState)
        activity=this
        setContentView(R.layout.circular_time_picker)
        seekArcContainer = findViewById<LinearLayout>(R.id.seekArcComponent)
        val title = findViewById<TextView>(R.id.md_title)!!
        title.setText(R.string.sleep_timer)
        seekArc = findViewById<SeekArc>(R.id.seekArc)
        progressText = findViewById<TextView>(R.id.seekArcProgress)
        val okButton = findViewById<Button>(R.id.ok)!!
        val cancelButton = findViewById<Button>(R.id.cancel)!!
        val resetButton = findViewById<Button>(R.id.reset)!!
        seekArc?.setTouchInSide(true)
        seekArc?.arcRotation = 0
        seekArc?.isClockwise = true
        seekArc?.startAngle = 0
        seekArc?.sweepAngle = 360
        // One step per minute, so the full circle covers 240 minutes.
        seekArc?.setMax(240)
        // Minutes left on a running sleep timer, otherwise the saved default
        val pidx = if(PlayerBridge.service!=null&&PlayerService.sleepTimerDuration!=-1L)
            (PlayerService.sleepTimerDuration+ PlayerService.sleepTimerStart -System.currentTimeMillis()).toInt()/60000
        else -1
        // -1 marks "no running timer". For example, a 30-minute timer started 10 minutes ago gives
        // (1,800,000 − 600,000) / 60000 = 20. The division is integer division, so 90 seconds left
        // shows as 1.
        val triggerTime = if(pidx!=-1) pidx else Options.sleepTime
        seekArc?.setProgress(triggerTime)
        // The label shows the same minute value the dial starts at.
        progressText?.text = triggerTime.toString()

        seekArc?.setOnSeekArcChangeListener(object :SeekArc.OnSeekArcChangeListener{
            override fun onStartTrackingTouch() {
            }

            override fun onStopTrackingTouch() {

            }

            override fun onProgressChanged(seekArc: SeekArc, progress: Int, fromUser: Boolean) {
                // Shows the raw minute count for every change, whether it comes from the user or
                // from code.
                progressText?.text = progress.toString()
            }
        })


        // The integer codes given to these listeners (2, 2 and UNSET) pick what each listener does
        // with this activity.
        okButton.setOnClickListener(DialogActionClickListener(this, 2))
        resetButton.setOnClickListener(ControlClickListener(this,2))
        cancelButton.setOnClickListener(
            ViewClickListener(
                this, UNSET
            )
        )
    }
}
