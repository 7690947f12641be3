/*
 * Dialog button handler that switches the playlist tab to descending order and then calls
 * saveSortingChanges with the SortingFactory given at construction. The clicked index i is
 * ignored, so every button bound to this handler does the same.
 */
package app.playlist;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import app.genres.SortOrder;

import sorting.SortingFactory;

public final class SortDescListener implements DialogInterface.OnClickListener {
    public final PlaylistTabFragment fragment;
    public final SortingFactory sortingFactory;

    public SortDescListener(PlaylistTabFragment fragment, SortingFactory sortingFactory) {
        this.fragment = fragment;
        this.sortingFactory = sortingFactory;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PlaylistTabFragment fragment = this.fragment;
        SortingFactory carr = this.sortingFactory;
        int id = PlaylistTabFragment.MENU_GROUP_ID;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(carr, "$sortingFactory");
        fragment.setSortOrder(SortOrder.DESC);
        fragment.saveSortingChanges(carr);
    }
}
