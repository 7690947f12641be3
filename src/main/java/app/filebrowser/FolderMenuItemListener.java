/*
 * Handles the choices in a folder row's popup menu. Play launches FolderTracksUpdater on the
 * fragment's lifecycle scope. Add to queue and play next act on one track id when the flag is
 * true, or else on every track id found under the folder through FolderHelper.collectTrackIds.
 * Those jobs are launched on the main dispatcher. Add to playlist builds the same ids and passes
 * them straight to the adapter's selectionListener.
 */
package app.filebrowser;

import app.model.TrackItem;
import app.constants.AppDispatchers;
import app.gui.queue.AddToQueueJobKt;
import app.gui.queue.AddToQueueTaskKt;
import app.gui.queue.PlayNextCollectionJobKt;
import app.gui.queue.PlayNextJobKt;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import io.freemusic.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class FolderMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final FolderTabAdapter owner;
    /**
     * FolderTabAdapter passes the row's file flag here, so true means the row is a single track,
     * not a folder.
     */
    public final boolean selected;
    public final FolderItem folderItem;

    public FolderMenuItemListener(FolderTabAdapter owner, boolean selected, FolderItem folderItem) {
        this.owner = owner;
        this.selected = selected;
        this.folderItem = folderItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();
        if (id == R.id.ff_play) {
            // The lifecycle scope cancels this job when the fragment's lifecycle is destroyed,
            // unlike the queue jobs below.
            androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner.tabFragment);
            AppDispatchers dispatchers = AppDispatchers.INSTANCE;
            kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new FolderTracksUpdater(selected, owner, folderItem).update(c));
        } else if (id == R.id.ff_add_to_queue) {
            if (selected) {
                long[] trackIds = new long[1];
                TrackItem trackItem = folderItem.folder;
                // A row with no TrackItem yields an id of -1, which is passed on unchanged.
                long trackId = -1;
                if (trackItem != null) {
                    trackId = trackItem.id;
                }
                trackIds[0] = trackId;
                // The queue jobs are started on GlobalScope, not the fragment's scope, so they are
                // not tied to the fragment's lifetime.
                kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
                AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> AddToQueueJobKt.addToQueue(trackIds, owner, c));
            } else {
                // Walks pathMap through nested folders. A folder with no tracks gives an empty
                // list, and the job is still launched.
                List<Long> ids = FolderTabAdapter.helper.collectTrackIds(folderItem, owner.pathMap);
                kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
                AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> AddToQueueTaskKt.addToQueue(ids, owner, c));
            }
        } else if (id == R.id.ff_play_next) {
            if (selected) {
                long[] trackIds = new long[1];
                TrackItem trackItem = folderItem.folder;
                long trackId = -1;
                if (trackItem != null) {
                    trackId = trackItem.id;
                }
                trackIds[0] = trackId;
                kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
                AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> PlayNextJobKt.playNext(trackIds, owner, c));
            } else {
                // Same folder walk as add to queue. Only the job launched afterwards differs.
                List<Long> ids = FolderTabAdapter.helper.collectTrackIds(folderItem, owner.pathMap);
                kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
                AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> PlayNextCollectionJobKt.playNextCollection(ids, owner, c));
            }
        } else if (id == R.id.ff_add_to_playlist) {
            Object ids;
            if (selected) {
                TrackItem trackItem = folderItem.folder;
                // A file row gives a one-element Set, while a folder row gives a List. The
                // listener receives either one as a Collection of ids.
                ids = kotlin.collections.SetsKt.setOf(trackItem != null ? trackItem.id : -1L);
            } else {
                ids = FolderTabAdapter.helper.collectTrackIds(folderItem, owner.pathMap);
            }
            ((Function1) owner.selectionListener).invoke(ids);
        }
        // Reports every click as handled, including ids that matched none of the branches.
        return true;
    }
}
