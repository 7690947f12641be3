/*
 * Opens a popup menu for a track row, with the mode set by whichever constructor built the
 * listener: mode 0 serves a TrackListAdapter and mode 1 a PlaylistItemsAdapter. In mode 0 the menu
 * is shown only while the app's MainActivity is alive. Its items are then hidden or retitled based
 * on the track fetched again by position and on the adapter's mMode, and menu clicks go to
 * TrackMenuItemListener. In mode 1 a fixed playlist-item menu is shown and menu clicks go to
 * TrackMenuItemClickListener.
 */
package app.home;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.TrackFilter;
import app.playlist.items.PlaylistItemsAdapter;
import app.playlist.items.TrackMenuItemClickListener;
import app.youtube.playlist.YouTubeTrack;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import io.freemusic.R;

import java.util.Locale;

public final class MenuClickListener implements View.OnClickListener {

	public final int mode;
	public final RecyclerView.Adapter owner;
	public final int position;
	/**
	 * Holds a YouTubeTrack in mode 0 and an ItemViewHolder in mode 1. onClick casts it according
	 * to mode, so each constructor's pairing must be kept.
	 */
	public final Object item;

	public MenuClickListener(TrackListAdapter owner, int pos, YouTubeTrack track) {
		this.mode = 0;
		this.owner = owner;
		this.position = pos;
		this.item = track;
	}

	public MenuClickListener(PlaylistItemsAdapter owner, PlaylistItemsAdapter.ItemViewHolder viewHolder, int i) {
		this.mode = 1;
		this.owner = owner;
		this.item = viewHolder;
		this.position = i;
	}

	@Override
	public final void onClick(View view) {

		// Any mode other than 0 takes the playlist-items path.
		switch (mode) {
			case 0: {
				TrackListAdapter adapter = (TrackListAdapter) owner;
				int pos = position;
				YouTubeTrack track = (YouTubeTrack) item;

				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(track, "$track");
				BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;

				final MainActivity mainActivity = BaseApplication.mainActivity;

				// When BaseApplication.mainActivity is null, finishing or destroyed, nothing is
				// shown and the click is ignored.
				boolean condition = mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed();

				if (condition) {

					Context context = adapter.context;
					kotlin.jvm.internal.Intrinsics.checkNotNull(view);
					PopupMenu popupMenu = new PopupMenu(context, view, 80);
					popupMenu.getMenuInflater().inflate(R.menu.track_menu, popupMenu.getMenu());
					// The track is read again from the adapter at pos rather than taken from the
					// captured one, and no menu is shown if that lookup returns null.
					YouTubeTrack track2 = adapter.getTrack(pos);

					if (track2 != null) {

						// Always hidden for this adapter.
						popupMenu.getMenu().findItem(R.id.add_to_last_playlist)
								.setVisible(false);

						String str = track2.path;
						boolean startsWith;

						if (str != null) {
							Locale locale = Locale.getDefault();
							kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
							String lowercase = str.toLowerCase(locale);
							kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowercase, "this as java.lang.String).toLowerCase(locale)");

							// The check ignores case: a path such as "PLabc" lowercases to "plabc"
							// and hides the three playlist and queue actions below, while a null
							// path keeps them.
							startsWith = kotlin.text.StringsKt.startsWith(lowercase, "pl"
							, false);
						} else {
							startsWith = false;
						}

						if (startsWith) {

							popupMenu.getMenu().findItem(R.id.addToPlaylist)
									.setVisible(false);

							popupMenu.getMenu().findItem(R.id.add_to_queue)
									.setVisible(false);

							popupMenu.getMenu().findItem(R.id.play_next)
									.setVisible(false);

						}

						MenuItem findItem = popupMenu.getMenu().findItem(R.id.remove_all);

						int itemId = adapter.mMode;

						// Only for adapter modes 1 and 5 is remove_all retitled to the
						// clear-history text and made visible; in other modes it keeps the
						// visibility set in the menu resource.
						if (itemId == 1 || itemId == 5) {
							findItem.setTitle(adapter.context.getText(R.string.clear_search_history));
							findItem.setVisible(true);
						}

						// split-screen playback only for YouTube ids
						popupMenu.getMenu().findItem(R.id.play_split_screen).setVisible(TrackFilter.isYoutubeId(track2.path));
						// Passes both the freshly fetched track2 and the captured track on,
						// together with the original pos.
						popupMenu.setOnMenuItemClickListener(new TrackMenuItemListener(adapter, mainActivity, track2, track, pos));
						// A failure while showing is logged under FMPLAYER and swallowed, so the
						// click cannot crash the row.
						try {
							popupMenu.show();
						} catch (Exception e3) {
							Log.e("FMPLAYER", "Handled Exception ", e3);
						}
					}
				}
				break;
			}

			default: {
				PlaylistItemsAdapter playlistItemsAdapter = (PlaylistItemsAdapter) owner;
				PlaylistItemsAdapter.ItemViewHolder holder = (PlaylistItemsAdapter.ItemViewHolder) item;
				int position = this.position;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(playlistItemsAdapter, "this$0");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
				FragmentActivity fragmentActivity = playlistItemsAdapter.getActivity().requireActivity();
				kotlin.jvm.internal.Intrinsics.checkNotNull(view);

				PopupMenu popupMenu = new PopupMenu(fragmentActivity, view, 8388613);
				popupMenu.getMenuInflater().inflate(R.menu.menu_playlist_item_fragment, popupMenu.getMenu());
				// Menu clicks use the holder and position captured when this listener was made,
				// with no fresh lookup as in mode 0.
				popupMenu.setOnMenuItemClickListener(new TrackMenuItemClickListener(holder, playlistItemsAdapter, position));
				popupMenu.show();
				break;
			}
		}

	}

}
