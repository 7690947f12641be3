/*
 * Hosts the themes screen, whose creation sets the status-bar color, the content layout, the
 * toolbar inset, the navigation-bar color and the activity style, in that order. Going back also
 * starts MainActivity in a new task. This happens only when picture-in-picture is supported,
 * enabled in Options, and the app's current activity is alive and in picture-in-picture mode.
 */
package com.at.ui.themes

import android.content.Intent
import android.os.Bundle
import android.view.View

import base.BaseActivity

import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options

import dagger.hilt.android.AndroidEntryPoint

import util.ActivityStyle
import util.ActivityUtils
import util.ActivityWrapper
import util.PipHelper
import util.UiUtils

/**
 * Themes activity.
 */
@AndroidEntryPoint
class ThemesActivity : BaseActivity() {
    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.setStatusBarColor(this)
        setContentView(R.layout.activity_theme)
        ActivityWrapper.applyInsetter(arrayOf<View>(findViewById(R.id.toolbar)), 0, 6)
        UiUtils.navigationBarColor(this)
        ActivityStyle.applyTo(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (PipHelper.isPipSupported() && Options.pip) {
            BaseApplication.currentActivity?.run {
                // Inside run, the receiver is the current activity, so isInPictureInPictureMode is
                // read from it and not from this activity.
                if (ActivityUtils.isAlive(this) && PipHelper.isPipSupported() && isInPictureInPictureMode) {
                    // FLAG_ACTIVITY_NEW_TASK puts MainActivity in a new task.
                    val intent = Intent(this@ThemesActivity, MainActivity::class.java);intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    this@ThemesActivity.startActivity(intent)
                }
            }
        }
    }
}
