/*
 * Dialog button callback used by the player lock warning. Code 0 opens the draw-over-other-apps
 * permission screen for this package. Any other code turns the player lock off, saves it and ends
 * the process.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.settings.SettingsStore;

public final class SettingsConfirmCallback implements MaterialDialog.SingleButtonCallback {

	public final int action;
	public final SettingsActivity activity;

	public SettingsConfirmCallback(SettingsActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(MaterialDialog dialog, DialogAction which) {
		switch (action) {
			case 0:
				activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), 24280);
				break;
			default:
				Options.playerLock = false;
				// Saved before the process ends, so the cleared lock is stored; killProcess and
				// then System.exit end the process.
				SettingsStore.saveProperties(activity);
				Process.killProcess(Process.myPid());
				System.exit(0);
				break;
		}
	}
}
