package app.ui;

import android.content.DialogInterface;

import callbacks.Callback;

public final class CallbackDialogListener implements DialogInterface.OnClickListener {
    public final Callback callback;

    public CallbackDialogListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        // The dialog is dismissed before the callback runs, for any button index.
        dialogInterface.dismiss();
        callback.invoke();
    }
}
