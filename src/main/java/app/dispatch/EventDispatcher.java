/*
 * Dialog button callback whose kind chooses between two actions on the target object. Kind 4 ticks
 * the settings screen's player lock checkbox. Any other kind quadruples the execution count
 * factor, zeroes the count and saves the settings.
 */
package app.dispatch;

import android.content.Context;
import android.widget.CompoundButton;

import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;

import app.settings.SettingsStore;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;

public final class EventDispatcher implements MaterialDialog.SingleButtonCallback {
    // Selects which of the implemented callbacks this instance serves
    public final int kind;
    /**
     * Must be a SettingsActivity for kind 4 and a Context for any other kind, because onClick
     * casts it by kind and a mismatch throws ClassCastException.
     */
    public final Object target;
    
    public EventDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (this.kind) {
            default: {
                final Context context = (Context)this.target;
                // Each click multiplies the factor by 4, so it goes from 1 to 4 to 16, and
                // restarts the count from zero. Both values are updated before they are persisted
                // together.
                Options.executionCountFactor *= 4;
                Options.executionCount = 0;
                SettingsStore.save(context);
                break;
            }
            case 4: {
                final SettingsActivity activity = (SettingsActivity)this.target;
                final int code = SettingsActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final CompoundButton toggle = activity.getPlayerLockCheckBox();
                Intrinsics.checkNotNull(toggle);
                toggle.setChecked(true);
                break;
            }
        }
    }
    
}
