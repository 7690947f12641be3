/*
 * Handles a pick in a track row's popup menu by launching a coroutine in the adapter's lifecycle
 * scope on AppDispatchers.dispatcher. The coroutine runs playlistMenuAction with the chosen item,
 * the track id, the captured index and the adapter.
 */
package app.playlist.items;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.constants.AppDispatchers;
import app.model2.PlaylistTrack;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TrackMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
  public final app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder;
  public final PlaylistItemsAdapter adapter;
  public final int index;


  public TrackMenuItemClickListener(app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder, PlaylistItemsAdapter adapter, int index) {
    this.holder = holder;
    this.adapter = adapter;
    this.index = index;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder = this.holder;
    PlaylistItemsAdapter adapter = this.adapter;
    int index = this.index;
    // getAdapterPosition gives -1 (RecyclerView.NO_POSITION) when the holder is not bound to an
    // item, and such clicks are dropped. The id is read from the current position, not from index,
    // so it follows moves made after binding.
    if (holder.getAdapterPosition() >= 0) {
      long trackId = ((PlaylistTrack)adapter.getItems().get(holder.getAdapterPosition())).id;
      LifecycleCoroutineScope scope = adapter.getScope();
      AppDispatchers dispatchers = AppDispatchers.INSTANCE;
      BuildersKt.launch(scope, AppDispatchers.dispatcher, CoroutineStart.DEFAULT, (s, c) -> PlaylistMenuActionKt.playlistMenuAction(item, trackId, index, adapter, c));
    }
    // The click is reported as handled even when it was dropped.
    return true;
  }
}
