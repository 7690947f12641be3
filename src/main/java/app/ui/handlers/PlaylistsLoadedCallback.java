/*
 * Takes the playlists chosen for import. When the list is non-null, it builds a
 * PlaylistItemsLoader with the activity's import token and a PlaylistsFetchCallback, then asks the
 * loader for the next playlist. A null list ends the flow without any message.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;

import app.youtube.playlist.PlaylistItemsLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/** Processes playlist list and starts per-playlist item loading. */
public final class PlaylistsLoadedCallback extends Lambda implements Function1 {

	public final MainActivity activity;

	public PlaylistsLoadedCallback(MainActivity activity) {
		super(1);
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object value) {
		ArrayList playlists = (ArrayList) value;
		PlaylistItemsLoader loader;
		if (playlists != null) {
			String importToken = activity.importToken;
			// Throws if the import token is still null, so the activity must have it set before
			// this callback runs.
			Intrinsics.checkNotNull(importToken);
			PlaylistsFetchCallback fetchCallback = new PlaylistsFetchCallback(activity);
			loader = new PlaylistItemsLoader(activity, playlists, importToken, fetchCallback);
		} else {
			loader = null;
		}

		if (loader != null) {
			loader.requestNextPlaylist();
		}

		return Unit.INSTANCE;
	}
}
