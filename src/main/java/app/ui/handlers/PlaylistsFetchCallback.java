/*
 * Receives the fetched playlists. A null result shows a short error toast. Any list is handed to
 * StorePlaylistsTask, which runs on the IO dispatcher in the activity's lifecycle scope, so the
 * task is cancelled if the activity is destroyed.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;

import app.constants.AppDispatchers;
import app.ui.ToastDialogs;

import io.freemusic.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/** Shows an error or hands fetched playlists to a background task. */
public final class PlaylistsFetchCallback extends Lambda implements Function1 {

	public final MainActivity activity;

	public PlaylistsFetchCallback(MainActivity activity) {
		super(1);
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object value) {
		// The argument must be an ArrayList or null; anything else throws ClassCastException.
		ArrayList playlists = (ArrayList) value;
		if (playlists == null) {
			ToastDialogs.showShortToast(activity, R.string.error_loading_playlists);
		} else {
			androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity);
			kotlinx.coroutines.BuildersKt.launch(lifecycleScope, AppDispatchers.ioDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new StorePlaylistsTask(playlists, activity, null));
		}

		// Returns Unit, as a Function1 with no meaningful result must.
		return Unit.INSTANCE;
	}
}
