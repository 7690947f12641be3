package app.ui;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "No" on the rate prompt: kind 1 gives the same back-off as cancelling the prompt (see
 * {@link ExecutionResetCancelListener}).
 */
public final class RateDialogAction implements MaterialDialog.SingleButtonCallback {
    public final Context context;
    public final int kind;

    /**
     * Whatever kind is passed, any back-off comes only from the prompt's cancel listener, never
     * from this callback.
     */
    public RateDialogAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        // The "No" button then cancels the dialog (material-dialogs' auto-dismiss), and the
        // prompt's cancel listener gives that back-off once; giving it here too made it 16-fold.
    }
}
