/*
 * Shows song lyrics in a WebView, using the lyrics addresses and the Google query passed in the
 * launching Intent. onCreate reads those extras, registers itself on the shared main activity,
 * wires the buttons and loads a first page through loadLyricsUrl, which picks a user agent and
 * turns JavaScript on only for translate pages. The static updateTranslateButton takes the
 * activity and a page URL, then shows or hides the translate button and relabels it from
 * translated and Options.languageCodeLyrics. applyLanguageCode stores a new lyrics language and
 * saves settings. onDestroy clears the main activity's back-reference and nulls the held views and
 * strings.
 */
package com.cydaria.components;

import app.constants.CipherUtil;
import app.constants.LocaleSettings;
import app.constants.AppUtil;
import app.constants.UiUtil;
import util.UserAgentCache;
import app.settings.SettingsStore;
import app.ui.ViewClickListener;
import app.ui.ClickHandler;
import app.ui.LyricsWebViewClient;
import app.ui.handlers.ActivityClickHandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class LyricsActivity extends LocaleAppCompatActivity {

    public static final int defaultFlags = 0;

    /**
     * True between onResume and onPause; onDestroy also resets it.
     */
    public boolean resumed;
    /**
     * Cleared on the first updateTranslateButton call made while the main activity is alive.
     */
    public boolean firstRun = true;
    public MainActivity mainActivity;
    /**
     * Last URL handed to webView.loadUrl; loadLyricsUrl skips a request for this same URL.
     */
    public String loadedUrl;
    public String cachedText;
    public ProgressDialog progressDialog;

    public String azLyricsUrl;
    public String googleLyricsQuery;
    public boolean googleLyricsAvailable;
    /**
     * True when updateTranslateButton last saw a Google Translate page; it chooses the translate
     * button's label.
     */
    public boolean translated;
    public String translatedLanguage = "";
    public WebView webView;
    public Button translateButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        UiUtil.INSTANCE.setupToolbar(this);

        // Each string extra is null when the Intent lacks that key; the boolean falls back to
        // false.
        Intent extras = getIntent();
        azLyricsUrl = extras.getStringExtra("azLyricsUrl");
        googleLyricsQuery = extras.getStringExtra("googleLyricsQuery");

        googleLyricsAvailable = extras.getBooleanExtra("googleLyricsAvailable", false);

        final BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
        mainActivity = BaseApplication.mainActivity;
        // With no live main activity the method stops here, so no buttons are wired and nothing
        // loads.
        if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            return;
        }
        // onDestroy clears this back-reference again while the main activity is still alive.
        mainActivity.lyricsActivity = this;
        analytics.logEvent("Lyrics launch", new String[][] {
                { "azLyricsUrl", azLyricsUrl },
                { "googleLyricsQuery", googleLyricsQuery },
                { "googleLyricsAvailable", googleLyricsAvailable + "" } });
        if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            return;
        }

        translateButton = (Button) findViewById(R.id.la_translate);
        Button lyrics1Button = (Button) findViewById(R.id.la_lyrics1);
        Button lyrics2Button = (Button) findViewById(R.id.la_lyrics2);
        webView = (WebView) findViewById(R.id.la_web_view);
        if (webView != null) {
            webView.setWebViewClient(new LyricsWebViewClient(this));
        }

        Intrinsics.checkNotNull(mainActivity);
        lyrics1Button.setText(mainActivity.getString(R.string.lyrics) + " 1");
        // The second lyrics button is wired and shown only when azLyricsUrl has a non-whitespace
        // character.
        if (!onlyWhitespace(azLyricsUrl)) {
            Intrinsics.checkNotNull(mainActivity);
            lyrics2Button.setText(mainActivity.getString(R.string.lyrics) + " 2");
            lyrics2Button.setVisibility(View.VISIBLE);
            lyrics2Button.setOnClickListener(new ViewClickListener(this, 1));
        }

        progressDialog = new ProgressDialog(mainActivity);
        Intrinsics.checkNotNull(mainActivity);
        progressDialog.setMessage(mainActivity.getString(R.string.loading));
        progressDialog.show();

        if (translateButton != null) {
            translateButton.setWidth(350);
        }
        if (translateButton != null) {
            translateButton.setMaxLines(1);
        }
        if (translateButton != null) {
            translateButton.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (translateButton != null)
            translateButton.setOnClickListener(new ClickHandler(this, 0));
        lyrics1Button.setOnClickListener(new ActivityClickHandler(this, 3));

        // Source order is the Google query when flagged available, else a non-blank azLyricsUrl,
        // else the Google query anyway; for example flag false and azLyricsUrl " " loads
        // googleLyricsQuery.
        if (googleLyricsAvailable) {
            loadLyricsUrl(googleLyricsQuery);
        } else if (!onlyWhitespace(azLyricsUrl)) {
            loadLyricsUrl(azLyricsUrl);
        } else {
            loadLyricsUrl(googleLyricsQuery);
        }
    }

    @Override
    public final void onDestroy() {
        final BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
        Activity mainAct = BaseApplication.mainActivity;
        // Reads the global main activity rather than the own field and clears its back-reference
        // only if it is still alive.
        if (mainAct != null && !mainAct.isFinishing() && !mainAct.isDestroyed()) {
            MainActivity currentMain = BaseApplication.mainActivity;
            Intrinsics.checkNotNull(currentMain);
            currentMain.lyricsActivity = null;
        }
        resumed = false;
        webView = null;
        // Dismissed before the field is nulled below, so the dialog is not left open.
        UiUtil.INSTANCE.dismissDialog(progressDialog);
        mainActivity = null;
        loadedUrl = null;
        cachedText = null;
        progressDialog = null;
        azLyricsUrl = null;
        translated = false;
        translateButton = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Returns early when there is no web view or the URL equals loadedUrl; a null URL returns
     * early only while loadedUrl is also null, and otherwise fails the null check. The user agent
     * is set only while the main activity is alive, but the load itself happens either way.
     */
    public final void loadLyricsUrl(String url) {
        if (webView == null || Intrinsics.areEqual(url, loadedUrl)) {
            return;
        }
        final AppUtil networkUtil = AppUtil.INSTANCE;
        if (networkUtil.isActivityAlive(mainActivity)) {
            Intrinsics.checkNotNull(webView);
            WebSettings webSettings = webView.getSettings();

            Intrinsics.checkNotNull(url);
            String userAgent;
            // google.com pages that are not translate pages get one fixed user agent string; every
            // other page gets AppUtil's agent for the main activity.
            if (StringsKt.contains(url, "google.com", false) && !isGoogleTranslateUrl(url)) {
                // decoded once and cached for later loads
                if (UserAgentCache.value == null) {
                    UserAgentCache.value = CipherUtil.decodeString("DksbUQkzCx4EcQNmTW1xBnoYFkYUVhEqURF9Nl0zHRU4D3dndRBaGBcpUAQGcQNvRXIlVCpXbBZRCVVvWwEAf3UvF1AmWDkXdhNPCA==");
                }
                userAgent = UserAgentCache.value;
                Intrinsics.checkNotNull(userAgent);
            } else {
                userAgent = networkUtil.getUserAgent(mainActivity);
            }
            webSettings.setUserAgentString(userAgent);
        }
        Intrinsics.checkNotNull(webView);
        // The setting stays on the WebView, so this turns JavaScript off again for any
        // non-translate load.
        webView.getSettings().setJavaScriptEnabled(isGoogleTranslateUrl(url));
        Intrinsics.checkNotNull(webView);
        webView.loadUrl(url);
        // Recorded after loading so the early-return test at the top matches the next identical
        // request.
        loadedUrl = url;
    }

    /**
     * Case-sensitive substring test; a null URL fails the null check.
     */
    public final boolean isGoogleTranslateUrl(String url) {
        Intrinsics.checkNotNull(url);
        return StringsKt.contains(url, "translate.google", false);
    }

    /**
     * A null or blank URL returns false before any substring test; otherwise true only for
     * addresses containing neither google.com nor translate.google.
     */
    public final boolean isPlainLyricsUrl(String url) {
        return !onlyWhitespace(url) && !StringsKt.contains(url, "google.com", false) &&
                !isGoogleTranslateUrl(url);
    }

    // True when the string is null, empty or made of whitespace only.
    private static boolean onlyWhitespace(String text) {
        if (text != null) {
            int length = text.length();
            for (int index = 0; index < length; index++) {
                if (!Character.isWhitespace(text.charAt(index))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing unless the global main activity is alive; translated is reset to false and set
     * again only when the activity's own main is alive and the button exists.
     */
    public static final void updateTranslateButton(LyricsActivity activity, String url) {
        final BaseApplication.AnalyticsLogger analytics2 = BaseApplication.analytics;
        Activity currentMain = BaseApplication.mainActivity;
        boolean mainActivityAlive = currentMain != null && !currentMain.isFinishing() && !currentMain.isDestroyed();
        if (mainActivityAlive) {
            if (activity.firstRun) {
                activity.firstRun = false;
            }
            activity.translated = false;
            Activity ownMain = activity.mainActivity;
            boolean activityAlive = ownMain != null && !ownMain.isFinishing() && !ownMain.isDestroyed();
            if (activityAlive && activity.translateButton != null) {
                boolean showTranslate = !onlyWhitespace(activity.azLyricsUrl) || activity.isPlainLyricsUrl(url)
                        || activity.isGoogleTranslateUrl(url);
                Intrinsics.checkNotNull(activity.translateButton);
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the button's space; for
                // example blank azLyricsUrl with a google.com search page gives 4.
                int visibility = !showTranslate ? 4 : 0;
                activity.translateButton.setVisibility(visibility);
                activity.translated = activity.isGoogleTranslateUrl(url);
                activity.updateTranslateLabel(activity.mainActivity);
            }
        }
    }

    /**
     * Translated with no stored code shows the generic language string, translated with a code
     * shows that language's name, and untranslated shows the translate string; translateButton
     * must be non-null.
     */
    public final void updateTranslateLabel(Context context) {
        String text;
        if (translated) {
            if (onlyWhitespace(Options.languageCodeLyrics)) {
                Intrinsics.checkNotNull(context);
                text = context.getString(R.string.language);
            } else {
                text = LocaleSettings.getLanguageName(Options.languageCodeLyrics);
            }
        } else {
            Intrinsics.checkNotNull(context);
            text = context.getString(R.string.translate);
        }
        Intrinsics.checkNotNull(translateButton);
        translateButton.setText(text);
    }

    /**
     * Does nothing when the code equals the stored one; a null stored code always proceeds, even
     * for a null argument, and the settings are then saved.
     */
    public static final void applyLanguageCode(LyricsActivity activity, String languageCode) {
        final boolean proceed = Options.languageCodeLyrics == null ||
                !Intrinsics.areEqual(Options.languageCodeLyrics, languageCode);
        if (!proceed) {
            return;
        }
        Options.languageCodeLyrics = languageCode;
        activity.translatedLanguage = languageCode;
        SettingsStore.saveProperties(activity);
    }
}
