/*
 * Click handler for the player fragment whose mode selects one of three actions. Mode 0 launches a
 * playback update and mode 1 launches a playback start; both need a bound service with a non-null
 * coroutine context and run in the fragment view's lifecycle scope. Any other mode acts on the
 * service's current track, sending it to one of two IO coroutines by its key prefix and kind. That
 * path does nothing when no track is playing or the fragment has no activity.
 */
package app.ui.player;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;

import app.constants.TrackFilter;
import app.model.TrackItem;
import app.playback.PlayerBridge;

public final class PlayerActionClickListener implements View.OnClickListener {
    /**
     * Fixed per instance: 0 and 1 pick the service coroutine tasks, and any other value picks the
     * current-track path.
     */
    public final int mode;
    public final PlayerFragment fragment;

    public PlayerActionClickListener(final PlayerFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final PlayerFragment fragment = this.fragment;
                final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
                final PlayerService playerService = PlayerBridge.service;
                // A missing service or coroutine context makes the click a no-op.
                if (playerService != null) {
                    final kotlin.coroutines.CoroutineContext coroutineScope = playerService.coroutineScope;
                    if (coroutineScope != null) {
                        final androidx.lifecycle.LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), coroutineScope, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlaybackUpdateTask(fragment, null));
                    }
                }
                return;
            }
            case 1: {
                final PlayerFragment fragment2 = this.fragment;
                final int default_INDEX2 = PlayerFragment.DEFAULT_INDEX;
                final PlayerService playerService2 = PlayerBridge.service;
                if (playerService2 != null) {
                    final kotlin.coroutines.CoroutineContext coroutineScope2 = playerService2.coroutineScope;
                    if (coroutineScope2 != null) {
                        final androidx.lifecycle.LifecycleOwner viewLifecycleOwner2 = fragment2.getViewLifecycleOwner();
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), coroutineScope2, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlaybackStartTask(fragment2, null));
                    }
                }
                return;
            }
            default: {
                final PlayerFragment fragment3 = this.fragment;
                final int default_INDEX3 = PlayerFragment.DEFAULT_INDEX;
                final PlayerService playerService3 = PlayerBridge.service;
                // A null service is treated as having no current track, so both branches below are
                // skipped.
                final TrackItem currentTrack = (playerService3 != null) ? playerService3.currentTrack : null;
                if (currentTrack != null) {
                    final TrackFilter trackFilter = TrackFilter.instance;
                    // hearthis and podcast tracks always go to the collector; others only when podcast, radio, stream or video
                    boolean collectTrack = true;
                    // For a key starting with "POD_", the outer test fails and collectTrack stays
                    // true. For a key with neither prefix, kind 90 sets it true. Kind 0 on a track
                    // that is neither a stream nor a video sets it false.
                    if (!kotlin.text.StringsKt.startsWith(currentTrack.key, "hearthis_path://", false) && !kotlin.text.StringsKt.startsWith(currentTrack.key, "POD_", false)) {
                        final String key = currentTrack.key;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(key);
                        final boolean podcast = kotlin.text.StringsKt.startsWith(key, "POD_", false) || currentTrack.kind == 100;
                        collectTrack = podcast || currentTrack.kind == 90 || currentTrack.isStream() || currentTrack.isVideo();
                    }
                    if (collectTrack) {
                        final FragmentActivity activity = fragment3.getActivity();
                        if (activity != null) {
                            final androidx.lifecycle.LifecycleOwner viewLifecycleOwner3 = fragment3.getViewLifecycleOwner();
                            final androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner3);
                            // Collection runs on the IO dispatcher, scoped to the view
                            // lifecycle.
                            kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new PlayerViewCollectCoroutine(fragment3, activity, currentTrack, null));
                        }
                        return;
                    }
                }
                if (currentTrack != null) {
                    final TrackFilter trackFilter2 = TrackFilter.instance;
                    if (kotlin.text.StringsKt.startsWith(currentTrack.key, "jamendo_path://", false)) {
                        final FragmentActivity activity2 = fragment3.getActivity();
                        if (activity2 != null) {
                            final androidx.lifecycle.LifecycleOwner viewLifecycleOwner4 = fragment3.getViewLifecycleOwner();
                            final androidx.lifecycle.LifecycleCoroutineScope scope2 = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner4);
                            // Like the collector, this runs on the IO dispatcher in the view
                            // lifecycle scope and receives the track and the host activity.
                            kotlinx.coroutines.BuildersKt.launch(scope2, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new JamendoTrackCoroutine(fragment3, activity2, currentTrack, null));
                        }
                    }
                }
                return;
            }
        }
    }
}
