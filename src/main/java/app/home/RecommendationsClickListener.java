/*
 * Starts a recommendations load for the track at a fixed position of a TrackListAdapter. It sets
 * the adapter's hasMore flag, shows a short toast and collects the paths of all tracks the adapter
 * currently holds. It then launches RecommendationLoader on the IO dispatcher with that set, the
 * track and the position.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.constants.AppDispatchers;
import app.youtube.playlist.YouTubeTrack;
import io.freemusic.R;

import java.util.HashSet;
import java.util.List;

public final class RecommendationsClickListener implements View.OnClickListener {
	public final TrackListAdapter owner;
	public final int position;

	public RecommendationsClickListener(TrackListAdapter owner, int index) {
		this.owner = owner;
		this.position = index;
	}

	@Override
	public final void onClick(View view) {
		TrackListAdapter adapter = owner;
		int i = position;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
		// hasMore acts as a busy flag here: while it is true, further clicks return at once, and
		// it is set before any other work.
		if (adapter.hasMore) {
			return;
		}
		adapter.hasMore = true;

		Toast.makeText(adapter.context, R.string.recommendations_search, Toast.LENGTH_SHORT).show();

		// Using a HashSet collapses duplicate paths, and null paths are skipped, so the loader
		// receives each current path once.
		HashSet<String> set = new HashSet<>();
		List<YouTubeTrack> tracks = adapter.tracks;
		kotlin.jvm.internal.Intrinsics.checkNotNull(tracks);
		for (YouTubeTrack youTubeTrack : tracks) {
			kotlin.jvm.internal.Intrinsics.checkNotNull(youTubeTrack);
			String path = youTubeTrack.path;
			if (path != null) {
				set.add(path);
			}
		}
		YouTubeTrack track = adapter.getTrack(i);

		// If no track is at the position, no load starts, although the flag and the toast above
		// have already taken effect.
		if (track != null) {
			LifecycleCoroutineScope scope = adapter.lifecycleScope;
			AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
			kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.io, kotlinx.coroutines.CoroutineStart.DEFAULT, new RecommendationLoader(track, adapter, set, i, null));
		}
	}
}
