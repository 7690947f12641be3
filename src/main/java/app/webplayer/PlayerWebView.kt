/*
 * Wraps one shared WebView that hosts an HTML player page and drives it by running JavaScript
 * through loadUrl. setup installs the web and chrome clients and a JavaScript bridge, then loads
 * the page from a bundled asset. Factory.create2 does this once and keeps the view in the
 * companion's instance. Cue, play, pause and seek become JavaScript calls, and cueing and playing
 * are gated by a Wi-Fi-only option. Link navigations and some console messages from the page
 * become dialogs on the FloatingPlayer. The companion holds cueInProgress, the sleep timer and the
 * instance, so they are shared across the process.
 */
package app.webplayer

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.SeekBar
import android.widget.TextView
import app.constants.AdSettings
import app.constants.AppInfo
import app.constants.CipherUtil
import app.constants.UiUtil
import app.links.OpenLinkSource
import app.ui.ToastDialogs
import app.ui.handlers.AppHolder
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import io.freemusic.R
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class PlayerWebView(c: Context) : WebView(c) {

    /**
     * While true, checkWifiAllowed passes at once, so a track already playing is never blocked by
     * the Wi-Fi-only option.
     */
    @Volatile
    @JvmField var playing = false
    var playingPlayer2 = false
    /**
     * While false, cueVideo also stores its id in initialVideoId so that loadInitialVideo can cue
     * it again later.
     */
    @Volatile
    var ready = false
    var webPlayerInitialized = false
    var position = 0
    var positionPlayer2 = 0
    var mDuration: Long = 0
    var mDurationPlayer2: Long = 0
    var ytTrackId: String? = null
    /**
     * The setter needs a non-null bar and sets its max from the duration known at that moment;
     * mDuration is cut to Int.
     */
    var seekBar: SeekBar? = null
        set(seekBar) {
            field = seekBar
            seekBar!!.max = mDuration.toInt()
        }
    var textViewPosition: TextView? = null
    var textViewDuration: TextView? = null
    var mContext: Context? = null

    /**
     * initSizes fills this with four width and height pairs in pixels.
     */
    var sizes = arrayOf<IntArray>()

    @Volatile
    var initialVideoId: String? = null

    /**
     * loadInitialVideo uses this position when it cues the remembered video.
     */
    var initialPosition: Long = 0

    var size: Int = 0

    // The first favicon request is ignored.
    var skipFaviconLoad = true

    init {
        initSizes(AppHolder.getInstance().applicationContext)
    }

    /**
     * Storing the id happens before the Wi-Fi and in-progress checks, so a cue that is refused
     * still leaves the id to replay once the page is ready. cueInProgress is set here and never
     * cleared in this method, so every later cue is dropped until it is reset.
     */
    fun cueVideo(videoId: String?, position: Long) {
        if (!ready) {
            this.initialVideoId = videoId
        }
        if (!checkWifiAllowed()) {
            return
        }
        if (cueInProgress) {
            return
        }
        cueInProgress = true
        this.ytTrackId = videoId
        loadUrl(
            String.format(
                Locale.US,
                "javascript:cueVideoById(%s, %d);", *arrayOf(
                    toJsStringLiteral(videoId.toString()) as Any?,
                    position as Any
                )
            )
        )
    }

    /** Cues the video that cueVideo remembered before the page was ready, at initialPosition. */
    fun loadInitialVideo() {
        val videoId = initialVideoId ?: return
        // Clearing before the call means the remembered video is cued only once; if the page is
        // still not ready, cueVideo stores it again.
        initialVideoId = null
        cueVideo(videoId, initialPosition)
    }

    private fun toJsStringLiteral(value: String): String {
        val sb = StringBuilder("\"")
        for (ch in value) {
            if ((ch in 'a'..'z') || (ch in 'A'..'Z') || (ch in '0'..'9') || ch == '-' || ch == '_') {
                sb.append(ch)
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", ch.code))
            }
        }
        sb.append('"')
        return sb.toString()
    }

    fun play() {
        if (!checkWifiAllowed()) {
            return
        }
        loadUrl("javascript:player.playVideo();")
    }

    /**
     * Unlike play, this skips the Wi-Fi check, so pausing is never blocked. Afterwards the active
     * controller, if any, redraws.
     */
    fun pause2() {
        loadUrl("javascript:pause();")
        PlayerService.activeController?.refreshLayout()
    }

    /** Replays a player state queued while the page was not playing: 1 plays, any other pauses. */
    fun onStateChange(state: Int) {
        if (state == 1) play() else pause2()
    }

    fun seekTo(position2: Long) {
        loadUrl(String.format(Locale.US, "javascript:seekTo(%d);", *arrayOf((position2 as Any))))
    }

    /**
     * Returns true when there is no application context or when already playing. Otherwise a
     * disabled Wi-Fi radio counts as no connection, and networkId -1 means not joined to any
     * network. For example, Wi-Fi on but not joined with wifiOnly set shows a toast and returns
     * false.
     */
    fun checkWifiAllowed(): Boolean {
        val ctx = AppHolder.getInstance().getApplicationContext() ?: return true
        if (playing) {
            return true
        }
        val wifiManager = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val active: WifiInfo? =
            if (!wifiManager.isWifiEnabled) null else wifiManager.connectionInfo
        val connectedToWifi = active != null && active.networkId != -1
        if (!connectedToWifi && Options.wifiOnly) {
            ToastDialogs.showShortToast(ctx, R.string.disable_wifi_only_prompt)
            return false
        }
        return true
    }

    fun initSizes(ctx: Context?) {
        // ctx must not be null.
        val screenSize = UiUtil.getScreenSize(ctx!!)
        val presentWidth = screenSize.x
        size = Options.size
        // Entries are 40% of screen width, a fixed dp minimum, 60% width and full width, each with
        // a 16:9 height. For a 1080 px width this gives 432x243, the dp size, 648x364 and
        // 1080x607, since toInt truncates.
        sizes = arrayOf(intArrayOf((presentWidth.toDouble() * 0.4).toInt(), (((presentWidth.toDouble() * 0.4).toDouble()) / 1.7777777777777777).toInt()), intArrayOf(
            UiUtil.dpToPx(ctx, DESKTOP_VIEW_SMALLEST_SIZE_WIDTH_DP),
            UiUtil.dpToPx(ctx, DESKTOP_VIEW_SMALLEST_SIZE_HEIGHT_DP)
        ), intArrayOf((presentWidth.toDouble() * 0.6).toInt(), (((presentWidth.toDouble() * 0.6).toDouble()) / 1.7777777777777777).toInt()), intArrayOf(presentWidth, (presentWidth.toDouble() / 1.7777777777777777).toInt()))
    }

    /**
     * With a shadow only the background changes and the padding stays; without one the padding is
     * also reset to zero.
     */
    fun setFrame(showShadow: Boolean) {
        if (showShadow) {
            rootView.setBackgroundDrawable(resources.getDrawable(R.drawable.player_shadow))
            return
        }
        rootView.setBackgroundDrawable(null)
        rootView.setPadding(0, 0, 0, 0)
    }

    fun setPreventPausing(preventPausing: Boolean) {
        // The Boolean is joined in as the text true or false, so the call reads
        // setPreventPausing(true).
        loadUrl("javascript:setPreventPausing(" + preventPausing + ");")
    }

    // Intentionally does nothing.
    fun setReadyPlayer2(readyPlayer2: Boolean) {}

    /**
     * Any earlier timer is cancelled first, so only the latest request counts. For example, 30
     * minutes schedules the task after 1,800,000 ms, and 0 fires at once. The timer thread is a
     * daemon.
     */
    fun setSleepTime(minutes: Int) {
        System.currentTimeMillis()
        sleepTimeMillis = minutes * 60 * 1000
        sleepTimer?.cancel()
        sleepTimer = Timer("SleepTimer", true)
        sleepTimerTask = object : TimerTask() {

            override fun run() {
                sleepTimeMillis = -1
                sleepTimer?.cancel()
                sleepTimerTask?.cancel()
                sleepTimeMillis = -1
                // The task runs on the timer thread, so the pause is posted to the shared instance
                // to run on the UI thread. instance must be non-null when the timer fires.
                instance!!.post { pause2() }
            }
        }
        sleepTimer!!.schedule(sleepTimerTask, sleepTimeMillis.toLong())
    }

    /**
     * The clients and the bridge are installed before initializeChromeView loads the page, so the
     * page's first calls and navigations already reach them.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setup(webPlayerService: FloatingPlayer) {
        settings.javaScriptEnabled = true
        if (AppInfo.isDebugBuild) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        webChromeClient = ConsoleChromeClient(webPlayerService, this)
        settings.mediaPlaybackRequiresUserGesture = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.javaScriptEnabled = true
        isVerticalScrollBarEnabled = false
        // The page reaches this bridge as WebPlayerInterface; it is only injected into pages
        // loaded after this call.
        addJavascriptInterface(
            PlayerBridge(
                AppHolder.getInstance().applicationContext,
                this
            ), "WebPlayerInterface"
        )
        webViewClient = object : WebViewClient() {
            // Only one fixed favicon URL is watched. Its first load is ignored, and every later
            // load opens the dialog for the track id held by the service's own player view.
            override fun onLoadResource(webView: WebView?, str: String?) {
                if (str == "http://storage.googleapis.com/favicon.ico") {
                    if (skipFaviconLoad) {
                        skipFaviconLoad = false
                        return
                    }
                    val str2 = "https://www.youtube.com/watch?v=" + webPlayerService.webPlayerView!!.ytTrackId
                    webPlayerService.showOpenOnYoutubeDialog(Uri.parse(str2))
                }
            }

            override fun onPageFinished(webView: WebView?, str: String?) {
            }

            // Always returns true, so the WebView never navigates by itself. Watch links for the
            // current track or with time_continue go to the open-on-YouTube dialog, other http(s)
            // links go to the generic link dialog, and any other scheme is dropped.
            override fun shouldOverrideUrlLoading(webView: WebView, str: String): Boolean {
                if (str.startsWith("https://www.youtube.com/watch?v=" + ytTrackId)
                    || str.startsWith("https://www.youtube.com/watch?time_continue=")
                    || str.startsWith("http://www.youtube.com/watch?v=" + ytTrackId)
                    || str.startsWith("http://www.youtube.com/watch?time_continue=")
                ) {
                    webPlayerService.showOpenOnYoutubeDialog(Uri.parse(str))
                } else if (str.startsWith("http") || str.startsWith("https")) {
                    webPlayerService.showOpenLinkDialog(Uri.parse(str), OpenLinkSource.WEB_PLAYER)
                }
                return true
            }

            // Sorts URLs the same way as the String overload but returns nothing; the caller
            // chooses the return value.
            private fun handleOverrideRequest(webResourceRequest: WebResourceRequest) {
                val watchVideoUrlPrefix = "https://www.youtube.com/watch?v=" + ytTrackId
                if (webResourceRequest.url.toString()
                        .startsWith(watchVideoUrlPrefix) || webResourceRequest.url.toString()
                        .startsWith("https://www.youtube.com/watch?time_continue=")
                    || webResourceRequest.url.toString()
                        .startsWith("http://www.youtube.com/watch?v=" + ytTrackId)
                    || webResourceRequest.url.toString()
                        .startsWith("http://www.youtube.com/watch?time_continue=")
                ) {
                    webPlayerService.showOpenOnYoutubeDialog(webResourceRequest.url)
                } else if (webResourceRequest.url.toString().startsWith("http") || webResourceRequest.url.toString().startsWith("https")) {

                    webPlayerService.showOpenLinkDialog(webResourceRequest.url, OpenLinkSource.WEB_PLAYER)
                }
            }

            @TargetApi(21)
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                webResourceRequest: WebResourceRequest
            ): Boolean {
                if (Build.VERSION.SDK_INT >= 21) {
                    handleOverrideRequest(webResourceRequest)
                }

                return super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }

            override fun onPageStarted(webView: WebView?, str: String?, bitmap: Bitmap?) {
            }
        }
        initializeChromeView()
    }

    /**
     * The buffer is sized by available() and filled with one read. On any failure it stays empty,
     * and an empty page is loaded.
     */
    private fun initializeChromeView() {
        val applicationContext = AppHolder.getInstance()
            .applicationContext
        var bArr = ByteArray(0)
        var inputStream: InputStream? = null
        try {
            inputStream = applicationContext.assets.open("w.bin")
            bArr = ByteArray(inputStream!!.available())
            inputStream.read(bArr)
        } catch (e: Exception) {
            Log.e(TAG, "Handled Exception ", e)
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e2: IOException) {
                }
            }
        }
        // The player page is stored encoded and decoded in place.
        CipherUtil.xorWithKey(bArr, CipherUtil.getXorKey())
        // The decoded bytes are read as UTF-8 HTML.
        val str = String(bArr, Charsets.UTF_8)
        // The option decides whether the page gets a fixed https base URL, which then serves as
        // its origin, or no base URL.
        if (Options.useOrigin) {
            loadDataWithBaseURL("https://www.webplayer.example/", str, "text/html", "utf-8", null)
        } else {
            loadDataWithBaseURL("", str, "text/html", "utf-8", null)
        }
    }

    /**
     * Console messages that start with the prefix from AdSettings open the dialog for the current
     * track's URL; every message is still passed to super.
     */
    class ConsoleChromeClient(private val webService: FloatingPlayer, private val playerView: PlayerWebView) : WebChromeClient() {

        override fun onConsoleMessage(str: String?, i: Int, str2: String?) {
            if (str != null && str.startsWith(AdSettings.consoleMessagePrefix)) {
                webService.showOpenOnYoutubeDialog(
                    Uri.parse(AdSettings.ytvUrl + playerView.ytTrackId))
            }
            super.onConsoleMessage(str, i, str2)
        }
    }


    class Factory {


        /**
         * Builds the view only on the first call; later calls return the same instance and ignore
         * their arguments. If construction or setup throws, a dialog prompts the user to install
         * WebView. instance stays null only when the constructor itself threw; if setup fails, the
         * half-set-up view is kept.
         */
        fun create2(ctx: Context, webPlayerService: FloatingPlayer): PlayerWebView? {
            if (PlayerWebView.instance == null) {
                try {
                    PlayerWebView.instance = PlayerWebView(ctx)
                    PlayerWebView.instance!!.setup(webPlayerService)
                    PlayerWebView.instance!!.isLongClickable = false
                    PlayerWebView.instance!!.isHapticFeedbackEnabled = false
                    // Long clicks are consumed without any action.
                    PlayerWebView.instance!!.setOnLongClickListener { true }
                } catch (e: Exception) {
                    Log.e(TAG, "Handled Exception ", e)
                    val dialog = AlertDialog.Builder(ctx)
                        .setTitle(ctx.getString(R.string.application_title))
                        .setPositiveButton(ctx.getString(R.string.ok), InstallWebViewClickListener(ctx))
                        .setMessage(ctx.getString(R.string.install_webview_prompt)).create()
                    ToastDialogs.showDialogSafely(ctx, dialog)
                }

            }
            return PlayerWebView.instance
        }

    }

    companion object {

        private val TAG = "FMPLAYER"

        val factory = Factory()
        val DESKTOP_VIEW_SMALLEST_SIZE_WIDTH_DP = 150
        val DESKTOP_VIEW_SMALLEST_SIZE_HEIGHT_DP = 92
        var instance: PlayerWebView? = null
        var pendingCount = 0
        @JvmField var cueInProgress = false
        @JvmField var pausedFlag = false
        /**
         * -1 means no sleep timer is pending; the timer task sets it back to -1 when it fires.
         */
        var sleepTimeMillis = -1
        var sleepTimer: Timer? = null
        var sleepTimerTask: TimerTask? = null
    }
}
