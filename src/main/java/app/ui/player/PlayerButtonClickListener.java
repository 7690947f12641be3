/*
 * Click handler for the player fragment with three actions chosen by mode. Mode 0 toggles split
 * screen, mode 1 launches a playback refresh in the service's coroutine context, and any other
 * mode opens the equalizer screen. The split-screen toggle reads Options.splitScreen to pick the
 * turn-on or turn-off action, flips the flag, then asks the fragment to redo its fullscreen
 * layout.
 */
package app.ui.player;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cydaria.components.options.Options;
import com.cydaria.gui.equalizer.EqActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;

import app.playback.PlayerBridge;
import app.playback.TurnOffSplitScreenAction;
import app.playback.TurnOnSplitScreenAction;

public final class PlayerButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final PlayerFragment fragment;

    public PlayerButtonClickListener(final PlayerFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            default: {
                final PlayerFragment fragment = this.fragment;
                final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
                final Context context = fragment.getActivity();
                if (context != null) {
                    // setFlags replaces any flags the intent already had. A fragment with no
                    // activity does nothing here.
                    final Intent setFlags = new Intent(context, EqActivity.class).setFlags(268435456);
                    context.startActivity(setFlags);
                }
                return;
            }
            case 1: {
                final PlayerFragment fragment2 = this.fragment;
                final int default_INDEX2 = PlayerFragment.DEFAULT_INDEX;
                final PlayerService playerService = PlayerBridge.service;
                if (playerService != null) {
                    final kotlin.coroutines.CoroutineContext coroutineScope = playerService.coroutineScope;
                    // A missing service or a null coroutine context skips the refresh without any
                    // error.
                    if (coroutineScope != null) {
                        final androidx.lifecycle.LifecycleOwner viewLifecycleOwner = fragment2.getViewLifecycleOwner();
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), coroutineScope, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlaybackRefreshTask(fragment2, null));
                    }
                }
                return;
            }
            case 0: {
                final PlayerFragment fragment3 = this.fragment;
                final int default_INDEX3 = PlayerFragment.DEFAULT_INDEX;
                // The flag still holds the old value here, so false means split screen is being
                // turned on.
                if (!Options.splitScreen) {
                    final PlayerService playerService2 = PlayerBridge.service;
                    if (playerService2 != null) {
                        // The action is launched in the service's own lifecycle scope on the main
                        // dispatcher, so it is tied to the service rather than to the fragment
                        // view. With no bound service, no action runs.
                        final androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(playerService2);
                        final kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                        final TurnOnSplitScreenAction turnOnSplitScreenAction = new TurnOnSplitScreenAction(null);
                        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, turnOnSplitScreenAction);
                    }
                }
                else {
                    final PlayerService playerService3 = PlayerBridge.service;
                    if (playerService3 != null) {
                        final androidx.lifecycle.LifecycleCoroutineScope scope2 = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(playerService3);
                        final kotlinx.coroutines.CoroutineDispatcher dispatcher2 = kotlinx.coroutines.Dispatchers.getDefault();
                        final TurnOffSplitScreenAction turnOffSplitScreenAction = new TurnOffSplitScreenAction(null);
                        kotlinx.coroutines.BuildersKt.launch(scope2, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, turnOffSplitScreenAction);
                    }
                }
                final Options instance5 = Options.INSTANCE;
                // Flipped after the action is launched and before updateFullscreenLayout, so the
                // layout update sees the new value. The flip happens even when no service was
                // bound.
                Options.splitScreen = !Options.splitScreen;
                fragment3.updateFullscreenLayout();
                return;
            }
        }
    }
}
