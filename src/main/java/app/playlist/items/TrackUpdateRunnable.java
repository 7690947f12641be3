/*
 * Reads the id of the track loaded in the player and posts an EqualizerUpdateRunnable, carrying
 * that id and the row's views, to the main looper. The id is -1 when there is no service or no
 * current track. TrackRemoveClickListener submits this task to an executor, and the row's view
 * changes then happen on the UI thread.
 */
package app.playlist.items;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.model.TrackItem;
import app.model2.PlaylistTrack;
import app.playback.PlayerBridge;

import com.cydaria.components.EqualizerView;
import com.cydaria.playback.PlayerService;

public final class TrackUpdateRunnable implements Runnable {
  public final View checkedView;
  public final View uncheckedView;
  public final PlaylistTrack trackViewItem;
  public final View currentTrackView;
  public final EqualizerView eq;
  public final app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder;

  public TrackUpdateRunnable(View checkedView, View uncheckedView, PlaylistTrack trackViewItem, View currentTrackView, EqualizerView eq, app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder) {
    this.checkedView = checkedView;
    this.uncheckedView = uncheckedView;
    this.trackViewItem = trackViewItem;
    this.currentTrackView = currentTrackView;
    this.eq = eq;
    this.holder = holder;
  }

  @Override
  public final void run() {
    View checkedView = this.checkedView;
    View uncheckedView = this.uncheckedView;
    PlaylistTrack trackViewItem = this.trackViewItem;
    View currentTrackView = this.currentTrackView;
    EqualizerView eq = this.eq;
    app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder = this.holder;
    // Read the current track id here, then update the row on the main thread.
    long currentTrackId = -1L;
    // Example: a service with a null currentTrack leaves the id at -1, so EqualizerUpdateRunnable
    // marks the row as current only if its own id is -1.
    PlayerService service = PlayerBridge.service;
    if (service != null) {
      TrackItem track = service.currentTrack;
      if (track != null) {
        currentTrackId = track.id;
      }
    }

    (new Handler(Looper.getMainLooper())).post(new EqualizerUpdateRunnable(checkedView, uncheckedView, trackViewItem, currentTrackId, currentTrackView, eq, holder));
  }
}
