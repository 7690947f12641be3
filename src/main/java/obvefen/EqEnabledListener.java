/*
 * Switch listener for the equalizer on/off control. When the stored presets text is blank, it
 * refuses to enable and forces the option off. Otherwise it stores the new state, shows an on or
 * off toast, refreshes the controls and pushes the equalizer settings.
 */
package obvefen;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.ui.ToastDialogs;

import com.cydaria.components.options.Options;
import com.cydaria.gui.equalizer.EqActivity;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

public final class EqEnabledListener implements CompoundButton.OnCheckedChangeListener {
    public final EqActivity activity;

    public EqEnabledListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean eqEnabled) {
        boolean blank;
        EqActivity activity = this.activity;
        EqActivity.Companion companion = EqActivity.Companion;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String eqPresets = Options.eqPresets;
        // Presets are unusable when missing, empty or whitespace only
        checkBlank:
        {
            // Example: a string of three spaces runs the whole loop and falls through to blank =
            // true, while " x" breaks out at index 1 with blank = false.
            if (eqPresets != null && eqPresets.length() != 0) {
                for (int i = 0; i < eqPresets.length(); i++) {
                    if (!Character.isWhitespace(eqPresets.charAt(i))) {
                        blank = false;
                        break checkBlank;
                    }
                }
            }
            blank = true;
        }
        if (blank) {
            // The option is forced false whatever the switch reported, and pushEqualizerSettings
            // is skipped on this path.
            Toast.makeText(activity, R.string.cannot_read_eq_presets, 1).show();
            Options options = Options.INSTANCE;
            Options.eqEnabled = false;
            activity.refreshControls();
            return;
        }
        Options options2 = Options.INSTANCE;
        // The option is written before refreshControls and pushEqualizerSettings run, so both are
        // called with the new value already stored.
        Options.eqEnabled = eqEnabled;
        ToastDialogs.instance.showCenteredToast(activity, eqEnabled ? R.string.eq_on : R.string.eq_off);
        activity.refreshControls();
        activity.pushEqualizerSettings();
    }
}
