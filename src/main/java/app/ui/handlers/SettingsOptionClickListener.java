/*
 * Dispatches settings option clicks by a fixed code. The player lock toggle never changes the
 * option directly. Instead it opens a dialog whose confirming button runs either
 * SettingsConfirmCallback code 1, which turns the lock off, or PlayerLockCallback code 1, which
 * turns it on, and both of these save and then end the process.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;

import com.afollestad.materialdialogs.MaterialDialog;
import app.dispatch.EventDispatcher;
import app.ui.ToastDialogs;

import io.freemusic.R;

/** Interaction dispatcher for settings option items. */
public final class SettingsOptionClickListener implements View.OnClickListener {

	public final int action;
	public final SettingsActivity activity;

	public SettingsOptionClickListener(SettingsActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The action code is fixed at construction: 0 applies the scrobbling box, 1 opens the
		// account permissions page, and any other value toggles the player lock.
		switch (action) {
			case 0:
				activity.onScrobblingToggled();
				break;
			case 1: {
				Context context = activity;
				Uri uri = Uri.parse("https://security.google.com/settings/security/permissions");
				Intent intent = new Intent("android.intent.action.VIEW", uri).setFlags(268435456);
				// Starts the page only when some activity can handle the view intent, so a device
				// with none ignores the click instead of throwing.
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent);
				}
				break;
			}
			default:
				if (Options.playerLock) {
					// Lock on: a confirm dialog warns against turning it off, and EventDispatcher
					// with code 4 is passed as the second listener.
					ToastDialogs.showConfirmDialog(activity, R.string.do_not_recommended_to_turn_off_energy_saving,
						new SettingsConfirmCallback(activity, 1),
						new EventDispatcher(activity, 4));
				} else {
					// Lock off: the dialog has only OK, which turns the lock on and ends the
					// process.
					MaterialDialog.SingleButtonCallback callback = new PlayerLockCallback(activity, 1);

					MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
					dialogBuilder.content(R.string.app_will_be_restarted);
					dialogBuilder.positiveText(R.string.ok);
					dialogBuilder.onPositive(callback);
					dialogBuilder.show();
				}
				break;
		}
	}
}
