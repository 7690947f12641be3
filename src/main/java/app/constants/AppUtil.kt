/*
 * Stateless helpers that ask Android system services and app-wide singletons yes/no questions
 * about picture-in-picture permission, Play services, connectivity, foreground visibility,
 * activity state and overlay permission, plus builders for music file paths and a user-agent
 * string. Most methods stand alone. checkNetworkOrNotify delegates to isNetworkAvailable,
 * isAppVisible relies on isActivityAlive, and buildMusicPath wraps buildRelativeFilePath, which
 * sanitizes both path parts through DownloadEngine.fileNameSanitizer.
 */
package app.constants

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.util.Log
import android.webkit.WebSettings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.ui.PlayServicesDialogAction
import app.ui.ToastDialogs
import app.ui.handlers.AppHolder
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.freemusic.R
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale

/**
 * Utility functions related to the app and its current state.
 */
object AppUtil {
    fun isPipPermitted(settingsActivity: Context): Boolean {
        val aom = settingsActivity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            // checkOpNoThrow reports a refused op as a mode rather than throwing, so any mode
            // other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, yields false; any
            // Throwable is swallowed and also yields false.
            val aomCall =
                aom.checkOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    Process.myUid(),
                    settingsActivity.packageName
                )
            if (aomCall == AppOpsManager.MODE_ALLOWED) return true
        } catch (t: Throwable) {
        }
        return false
    }

    fun checkPlayServices(ctx: Context, silent: Boolean): Boolean {
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx)
        // Every status other than SUCCESS counts as unavailable, including ones the user could
        // resolve; the dialog with action code 2 appears only when silent is false.
        if (status != ConnectionResult.SUCCESS) {
            if (!silent) { ToastDialogs.showPlayServicesDialog(ctx, PlayServicesDialogAction(ctx, 2)) }
            return false
        }
        return true
    }

    fun checkNetworkOrNotify(ctx: Context?): Boolean {
        // A null ctx is accepted for the check itself, but showing the toast requires ctx to be
        // non-null.
        if (!isNetworkAvailable(ctx)) {
            ToastDialogs.showLongToast(
                ctx!!,
                R.string.msg_no_connection_required
            )
            return false
        }
        return true
    }

    fun assertNotMainThread() {
        // Comparing loopers identifies the main thread; a worker thread without a Looper has
        // myLooper() null, which never equals the main looper, so it passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot run on the main thread")
        }
    }

    fun prepareFile(file: File): Boolean {
        var ready = file.exists()
        // Ready only if the file exists with nonzero length; an existing zero-byte file is deleted
        // and treated as not ready, e.g. a successful delete gives ready = !true = false, while a
        // failed delete leaves it counted as ready.
        if (ready && file.length() == 0L) ready = !file.delete()
        if (!ready) {
            // Creating the parent folders lets the caller write the file fresh at this path.
            file.parentFile.mkdirs()
        }
        return ready
    }

    fun registerEventBus(obj: Any) {
        // Posts obj as a sticky event on the default bus, so subscribers that register later still
        // receive the latest instance of its type.
        EventBus.getDefault().postSticky(obj)
    }

    fun buildMusicPath(artist: String, fileNameWithoutPath: String): String {
        return Environment.getExternalStorageDirectory()
            .toString() + "/Music/atplayer/" + buildRelativeFilePath(
            artist,
            fileNameWithoutPath
        )
    }

    fun buildRelativeFilePath(artisRaw: String, fileNameWithoutPath: String): String {
        val fileStr = DownloadEngine.fileNameSanitizer.sanitize(fileNameWithoutPath)
        // all() is true for an empty artist as well as for pure whitespace, so "  " becomes
        // unknown/<sanitized file name>.
        val artistStr = if (artisRaw.all { Character.isWhitespace(it) }) {
            "unknown"
        } else {
            DownloadEngine.fileNameSanitizer.sanitize(artisRaw)
        }
        return "$artistStr/$fileStr"
    }

    var cachedString: String? = null
    var cachedAltString: String? = null

    fun getUserAgent(ctx: Context?): String? {
        var userAgent: String? = null
        try {
            // A null context returns an empty string before the mobile fallback below is applied.
            if (ctx == null) return ""
            userAgent = WebSettings.getDefaultUserAgent(ctx)
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
        // The WebView default is kept only if it contains mobile in any letter case; a null value
        // after an exception, or a desktop-style agent, is replaced by AdSettings.mobileUserAgent.
        if (userAgent == null || !userAgent.lowercase(Locale.getDefault()).contains("mobile")) {
            userAgent = AdSettings.mobileUserAgent.get() as String
        }
        return userAgent
    }

    /** Same as isAppVisible. */
    fun isAppInForeground(): Boolean = isAppVisible()

    fun isAppVisible(): Boolean {
        // A process-level STARTED state is not enough: visibility also needs MainActivity alive
        // and resumed, or the main activity's lyricsActivity alive and resumed (&& binds tighter
        // than ||).
        var appVisible = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (appVisible) {
            val mainActivity = BaseApplication.mainActivity
            appVisible = isActivityAlive(mainActivity) && MainActivity.resumed ||
                    (mainActivity != null && isActivityAlive(mainActivity.lyricsActivity) && mainActivity.lyricsActivity?.resumed == true)
        }
        return appVisible
    }

    fun isNetworkAvailable(ctx: Context?): Boolean {
        var ctxF: Context? = ctx
        if (ctxF == null) {
            // A null ctx falls back to the application context held by AppHolder.
            ctxF = AppHolder.instance.applicationContext
        }
        val cm = ctxF!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // Any active network counts, whether or not it is connected or validated.
        return netInfo != null
    }

    fun isActivityAlive(ctx: Context?): Boolean {
        if (ctx == null) return false
        // A non-null context that is not an Activity is always treated as alive; an Activity must
        // be neither finishing nor destroyed.
        if (ctx is Activity) {
            if (ctx.isFinishing) return false
            if (ctx.isDestroyed) return false
        }
        return true
    }

    fun openPlayStore(ctx: Context, appId: String) {
        val uri: Uri =
            Uri.parse("https://play.google.com/store/apps/details?id=$appId")
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; the first
            // attempt does not check for a handler.
            val intent: Intent = Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setData(uri)
            ctx.startActivity(intent)
        } catch (e: Exception) {
            // On failure, the same intent is rebuilt and started only if resolveActivity finds a
            // handler, and the exception is logged either way.
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(ctx.packageManager) != null)
                ctx.startActivity(intent)
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }

    fun canDrawOverlay(ctx: Context?): Boolean {
        // Below API 23 no runtime overlay check exists, so any non-null context returns true; from
        // API 23 on, Settings.canDrawOverlays decides.
        return ctx != null &&
            (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(ctx))
            )
    }
}
