/*
 * Click handler for an unticked row's badge. It adds the entry's timestamp to the adapter's
 * checkedIds, passes the check icon and badge background to ViewSwapper.swapVisibility, and hides
 * the badge letter. It then posts a RefreshEvent on the default EventBus for any subscriber;
 * adding a timestamp already in the set leaves the set unchanged.
 */
package app.playlist;

import android.view.View;

import app.widget.ViewSwapper;

import app.events.RefreshEvent;

import app.model2.HistoryEntry;

import org.greenrobot.eventbus.EventBus;

public final class PlaylistCheckListener implements View.OnClickListener {

    public final PlaylistAdapter adapter;
    public final HistoryEntry playlist;
    public final View iconChecked, iconAbbreviationBackground, iconAbbreviation;

    public PlaylistCheckListener(PlaylistAdapter adapter, HistoryEntry playlist, View iconChecked, View iconAbbreviationBackground, View iconAbbreviation) {
        this.adapter = adapter;
        this.playlist = playlist;
        this.iconChecked = iconChecked;
        this.iconAbbreviationBackground = iconAbbreviationBackground;
        this.iconAbbreviation = iconAbbreviation;
    }

    @Override
    public void onClick(View v) {
        // The views are changed in place rather than by rebinding, so the row updates without
        // notifying the adapter.
        adapter.checkedIds.add(playlist.getTimestamp());
        ViewSwapper.swapVisibility(iconChecked, iconAbbreviationBackground);
        iconAbbreviation.setVisibility(View.INVISIBLE);
        RefreshEvent refreshEvent = new RefreshEvent();
        EventBus.getDefault().post(refreshEvent);
    }
}
