/*
 * Runs one of three settings actions chosen by a fixed code. The language picker is built from the
 * locales that have a display name, sorted by title. The theme toggle saves the flipped option and
 * reapplies the theme to the settings screen and to the application's current activity.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.cydaria.BaseApplication;
import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;

import app.constants.LocaleSettings;
import app.constants.TitleComparator;
import app.picker.LocaleEntry;
import app.picker.SelectLocaleDialog;
import app.settings.SettingsStore;
import app.theme.ThemeApplier;

import io.freemusic.R;

import java.util.ArrayList;
import java.util.Collections;

/** General action dispatcher for settings controls. */
public final class SettingsActionClickListener implements View.OnClickListener {

	public final int action;
	public final SettingsActivity activity;

	public SettingsActionClickListener(SettingsActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 0 opens the language picker, 1 shows the draw-over-apps prompt, and any other value toggles the
		// dark theme.
		switch (action) {
			case 0: {
				ArrayList list = new ArrayList();
				// Codes without a display name are left out, so the picker lists only named
				// locales.
				for (String code : LocaleSettings.getLanguageCodes()) {
					String name = LocaleSettings.getDisplayName(code);
					if (name != null) {
						list.add(new LocaleEntry(name, code));
					}
				}
				if (list.size() > 0) {
					Collections.sort(list, TitleComparator.instance);
				}
				// An empty list shows an invalid response toast instead of an empty picker.
				if (list.size() <= 0) {
					Toast.makeText(activity, R.string.invalid_response, Toast.LENGTH_SHORT).show();
				} else {
					// The chosen locale is handled by LocaleChangeAction, and the dialog is shown
					// with an empty tag.
					SelectLocaleDialog.factory.create(list, activity, new LocaleChangeAction(activity))
						.show(activity.getFragmentManager(), "");
				}
				break;
			}
			case 1:
				activity.showOverlayPermissionPrompt();
				break;
			default:
				// The flipped value is saved asynchronously, and the theme is reapplied at once
				// without waiting for the save.
				Options.darkTheme = !Options.darkTheme;
				SettingsStore.saveAsync(activity);
				ThemeApplier.refresh(activity);
				Activity currentActivity = BaseApplication.currentActivity;
				// The current activity is refreshed only if it exists and is neither finishing nor
				// destroyed.
				if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
					ThemeApplier.refresh(currentActivity);
				}
				break;
		}
	}
}
