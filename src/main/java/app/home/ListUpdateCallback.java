/*
 * Receives a loaded playlist page for a TrackListAdapter. It records the next page token and
 * library id on the adapter, then posts an UpdateTracksRunnable carrying the tracks and the value
 * 4 to the adapter's handler.
 */
package app.home;

import app.model.TrackItem;
import app.playlist3.PlaylistUtil;
import app.dispatch.UpdateTracksRunnable;

import java.util.List;

public final class ListUpdateCallback  implements PlaylistUtil.PlaylistCallback {
	public final TrackListAdapter owner;

	public ListUpdateCallback(TrackListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPlaylistLoaded(long libraryId, String nextPageToken, List<TrackItem> list) {

		TrackListAdapter adapter = owner;

		String str = nextPageToken;
		// A null token is stored as the string "end", so the adapter's token is never null after a
		// load.
		if (str == null) {
			str = "end";
		}

		adapter.nextPageToken = str;
		adapter.mLibraryId = libraryId;

		adapter.handler.post(
				new UpdateTracksRunnable(list, adapter,
						4));
	}
}
