package app.ui

import android.content.Context
import app.constants.AppUtil
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Positive button of the "Google Play services missing" dialog: opens the store page of Google
 * Play services. The kind is the caller's dialog number; every kind does the same.
 */
class PlayServicesDialogAction(private val ctx: Context, private val kind: Int) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // The package of Google Play services. kind is not read, so every dialog opens this same
        // page.
        AppUtil.openPlayStore(ctx, "com.google.android.gms")
    }
}
