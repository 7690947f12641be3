/*
 * Handles a dialog button, chosen by mode, and the opening of a push notification. Mode 0 opens
 * the store page for the Google Play services package. Any other mode only clears the
 * overlay-permission asked flag. When a notification is opened, up to three values from its
 * additional data are copied into fields of the activity.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import app.constants.AppUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class NotificationActionHandler implements MaterialDialog.SingleButtonCallback, OneSignal.OSNotificationOpenedHandler {
    public final int mode;
    public final MainActivity activity;

    public NotificationActionHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                AppUtil.INSTANCE.openPlayStore(activity, "com.google.android.gms");
                break;
            }
            default: {
                MainActivity activity = this.activity;
                activity.overlayPermissionAsked = false;
            }
        }
    }

    @Override
    public final void notificationOpened(OSNotificationOpenedResult result) {
        MainActivity activity = this.activity;
        JSONObject additionalData = result.getNotification().getAdditionalData();
        // A notification without additional data leaves all three fields untouched.
        if (additionalData != null) {
            // Each key is copied only when it is present. A missing key leaves its field as it
            // was, so a value from an earlier notification stays until it is replaced. The mapping
            // is: open_url to pendingArtist, playlist_id to savedTitle, and playlist_sc_id to
            // pendingTitle.
            String autoUrl = additionalData.optString("open_url", (String)null);
            if (autoUrl != null) {
                activity.pendingArtist = autoUrl;
            }

            autoUrl = additionalData.optString("playlist_id", null);
            if (autoUrl != null) {
                activity.savedTitle = autoUrl;
            }

            autoUrl = additionalData.optString("playlist_sc_id", null);
            if (autoUrl != null) {
                activity.pendingTitle = autoUrl;
            }
        }

    }
}
