/*
 * Callback that takes a Long and starts adding it to a playlist. invoke wraps the value in a
 * one-element set. It then launches an AddToPlaylistCoroutine on the background dispatcher,
 * passing the fragment's activity, track adapter and fragment manager. If any of those three is
 * missing, nothing is launched and Unit is returned.
 */
package app.zendelin;

import genre.ZendeLinFragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.constants.AppDispatchers;
import app.gui.queue.AddToPlaylistCoroutine;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import tracks.TrackAdapter;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PlaylistSelectionLambda extends Lambda<Unit> implements Function1<Long, Unit> {
    public final ZendeLinFragment fragment;

    public PlaylistSelectionLambda(ZendeLinFragment zendeLinFragment) {
        super(1);
        this.fragment = zendeLinFragment;
    }

    @Override
    public final Unit invoke(Long obj) {
        // Unboxes the argument; a null Long throws NullPointerException here.
        long longValue = ((Number) obj).longValue();
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            ZendeLinFragment zendeLinFragment = this.fragment;
            TrackAdapter adapter = zendeLinFragment.getTrackAdapter();
            if (adapter != null) {
                FragmentManager fragmentManager = zendeLinFragment.getFragmentManager();
                if (fragmentManager != null) {
                    Set<Long> set = kotlin.collections.SetsKt.setOf(longValue);
                    // Copies the immutable one-element set into a LinkedHashSet, giving a mutable
                    // set that keeps insertion order.
                    LinkedHashSet selectedIds = new LinkedHashSet(set);
                    GlobalScope applicationScope = GlobalScope.INSTANCE;
                    AppDispatchers appDispatchers =
                           AppDispatchers.INSTANCE ;
                    // GlobalScope ties the job to no lifecycle, so it can keep running after the
                    // fragment is gone. With CoroutineStart.DEFAULT the work is only scheduled, so
                    // invoke returns before it runs.
                    BuildersKt.launch(
                            applicationScope, AppDispatchers.background, CoroutineStart.DEFAULT,
                            (s, c) -> new AddToPlaylistCoroutine(
                                    activity, selectedIds, adapter, fragmentManager).run(c));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
