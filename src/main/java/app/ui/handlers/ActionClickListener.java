/*
 * One click listener class serves three unrelated buttons, picked by the kind code fixed at
 * construction. Kind 0 puts a search suggestion into the activity's search box and submits it,
 * kind 1 opens the player options dialog, and any other value opens a track's popup menu. The
 * owner and target fields are held as Object and cast inside onClick according to kind. The
 * objects passed in must therefore match the kind, or the click fails with a ClassCastException.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

import app.ui.ToastDialogs;
import app.ui.player.PlayerMenuClickListener;
import tracks.TrackAdapter;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; every value other than 0 and 1 falls to the track popup
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object owner;


    /**
     * Constructor for the player options button: kind is always 1. The argument order is target
     * first, then owner, the reverse of the general constructor.
     */
    public ActionClickListener(PlayerFragment target, MainActivity owner) {
        this.kind = 1;
        this.target = target;
        this.owner = owner;
    }

    /**
     * The caller must pair owner and target types with the kind as onClick casts them, e.g.
     * (MainActivity, TextView, 0) or (TrackAdapter, PlaylistTrackViewHolder, 2).
     */
    public ActionClickListener(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // puts the suggestion into the search box and submits it
            case 0 -> {
                MainActivity activity = (MainActivity) owner;
                TextView itemSuggest = (TextView) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                androidx.appcompat.widget.SearchView searchView = activity.searchView;
                // Throws if the activity's search view has not been set, instead of ignoring the
                // click.
                Intrinsics.checkNotNull(searchView);
                // Passing true submits the query, so the search runs at once rather than only
                // filling the box.
                searchView.setQuery(itemSuggest.getText(), true);
            }
            // player options dialog
            case 1 -> {
                PlayerFragment playerFragment = (PlayerFragment) target;
                MainActivity mainActivity = (MainActivity) owner;
                Intrinsics.checkNotNullParameter(playerFragment, "this$0");
                FragmentActivity activity = playerFragment.getActivity();
                // The label order fixes each option's row position in the dialog, and that
                // position is the index PlayerMenuClickListener receives. Reordering these entries
                // changes which action each row triggers.
                String[] labels = new String[6];
                String saveAsPlaylist = playerFragment.getString(R.string.save_as_playlist);
                Intrinsics.checkNotNullExpressionValue(saveAsPlaylist, "getString(R.string.save_as_playlist)");
                labels[0] = saveAsPlaylist;
                String addToPlaylist = playerFragment.getString(R.string.add_to_playlist);
                Intrinsics.checkNotNullExpressionValue(addToPlaylist, "getString(R.string.add_to_playlist)");
                labels[1] = addToPlaylist;
                String sleepTimer = playerFragment.getString(R.string.sleep_timer);
                Intrinsics.checkNotNullExpressionValue(sleepTimer, "getString(R.string.sleep_timer)");
                labels[2] = sleepTimer;
                String speedControl = playerFragment.getString(R.string.playback_speed_control);
                Intrinsics.checkNotNullExpressionValue(speedControl, "getString(R.string.playback_speed_control)");
                labels[3] = speedControl;
                String lyrics = playerFragment.getString(R.string.lyrics);
                Intrinsics.checkNotNullExpressionValue(lyrics, "getString(R.string.lyrics)");
                labels[4] = lyrics;
                String bookmarks = playerFragment.getString(R.string.bookmarks);
                Intrinsics.checkNotNullExpressionValue(bookmarks, "getString(R.string.bookmarks)");
                labels[5] = bookmarks;
                PlayerFragment.CheckableStringAdapter adapter = playerFragment.new CheckableStringAdapter(labels);
                // A checked item of -1 means no row starts selected; the dialog is built on the
                // fragment's activity.
                AlertDialog d = new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(adapter, -1, new PlayerMenuClickListener(playerFragment, mainActivity))
                        .create();
                ToastDialogs toastDialogs = ToastDialogs.instance;
                Intrinsics.checkNotNullExpressionValue(d, "d");
                BaseApplication.AnalyticsLogger analyticsLogger = BaseApplication.analytics;
                // The dialog is shown through the application's stored main activity rather than
                // the fragment's own activity.
                ToastDialogs.showDialogSafely(BaseApplication.mainActivity, d);
            }
            // track popup menu
            default -> {
                TrackAdapter adapter = (TrackAdapter) owner;
                TrackAdapter.PlaylistTrackViewHolder playlistTrackViewHolder = (TrackAdapter.PlaylistTrackViewHolder) target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(playlistTrackViewHolder, "$holder");
                // The context is null while the tab fragment is not attached; in that case the
                // click does nothing.
                Context context = adapter.getTabFragment().getContext();
                if (context != null) {
                    Intrinsics.checkNotNull(v);
                    // Anchors the menu to the clicked view, aligned to its end edge.
                    PopupMenu popupMenu = new PopupMenu(context, v, Gravity.END);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_track_fragment, popupMenu.getMenu());
                    // Menu item clicks go to TrackMenuItemListener, built with the same holder and
                    // adapter as this click.
                    popupMenu.setOnMenuItemClickListener(new tracks.TrackMenuItemListener(playlistTrackViewHolder, adapter));
                    popupMenu.show();
                }
            }
        }
    }
}
