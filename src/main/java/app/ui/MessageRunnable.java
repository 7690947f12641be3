/*
 * Runnable that shows a string-resource message when run. Kind 0 gives a long Toast, and any other
 * kind goes through ToastDialogs.showMessage.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message given by a string resource.
 */
public final class MessageRunnable implements Runnable {
    public final Context context;
    public final int messageId;
    public final int kind;

    public MessageRunnable(Context context, int messageId, int kind) {
        this.kind = kind;
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // With kind 0 and a null context, nothing is shown.
                if (context != null) {
                    Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
                }
                return;
            default:
                ToastDialogs.showMessage(context, messageId);
        }
    }
}
