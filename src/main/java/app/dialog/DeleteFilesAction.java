/*
 * Deletes a list of item strings, asking first unless a stored option skips confirmation.
 * confirmAndDelete either deletes at once or shows a yes/no dialog with a "don't ask again"
 * checkbox; the Yes listener is built with this action and the code 1. performDelete launches a
 * coroutine on the IO dispatcher in the global scope and passes it notifyCallback as the runnable
 * it receives.
 */
package app.dialog;

import app.constants.AppDispatchers;

import app.ui.DialogButtonListener;
import app.ui.ReflectiveToggleListener;
import app.ui.ToastDialogs;
import app.ui.handlers.DeleteSelectedMediaCoroutine;

import android.content.Context;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.cydaria.components.options.Options;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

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

    public final void performDelete() {
        List<String> itemsToDelete = this.items;
        Runnable onDone = this::notifyCallback;
        Intrinsics.checkNotNullParameter(itemsToDelete, "itemsToDelete");
        GlobalScope scope = GlobalScope.INSTANCE;
        AppDispatchers dispatchers = AppDispatchers.INSTANCE;
        // GlobalScope is not tied to any screen's lifecycle, so this call returns at once and the
        // deletion keeps running after the dialog or activity that started it is gone.
        BuildersKt.launch(
                scope, AppDispatchers.io, CoroutineStart.DEFAULT, new DeleteSelectedMediaCoroutine(itemsToDelete, onDone, null));
    }

    public final void confirmAndDelete() {
        // When the option is set, no dialog is shown and deletion starts right away.
        if (Options.skipDeleteFromSdCardConfirmation) {
            performDelete();
        } else {
            DialogButtonListener confirmListener = new DialogButtonListener(this, 1);
            ToastDialogs toastDialogs = ToastDialogs.instance;
            Context ctx = context;
            String title = ctx.getString(R.string.remove_selected_files);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.remove_selected_files)");
            String msg = this.context.getString(R.string.dont_ask_again);
            Intrinsics.checkNotNullExpressionValue(msg, "context.getString(R.string.dont_ask_again)");
            // The checkbox starts in the option's current state, which on this branch is always
            // false.
            boolean dontAsk = Options.skipDeleteFromSdCardConfirmation;
            ReflectiveToggleListener listener = new ReflectiveToggleListener(ctx);
            CheckBox checkBox = new CheckBox(ctx);
            checkBox.setText(msg);
            checkBox.setChecked(dontAsk);
            checkBox.setOnCheckedChangeListener(listener);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle(title);
            builder.setPositiveButton(ctx.getString(R.string.yes), confirmListener);
            // A null listener makes No just dismiss the dialog: nothing is deleted and the
            // callback is not notified on this path.
            builder.setNegativeButton(ctx.getString(R.string.no), null);
            // setView returns the same builder, so the checkbox sits under the title in place of a
            // message.
            AlertDialog.Builder viewBuilder = builder.setView(checkBox);
            Intrinsics.checkNotNullExpressionValue(viewBuilder, "createAlertDialogBuilder\u2026iew(dontAskAgainCheckBox)");
            viewBuilder.create().show();
        }
    }
}
