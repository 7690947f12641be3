/*
 * Settings screen whose check boxes mirror fields of Options. onCreate applies the theme, builds
 * the layout, attaches a handler object to each row and box, and ends with refreshCheckBoxes,
 * which copies Options into the boxes and decides whether the picture-in-picture row is shown.
 * Changes made here are written to Options and saved with SettingsStore.saveProperties; a
 * scrobbling change also makes the player service re-init its scrobbler. attachBaseContext loads
 * resources in the saved locale, and the result for request 24280 shuts down the service and ends
 * the process.
 */
package com.cydaria

import app.dispatch.AuthFactory
import app.dispatch.TypedDispatcher
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.components.options.Options
import app.ui.ToastDialogs
import app.ui.handlers.AboutDialogClickListener
import app.ui.handlers.ActivityClickHandler
import app.ui.handlers.AppHolder
import app.ui.handlers.ScrobblingAction
import app.ui.handlers.PlayerLockCallback
import app.ui.handlers.SettingsActionClickListener
import app.ui.handlers.SettingsConfirmCallback
import app.ui.handlers.SettingsOptionClickListener
import app.ui.handlers.SettingsPrivacyClickListener
import app.ui.handlers.SettingsTermsClickListener
import io.freemusic.R
import java.util.Locale
import app.playback.PlayerBridge
import app.settings.SettingsStore
import app.constants.AppUtil
import app.constants.UiUtil
import app.constants.capitalizeFirst
import app.constants.LocaleSettings.getDisplayName
import util.getSavedLocale
import app.constants.isBlank
import util.wrapContext

class SettingsActivity : AppCompatActivity() {

    /**
     * These views are set in onCreate; refreshCheckBoxes and onScrobblingToggled dereference them
     * with !!, so they must run after onCreate.
     */
    var scrobbleCheckBox: AppCompatCheckBox? = null
    var advancedWebPlayerCheckBox: AppCompatCheckBox? = null
    var playerLockCheckBox: AppCompatCheckBox? = null
    var darkThemeCheckBox: AppCompatCheckBox? = null
    var wifiOnlyCheckBox: AppCompatCheckBox? = null
    var languageDescription: TextView? = null
    var pipCheckBox: AppCompatCheckBox? = null
    
    /**
     * Runs before onCreate, so wrapping the context here makes every string of this screen load in
     * the saved locale; with no saved locale the device locale is used.
     */
    override fun attachBaseContext(newBase: Context) {
        val savedLocale = getSavedLocale()
        if (savedLocale != null) {
            super.attachBaseContext(wrapContext(newBase, savedLocale))
        } else {
            super.attachBaseContext(newBase)
        }
    }
    
    /**
     * Both branches show the same overlay prompt; Options.pip picks the callback and whether the
     * positive button reads enable or disable.
     */
    fun showOverlayPermissionPrompt() {
        if (Options.pip) {
            ToastDialogs.showCustomDialog(this, R.string.draw_overlay_prompt, SettingsConfirmCallback(this, 0), AuthFactory.VARIANT_12, R.string.enable, R.string.ok)
        } else {
            ToastDialogs.showCustomDialog(this, R.string.draw_overlay_prompt, PlayerLockCallback(this, 0), AuthFactory.VARIANT_12, R.string.disable, R.string.ok)
        }
    }

