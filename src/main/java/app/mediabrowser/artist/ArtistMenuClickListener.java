/*
 * Opens the artists-tab popup menu anchored to the clicked view and sends its choices for this row
 * to ArtistActionListener.
 */
package app.mediabrowser.artist;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import io.freemusic.R;

public final class ArtistMenuClickListener implements View.OnClickListener {
    public final ArtistsTabAdapter adapter;
    public final int position;

    public ArtistMenuClickListener(ArtistsTabAdapter artistsTabAdapter, int position) {
        this.adapter = artistsTabAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // 8388613 is Gravity.END, which aligns the popup to the anchor's end edge.
        PopupMenu popupMenu = new PopupMenu(this.adapter.getActivity(), view, 8388613);
        popupMenu.getMenuInflater().inflate(R.menu.menu_artists_tab, popupMenu.getMenu());
        // Kind 0 is passed, but onMenuItemClick never reads kind, so only the adapter and the
        // position matter.
        popupMenu.setOnMenuItemClickListener(new ArtistActionListener(this.adapter, this.position, 0));
        popupMenu.show();
    }
}
