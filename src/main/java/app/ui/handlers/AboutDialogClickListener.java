/*
 * Handles a settings click with one of three actions, picked by the code given at construction: an
 * about dialog, a picture-in-picture prompt, or opening a store page in an external viewer. The
 * same instance runs its action again on every click.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cydaria.SettingsActivity;

import app.constants.AppInfo;
import app.ui.DialogButtonListener;

import io.freemusic.R;

/** Click dispatcher for the about dialog and related settings items. */
public final class AboutDialogClickListener implements View.OnClickListener {

	/**
	 * Fixed at construction; onClick reads it on every click to choose the branch.
	 */
	public final int action;
	public final SettingsActivity activity;

	public AboutDialogClickListener(SettingsActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 0 shows the about dialog, 1 shows the picture-in-picture prompt, and any other value opens a store
		// page.
		switch (action) {
			case 0: {
				Context context = activity;
				String release = Build.VERSION.RELEASE;
				String model = Build.MODEL;
				StringBuilder builder = new StringBuilder();
				builder.append(AppInfo.getAppTitle(context));
				builder.append(" v");
				PackageManager packageManager = context.getPackageManager();
				String versionName;
				try {
					// The version comes from the package manager's record for this app's own
					// package. If that lookup throws NameNotFoundException, the version stays null
					// and StringBuilder writes the text null after the v.
					versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					Log.e("FMPLAYER", "Handled Exception ", e);
					versionName = null;
				}
				// The message is the title, then v and the version, a newline, then the Android
				// release and the device model. For example, version 2.1 on release 13 gives the
				// title, v2.1, then Android: 13 Phone: followed by the model.
				builder.append(versionName).append("\nAndroid: ").append(release).append(" Phone: ");
				String message = builder.append(model).toString();
				DialogButtonListener legalListener = new DialogButtonListener(context, 0);
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
				dialogBuilder.setMessage(message);
				dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
				// OK has no listener, so it only dismisses the dialog; the legal button hands off
				// to DialogButtonListener with code 0.
				dialogBuilder.setPositiveButton(R.string.ok, null).setNegativeButton(R.string.legal, legalListener).show();
				break;
			}
			case 1:
				activity.showPipPrompt();
				break;
			default: {
				Context context = activity;
				// Any exception from parsing the URI or starting the activity is swallowed, so a
				// device with nothing to open the page ignores the click.
				try {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.scrobbler");
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					intent.setFlags(268435456);
					context.startActivity(intent);
				} catch (Exception e) {}
				break;
			}
		}
	}
}
