/*
 * Dialog click listener that dismisses the dialog before invoking the stored Kotlin callback,
 * whichever button index was clicked.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class CallbackDialogListener implements DialogInterface.OnClickListener {
    public final Function0 callback;

    public CallbackDialogListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        dialogInterface.dismiss();
        callback.invoke();
    }
}
