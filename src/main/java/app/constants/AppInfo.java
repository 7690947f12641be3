/*
 * Holds app-wide helpers: a build flag set by comparing the runtime name of AppConstants with a
 * fixed string, a lookup of this package's PackageInfo and a read of the localized application
 * title.
 */
package app.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import io.freemusic.R;

import app.constants.AppConstants;
import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {

    public static final AppInfo instance;
    // True when class names are not obfuscated.
    public static final boolean isDebugBuild = Intrinsics.areEqual(AppConstants.class.toString(), "class com.cydaria.Common");
    /** Same as isDebugBuild. */
    public static final boolean debug = isDebugBuild;

    /**
     * Asks the PackageManager for this package's own PackageInfo with no extra flags; a
     * NameNotFoundException is logged under the FMPLAYER tag and not rethrown.
     */
    public static void logAppVersion(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo pinfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int versionNumber = pinfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FMPLAYER", "Handled Exception ", e);
        }
    }

    /**
     * Resolves the application_title string resource for the context's current configuration, so
     * the result follows the active locale.
     */
    public static String getAppTitle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String title = context.getString(R.string.application_title);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.application_title)");
        return title;
    }

    static {
        instance = new AppInfo();
    }
}
