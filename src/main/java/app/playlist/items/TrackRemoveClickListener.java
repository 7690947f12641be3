/*
 * Reacts to a click on a row's remove control in three steps. It drops the row's track id from the
 * adapter's checked ids, hands a TrackUpdateRunnable to AppDispatchers.executor to refresh the
 * row's views, and posts a RefreshEvent on the default EventBus. The views and track are captured
 * at construction, while the id to remove is looked up from the holder's position at click time.
 */
package app.playlist.items;

import android.view.View;

import app.constants.AppDispatchers;
import app.model2.PlaylistTrack;

import com.cydaria.components.EqualizerView;

import org.greenrobot.eventbus.EventBus;

import app.events.RefreshEvent;

public final class TrackRemoveClickListener implements View.OnClickListener {
  public final app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder;
  public final PlaylistItemsAdapter adapter;
  public final View checkedView;
  public final View uncheckedView;
  public final PlaylistTrack trackViewItem;
  public final View currentTrackView;
  public final EqualizerView eq;


  public TrackRemoveClickListener(app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder, PlaylistItemsAdapter adapter, View checkedView, View uncheckedView, PlaylistTrack trackViewItem, View currentTrackView, EqualizerView eq) {
    this.holder = holder;
    this.adapter = adapter;
    this.checkedView = checkedView;
    this.uncheckedView = uncheckedView;
    this.trackViewItem = trackViewItem;
    this.currentTrackView = currentTrackView;
    this.eq = eq;
  }

  @Override
  public final void onClick(View view) {
    app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder = this.holder;
    boolean valid = true;
    PlaylistItemsAdapter adapter = this.adapter;
    View checkedView = this.checkedView;
    View uncheckedView = this.uncheckedView;
    PlaylistTrack trackViewItem = this.trackViewItem;
    View currentTrackView = this.currentTrackView;
    EqualizerView eq = this.eq;
    RefreshEvent event;
    int position = holder.getAdapterPosition();
    // -1 means the holder has no adapter position; then nothing is removed, refreshed or posted.
    if (position == -1) {
      valid = false;
    }

    if (valid) {
      // The id removed belongs to the item at the current position, which need not be
      // trackViewItem if the list changed after binding.
      adapter.getCheckedIds().remove(((PlaylistTrack)adapter.getItems().get(position)).id);
      AppDispatchers.executor.execute(new TrackUpdateRunnable(checkedView, uncheckedView, trackViewItem, currentTrackView, eq, holder));
      event = new RefreshEvent();
      EventBus.getDefault().post(event);
    }

  }
}
