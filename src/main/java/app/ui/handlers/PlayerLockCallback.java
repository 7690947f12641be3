/*
 * Dialog button callback with two actions. Code 0 opens the system screen for granting
 * draw-over-other-apps permission to this package. Any other code turns the player lock option on,
 * saves it, takes a wake lock and ends the process.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;

import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;

import app.constants.AppUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.settings.SettingsStore;

public final class PlayerLockCallback implements MaterialDialog.SingleButtonCallback {

	public final int action;
	public final SettingsActivity activity;

	public PlayerLockCallback(SettingsActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(MaterialDialog dialog, DialogAction which) {
		switch (action) {
			case 0:
				// The result comes back to the settings activity under request code 24280.
				activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), 24280);
				break;
			default:
				Options.playerLock = true;
				// Saved before the process is killed, so the enabled option is persisted.
				SettingsStore.saveProperties(activity);
				if (Options.playerLock) {
					PowerManager pm = (PowerManager) AppHolder.getInstance().getSystemService("power");
					// If the power service is unavailable, no wake lock is taken and the process
					// still exits.
					PowerManager.WakeLock wakeLock = pm != null ? pm.newWakeLock(268435466, AppUtil.class.getCanonicalName()) : null;
					if (wakeLock != null) {
						wakeLock.acquire();
					}
				}
				// killProcess ends this process, and System.exit follows it.
				Process.killProcess(Process.myPid());
				System.exit(0);
				break;
		}
	}
}
