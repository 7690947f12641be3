/*
 * Handles a click on one row of the home screen's download track list by launching a coroutine
 * that loads artist data for that row. The coroutine runs in the lifecycle scope of the fragment's
 * view, so it is cancelled when that view is destroyed.
 */
package app.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.constants.AppDispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class ArtistClickListener implements View.OnClickListener {
    public final HomeFragment.DownloadTrackAdapter adapter;
    public final HomeFragment owner;
    public final int position;

    public ArtistClickListener(HomeFragment fragment, HomeFragment.DownloadTrackAdapter downloadTrackAdapter, int position) {
        this.owner = fragment;
        this.adapter = downloadTrackAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.owner;
        HomeFragment.DownloadTrackAdapter downloadTrackAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(downloadTrackAdapter, "this$1");
        // getViewLifecycleOwner throws if the fragment currently has no view, so this click must
        // only arrive while the view exists.
        LifecycleOwner lifecycleOwner = fragment.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
        // The loader gets the position captured when this listener was built, not the row's
        // current position, so a listener kept after the list shifts loads the old index.
        BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), AppDispatchers.background, CoroutineStart.DEFAULT, new ArtistDataLoader(downloadTrackAdapter, position, null));
    }
}
