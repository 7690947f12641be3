/*
 * Handles clicks for five targets chosen by an integer action: the smart-player prompt's
 * overlay-permission request, a paywall purchase, resetting playback speed to 1.0, an equalizer
 * reset confirmation, and moving the file browser up one folder. Each case casts the stored target
 * to its own type, so action and target must be paired when the listener is created.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cydaria.BaseApplication;
import com.cydaria.DialogTurnOnSmartPlayer;
import com.cydaria.MainActivity;
import com.cydaria.PaywallActivity;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.components.options.Options;
import com.cydaria.gui.components.seekark.SeekArc;
import com.cydaria.gui.equalizer.EqActivity;

import app.filebrowser.FileTabFragment;
import app.ui.ToastDialogs;
import app.webplayer.DialogClickListener;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class DialogClickHandler implements View.OnClickListener {

    // Selects which handler runs for the target
    public final int action;

    public final Object target;

    public DialogClickHandler(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DialogTurnOnSmartPlayer dialogTurnOnSmartPlayer = (DialogTurnOnSmartPlayer) this.target;
                BaseApplication.AnalyticsLogger attachlistener = BaseApplication.analytics;
                MainActivity mainActivity = BaseApplication.mainActivity;
                // The settings screen is started from the main activity only while that activity
                // is alive, so the result returns to MainActivity with request code 24280; the
                // prompt closes whether or not the screen was started.
                if (mainActivity != null && (!mainActivity.isFinishing() && !mainActivity.isDestroyed())) {
                    mainActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + dialogTurnOnSmartPlayer.getPackageName())), 24280);
                }
                dialogTurnOnSmartPlayer.finish();
                return;
            case 1:
                PaywallActivity paywallActivity = (PaywallActivity) this.target;
                PaywallActivity.Companion paywallCompanion = PaywallActivity.Companion;
                paywallActivity.purchase();
                return;
            case 2:
                PlaybackSpeedPicker playbackSpeedPicker = (PlaybackSpeedPicker) this.target;
                int i2 = PlaybackSpeedPicker.UNSET;
                playbackSpeedPicker.setSpeed(1.0f);
                SeekArc seekArc = playbackSpeedPicker.seekArc;
                if (seekArc != null) {
                    // Speed is reset to normal first, then the arc is synced to it: 1.0 shows as
                    // 100.
                    seekArc.setProgress((int) (Options.playbackSpeed * 100));
                    return;
                }
                return;
            case 3:
                EqActivity.Companion companion = EqActivity.Companion;
                Context context = (EqActivity) this.target;
                ToastDialogs toastDialogs = ToastDialogs.instance;
                // Yes runs DialogClickListener action 2 on the equalizer context; No has no
                // listener and only closes the dialog.
                DialogClickListener dialogClickListener = new DialogClickListener(context, 2);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String string = context.getString(R.string.reset_eq_confirmation);
                builder.setMessage(string);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(android.R.string.yes, dialogClickListener).setNegativeButton(android.R.string.no, null).show();
                return;
            default:
                FileTabFragment fileTabFragment = (FileTabFragment) this.target;
                String parent = new File(fileTabFragment.getCurrentFolder()).getParent();
                // Navigation stops at the top: a missing parent or a parent of / leaves the folder
                // unchanged. For example, /storage/music goes to /storage, but /storage stays
                // where it is.
                if (parent != null && !Intrinsics.areEqual(parent, "/")) {
                    char charAt = parent.charAt(parent.length() - 1);
                    fileTabFragment.navigateTo(parent);
                    return;
                }
                return;
        }
    }
}
