/*
 * Works out a user agent string once per instance. It asks WebSettings for the device default and
 * keeps it only if it contains "mobile" in any case; otherwise, or if the call fails, it uses a
 * fixed mobile Chrome string. The static factory builds one shared instance lazily from the first
 * Context passed to its get.
 */
package app.home;

import android.content.Context;
import android.webkit.WebSettings;

import app.constants.AppInfo;

import java.util.Locale;

public final class UserAgentProvider {

    public volatile String userAgent;

    public UserAgentProvider(Context context) {

        String UA = "Mozilla/5.0 (Linux; Android 4.0.0; AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Mobile Safari/537.36'";

        // Any exception from WebSettings leaves UA at the fixed string assigned above.
        try {
            UA = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            AppInfo appInfo = AppInfo.instance;
            if (AppInfo.isDebugBuild) {
                e.getMessage();
            }
        }
        // keep the returned user agent only if it is a mobile one
        if (UA != null) {
            // Locale.ROOT keeps the match independent of the device language.
            String lowercaseUA = UA.toLowerCase(Locale.ROOT);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowercaseUA, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (!kotlin.text.StringsKt.contains(lowercaseUA, "mobile", false)) {
                UA = "Mozilla/5.0 (Linux; Android 4.0.0; AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Mobile Safari/537.36'";
            }
        } else {
            UA = "Mozilla/5.0 (Linux; Android 4.0.0; AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Mobile Safari/537.36'";
        }
            this.userAgent = UA;
    }

    /**
     * Lazy init of object instance.
     */
    public static final class UserAgentLazy extends LazyWithArg<UserAgentProvider, Context> {}

    /**
     * Companion of instance.
     */
    public static final UserAgentLazy factory = new UserAgentLazy();

}
