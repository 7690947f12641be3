/*
 * Cancel listener that keeps a context and, on cancel, hands the same dialog to a new
 * ExecutionResetCancelListener, so cancelling has exactly that listener's effect; a null context
 * throws before delegation.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissRateCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public DismissRateCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        new ExecutionResetCancelListener(context).onCancel(dialogInterface);
    }
}
