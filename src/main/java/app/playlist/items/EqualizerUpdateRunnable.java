/*
 * Updates one playlist row on the main thread after a checked track is removed. It swaps the
 * checked and unchecked views, then checks whether the row's track id equals the id loaded in the
 * player. If it does, it shows the current-track marker and then either the animating equalizer or
 * the drag handle. The id arrives already read by TrackUpdateRunnable, so this code only asks
 * PlayerBridge.service whether playback is running.
 */
package app.playlist.items;

import android.view.View;

import app.model2.PlaylistTrack;
import app.playback.PlayerBridge;

import com.cydaria.components.EqualizerView;
import com.cydaria.playback.PlayerService;

public final class EqualizerUpdateRunnable implements Runnable {
  public final View checkedView;
  public final View uncheckedView;
  public final PlaylistTrack trackViewItem;
  public final long currentTrackId;
  public final View currentTrackView;
  public final EqualizerView eq;
  public final app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder;

  public EqualizerUpdateRunnable(View checkedView, View uncheckedView, PlaylistTrack trackViewItem, long currentTrackId, View currentTrackView, EqualizerView eq, app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder) {
    this.checkedView = checkedView;
    this.uncheckedView = uncheckedView;
    this.trackViewItem = trackViewItem;
    this.currentTrackId = currentTrackId;
    this.currentTrackView = currentTrackView;
    this.eq = eq;
    this.holder = holder;
  }

  @Override
  public final void run() {
    View checkedView = this.checkedView;
    View uncheckedView = this.uncheckedView;
    PlaylistTrack trackViewItem = this.trackViewItem;
    long currentTrackId = this.currentTrackId;
    View currentTrackView = this.currentTrackView;
    EqualizerView eq = this.eq;
    app.playlist.items.PlaylistItemsAdapter.ItemViewHolder holder = this.holder;
    // The swap runs for every row, before and regardless of the current-track test.
    app.widget.ViewSwapper.swapVisibility(checkedView, uncheckedView);
    // Mark the row of the track that is loaded in the player.
    if (trackViewItem.id == currentTrackId) {
      // Each setVisibility(0) call here makes a view visible, since 0 is View.VISIBLE.
      currentTrackView.setVisibility(0);

      PlayerService service = PlayerBridge.service;
      boolean playing;
      // A null service counts as not playing, so a matching row then shows the drag handle rather
      // than the equalizer.
      if (service != null && service.isPlayingNow()) {
        playing = true;
      } else {
        playing = false;
      }

      if (playing) {
        eq.startAnimating();
        eq.setVisibility(0);
      } else {
        holder.getDragHandle().setVisibility(0);
      }
    }

  }
}
