package app.ui.handlers;

import android.view.View;

import app.ui.ToastDialogs;

import com.cydaria.SettingsActivity;

/**
 * Settings listener: action 0 shows the terms page, any other value toggles scrobbling.
 */
public final class SettingsTermsClickListener implements View.OnClickListener {

    // Selects which handler runs for the activity
    public final int action;

    public final SettingsActivity activity;

    public SettingsTermsClickListener(SettingsActivity settingsActivity, int i) {
        this.action = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SettingsActivity settingsActivity = this.activity;
                int i = SettingsActivity.DEFAULT_STATE;
                ToastDialogs toastDialogs = ToastDialogs.instance;
                ToastDialogs.showWebDialog(settingsActivity, "https://musicapp.example/terms-of-use.html");
                return;
            default:
                SettingsActivity settingsActivity2 = this.activity;
                int i2 = SettingsActivity.DEFAULT_STATE;
                settingsActivity2.toggleScrobbling();
                // Views refresh after the toggle so they show the new value.
                settingsActivity2.refreshCheckBoxes();
                return;
        }
    }
}
