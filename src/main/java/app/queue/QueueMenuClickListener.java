/*
 * Opens a popup menu for one queue row, anchored at the end of the tapped view. The split-screen
 * entry is visible only when that row's path passes TrackFilter.isYoutubeId. Menu choices go to a
 * QueueMenuItemListener built with the same fragment, adapter and position.
 */
package app.queue;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.constants.TrackFilter;

import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;

import io.freemusic.R;

public final class QueueMenuClickListener implements View.OnClickListener {
    public final CurrentQueueListFragment.QueueAdapter adapter;
    public final int position;
    public final CurrentQueueListFragment fragment;

    public QueueMenuClickListener(CurrentQueueListFragment.QueueAdapter adapter, int position, CurrentQueueListFragment fragment) {
        this.adapter = adapter;
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        MainActivity activity = this.adapter.getActivity();
        // 8388613 is Gravity.END
        final PopupMenu popupMenu = new PopupMenu(activity, view, 8388613);
        popupMenu.getMenuInflater().inflate(R.menu.menu_current_queue, popupMenu.getMenu());
        // The position is captured when this listener is built but looked up in the adapter's
        // current item list at click time, so it must still be a valid index.
        popupMenu.getMenu().findItem(R.id.cq_play_on_split_screen).setVisible(TrackFilter.instance.isYoutubeId(this.adapter.getItems().get(this.position).path));
        popupMenu.setOnMenuItemClickListener(new QueueMenuItemListener(this.fragment, this.adapter, this.position));
        popupMenu.show();
    }
}
