/*
 * Routes artist-tab popup menu choices and two dialog-button callbacks to coroutine jobs. One
 * class serves three callers. onMenuItemClick treats target as an ArtistsTabAdapter whatever kind
 * is. onClick uses kind to choose between playing a track-list entry (kind 1) and loading a queue
 * entry into the player service (any other kind, 2 when built by the queue dialog). Each callback
 * launches at most one coroutine and returns at once; no state is kept beyond the three final
 * fields.
 */
package app.mediabrowser.artist;

import android.view.MenuItem;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import app.constants.AppDispatchers;
import app.gui.queue.AddToQueueJobKt;
import app.gui.queue.PlayNextJobKt;
import app.home.TrackListFragment;
import app.home.PlayTrackContinuationKt;
import app.playback.LoadVideoByIdPlayer2;
import app.playback.PlayerBridge;

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;
import com.cydaria.playback.PlayerService;

import io.freemusic.R;

import java.util.HashSet;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class ArtistActionListener implements PopupMenu.OnMenuItemClickListener, MaterialDialog.SingleButtonCallback {
    // Selects which owner type and action this shared listener serves
    public final int kind;
    /**
     * Cast when used: ArtistsTabAdapter for menu clicks, TrackListFragment for kind 1 dialog
     * clicks, and QueueAdapter for other dialog clicks; a target that does not match kind throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Row index captured when the listener was built; it is passed to get() without a bounds
     * check, so the list must still hold that row when the callback fires.
     */
    public final int position;

    public ArtistActionListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (this.kind) {
            case 1:
                {
                    TrackListFragment fragment = (TrackListFragment) this.target;
                    int position = this.position;
                    LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                    // Launched in the view lifecycle scope, so the playback job is cancelled if
                    // the fragment's view is destroyed; the dialog and button arguments are not
                    // used.
                    BuildersKt.launch(lifecycleScope, AppDispatchers.MAIN, CoroutineStart.DEFAULT, (s, c) -> PlayTrackContinuationKt.playTrackAt(fragment, position, c));
                    return;
                }
            default:
                {
                    CurrentQueueListFragment.QueueAdapter queueAdapter = (CurrentQueueListFragment.QueueAdapter) this.target;
                    int position = this.position;
                    // The queue item's path string is the id handed to the player.
                    String ytTrackId = queueAdapter.getItems().get(position).path;
                    PlayerService service = PlayerBridge.service;
                    // With no player service available the click does nothing.
                    if (service != null) {
                        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(service);
                        // The service's own lifecycle scope is used, so the load is tied to the
                        // service rather than to the queue fragment.
                        BuildersKt.launch(lifecycleScope, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new LoadVideoByIdPlayer2(service, ytTrackId, null));
                    }
                    return;
                }
        }
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        ArtistsTabAdapter artistsTabAdapter = (ArtistsTabAdapter) this.target;
        final int position = this.position;
        int itemId = item.getItemId();
        if (itemId == R.id.mna_play_all) {
            // Runs in the adapter's lifecycleOwner scope, so the prefetch stops with that owner.
            BuildersKt.launch(artistsTabAdapter.lifecycleOwner, AppDispatchers.MAIN, CoroutineStart.DEFAULT, (s, c) -> ArtistTracksPrefetchKt.prefetchArtistTracks(artistsTabAdapter, position, c));
            return true;
        }
        if (itemId == R.id.mna_play_as_playlist) {
            // The selection is replaced with a fresh set holding only this artist, so any earlier
            // multi-selection is dropped before playAsPlaylist runs; a null artist name leaves the
            // set empty.
            artistsTabAdapter.setSelectedKeys(new HashSet<>());
            String artistName = artistsTabAdapter.getItems().get(position).name;
            if (artistName != null) {
                artistsTabAdapter.getSelectedKeys().add(artistName);
            }
            BuildersKt.launch(artistsTabAdapter.lifecycleOwner, AppDispatchers.MAIN, CoroutineStart.DEFAULT, (s, c) -> PlayAsPlaylistCoroutineKt.playAsPlaylist(artistsTabAdapter, c));
            return true;
        }
        // Unknown item ids fall through and are still reported as handled by returning true.
        if (itemId != R.id.mna_add_to_queue) {
            if (itemId != R.id.mna_play_next) {
                return true;
            }
            long[] trackIds = artistsTabAdapter.getItems().get(position).trackIds;
            if (trackIds != null) {
                // GlobalScope keeps this job running even if the tab goes away; a row with null
                // trackIds launches nothing.
                BuildersKt.launch(GlobalScope.INSTANCE, AppDispatchers.MAIN, CoroutineStart.DEFAULT, (s, c) -> PlayNextJobKt.playNext(trackIds, artistsTabAdapter, c));
            }
            return true;
        }
        // Add to queue mirrors play next: same null check and scope, but the ids go to addToQueue.
        long[] queueTrackIds = artistsTabAdapter.getItems().get(position).trackIds;
        if (queueTrackIds != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, AppDispatchers.MAIN, CoroutineStart.DEFAULT, (s, c) -> AddToQueueJobKt.addToQueue(queueTrackIds, artistsTabAdapter, c));
        }
        return true;
    }
}
