/*
 * Displays lyrics in a WebView and lets the user switch between a lyrics page and a Google result.
 * onCreate reads the lyrics URL, the search query and an availability flag from the intent.
 * setupViews then binds the buttons, shows a progress dialog and loads the first page through
 * loadUrl, which skips reloading the current URL. onPageLoaded takes the activity and a loaded URL
 * and sets the switch button's visibility and label from that URL. The activity links itself to
 * the main activity while PipSupport reports it active, and clears that link and its fields on
 * destroy.
 */
package com.at.lyrics

import analytics.AnalyticsLogger
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import core.SettingsStore
import flags.FeatureFlags
import java.util.Locale
import settings.AppSettings
import ui.BaseActivity
import ui.Dialogs
import util.LocaleHelper
import util.PipSupport
import util.UiUtils
import util.Versions
import util.ViewUtils
import webview.LyricsWebViewClient

class LyricsActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INT = 0
        /**
         * Returns before touching the UI unless PipSupport reports the main activity active.
         * Inside apply, `this` is the main activity, not the lyrics activity passed in.
         */
        fun onPageLoaded(context: LyricsActivity, url: String) {

            BaseApplication.mainActivity.apply {
                if (!PipSupport.isActive(this)) return
                if (context.firstLoad) {
                    context.firstLoad = false
                }

                var switchButtonStatus = false

                context.showingGoogleResult = false

                if (PipSupport.isActive(context.mainActivity) && context.switchButton != null) {
                    // The switch stays hidden only when there is no AZ lyrics URL and the page is
                    // neither a lyrics page nor a translation. For example, with azLyricsUrl
                    // blank, a google.com search page keeps it invisible, while a translate.google
                    // page shows it.
                    if (!(context.azLyricsUrl.isBlank() && !isAzLyricsUrl(url) && !url.contains("translate.google"))) {
                        switchButtonStatus = true
                    }

                    context.switchButton?.visibility = if(switchButtonStatus) View.VISIBLE else View.INVISIBLE

                    // Only translation pages count as the Google result, which selects the
                    // language label below.
                    context.showingGoogleResult = url.contains("translate.google")
                    context.updateSwitchLabel(context.mainActivity)
                }
            }
        }

        private fun isAzLyricsUrl(url: String?): Boolean {
            // Any non-null, non-blank URL that mentions neither google.com nor translate.google
            // counts as a lyrics page.
            return url != null && !url.isBlank() && !url.contains("google.com") && !url.contains("translate.google")
        }
    }

    private var settings = AppSettings()

    var isVisible = false
    var mainActivity: MainActivity? = null
    var switchButton: Button? = null
    private var progressDialog: ProgressDialog? = null
    var showingGoogleResult = false
    var firstLoad = true
    var currentUrl = ""
    var pendingUrl: String? = null
    var azLyricsUrl = ""
    var googleLyricsQuery = ""
    var googleLyricsAvailable = false
    var languageCode = ""
    var webView: WebViewWithContextClickListener? = null

    /**
     * Does nothing before setupViews has bound the WebView, or when the URL equals the last one
     * requested, so repeated taps on the same target do not reload it.
     */
    fun loadUrl(url: String) {
        if (webView != null && url != currentUrl) {
            PipSupport.isActive(mainActivity)
            webView?.settings?.javaScriptEnabled = true
            PipSupport.setupWebView(webView)
            webView?.loadUrl(url)
            currentUrl = url
        }
    }

    /**
     * Shows a translating message for a Google result with no lyrics language set, or the language
     * name when one is set, and otherwise the original-text label. A null context yields an empty
     * label.
     */
    fun updateSwitchLabel(context: Context?) {
        val s = if (showingGoogleResult) {
            if(Options.languageCodeLyrics.isBlank()) {
                context?.getString(R.string.lyrics_getting_translation)?.toString() ?: ""
            } else {
                // With a language set, the label is that language's name in the current locale, or
                // empty if no locale is available.
                LocaleHelper.currentLocale()?.let { Locale(Options.languageCodeLyrics).getDisplayLanguage(it) } ?: ""
            }
        } else {
            context?.getString(com.at.player.R.string.original)?.toString() ?: ""
        }

        switchButton?.let {
            it.text = s
        }
    }

    /**
     * Logs the launch before the PipSupport check. When that check fails, no views are bound,
     * webView stays null and every later loadUrl does nothing.
     */
    private fun setupViews() {
        AnalyticsLogger.logEvent(
            "lyrics_launch",
            arrayOf("azLyricsUrl", azLyricsUrl),
            arrayOf("googleLyricsQuery", googleLyricsQuery),
            arrayOf("googleLyricsAvailable", "${googleLyricsAvailable}")
        )

        if (!PipSupport.isActive(mainActivity)) {
            return
        }

        switchButton = findViewById<Button>(R.id.switch_lyrics_language)
              switchButton?.also {
                    UiUtils.styleButton(it)
              }

        findViewById<Button>(R.id.lyrics_file_import_button).setOnClickListener {
            selectFile()
        }

        val chatLyricsButton = findViewById<Button>(R.id.chat_with_lyrics_button)
        val az_lyrics_button = findViewById<Button>(R.id.az_lyrics_button)

        webView = findViewById(R.id.lyrics_web_view)

        PipSupport.setupWebView(webView)

        // Selection menu items report a pair of strings, which are forwarded with this activity to
        // followupGeminiQuery.
        webView?.let {
            it.contextItemClickCallback = { s, s2 ->
                followupGeminiQuery(s, s2, this)
            }
        }

        webView?.webViewClient = LyricsWebViewClient(this)

        chatLyricsButton.text = (mainActivity?.getString(R.string.chat_with_lyrics) ?:"") + " 1"

        if (!azLyricsUrl.isBlank()) {
            az_lyrics_button.text = (mainActivity?.getString(R.string.chat_with_lyrics) ?:"") + " 2"
            az_lyrics_button.visibility = View.VISIBLE
            az_lyrics_button.setOnClickListener {
                chatLyrics(activity = this, context = mainActivity, azLyricsUrl, false, "https://search.azlyrics.com/")
            }
        }
        progressDialog = ProgressDialog(mainActivity).apply { setMessage(mainActivity?.getString(R.string.investigating_lyrics_options)?.toString() ?: "") }
        progressDialog?.show()

        switchButton?.width = 350
        switchButton?.maxLines = 1

        switchButton?.ellipsize = TextUtils.TruncateAt.END
        // From the lyrics page a tap loads the Google query; from a Google result it goes back to
        // azLyricsUrl.
        switchButton?.setOnClickListener {
            if (!showingGoogleResult) {
                val query = googleLyricsQuery
                loadUrl(query)
            } else loadUrl(azLyricsUrl)
        }
        chatLyricsButton.setOnClickListener {
            chatLyrics(this, null, currentUrl, true, "https://search.azlyrics.com/") }
        // Initial page: the Google query when it is available, otherwise the AZ lyrics URL, and
        // the query again if that URL is also blank.
        if (googleLyricsAvailable) {
            loadUrl(googleLyricsQuery)
        } else {
            if(!azLyricsUrl.isBlank()) {
                loadUrl(azLyricsUrl)
            } else {
                loadUrl(googleLyricsQuery)
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // After the normal back handling, if picture-in-picture is supported and enabled and the
        // main activity is in it, MainActivity is started in a new task.
        if (Versions.supportsPip() && Options.pip) {
            val mainActivity = BaseApplication.mainActivity
            if (mainActivity != null) {
                if (PipSupport.isActive(mainActivity) && Versions.supportsPip() && mainActivity.isInPictureInPictureMode) {
                    val mainActivityIntent = Intent(this, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(mainActivityIntent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.applyTheme(this)

        setContentView(R.layout.activity_lyrics)

        UiUtils.applyInsets(arrayOf(findViewById<View>(R.id.lyricsContainer)), 0, 6)

        ViewUtils.applySystemBars(this)

        intent.apply {
            settings = SettingsStore.load()
            // Missing extras become empty strings and false, so later checks use isBlank rather
            // than null tests.
            azLyricsUrl = getStringExtra(("azLyricsUrl")) ?: ""
            googleLyricsQuery = getStringExtra(("googleLyricsQuery")) ?: ""
            googleLyricsAvailable = getBooleanExtra("googleLyricsAvailable", false)
            mainActivity = BaseApplication.mainActivity
            isVisible = true

            if (PipSupport.isActive(BaseApplication.mainActivity)) {
                // Registered as the main activity's lyrics screen only under this condition;
                // onDestroy clears it under the same check.
                BaseApplication.mainActivity?.lyricsActivity = this@LyricsActivity
                if (FeatureFlags.isEnabled()) {
                    setupViews()
                } else {
                    setupViews()
                }
            } else {
              setupViews()
            }
        }
    }

    override fun onDestroy() {
        if (PipSupport.isActive(BaseApplication.mainActivity)) {
            BaseApplication.mainActivity?.lyricsActivity = null
        }

        // Resets the fields set during creation and page loads, after dismissing the progress
        // dialog.
        isVisible = false
        webView = null
        ViewUtils.dismissSafely(progressDialog)
        mainActivity = null
        currentUrl = ""
        pendingUrl = null
        progressDialog = null
        azLyricsUrl = ""
        showingGoogleResult = false
        switchButton = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isVisible = false
    }

    override fun onResume() {
        super.onResume()
        isVisible = true

        // The flag is cleared before the dialog is shown, so the explanation appears only once per
        // setting.
        if (Options.importLyricsExplanation) {
            Options.importLyricsExplanation = false
            Dialogs.showInfo(this, getString(R.string.import_lyrics_explanation), 250)
        }
    }
}
