/*
 * Shows the page given in the "URL" extra in a full-screen WebView, with JavaScript, DOM storage
 * and cookies on. open builds the intent and starts the activity, and a coroutine pauses the
 * player if the current track's key is a YouTube id. Back steps through the page history before
 * leaving the screen.
 */
package com.cydaria

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.WebView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.playback.PlayerBridge
import app.constants.TrackFilter

class WebActivity : Activity() {
    
    lateinit var webView: WebView
    
    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // requestFeature must run before setContentView; called later it throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        
        webView = WebView(this)

        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.setSupportZoom(true)
        webView.settings.setSupportMultipleWindows(false)
        webView.settings.domStorageEnabled = true

        // Pages from file URLs may not read other origins or files, while content URIs stay
        // loadable.
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.allowContentAccess = true
        
        webView.settings.domStorageEnabled = true

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        webView.setBackgroundColor(Color.WHITE)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().acceptThirdPartyCookies(webView)
        }
        
        webView.webChromeClient = WebActivityChromeClient()
        webView.webViewClient = WebActivityViewClient()
        
        setContentView(webView)
        
        // Without the extra nothing is loaded and the view stays blank.
        val url = intent.getStringExtra("URL")
        url?.let { webView.loadUrl(it) }
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed only while the page has history; otherwise default handling leaves the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    
    companion object {
        fun open(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("URL", url)
            // The pause runs in a coroutine, so startActivity does not wait for it and the screen
            // may open before playback stops.
            GlobalScope.launch {
                if (PlayerBridge.isPlaying()) {
                    // Only tracks whose key is a YouTube id are paused; other playback continues.
                    if (TrackFilter.isYoutubeId(PlayerBridge.service?.currentTrack?.key)) {
                        PlayerBridge.service?.pause()
                    }
                }
            }
            context.startActivity(intent)
        }
    }
    
}
