/*
 * Runs song recognition on captured audio and shows loading and result views. onCreate inflates
 * the layout, adds a RecognitionView to the cloud container and calls startRecognition.
 * startRecognition records the start time, shows the listening views, schedules the loading screen
 * to be hidden after four seconds and launches AudioCapture.recognize on the IO dispatcher. The
 * result is shown on the main thread through RecognitionState, which also holds the job so
 * onDestroy can cancel it. Tapping the content or the permission screen finishes the activity.
 */
package com.at.recognition

import analytics.AnalyticsLogger
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import audio.AudioCapture
import com.at.R
import com.bumptech.glide.Glide
import core.ErrorReporter
import h.l_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import matching.RecognitionState
import shazam.MatchResult
import ui.RecognitionView
import util.AppConfig
import util.UiUtils
import util.ViewUtils

class ShazamActivity : l_2() {
    private var recognitionView: RecognitionView? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Called from the IO coroutine, so it switches to Main before RecognitionState works with the
     * views.
     */
    private suspend fun recognizeSong(result: MatchResult?, findMetaData: Boolean) {
        val end = System.currentTimeMillis()
        val duration = (end-RecognitionState.startTime)/1000
        withContext(Dispatchers.Main) {
            RecognitionState.showResult(this@ShazamActivity, result, findMetaData)
        }
    }

    private fun startRecognition() {
        RecognitionState.startTime = System.currentTimeMillis()
        UiUtils.findView(this, R.id.dismiss_shazam).also {
            (it as TextView).text = getString(R.string.listening)
        }
        ViewUtils.setViewsVisible(this, true, R.id.dismiss_shazam, R.id.shazam_freq, R.id.shazam_start)
        // Hides the loading screen 4000 ms after start; onDestroy passes this handler to
        // UiUtils.clearCallbacks.
        mainHandler.postDelayed({
            showLoading(false)
        }, 4000)
        val coroutineScope = lifecycleScope
        // Stored in RecognitionState rather than a local variable so onDestroy can cancel it.
        RecognitionState.job = coroutineScope.launch(Dispatchers.IO) {
            recognizeSong(AudioCapture.recognize(this@ShazamActivity), true)
        }
    }

    /**
     * Makes the loading image, both texts and the permission screen all visible or all hidden
     * together. Only when showing them does it pick a random headline and subtext and load an
     * image.
     */
    private fun showLoading(loading: Boolean) {
        val loadingText = UiUtils.findView(this, R.id.shazamLoadingText) as TextView
        val loadingSubtext = UiUtils.findView(this, R.id.shazamLoadingSubtext) as TextView
        val loadingImage = UiUtils.findView(this, R.id.mainLoadingScreen) as ImageView
        val permissionScreen = UiUtils.findView(this, R.id.permission_screen)

        ViewUtils.setVisible(loading,
            loadingImage,
            loadingText,
            loadingSubtext,
            permissionScreen)

        if (loading) {
            loadingText.setText(
                arrayOf(
                    R.string.shazaming_loading,
                    R.string.on_device_recognition_loading,
                    R.string.auddio_loading,
                    R.string.rapid_api_loading,
                    R.string.city_loading,
                ).random()
            )

            loadingSubtext.setText(
                arrayOf(
                    R.string.searching_libraries_loading,
                    R.string.listening_loading,
                    R.string.duration_loading
                ).random()
            )

            // The image URL is the configured base with a random suffix from 1 to 4; for example,
            // a base "u" may become "u3".
            AppConfig.loadingImageUrl.value.also { url ->
                Glide.with(applicationContext).load(
                    (url +
                    arrayOf("1", "2", "3", "4").random())
                ).f(h6.k_2.b)
                    .g(2131231476)
                    .e()
                    .into(loadingImage)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.setupFullscreen(this)
        setContentView(R.layout.activity_shazam)
        recognitionView = RecognitionView(this)
        // Tapping anywhere on the root content closes the activity.
        UiUtils.findView(this, android.R.id.content).setOnClickListener {
            finish()
        }
        recognitionView = RecognitionView(this)
        // A missing resource while building the view is reported, and recognition still starts
        // below.
        try {
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                (UiUtils.findView(this@ShazamActivity, R.id.cloud) as ConstraintLayout).addView(
                    recognitionView,
                    this
                )
            }
            showLoading(false)
            (UiUtils.findView(this, R.id.permission_screen)).setOnClickListener {
                finish()
            }
            AnalyticsLogger.logEvent("shazam_call")
        } catch (e: Resources.NotFoundException) {
            ErrorReporter.report(e)
        }
        startRecognition()
    }

    override fun onDestroy() {
        super.onDestroy()
        RecognitionState.job?.cancel()
        RecognitionState.job = null
        // Hands the handler to UiUtils.clearCallbacks for the pending loading task, then releases
        // the AudioRecord if AudioCapture holds one.
        UiUtils.clearCallbacks(mainHandler)
        AudioCapture.audioRecord?.release()
    }
}
