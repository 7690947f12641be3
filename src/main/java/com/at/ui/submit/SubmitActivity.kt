/*
 * Runs a form for describing a media item. Its rows are the file picker, name, type, size,
 * duration, date, subtitle and submit, and each row handles clicks with a SubmitClickListener
 * built from this activity and a distinct index. Chosen values live in the activity's String
 * fields. refreshLabels copies them into their TextViews, so the screen matches a changed field
 * only after refreshLabels is called again. onCreate themes the window, applies insets, takes an
 * optional path from the launching intent, paints a gradient over the slogan and ends by
 * refreshing the labels.
 */
package com.at.ui.submit

import A2.ResultCallback

import Q4.FeatureFlags

import T5.SubmitClickListener

import V4.ThemedActivity

import W5.ApiLevel
import W5.InsetUtils
import W5.PipSupport
import W5.ViewUtils
import W5.WindowUtils

import ib.StringUtils

import androidx.fragment.app.Y_2

import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options

import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

class SubmitActivity : ThemedActivity() {
    var fileUri: Uri? = null
    /**
     * Read once when the activity object is constructed, not each time it is used.
     */
    val pipEnabled = FeatureFlags.enabled
    /**
     * An empty string means nothing has been chosen yet, and refreshLabels treats blank values
     * that way.
     */
    var path: String = ""
    var name: String = ""
    var type: String = ""
    var size: String = ""
    var duration: String = ""
    var date: String = ""
    var subtitle: String = ""

    /**
     * This is a property initializer, so registration happens during construction, before the
     * activity is started, as registerForActivityResult requires.
     */
    val pickerLauncher = registerForActivityResult(Y_2(2), ResultCallback(this, 8))

    /**
     * A blank field skips its label, so that label keeps its layout text or an earlier value
     * instead of being cleared. Only the subtitle is always written, falling back to
     * R.string.none.
     */
    fun refreshLabels() {
        if (!StringUtils.isBlank(path)) findViewById<TextView>(R.id.filePickerSelected).text = path
        if (!StringUtils.isBlank(name)) findViewById<TextView>(R.id.nameSelected).text = name
        if (!StringUtils.isBlank(type)) findViewById<TextView>(R.id.typeSelected).text = type
        if (!StringUtils.isBlank(size)) findViewById<TextView>(R.id.sizeSelected).text = size
        if (!StringUtils.isBlank(duration)) findViewById<TextView>(R.id.durationSelected).text = duration
        if (!StringUtils.isBlank(date)) findViewById<TextView>(R.id.dateSelected).text = date
        findViewById<TextView>(R.id.subtitleSelected).apply {
            text = if (StringUtils.isBlank(subtitle)) getString(R.string.none) else subtitle
        }
    }

    override fun onBackPressed() {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.applyTheme(this)

        setContentView(R.layout.submit_layout)

        InsetUtils.applyPadding(this, R.id.container, R.id.inputsContainer)
        ViewUtils.applyWindowInsets(this)

        WindowUtils.setupWindow(this)

        val data: Bundle? = intent.extras
        // A missing extra, or a missing extras bundle, leaves path at its empty default.
        val receivedPath = data?.getString("path")
        if (receivedPath != null) {
            path = receivedPath
        }

        findViewById<View>(R.id.filePicker).setOnClickListener(
            SubmitClickListener(
                this,
                0
            )
        )

        val slogan: TextView = findViewById(R.id.slogan)
        // The gradient ends at half the measured text width. Text measuring 400px at textSize 60
        // gets a gradient line from (0,0) to (200,60).
        val width = slogan.paint.measureText(slogan.text.toString()) / 2f
        val paint = slogan.paint
        val textSize = slogan.textSize
        val colors = intArrayOf(
            resources.getColor(R.color.black_gray, null),
            0xFFFF5722.toInt(),
            resources.getColor(R.color.lighter_blue, null)
        )
        // With null positions the three colors are spread evenly along that line. CLAMP repeats
        // the end colors beyond it, so text past the end point stays the last color.
        paint.shader = LinearGradient(0f, 0f, width, textSize, colors, null, Shader.TileMode.CLAMP)
        findViewById<View>(R.id.name).setOnClickListener(SubmitClickListener(this, 1))
        findViewById<View>(R.id.type).setOnClickListener(SubmitClickListener(this, 2))
        findViewById<View>(R.id.size).setOnClickListener(SubmitClickListener(this, 3))
        findViewById<View>(R.id.duration).setOnClickListener(SubmitClickListener(this, 4))
        findViewById<View>(R.id.date).setOnClickListener(SubmitClickListener(this, 5))
        findViewById<View>(R.id.subtitle).setOnClickListener(SubmitClickListener(this, 6))
        findViewById<View>(R.id.submit).setOnClickListener(SubmitClickListener(this, 7))

        // Runs last so that a path received in the intent shows in its label.
        refreshLabels()
    }
}
