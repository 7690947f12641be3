/*
 * Click handler that marks one genre row as selected. It adds the genre's title to the adapter's
 * selection set and swaps the checked and unchecked icons. It then posts a RefreshEvent on the
 * default EventBus so subscribers can update.
 */
package app.zendelin;

import android.view.View;

import app.widget.ViewSwapper;

import app.events.RefreshEvent;
import app.model2.PlaylistInfo;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class GenreCheckListener implements View.OnClickListener {
    public final PlaylistInfo genre;

    public final View iconChecked;

    public final View iconUnchecked;

    public final ZendeLinAdapter adapter;

    public GenreCheckListener(
            PlaylistInfo playlistInfo,
            View view,
            View view2,
            ZendeLinAdapter adapter
         ) {
        genre = playlistInfo;
        iconChecked = view;
        iconUnchecked = view2;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        PlaylistInfo genre = this.genre;
        View iconChecked = this.iconChecked;
        View iconUnchecked = this.iconUnchecked;
        ZendeLinAdapter adapter = this.adapter;

        // Each check throws if the value captured at bind time is null.
        Intrinsics.checkNotNullParameter(genre, "$genre");
        Intrinsics.checkNotNullParameter(iconChecked, "$iconChecked");
        Intrinsics.checkNotNullParameter(iconUnchecked, "$iconUnchecked");
        Intrinsics.checkNotNullParameter(adapter, "this$0");

        String str = genre.getTitle();
        // A null title adds nothing to the set, yet the icons are still swapped and the event
        // still posted.
        if (str != null) {
            // selectedGenres is a HashSet keyed by title, so adding a title twice is a no-op and
            // genres with equal titles share one entry.
            adapter.selectedGenres.add(str);
        }
        ViewSwapper.swapVisibility(iconChecked, iconUnchecked);
        RefreshEvent refresh_event = new RefreshEvent();
        EventBus.getDefault().post(refresh_event);
    }
}
