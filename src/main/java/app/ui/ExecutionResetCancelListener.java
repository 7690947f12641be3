/*
 * On dialog cancel, multiplies Options.executionCountFactor by four, so a factor of 1 becomes 4
 * and then 16. It also resets Options.executionCount to zero and persists both through
 * SettingsStore.saveAsync.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.settings.SettingsStore;
import com.cydaria.components.options.Options;

public final class ExecutionResetCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public ExecutionResetCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Context context = this.context;
        Options.executionCountFactor *= 4;
        Options.executionCount = 0;
        SettingsStore.saveAsync(context);
    }
}