    fun showPipPrompt() {
        // The positive button opens the system picture-in-picture settings page for this package
        // through a "package:" URI.
        ToastDialogs.showCustomDialog(this, R.string.picture_in_picture_prompt, MaterialDialog.SingleButtonCallback { _, _ -> startActivity(Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.parse("package:$packageName"))) }, TypedDispatcher.VARIANT_7, R.string.enable, R.string.ok)
    }

    /**
     * Compares the box with Options.scrobbling; only when they differ is the option updated and
     * saved and the service, if bound, asked to re-init its scrobbler.
     */
    fun onScrobblingToggled() {
        val isChecked = scrobbleCheckBox!!.isChecked
        var isChanged = false
        if (Options.scrobbling != isChecked) {
            val old = Options.scrobbling
            Options.scrobbling = isChecked
            ScrobblingAction.SCROBBLING_ACTIVATE.toString()
            isChanged = true
        }
        if (isChanged) {
            SettingsStore.saveProperties(this)
            val service = PlayerBridge.service
            service?.initScrobbler()
        }
    }

    /**
     * The advanced web player box always shows the opposite of Options.pip, so it and pipCheckBox
     * never agree. A blank locale shows the device's display language, any other the saved
     * locale's name, first letter capitalized.
     */
    fun refreshCheckBoxes() {
        scrobbleCheckBox!!.isChecked = Options.scrobbling
        playerLockCheckBox!!.isChecked = Options.playerLock
        wifiOnlyCheckBox!!.isChecked = Options.wifiOnly
        advancedWebPlayerCheckBox!!.isChecked = !Options.pip
        darkThemeCheckBox!!.isChecked = Options.darkTheme
        pipCheckBox!!.isChecked = Options.pip
        languageDescription!!.text = capitalizeFirst(if (isBlank(Options.locale)) Locale.getDefault().displayLanguage else getDisplayName(Options.locale))
        var isPipEnabled = false
        // On O and later the PiP row is shown whenever the app op is not MODE_ALLOWED, including
        // when the check throws and isPipEnabled stays false; below O, or when allowed, it is
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
            try {
                isPipEnabled = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED
            } catch (ignored: Throwable) {
            }

            if (!isPipEnabled) {
                val pipLayout = findViewById<View>(R.id.settingPipLayout)!!
                pipLayout.visibility = View.VISIBLE
                return
            }
        }
        findViewById<View>(R.id.settingPipLayout)!!.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled, and only for OK or cancel; any other result code is
        // ignored.
        if (requestCode == 24280 && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            val service = PlayerBridge.service
            service?.shutdown()
            Process.killProcess(Process.myPid())
            System.exit(0)
        }
    }

    override fun onCreate(state: Bundle?) {
        // The theme is applied before super.onCreate so the window is built with it.
        UiUtil.applyTheme(this)
        super.onCreate(state)

        val layoutRes = R.layout.settings_activity

        setContentView(layoutRes)
        UiUtil.setupToolbarWith(this, findViewById<Toolbar>(R.id.st_toolbar)!!)
        
        scrobbleCheckBox = findViewById(R.id.checkboxScrobble)
        scrobbleCheckBox?.setOnClickListener(SettingsOptionClickListener(this, 0))

        // Below O the advanced web player row is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val advancedWebPlayerLayout = findViewById<View>(R.id.settingAdvanceWebPlayerLayout)!!
            advancedWebPlayerLayout.visibility = View.GONE
        }
        
        // This first PiP row decision is recomputed by refreshCheckBoxes at the end of onCreate,
        // whose result is the one that remains.
        if (!Options.pip) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (AppUtil.canDrawOverlay(this) && !AppUtil.isPipPermitted(this)) {
                    val pipLayout = findViewById<View>(R.id.settingPipLayout)!!
                    pipLayout.visibility = View.VISIBLE
                }
            }
        }

        advancedWebPlayerCheckBox = findViewById(R.id.settingAdvancedWebPlayerCheckbox)
        findViewById<View>(R.id.settingAdvanceWebPlayerLayout)!!.setOnClickListener(
            SettingsActionClickListener(this, 1)
        )
        advancedWebPlayerCheckBox?.setOnClickListener(ActivityClickHandler(this, 2))

        pipCheckBox = findViewById(R.id.settingPipCheckbox)
        findViewById<View>(R.id.settingPipLayout)!!.setOnClickListener(
            AboutDialogClickListener(this, 1)
        )
        pipCheckBox?.setOnClickListener(
            SettingsPrivacyClickListener(this, 1)
        )

        findViewById<View>(R.id.settingScrobble)!!.setOnClickListener(
            SettingsTermsClickListener(this, 1)
        )

        playerLockCheckBox = findViewById(R.id.checkboxPlayerLock)
        playerLockCheckBox?.setOnClickListener(
            SettingsOptionClickListener(this, 2)
        )
        
        darkThemeCheckBox = findViewById(R.id.checkboxDarkTheme)
        darkThemeCheckBox?.setOnClickListener(
            SettingsActionClickListener(this, 2)
        )

        wifiOnlyCheckBox = findViewById(R.id.checkboxWifiOnly)
        // The box's new state is the option, kept in the settings file.
        wifiOnlyCheckBox?.setOnClickListener {
            Options.wifiOnly = wifiOnlyCheckBox!!.isChecked
            SettingsStore.saveProperties(this)
        }

        findViewById<View>(R.id.settingDownloadLastFm)!!.setOnClickListener(
            AboutDialogClickListener(this, 2)
        )

        languageDescription = findViewById(R.id.settingLanguageDescription)
        findViewById<View>(R.id.settingLanguage)!!.setOnClickListener(
            SettingsActionClickListener(this, 0)
        )

        findViewById<View>(R.id.settingClearSearchHistory)!!
            .setOnClickListener { BaseApplication.mainActivity?.recentSearches?.clear() }

        findViewById<View>(R.id.settingAbout)!!.setOnClickListener(
            AboutDialogClickListener(this, 0)
        )
        findViewById<View>(R.id.settingPrivacyPolicy)!!.setOnClickListener(
            SettingsPrivacyClickListener(this, 0)
        )
        findViewById<View>(R.id.settingTermsOfUse)!!.setOnClickListener(
            SettingsTermsClickListener(this, 0)
        )

        // The revoke row gets its listener but is then hidden, after AppHolder's setup has run.
        val settingRevoke = findViewById<View>(R.id.settingRevoke)!!
        settingRevoke.setOnClickListener(SettingsOptionClickListener(this, 1))
        AppHolder.getInstance().setup()
        settingRevoke.visibility = View.GONE
        refreshCheckBoxes()
    }

    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }

    /** A tap on the scrobbling row flips its box and applies it as a tap on the box does. */
    fun toggleScrobbling() {
        // The box is toggled first so onScrobblingToggled reads the new state.
        scrobbleCheckBox!!.toggle()
        onScrobblingToggled()
    }
}
