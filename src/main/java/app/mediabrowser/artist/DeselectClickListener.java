/*
 * On click, asks the adapter to select the row at the stored position through selectItem, passing
 * the checked icon first and the unchecked icon second.
 */
package app.mediabrowser.artist;

import android.view.View;

public final class DeselectClickListener implements View.OnClickListener {
    public final ArtistsTabAdapter adapter;
    public final int position;
    public final View iconChecked;
    public final View iconUnchecked;

    public DeselectClickListener(ArtistsTabAdapter artistsTabAdapter, int position, View iconChecked, View iconUnchecked) {
        this.adapter = artistsTabAdapter;
        this.position = position;
        this.iconChecked = iconChecked;
        this.iconUnchecked = iconUnchecked;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectItem(this.position, this.iconChecked, this.iconUnchecked);
    }
}
