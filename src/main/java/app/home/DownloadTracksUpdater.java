/*
 * Reveals the download track list and its title, then appends a batch of tracks to the adapter and
 * refreshes it. It changes views, so it must run on the main thread.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DownloadTracksUpdater implements Runnable {
    public final HomeFragment.DownloadTrackAdapter adapter;
    public final RecyclerView recyclerView;
    public final long selectedId;
    public final View titleView;
    public final List tracks;

    public DownloadTracksUpdater(RecyclerView recyclerView, View view, HomeFragment.DownloadTrackAdapter downloadTrackAdapter, long selectedId, List list) {
        this.recyclerView = recyclerView;
        this.titleView = view;
        this.adapter = downloadTrackAdapter;
        this.selectedId = selectedId;
        this.tracks = list;
    }

    @Override
    public final void run() {
        View recyclerView = this.recyclerView;
        View titleView = this.titleView;
        HomeFragment.DownloadTrackAdapter downloadTrackAdapter = this.adapter;
        long selectedId = this.selectedId;
        List list = this.tracks;
        Intrinsics.checkNotNullParameter(recyclerView, "$downloadTracksRecyclerView");
        Intrinsics.checkNotNullParameter(downloadTrackAdapter, "$downloadTracksAdapter");
        Intrinsics.checkNotNullParameter(list, "$youTubeTracks");
        // 0 is View.VISIBLE.
        recyclerView.setVisibility(0);
        // The title shows with the list. It is not null-checked; a null view would throw here.
        titleView.setVisibility(0);
        // The adapter's idCounter is overwritten with the given id, not incremented, before the
        // items are added.
        downloadTrackAdapter.idCounter = selectedId;
        // Tracks are appended to whatever the adapter already holds, so running this twice with
        // the same list shows each track twice.
        downloadTrackAdapter.items.addAll(list);
        // A full refresh is used because the inserted range is not reported to the adapter.
        downloadTrackAdapter.notifyDataSetChanged();
    }
}
