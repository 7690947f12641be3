/*
 * Runnable whose mode picks its work. Mode 0 writes the settings through
 * SettingsStore.saveProperties on whatever thread runs it. Any other mode shows a long toast,
 * centred on the screen, with the no-connection message.
 */
package app.settings;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import app.ui.ToastDialogs;

public final class SettingsRunnable implements Runnable {

    public final int mode;
    public final Context context;

    public SettingsRunnable(Context ctx, int i) {
        this.mode = i;
        this.context = ctx;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // savePropertiesAsync runs this mode on a new thread, so the file write happens
                // off the caller's thread.
                SettingsStore.saveProperties(this.context);
                return;
            default:
                Context ctx = this.context;
                Intrinsics.checkNotNullParameter(ctx, "$context");
                ToastDialogs toastDialogs = ToastDialogs.instance;
                Toast toast = Toast.makeText(ctx, R.string.msg_no_connection_required, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
        }
    }
}
