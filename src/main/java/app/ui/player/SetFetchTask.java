/*
 * Main-thread step, posted by PlayerFragmentTask, that opens the add-to-playlist dialog for one
 * track id. It checks that the fragment still has an activity and a fragment manager, and that the
 * activity is neither finishing nor destroyed. It then launches the dialog coroutine in
 * GlobalScope on the app dispatcher.
 */
package app.ui.player;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.constants.AppDispatchers;
import app.gui.queue.AddToPlaylistDialogTaskKt;

import com.cydaria.gui.mediabrowser.PlayerFragment;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetFetchTask implements Runnable {
    public final PlayerFragment fragment;
    public final long trackId;

    public SetFetchTask(final PlayerFragment fragment, final long trackId) {
        this.fragment = fragment;
        this.trackId = trackId;
    }

    @Override
    public final void run() {
        final PlayerFragment fragment = this.fragment;
        final long trackId = this.trackId;
        final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragment.getActivity() != null && fragmentManager != null) {
            final Activity activity = fragment.getActivity();
            boolean alive = false;
            if (activity != null) {
                alive = !activity.isFinishing() && !activity.isDestroyed();
            }
            if (alive) {
                // The single id becomes a one-element insertion-ordered set. An id of -1, used
                // when no track was playing, goes in the same way.
                final Set<Long> trackIds = kotlin.collections.SetsKt.setOf(trackId);
                final LinkedHashSet<Long> ids = new LinkedHashSet<Long>(trackIds);
                final kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
                final AppDispatchers instance = AppDispatchers.instance;
                // GlobalScope does not cancel the coroutine with the fragment, so the coroutine
                // keeps the activity and fragment manager captured here.
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> AddToPlaylistDialogTaskKt.addToPlayListDialog(activity, ids, fragmentManager, c));
            }
        }
    }
}
