/*
 * Gathers toast and dialog helpers that share one tracked Toast, so each new toast cancels the
 * previous one instead of queueing behind it. The posting helpers run their work on
 * BaseApplication.mainHandler and silently drop the message when the context is null. The direct
 * show* toast methods run on the calling thread. Dialog helpers build MaterialDialog or
 * AlertDialog instances, some raising the window type to draw over other apps. A lazily fetched
 * Vibrator gives short haptic feedback.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.constants.AdSettings
import app.constants.AppUtil
import app.constants.CipherUtil
import app.constants.UiUtil
import com.afollestad.materialdialogs.MaterialDialog.Builder
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import io.freemusic.R
import java.util.Locale

object ToastDialogs {
    /** The object itself, for Java callers that read ToastDialogs.instance. */
    @JvmField
    val instance: ToastDialogs = this
    /**
     * The most recently shown toast; every toast path cancels it first and then replaces it, and
     * cancelToast sets it back to null.
     */
    var toast: Toast? = null
    /**
     * Looked up on the first vibrate call and reused after that.
     */
    var vibrator: Vibrator? = null
    // Window type used when dialogs are allowed to draw over other apps
    val windowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
    /**
     * Read from Options.light once, when the object is first initialized; later changes to that
     * option don't affect it unless this var is reassigned.
     */
    var dialogTheme = if (Options.light) R.style.AlertDialogLight else R.style.AlertDialogDark

    @JvmStatic
    fun cancelToast() {
        // The body runs only when a toast exists, so calling this with no toast shown does
        // nothing.
        toast?.apply {
            cancel()
            toast = null
        }
    }

    @JvmStatic
    fun showActivityMessage(@StringRes resId: Int) {
        // The activity is checked at call time; the posted block then posts again through
        // showPostedMessage, so the toast appears two handler turns later.
        val activity = BaseApplication.mainActivity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            BaseApplication.mainHandler.post {
                cancelToast()
                showPostedMessage(resId, activity)
            }

        }
    }

    @JvmStatic
    fun showPostedMessage(@StringRes resId: Int, c: Context?) {
        BaseApplication.mainHandler.post {
            // A null context drops the message without error.
            c?.let { context ->
                cancelToast()
                val toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT)
                this.toast = toast
                toast.show()
            }
        }
    }

    @JvmStatic
    fun postMessageResource(context: Context?, @StringRes resId: Int) {
        BaseApplication.mainHandler.post {
            context?.let {
                cancelToast()
                val toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT)
                this.toast = toast
                toast.show()
            }
        }
    }

    @JvmStatic
    fun postMessage(message: String?, context: Context?) {
        BaseApplication.mainHandler.post {
            // showToast cancels the previous toast itself, so no extra cancel is needed here.
            context?.let { showToast(ctx = context, message = message) }
        }
    }

    @JvmStatic
    fun showDialogSafely(c: Context?, d: Dialog) {
        // If the dialog has no window, nothing is shown at all.
        d.window?.apply {
            // With overlay permission the window gets windowType and can appear over other apps;
            // without it the default type is kept.
            c?.let { if (AppUtil.canDrawOverlay(it)) setType(windowType) }
            // A failing show is logged rather than thrown to the caller.
            try {
                d.show()
            } catch (ex: Exception) {
                Log.e("FMPLAYER", "Handled Exception ", ex)
            }
        }
    }

    @JvmStatic
    fun showWebDialog(c: Context?, url: String?) {
        // Both c and url must be non-null, since the !! assertions throw otherwise.
        val builder = AlertDialog.Builder(c!!, dialogTheme)
        val wv = WebView(c)
        val settings = wv.settings
        var ua: String? = null
        try {
            ua = WebSettings.getDefaultUserAgent(c)
        } catch (ex: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", ex)
        }
        // A user agent without "mobile" (matched case-insensitively), or a failed lookup, is
        // replaced by AdSettings.defaultUserAgent; an agent containing "Mobile Safari" is kept as
        // is.
        settings.userAgentString = ua?.let {
            if (!it.lowercase(Locale.getDefault()).contains("mobile")) AdSettings.defaultUserAgent.value() else it
        } ?: AdSettings.defaultUserAgent.value()
        settings.javaScriptEnabled = true
        CipherUtil.enableForceDark(wv)
        wv.webViewClient = LoadUrlWebViewClient()
        wv.loadUrl(url!!)
        builder.setView(wv)
        builder.setNegativeButton(R.string.cancel, DismissDialogListener.INSTANCE)
        builder.setCancelable(true)
        val d = builder.create()
        d.show()
        // Sizes the window to 75% of each screen dimension; on a 1080x1920 screen that is
        // 810x1440.
        d.window?.apply {
            setLayout((UiUtil.getScreenWidth(c) * 0.75).toInt(), (UiUtil.getScreenHeight(c) * 0.75).toInt())
        }
    }

    /** Same as postMessageResource: posts a short toast, dropped for a null context. */
    @JvmStatic
    fun showMessage(context: Context?, @StringRes resId: Int) = postMessageResource(context, resId)

    /** Same as showDialogSafely. */
    @JvmStatic
    fun showDialog(c: Context?, d: Dialog) = showDialogSafely(c, d)

    /**
     * Uses LENGTH_LONG and runs on the calling thread, unlike the posted helpers.
     */
    @JvmStatic
    fun showWifiOnlyToast(c: Context) {
        cancelToast()
        val toast = Toast.makeText(c, c.getString(R.string.disable_wifi_only_prompt), Toast.LENGTH_LONG)
        this.toast = toast
        toast.show()
    }

    @JvmStatic
    fun showShortToast(c: Context, @StringRes resId: Int) {
        cancelToast()
        val toast = Toast.makeText(c, c.getString(resId), Toast.LENGTH_SHORT)
        this.toast = toast
        toast.show()
    }

    /**
     * Runs on the caller's thread; postMessage wraps it to move it onto the main handler.
     */
    @JvmStatic
    fun showToast(ctx: Context?, message: String?) {
        cancelToast()
        val toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT)
        this.toast = toast
        toast.show()
    }

    @JvmStatic
    fun showCenteredToast(c: Context, @StringRes resId: Int) {
        cancelToast()
        val toast = Toast.makeText(c, c.getString(resId), Toast.LENGTH_SHORT)
        this.toast = toast
        toast.setGravity(Gravity.CENTER, 0, 0)
        // Shows through the field rather than the local variable; both refer to the same toast at
        // this point.
        this.toast?.show()
    }

    @JvmStatic
    fun showLongToast(c: Context, @StringRes resId: Int) {
        cancelToast()
        val toast = Toast.makeText(c, c.getString(resId), Toast.LENGTH_LONG)
        this.toast = toast
        toast.show()
    }

    /**
     * Unlike showConfirmDialog, this dialog can't be dismissed by back or an outside touch, so the
     * user must press a button; c must be non-null.
     */
    @JvmStatic
    fun showCustomDialog(c: Context?, messageId: Int, confirmCallback: SingleButtonCallback?, denyCallback: SingleButtonCallback?, confirmTextId: Int, denyTextId: Int) {
        val builder = Builder(c!!)
        builder.content(messageId)
        builder.positiveText(confirmTextId)
        builder.negativeText(denyTextId).apply {
            denyCallback?.let { onNegative(it) }
            cancelable(false)
            canceledOnTouchOutside(false)
            confirmCallback?.let { onPositive(it) }
        }.show()
    }

    @JvmStatic
    fun showConfirmDialog(c: Context?, messageId: Int, confirmCallback: SingleButtonCallback?, denyCallback: SingleButtonCallback?) {
        // With a null context no dialog is shown and no callback ever runs.
        c?.let { context ->
            val builder = Builder(context)
            builder.content(messageId)
            builder.positiveText(R.string.yes)
            builder.negativeText(R.string.no).apply {
                confirmCallback?.let { onPositive(confirmCallback) }
                denyCallback?.let { onNegative(denyCallback) }
            }.show()
        }
    }

    @JvmStatic
    fun showPlayServicesDialog(c: Context?, callback: SingleButtonCallback?) {
        // Only the positive button gets a callback; pressing no just closes the dialog, and c must
        // be non-null.
        val builder = Builder(c!!)
        builder.title(R.string.missing_google_play_services)
        builder.content(R.string.google_play_services_required)
        builder.positiveText(R.string.yes)
        builder.negativeText(R.string.no).apply {
            callback?.let { onPositive(it) }
        }.show()
    }

    @JvmStatic
    fun vibrate(ctx: Context) {
        // The service is looked up once, so later calls reuse the first vibrator even when given
        // another context.
        if (vibrator == null) vibrator = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 50 ms using the duration-only overload.
        vibrator!!.vibrate(50)
    }
}
