/*
 * MaterialDialog button callback that starts replacing a stored playlist. On click it launches a
 * coroutine in the fragment's view lifecycle scope on AppDispatchers.dispatcher. That coroutine
 * runs ReplaceOldPlaylistKt.replaceOldPlaylist with the fragment, the Playlist's numeric id and
 * the string id given at construction. The pressed button is not checked, so any button bound to
 * this callback starts the same work.
 */
package app.playlist;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import app.constants.AppDispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.internal.Intrinsics;

import app.model2.Playlist;

public final class PlaylistLoadCallback implements MaterialDialog.SingleButtonCallback {

    public final PlaylistTabFragment fragment;
    public final String playlistId;
    public final Playlist playlistRef;

    public PlaylistLoadCallback(PlaylistTabFragment playlistTabFragment, String str, Playlist playlist) {
        this.fragment = playlistTabFragment;
        this.playlistId = str;
        this.playlistRef = playlist;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        PlaylistTabFragment fragment = this.fragment;
        String plId = this.playlistId;
        long playlistId = this.playlistRef.playlistId;

        int menuGroupId = PlaylistTabFragment.MENU_GROUP_ID;
        // getViewLifecycleOwner throws IllegalStateException when the fragment has no view, so the
        // click must come while the view exists; the launched job is cancelled when that view is
        // destroyed.
        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        LifecycleCoroutineScope lifecycleCoroutineScope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
        AppDispatchers appDispatchers = AppDispatchers.INSTANCE;

        // The job's null argument is passed unchanged.
        BuildersKt.launch(lifecycleCoroutineScope, AppDispatchers.dispatcher, CoroutineStart.DEFAULT, (s, c) -> ReplaceOldPlaylistKt.replaceOldPlaylist(fragment, playlistId, plId, fragment, c));
    }
}
