/*
 * Acts as a dialog button callback whose action depends on mode, and also as the error listener
 * for suggestion requests. Mode 0 opens a mail chooser that is filled in for a feature request.
 * Any other mode takes the user to the system screen for the overlay permission.
 * SearchQueryListener creates this handler with mode 2 and uses it only for errors.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cydaria.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import io.freemusic.R;

public final class FeedbackActionHandler implements MaterialDialog.SingleButtonCallback, com.android.volley.Response.ErrorListener {
    public final int mode;
    public final MainActivity activity;

    public FeedbackActionHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (mode) {
            case 0: {
                Context context = this.activity;
                // The subject is the app title and the request text joined by a single space.
                String subject = context.getString(R.string.application_title) + " " + context.getString(R.string.get_all_features_for_free_request);
                Intent i = new Intent("android.intent.action.SEND");
                i.setType("message/rfc822");
                i.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
                i.putExtra("android.intent.extra.SUBJECT", subject);
                i.putExtra("android.intent.extra.TEXT", "");

                // startActivity throws when no mail app is installed. In that case the user sees a
                // short toast instead of a crash.
                try {
                    context.startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_mail_clients, Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default: {
                MainActivity activity = this.activity;
                // The asked flag is reset before the settings screen opens. The outcome comes back
                // to the activity under the request code passed here.
                activity.overlayPermissionAsked = false;
                activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), 24280);
            }
        }
    }

    /** A failed suggestion request leaves the search view's suggestions as they are. */
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
