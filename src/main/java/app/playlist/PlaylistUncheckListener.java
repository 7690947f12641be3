/*
 * Click handler for a ticked row's check icon and the reverse of the tick listener. It removes the
 * entry's timestamp from the adapter's checkedIds, passes the badge background and check icon to
 * ViewSwapper.swapVisibility, and shows the badge letter again. It then posts a RefreshEvent on
 * the default EventBus.
 */
package app.playlist;

import android.view.View;

import app.widget.ViewSwapper;

import app.events.RefreshEvent;

import app.model2.HistoryEntry;

import org.greenrobot.eventbus.EventBus;

public final class PlaylistUncheckListener implements View.OnClickListener {

    public final PlaylistAdapter adapter;
    public final HistoryEntry playlist;
    public final View iconAbbreviationBackground, iconChecked, iconAbbreviation;

    public PlaylistUncheckListener(PlaylistAdapter adapter, HistoryEntry playlist, View iconAbbreviationBackground, View iconChecked, View iconAbbreviation) {
        this.adapter = adapter;
        this.playlist = playlist;
        this.iconAbbreviationBackground = iconAbbreviationBackground;
        this.iconChecked = iconChecked;
        this.iconAbbreviation = iconAbbreviation;
    }

    @Override
    public void onClick(View v) {
        // Removing a timestamp that is not in the set is a no-op, so repeated clicks do no harm to
        // the set.
        adapter.checkedIds.remove(playlist.getTimestamp());
        ViewSwapper.swapVisibility(iconAbbreviationBackground, iconChecked);
        iconAbbreviation.setVisibility(View.VISIBLE);
        RefreshEvent refreshEvent = new RefreshEvent();
        EventBus.getDefault().post(refreshEvent);
    }
}
