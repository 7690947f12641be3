/*
 * Takes an artist id and, while the fragment is attached, opens the add-to-playlist flow for that
 * single id. It returns Unit in every case, so a missing activity, track adapter or fragment
 * manager silently skips the action.
 */
package app.mediabrowser.artist;

import kotlin.collections.SetsKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;

import app.constants.AppDispatchers;
import app.gui.queue.AddToPlaylistCoroutine;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import tracks.TrackAdapter;

public final class ArtistIdCallback extends Lambda<Unit> implements Function1<Long, Unit> {
    public final ArtistsTabFragment fragment;

    public ArtistIdCallback(ArtistsTabFragment artistsTabFragment) {
        super(1);
        this.fragment = artistsTabFragment;
    }

    @Override
    public final Unit invoke(Long value) {
        long id = ((Number) value).longValue();
        FragmentActivity activity = this.fragment.getActivity();
        // Activity, track adapter and fragment manager must all be non-null; they are checked in
        // that order and captured before the launch.
        if (activity != null) {
            ArtistsTabFragment artistsTabFragment = this.fragment;
            TrackAdapter trackAdapter = artistsTabFragment.getTrackAdapter();
            if (trackAdapter != null) {
                FragmentManager fragmentManager = artistsTabFragment.getFragmentManager();
                if (fragmentManager != null) {
                    Set ids = SetsKt.setOf(id);
                    // AddToPlaylistCoroutine receives a mutable LinkedHashSet copy of the
                    // one-element set.
                    LinkedHashSet idSet = new LinkedHashSet<>(ids);
                    // Launched in GlobalScope, so the job is not cancelled when the fragment goes
                    // away.
                    BuildersKt.launch(GlobalScope.INSTANCE, AppDispatchers.MAIN, CoroutineStart.DEFAULT, (s, c) -> new AddToPlaylistCoroutine(activity, idSet, trackAdapter, fragmentManager).run(c));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
