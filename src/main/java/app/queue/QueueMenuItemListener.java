/*
 * Carries out the queue popup's menu choices for one row. Removal, play-next and add-to-queue each
 * launch a job class (BindQueueItemReorder, BindQueueItemShift, BindQueueItemSync) in the
 * fragment's view lifecycle scope on AppDispatchers.dispatcher, passing the adapter and position.
 * The split-screen choice goes through the PlayerService held in PlayerBridge.service and the
 * global Options.splitScreen flag. It launches on the main dispatcher in that service's lifecycle
 * scope. Every choice returns true.
 */
package app.queue;

import android.view.MenuItem;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.constants.AppDispatchers;
import app.constants.TrackFilter;
import app.playback.LoadVideoByIdPlayer2;
import app.playback.PlayerBridge;
import app.playback.TurnOnSplitScreenAction;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.tabs.queue.BindQueueItemReorder;
import com.cydaria.gui.mediabrowser.tabs.queue.BindQueueItemShift;
import com.cydaria.gui.mediabrowser.tabs.queue.BindQueueItemSync;
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;
import com.cydaria.playback.PlayerService;

import io.freemusic.R;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class QueueMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final CurrentQueueListFragment fragment;
    public final CurrentQueueListFragment.QueueAdapter adapter;
    public final int position;

    public QueueMenuItemListener(CurrentQueueListFragment fragment, CurrentQueueListFragment.QueueAdapter adapter, int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.cq_remove_from_queue: {
                // The view lifecycle scope cancels this job when the fragment's view is destroyed.
                final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.fragment.getViewLifecycleOwner());
                final AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new BindQueueItemReorder(this.adapter, this.position, null));
                break;
            }
            case R.id.cq_play_on_split_screen: {
                // The menu already hides this entry for other paths, but the check is repeated
                // against the item list as it is at click time. If it fails, the click does
                // nothing.
                if (TrackFilter.instance.isYoutubeId(this.adapter.getItems().get(this.position).path)) {
                    // When split screen is already on, only the video is loaded; otherwise split
                    // screen is turned on first and the video is loaded afterwards.
                    if (Options.splitScreen) {
                        final String ytTrackId = this.adapter.getItems().get(this.position).path;
                        final PlayerService service = PlayerBridge.service;
                        // With no service bound, nothing is launched and the choice is dropped.
                        if (service != null) {
                            final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(service);
                            final kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                            // The job runs in the service's lifecycle scope, so it outlives the
                            // fragment's view and ends with the service.
                            kotlinx.coroutines.BuildersKt.launch(scope, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadVideoByIdPlayer2(service, ytTrackId, null));
                        }
                    }
                    else {
                        final Options options = Options.INSTANCE;
                        // The flag is set before the launch and the refresh below, so it is
                        // already true when they run.
                        Options.splitScreen = true;
                        final PlayerService service2 = PlayerBridge.service;
                        if (service2 != null) {
                            final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(service2);
                            final kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                            // This job is queued on the main dispatcher only when a service
                            // exists. The flag above is set either way.
                            kotlinx.coroutines.BuildersKt.launch(scope, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new TurnOnSplitScreenAction(null));
                        }
                        final BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
                        final MainActivity mainActivity = BaseApplication.mainActivity;
                        // refreshPlayer runs right away on the calling thread, and only if a main
                        // activity is registered.
                        if (mainActivity != null) {
                            mainActivity.refreshPlayer();
                        }
                        // The path is read again from the adapter after the refresh, using the
                        // same position.
                        final String ytTrackId2 = this.adapter.getItems().get(this.position).path;
                        final PlayerService service3 = PlayerBridge.service;
                        if (service3 != null) {
                            final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(service3);
                            final kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                            kotlinx.coroutines.BuildersKt.launch(scope, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadVideoByIdPlayer2(service3, ytTrackId2, null));
                        }
                    }
                }
                break;
            }
            // Like removal, this is a fragment-view job; BindQueueItemShift gets the adapter and
            // the row position.
            case R.id.cq_play_next: {
                final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.fragment.getViewLifecycleOwner());
                final AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new BindQueueItemShift(this.adapter, this.position, null));
                break;
            }
            // Like the two entries above, this is a fragment-view job, handed to
            // BindQueueItemSync.
            case R.id.cq_add_to_queue: {
                final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.fragment.getViewLifecycleOwner());
                final AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new BindQueueItemSync(this.adapter, this.position, null));
                break;
            }
        }
        // Returning true tells PopupMenu the click was consumed, including for ids that no case
        // matches.
        return true;
    }
}
