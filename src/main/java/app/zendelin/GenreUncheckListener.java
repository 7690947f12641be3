/*
 * Click handler that removes one genre from the adapter's selection. It drops the genre's title
 * from selectedGenres and swaps the two icon views. It then posts a RefreshEvent on the default
 * EventBus.
 */
package app.zendelin;

import android.view.View;

import app.widget.ViewSwapper;

import app.events.RefreshEvent;
import app.model2.PlaylistInfo;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;

public final class GenreUncheckListener implements View.OnClickListener {
    public final ZendeLinAdapter adapter;

    public final PlaylistInfo genre;

    public final View iconChecked;

    public final View iconUnchecked;

    public GenreUncheckListener(
            ZendeLinAdapter adapter,
            PlaylistInfo playlistInfo,
            View view,
            View view2
         ) {
        this.adapter = adapter;
        genre = playlistInfo;
        // The first view is stored as iconUnchecked and the second as iconChecked; the adapter
        // passes them in that order.
        iconUnchecked = view;
        iconChecked = view2;
    }

    @Override
    public final void onClick(View view) {
        ZendeLinAdapter adapter = this.adapter;

        PlaylistInfo genre = this.genre;
        View iconUnchecked = this.iconUnchecked;
        View iconChecked = this.iconChecked;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(genre, "$genre");
        Intrinsics.checkNotNullParameter(iconUnchecked, "$iconUnchecked");
        Intrinsics.checkNotNullParameter(iconChecked, "$iconChecked");
        HashSet selectedGenres = adapter.selectedGenres;
        String str = genre.getTitle();
        // asMutableCollection only checks that the set can be changed; removing a title that is
        // absent, or null, leaves the set unchanged.
        TypeIntrinsics.asMutableCollection(selectedGenres).remove(str);
        // The icons go in the reverse order from GenreCheckListener, which passes checked first.
        ViewSwapper.swapVisibility(iconUnchecked, iconChecked);
        RefreshEvent refresh_event = new RefreshEvent();
        EventBus.getDefault().post(refresh_event);
    }
}
