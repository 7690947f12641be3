package app.dialog;

import app.constants.AppDispatchers;

import app.ui.ConfirmClickListener;
import app.ui.DontAskAgainListener;
import app.ui.ToastDialogs;
import app.ui.handlers.DeleteSelectedMediaCoroutine;

import android.content.Context;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.s0_2;

import com.cydaria.components.options.Options;

import io.freemusic.R;

import app.runtime.Intrinsics;

import java.util.List;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DeleteFilesAction extends DeferredAction {
    public final List<String> items;

    public DeleteFilesAction(
            long delay,
            List<String> items,
            Context context
    ) {
        super(delay, context);
        this.items = items;
    }

    /**
     * Launches deletion of the stored paths on the IO dispatcher in GlobalScope, so it outlives
     * any screen; onDone receives this action when finished.
     */
    public final void deleteItems() {
        List<String> itemsToDelete = this.items;
        s0_2 onDone = new s0_2(this, 6);
        // Throws if the list is null before any coroutine starts.
        Intrinsics.f(itemsToDelete, "itemsToDelete");
        GlobalScope scope = GlobalScope.INSTANCE;
        AppDispatchers dispatchers = AppDispatchers.INSTANCE;
        BuildersKt.launch(
                scope, AppDispatchers.io, CoroutineStart.DEFAULT, new DeleteSelectedMediaCoroutine(itemsToDelete, onDone, null));
    }

    /**
     * Deletes at once when the skip-confirmation option is set; otherwise shows a yes/no dialog
     * whose yes button triggers deletion.
     */
    public final void confirmAndDelete() {
        if (Options.skipDeleteFromSdCardConfirmation) {
            deleteItems();
        } else {
            ConfirmClickListener confirmListener = new ConfirmClickListener(this, 1);
            ToastDialogs toastDialogs = ToastDialogs.instance;
            Context ctx = context;
            String title = ctx.getString(R.string.remove_selected_files);
            Intrinsics.e(title, "context.getString(R.string.remove_selected_files)");
            String msg = this.context.getString(R.string.dont_ask_again);
            Intrinsics.e(msg, "context.getString(R.string.dont_ask_again)");
            // The checkbox starts from the current option value, which is always false on this
            // branch.
            boolean dontAsk = Options.skipDeleteFromSdCardConfirmation;
            DontAskAgainListener listener = new DontAskAgainListener(ctx);
            CheckBox checkBox = new CheckBox(ctx);
            checkBox.setText(msg);
            checkBox.setChecked(dontAsk);
            // Toggling the checkbox goes to DontAskAgainListener, which is separate from the
            // yes/no answer.
            checkBox.setOnCheckedChangeListener(listener);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.a.g = title;
            builder.b(ctx.getString(R.string.yes), confirmListener);
            // A null listener on "no" simply dismisses the dialog.
            builder.a(ctx.getString(R.string.no), null);
            AlertDialog.Builder viewBuilder = builder.setView(checkBox);
            Intrinsics.e(viewBuilder, "createAlertDialogBuilder\u2026iew(dontAskAgainCheckBox)");
            viewBuilder.create().show();
        }
    }
}
