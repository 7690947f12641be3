package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import ja.i_2;

/**
 * Loads every link in the same WebView rather than handing it to another app.
 */
public final class LoadUrlWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        i_2.f(view, "view");
        i_2.f(url, "url");
        view.loadUrl(url);
        // Returning true tells the WebView that loadUrl above already handled the link.
        return true;
    }
}
