package app.webplayer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * OK of the install-WebView prompt (PlayerWebView.Factory): opens the store's page of the system
 * WebView, whose absence kept the web player from being made.
 */
class InstallWebViewClickListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismissed first, so the prompt closes even when no app can open the link.
        dialog.dismiss()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Without a store app, the failure is only logged and the prompt stays closed.
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
    }
}
