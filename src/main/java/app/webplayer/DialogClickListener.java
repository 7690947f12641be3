/*
 * Dialog button handler whose owner is cast according to kind. Kinds 0 and 1 treat the owner as a
 * FloatingPlayer, clear dialogShowing and dismiss. Any other kind treats it as an EqActivity and
 * applies the custom preset. The cast happens only when a button is clicked, so a mismatched owner
 * and kind fails then, not in the constructor.
 */
package app.webplayer;

import android.content.DialogInterface;
import android.widget.AbsSpinner;
import android.widget.Gallery;

import com.cydaria.gui.equalizer.EqActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = (FloatingPlayer) this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                player.dialogShowing = false;
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                FloatingPlayer player = (FloatingPlayer) this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                player.dialogShowing = false;
                dialogInterface.dismiss();
                return;
            }
            // Saves band levels with true, then moves the preset gallery to the custom preset
            // index with a 1000 ms animation; each getPresetGallery result is null-checked, so a
            // missing gallery skips only that step.
            default: {
                EqActivity activity = (EqActivity) this.owner;
                EqActivity.Companion companion = EqActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.saveBandLevels(true);
                Gallery gallery = activity.getPresetGallery();
                if (gallery != null) {
                    gallery.setAnimationDuration(1000);
                }
                AbsSpinner spinner = activity.getPresetGallery();
                if (spinner != null) {
                    spinner.setSelection(activity.getCustomPresetIndex(), true);
                }
                // The volume update is scheduled and the settings pushed only after the band
                // levels and the gallery selection are set.
                activity.scheduleVolumeUpdate();
                activity.pushEqualizerSettings();
                return;
            }
        }
    }
}
