/*
 * Toggles one artist row between selected and unselected when its icon is clicked, leaving the
 * state change and icon swap to the adapter.
 */
package app.mediabrowser.artist;

import android.view.View;

public final class ArtistIconToggleListener implements View.OnClickListener {
    public final ArtistsTabAdapter.ArtistViewHolder holder;
    public final ArtistsTabAdapter adapter;
    public final int position;
    public final View iconUnchecked;
    public final View iconChecked;

    public ArtistIconToggleListener(ArtistsTabAdapter.ArtistViewHolder artistViewHolder, ArtistsTabAdapter artistsTabAdapter, int position, View iconUnchecked, View iconChecked) {
        this.holder = artistViewHolder;
        this.adapter = artistsTabAdapter;
        this.position = position;
        this.iconUnchecked = iconUnchecked;
        this.iconChecked = iconChecked;
    }

    @Override
    public final void onClick(View view) {
        // A visible checked icon means the artist is selected, so the click deselects it
        if (this.holder.getCheckedIcon().getVisibility() == 0) {
            // The two icons are passed in opposite orders to deselectItem and selectItem, matching
            // each method's parameters; the position is the one bound at construction, not re-read
            // from the holder.
            this.adapter.deselectItem(this.position, this.iconUnchecked, this.iconChecked);
        } else {
            this.adapter.selectItem(this.position, this.iconChecked, this.iconUnchecked);
        }
    }
}
