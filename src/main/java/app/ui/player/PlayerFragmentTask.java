/*
 * Runnable for the player fragment with two jobs picked by mode. Mode 0 removes the fragment from
 * the main synchronizer's syncables. Any other mode looks up the current track id and posts a
 * SetFetchTask with it to the main thread. The player menu runs mode 1 on a background executor,
 * so only the dialog step returns to the main thread.
 */
package app.ui.player;

import android.os.Handler;
import android.os.Looper;

import app.model.TrackItem;
import app.playback.PlayerBridge;
import app.sync.MainSynchronizer;

import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;

public final class PlayerFragmentTask implements Runnable {
    public final int mode;
    public final PlayerFragment fragment;

    public PlayerFragmentTask(final PlayerFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final PlayerFragment fragment = this.fragment;
                final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
                final MainSynchronizer.Companion companion = MainSynchronizer.Companion;
                // The removal holds the companion's lock, and the synchronizer instance must
                // already exist or checkNotNull throws.
                synchronized (companion) {
                    final MainSynchronizer synchronizer = companion.getInstance();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(synchronizer);
                    synchronizer.syncables.remove(fragment);
                }
                return;
            }

            default: {
                final PlayerFragment fragment2 = this.fragment;
                final int default_INDEX2 = PlayerFragment.DEFAULT_INDEX;
                final PlayerService playerService = PlayerBridge.service;
                final long trackId;
                TrackItem currentTrack;
                if (playerService != null && (currentTrack = playerService.currentTrack) != null) {
                    trackId = currentTrack.id;
                } else {
                    // -1 stands for no service or no current track, and SetFetchTask passes it
                    // along unchanged.
                    trackId = -1L;
                }
                new Handler(Looper.getMainLooper()).post(new SetFetchTask(fragment2, trackId));
                return;
            }
        }
    }
}
