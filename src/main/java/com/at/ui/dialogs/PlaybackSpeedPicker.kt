/*
 * Shows a screen where the playback speed is picked on a full-circle arc, with light or dark
 * colors chosen from Options, and sends the chosen speed to the running player. onCreate reads
 * Options.playbackSpeed once and uses it for currentSpeed, the arc progress and the label. Arc
 * movements go to a SeekArcListener, and the four buttons go to ButtonClickListener instances,
 * each built with this activity. applyPlaybackSpeed always stores the speed in Options, but posts
 * it to the player only when both PlayerService.instance and its player exist. Orientation changes
 * resize the container, and back navigation may reopen MainActivity during picture-in-picture.
 */
package com.at.ui.dialogs

import D5.ButtonClickListener

import H4.SeekArcListener

import V4.BaseActivity

import W5.ApiLevel
import W5.PipSupport

import bb.DimensionUtils

import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.components.seekark.SeekArc
import com.at.player.PlayerService

import j2.SpeedUpdate

import r2.PlayerCommand

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class PlaybackSpeedPicker : BaseActivity() {

    var speedArc: SeekArc? = null
    var speedLabel: TextView? = null
    var layoutContainer: LinearLayout? = null
    /**
     * Starts at 0 and is set from the stored speed in onCreate, before the layout is inflated.
     */
    var currentSpeed = 0f

    override fun onBackPressed() {
        // The default back handling runs before the check below, so this screen closes whether or
        // not MainActivity is relaunched.
        super.onBackPressed()
        // Bring the main screen back when the current activity sits in picture-in-picture mode
        if (ApiLevel.supportsPip() && Options.pip) {
            val activity = BaseApplication.currentActivity
            if (activity != null) {
                if (PipSupport.isActive(activity) && ApiLevel.supportsPip() && activity.isInPictureInPictureMode) {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The container is sized only here, so the layout's own size holds until the first orientation
     * change. Any orientation other than these two leaves the params as they are but still
     * requests a layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                layoutContainer?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutContainer?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                val metrics = resources.displayMetrics
                // 300dp becomes pixels for the screen density, for example 300 × 2.0 = 600f at a
                // density of 2. That value is then turned into an int height.
                val su = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, metrics)
                val su2 = DimensionUtils.roundToInt(su)
                layoutContainer?.layoutParams?.height = su2
                layoutContainer?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Changing layoutParams fields in place does not lay the view out again by itself; this
        // call makes the new size take effect.
        layoutContainer?.requestLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentSpeed = Options.playbackSpeed

        setContentView(R.layout.speed_picker_layout)

        findViewById<TextView>(R.id.title).apply {
            setText(R.string.set_playback_speed)
            setTextColor(if (Options.light) Color.BLACK else Color.WHITE)
        }

        // Options.light is read only during creation, so these colors stay fixed for the life of
        // this screen.
        layoutContainer = findViewById<LinearLayout>(R.id.layout_container)?.apply {
            setBackgroundColor(if (Options.light) Color.WHITE else 0xFF616161.toInt())
        }

        speedArc = findViewById(R.id.arc)
        speedLabel = findViewById<TextView>(R.id.speedLabel)?.apply {
            setTextColor(if (!Options.light) Color.WHITE else Color.BLACK)
        }

        val cancelBtn: Button = findViewById(R.id.cancelBtn)
        val closeBtn: Button = findViewById(R.id.closeBtn)
        val confirmBtn: Button = findViewById(R.id.confirmBtn)
        val resetBtn: Button = findViewById(R.id.resetBtn)

        speedArc?.apply {
            setTouchInSide(true)
            setArcRotation(0)
            setClockwise(true)
            setStartAngle(0)
            setSweepAngle(360)
            // Progress counts hundredths of the speed, so a max of 300 caps the arc at 3.0. toInt
            // truncates, so 1.25 gives 125 and 0.999 gives 99.
            setMax(300)
            setProgress((Options.playbackSpeed * 100).toInt())
        }

        // Shows the raw Float text, for example 1.0 rather than 1 or 100.
        speedLabel?.text = Options.playbackSpeed.toString()
        speedArc?.setOnSeekArcChangeListener(SeekArcListener(this))

        // The four listeners differ only in the int passed with this activity: cancel 0, confirm
        // 1, reset 2, close 3.
        cancelBtn.setOnClickListener(ButtonClickListener(this, 0))
        confirmBtn.setOnClickListener(ButtonClickListener(this, 1))
        resetBtn.setOnClickListener(ButtonClickListener(this, 2))
        closeBtn.setOnClickListener(ButtonClickListener(this, 3))
    }

    companion object {
        @JvmStatic
        fun applyPlaybackSpeed(speed: Float) {
            Options.playbackSpeed = speed
            if (PlayerService.instance != null) {
                Options.playbackSpeed = speed
                // The player is read from a static field of PlayerService rather than from
                // instance, and it can still be null here.
                val player = PlayerService.player
                if (player != null) {
                    // Hand the new speed to the player's own thread
                    val update = SpeedUpdate(speed)
                    (player.handler as Handler).post(PlayerCommand(8, player, update))
                }
            }
        }
    }
}
