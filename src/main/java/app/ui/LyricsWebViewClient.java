/*
 * WebView client for LyricsActivity that records each navigated URL. When a page first becomes
 * visible, and again when it finishes loading, it refreshes the translate button and dismisses the
 * activity's progress dialog. On finish it also reads the target language from a URL that
 * isGoogleTranslateUrl accepts and applies it to the activity.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.constants.UiUtil;
import com.cydaria.components.LyricsActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LyricsWebViewClient extends WebViewClient {
    public final LyricsActivity activity;

    public LyricsWebViewClient(LyricsActivity lyricsActivity) {
        this.activity = lyricsActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself after it is stored in loadedUrl.
        this.activity.loadedUrl = url;
        return false;
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageCommitVisible(view, url);
        // This runs before the load completes, so the progress dialog closes as soon as the new
        // page is drawn; onPageFinished repeats both steps.
        LyricsActivity.updateTranslateButton(this.activity, url);
        UiUtil.INSTANCE.dismissDialog(this.activity.progressDialog);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LyricsActivity lyricsActivity = this.activity;
        int i = LyricsActivity.defaultFlags;
        if (lyricsActivity.isGoogleTranslateUrl(url)) {
            // Take the target language from the "tl" query parameter.
            int start = StringsKt.indexOf(url, "&tl=", 0, false);
            if (start != -1) {
                // Skips the four characters of "&tl=": for "...&tl=de&u=x", start now points at
                // "d". When the parameter is absent, start stays -1 and the code ends up empty.
                start += 4;
            }
            String languageCode;
            if (start > -1) {
                // The code runs to the next "&", or to the end when "tl" is the last parameter.
                int end = StringsKt.indexOf(url, "&", start, false);
                String substring = url.substring(start, end != -1 ? end : url.length());
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                languageCode = substring;
            } else {
                languageCode = "";
            }
            int length = languageCode.length();
            // The code is applied only when it has a non-whitespace character; the empty code from
            // a missing parameter counts as blank.
            boolean blank = true;
            for (int i3 = 0; i3 < length; i3++) {
                if (!Character.isWhitespace(languageCode.charAt(i3))) {
                    blank = false;
                    break;
                }
            }
            if (!blank) {
                LyricsActivity.applyLanguageCode(this.activity, languageCode);
            }
        }
        LyricsActivity.updateTranslateButton(this.activity, url);
        UiUtil.INSTANCE.dismissDialog(this.activity.progressDialog);
    }
}
