/*
 * Opens a playlist for a selected list item on the IO dispatcher, passing the query, item id,
 * callback and activity to openHearthisPlaylist.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;

import app.constants.AppDispatchers;
import app.home.TrackListAdapter;
import app.playlist3.OpenHearthisPlaylistCoroutineKt;
import app.playlist3.PlaylistUtil;

/** Starts loading the selected item on the IO dispatcher. */
public final class MediaSelectionListener implements TrackListAdapter.TrackLoader {

	public final MainActivity activity;

	public MediaSelectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void load(String query, long itemId, PlaylistUtil.PlaylistCallback callback) {
		// A null query does nothing. The coroutine is launched in GlobalScope, so it is not
		// cancelled along with the activity.
		if (query != null) {
			kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, AppDispatchers.ioDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> OpenHearthisPlaylistCoroutineKt.openHearthisPlaylist(query, activity, itemId, callback, c));
		}

	}
}
