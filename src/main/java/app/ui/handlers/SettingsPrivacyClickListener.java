/*
 * Settings click listener whose action picks the behaviour: 0 opens the privacy policy page in a
 * web dialog over the settings activity, and any other value shows the picture-in-picture prompt.
 */
package app.ui.handlers;

import android.view.View;

import app.ui.ToastDialogs;

import com.cydaria.SettingsActivity;

public final class SettingsPrivacyClickListener implements View.OnClickListener {

    // Selects which handler runs for the activity
    public final int action;

    /**
     * Settings screen that both cases act on; it also hosts the web dialog.
     */
    public final SettingsActivity activity;

    public SettingsPrivacyClickListener(SettingsActivity settingsActivity, int i) {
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
                ToastDialogs.showWebDialog(settingsActivity, "https://musicapp.example/privacy-policy.html");
                return;
            default:
                SettingsActivity settingsActivity2 = this.activity;
                int i2 = SettingsActivity.DEFAULT_STATE;
                settingsActivity2.showPipPrompt();
                return;
        }
    }
}
