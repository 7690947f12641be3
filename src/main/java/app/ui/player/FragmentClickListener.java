/*
 * Click handler for the player fragment with two behaviors picked by mode. Mode 0 launches a
 * favorite-state update and any other mode launches a playback update. Both coroutines are
 * launched in the fragment view's lifecycle scope. They differ in the context they run on, and
 * only the second one depends on a bound player service.
 */
package app.ui.player;

import android.view.View;

import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;

import app.constants.AppDispatchers;
import app.playback.PlayerBridge;

public final class FragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final PlayerFragment fragment;

    public FragmentClickListener(final PlayerFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final PlayerFragment fragment = this.fragment;
                final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
                final androidx.lifecycle.LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                final androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                final AppDispatchers instance = AppDispatchers.instance;
                final FavoriteStateUpdater favoriteStateUpdater = new FavoriteStateUpdater(fragment, null);
                // Runs on the dispatcher from AppDispatchers rather than on the player service's
                // context, so it works without a bound service.
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, favoriteStateUpdater);
                return;
            }
            default: {
                final PlayerFragment fragment2 = this.fragment;
                final int default_INDEX2 = PlayerFragment.DEFAULT_INDEX;
                final PlayerService playerService = PlayerBridge.service;
                // With no bound player service, or a null coroutine context on it, the click does
                // nothing.
                if (playerService != null) {
                    final kotlin.coroutines.CoroutineContext coroutineScope = playerService.coroutineScope;
                    if (coroutineScope != null) {
                        final androidx.lifecycle.LifecycleOwner viewLifecycleOwner2 = fragment2.getViewLifecycleOwner();
                        final androidx.lifecycle.LifecycleCoroutineScope scope2 = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2);
                        final PlaybackUpdateTask playbackUpdateTask = new PlaybackUpdateTask(fragment2, null);
                        // The service's coroutine context is passed as the launch context on top
                        // of the fragment view's lifecycle scope.
                        kotlinx.coroutines.BuildersKt.launch(scope2, coroutineScope, kotlinx.coroutines.CoroutineStart.DEFAULT, playbackUpdateTask);
                    }
                }
                return;
            }
        }
    }
}
