/*
 * Handles a tap on the playlist picker's list as a single choice. It rebuilds the dialog's shared
 * static selection list and puts the tapped playlist in it. It then passes that list to the
 * dialog's static callback and closes the dialog.
 */
package app.picker;

import android.view.View;
import android.widget.AdapterView;

import com.cydaria.yt.YouTubePlayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PlaylistPickerClickListener implements AdapterView.OnItemClickListener {
    public final YouTubePlaylistDialog dialog;

    public PlaylistPickerClickListener(YouTubePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        YouTubePlaylistDialog playlistPickerDialog = this.dialog;
        Intrinsics.checkNotNullParameter(playlistPickerDialog, "this$0");
        // A fresh list on every tap means earlier picks never carry over. If the tapped row yields
        // no playlist, the callback still runs with an empty list.
        YouTubePlaylistDialog.selectedPlaylists = new ArrayList();
        AdapterView listView = playlistPickerDialog.listView;
        YouTubePlayList youTubePlayList = (YouTubePlayList) (listView != null ? listView.getItemAtPosition(position) : null);
        if (youTubePlayList != null) {
            ArrayList arrayList = YouTubePlaylistDialog.selectedPlaylists;
            Intrinsics.checkNotNull(arrayList);
            arrayList.add(youTubePlayList);
        }
        Function1 function1 = YouTubePlaylistDialog.onSelected;
        if (function1 != null) {
            function1.invoke(YouTubePlaylistDialog.selectedPlaylists);
        }
        playlistPickerDialog.getDialog().dismiss();
    }
}
