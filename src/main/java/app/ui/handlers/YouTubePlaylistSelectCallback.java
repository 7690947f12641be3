/*
 * Shows the playlist picker for the YouTube playlists passed in, with every playlist selected at
 * the start. The picker's inputs live in static fields of PlaylistSelectDialog, so they are all
 * set before the dialog is added, and a later call replaces them. PlaylistsLoadedCallback is
 * stored as onFinished.
 */
package app.ui.handlers;

import android.app.FragmentTransaction;

import com.cydaria.MainActivity;
import com.cydaria.yt.YouTubePlayList;

import app.picker.PlaylistSelectDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

/** Opens playlist picker for imported YouTube items. */
public final class YouTubePlaylistSelectCallback extends Lambda implements Function1 {

	public final MainActivity activity;

	public YouTubePlaylistSelectCallback(MainActivity activity) {
		super(1);
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object value) {
		List items = (List) value;
		PlaylistsLoadedCallback onFinished = new PlaylistsLoadedCallback(activity);
		PlaylistSelectDialog dialogObj = new PlaylistSelectDialog();
		PlaylistSelectDialog.activity = activity;
		// Copied, so later changes to the caller's list do not reach the picker; a null argument
		// throws here.
		PlaylistSelectDialog.items = new ArrayList<>(items);
		PlaylistSelectDialog.onFinished = onFinished;
		PlaylistSelectDialog.selectedIds = new ArrayList<>();

		// Every playlist id is added, so all playlists start selected.
		for (YouTubePlayList playList : (List<YouTubePlayList>) items) {
			List<String> selectedIds = PlaylistSelectDialog.selectedIds;
			if (selectedIds != null) {
				selectedIds.add(playList.id);
			}
		}

		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		transaction.add(dialogObj, "");
		// commitAllowingStateLoss lets the dialog be added even after the activity's state has
		// been saved, where commit would throw.
		transaction.commitAllowingStateLoss();
		return Unit.INSTANCE;
	}
}
