/*
 * Click handler for dialogs, where the int mode decides how the two untyped objects are used. Mode
 * 0 treats them as a PlaylistTabFragment and a SortingFactory and applies the sort field at the
 * clicked index. Mode 1 treats them as a FloatingPlayer and a Uri, closes the dialog and opens the
 * Uri. Callers must pair each mode with matching object types, or the casts throw
 * ClassCastException.
 */
package app.playlist;

import android.content.DialogInterface;
import android.net.Uri;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import kotlin.jvm.internal.Intrinsics;

import sorting.SortingFactory;

import app.webplayer.FloatingPlayer;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final Object target;
    public final Object argument;

    /**
     * The arguments come in the order target, argument, mode, and mode fixes how the two objects
     * are cast when a click arrives.
     */
    public DialogChoiceListener(Object target, Object argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                PlaylistTabFragment fragment = (PlaylistTabFragment) target;
                SortingFactory sortingFactory = (SortingFactory) argument;
                int menuGroupId = PlaylistTabFragment.MENU_GROUP_ID;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(sortingFactory, "$sortingFactory");
                // The item index i picks the sort type, so dialog items must follow the order of
                // sortFields.
                fragment.setSortType(sortingFactory.sortFields[i]);
                return;
            case 1:
                FloatingPlayer player = (FloatingPlayer) target;
                Uri url = (Uri) argument;
                FloatingPlayer.Companion companion = FloatingPlayer.Companion;
                Intrinsics.checkNotNullParameter(player, "this$0");
                Intrinsics.checkNotNullParameter(url, "$url");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                // The player's dialogShowing flag is cleared before the dialog is dismissed and
                // the Uri opened; the clicked index i is ignored in this mode.
                player.dialogShowing = false;
                dialogInterface.dismiss();
                player.openUri(url);
                return;
            default:
                // Any other mode was the library's own track-selection dialog click
                // (TrackSelectionDialogBuilder), which no app code creates; it is left out.
                return;
        }
    }
}
