/*
 * Listener that writes the switch state into a static boolean field of Options, looked up by name
 * through reflection, and then saves settings in the background. The constructor fixes the field
 * name to skipDeleteFromSdCardConfirmation.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.CompoundButton;

import app.settings.SettingsStore;

import com.cydaria.components.options.Options;

/**
 * Sets the matching boolean field of Options when the button is toggled and saves the options.
 */
public final class ReflectiveToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final String fieldName;

    public ReflectiveToggleListener(Context context) {
        fieldName = "skipDeleteFromSdCardConfirmation";

        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        try {
            // The null receiver only works for a static field. Any reflection failure, such as a
            // missing field, is logged and swallowed, and the save is then skipped.
            Options.class.getField(fieldName).setBoolean((Object) null, isChecked);
            SettingsStore.saveAsync(context);
        } catch (Exception ex) {
            Log.e("FMPLAYER", "Handled Exception ", ex);
        }
    }
}
