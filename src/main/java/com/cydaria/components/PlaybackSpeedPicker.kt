/*
 * Activity with a circular dial for choosing playback speed. Arc progress from 0 to 300 is divided
 * by 100 to give the speed, with a floor of 0.10. Every progress change updates the label and
 * calls setSpeed. setSpeed stores the value in Options, pushes it to the player service through a
 * coroutine started on the IO dispatcher, and saves the settings. The speed at creation is kept in
 * initialSpeed. The preset and cancel buttons hand off to shared listener classes along with
 * integer codes.
 */
package com.cydaria.components

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import app.constants.AppDispatchers
import app.constants.UiUtil
import app.playback.PlayerBridge
import app.settings.SettingsStore
import app.ui.ViewClickListener
import app.ui.handlers.ControlClickListener
import app.ui.handlers.DialogActionClickListener
import app.ui.handlers.DialogClickHandler

import com.cydaria.components.options.Options
import com.cydaria.gui.components.seekark.SeekArc

import io.freemusic.R

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlaybackSpeedPicker : AppCompatActivity() {
    companion object{
        const val UNSET=0
    }
    var seekArcContainer :LinearLayout? = null
    @JvmField var seekArc: SeekArc? = null
    var activity:PlaybackSpeedPicker? = null
    var initialSpeed=0f
    var progressText: TextView? = null
    /**
     * Options is written first so the coroutine below reads the new value. That outer coroutine
     * belongs to lifecycleScope and is dropped if the activity is destroyed before it runs.
     */
    fun setSpeed(speed: Float){
        Options.playbackSpeed = speed
       lifecycleScope.launch(AppDispatchers.IO){
           // Reads Options rather than the speed parameter, so if a later change lands first, the
           // newer value is the one sent.
           val playbackSpeed = Options.playbackSpeed
           // Applied on the player service's own context, if the service is running
           val serviceContext = PlayerBridge.service?.coroutineScope
           if (serviceContext != null) {
               // The inner launch runs with the service's context instead of the IO dispatcher,
               // and it is not tied to this activity's lifecycle.
               GlobalScope.launch(serviceContext) {
                   // The service is looked up again because it may have gone away between the
                   // check and this launch.
                   PlayerBridge.service?.setPlaybackSpeed(playbackSpeed)
               }
           }
        }
        // Called right after the coroutine is launched, without waiting for the service update. It
        // depends on activity, which is only set in onCreate.
        SettingsStore.saveAsync(activity)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                seekArcContainer!!.layoutParams.height = MATCH_PARENT
                seekArcContainer!!.layoutParams.width = MATCH_PARENT
            }
            Configuration.ORIENTATION_PORTRAIT -> {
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
        seekArcContainer!!.requestLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        UiUtil.applyTheme(this)
        super.onCreate(savedInstanceState)
        activity=this
        // Captured before any dial movement can call setSpeed.
        initialSpeed=Options.playbackSpeed
        setContentView(R.layout.playback_speed_picker)
        val title = findViewById<TextView>(R.id.md_title)!!
        title.setText(R.string.playback_speed)
        seekArcContainer = findViewById<LinearLayout>(R.id.seekArcComponent)
        seekArc = findViewById<SeekArc>(R.id.seekArc)
        progressText = findViewById<TextView>(R.id.seekArcProgress)
        val normalButton = findViewById<Button>(R.id.normal)!!
        val cancelButton = findViewById<Button>(R.id.cancel)!!
        val speed12Button = findViewById<Button>(R.id.speed12)!!
        val speed14Button = findViewById<Button>(R.id.speed14)!!
        seekArc?.setTouchInSide(true)
        seekArc?.arcRotation = 0
        seekArc?.isClockwise = true
        seekArc?.startAngle = 0
        seekArc?.sweepAngle = 360
        // A maximum of 300 allows speeds up to 3.00.
        seekArc?.setMax(300)
        // Speed is turned into progress by multiplying by 100 and truncating; for example, 1.257
        // becomes 125.
        seekArc?.setProgress((Options.playbackSpeed* 100).toInt())
        progressText?.text = Options.playbackSpeed.toString()
        seekArc?.setOnSeekArcChangeListener(object : SeekArc.OnSeekArcChangeListener{
            override fun onStartTrackingTouch() {
            }

            override fun onStopTrackingTouch() {

            }

            override fun onProgressChanged(seekArc: SeekArc, progress: Int, fromUser: Boolean) {
                // Values below 10 are clamped, so the speed never drops below 0.10; for example,
                // progress 4 becomes 10, which gives 0.10.
                val progress = if (progress < 10) 10 else progress
                val value=progress / 100f
                // Formatting uses the default locale, so the decimal separator can be a comma.
                progressText?.text ="%.2f".format(value)
                // Runs on every step of a drag and on changes made from code, so each step
                // launches a coroutine and a settings save.
                setSpeed(value)
            }
        }
        )

        // The integer codes passed to these listeners pick the action each one takes with this
        // activity.
        normalButton.setOnClickListener(DialogClickHandler(this,2))
        speed12Button.setOnClickListener(DialogActionClickListener(this,3))
        speed14Button.setOnClickListener(ControlClickListener(this,3))
        cancelButton.setOnClickListener(
            ViewClickListener(
                this,2
            )
        )
    }
}
