/*
 * On click, asks the adapter to deselect the row at the stored position through deselectItem,
 * passing the unchecked icon first and the checked icon second.
 */
package app.mediabrowser.artist;

import android.view.View;

public final class SelectClickListener implements View.OnClickListener {
    public final ArtistsTabAdapter adapter;
    public final int position;
    public final View iconUnchecked;
    public final View iconChecked;

    public SelectClickListener(ArtistsTabAdapter artistsTabAdapter, int position, View iconUnchecked, View iconChecked) {
        this.adapter = artistsTabAdapter;
        this.position = position;
        this.iconUnchecked = iconUnchecked;
        this.iconChecked = iconChecked;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.deselectItem(this.position, this.iconUnchecked, this.iconChecked);
    }
}
