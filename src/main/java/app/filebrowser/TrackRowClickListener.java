/*
 * Handles taps on the plain icon of rows in three different lists, chosen by kind. The Object
 * fields change meaning with kind, and each branch casts them back. Kind 0 selects a
 * folder-browser row and updates its views at once. Kind 1 launches bindItem on the playlist
 * adapter's scope. Any other kind hands a PlaylistTrackTask to the IO executor.
 */
package app.filebrowser;

import android.view.View;

import app.constants.AppDispatchers;
import app.events.RefreshEvent;
import app.model2.PlaylistTrack;
import app.model.TrackItem;
import app.playlist.items.BindItemCoroutineKt;
import app.playlist.items.PlaylistItemsAdapter;
import tracks.PlaylistTrackTask;
import tracks.TrackAdapter;

import com.cydaria.components.EqualizerView;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class TrackRowClickListener implements View.OnClickListener {
    /**
     * Kind 0 uses this for the FolderTabAdapter, while the other kinds use it for the row's view
     * holder.
     */
    public final Object owner;
    /**
     * Kind 0 uses this for the FolderItem, while the other kinds use it for the adapter.
     */
    public final Object target;
    /**
     * Kind 0 uses this for the FolderViewHolder, while the other kinds use it for the track item.
     */
    public final Object holder;
    public final View iconChecked;
    public final View iconUnchecked;
    /**
     * For kind 0, FolderTabAdapter passes its equalizer container here.
     */
    public final View thumbnail;
    public final EqualizerView equalizer;
    public final int kind;

    public TrackRowClickListener(Object owner, Object target, View iconChecked, View iconUnchecked,
                          Object holder, View thumbnail, EqualizerView equalizer, int kind) {
        this.owner = owner;
        this.target = target;
        this.iconChecked = iconChecked;
        this.iconUnchecked = iconUnchecked;
        this.holder = holder;
        this.thumbnail = thumbnail;
        this.equalizer = equalizer;
        this.kind = kind;
    }

    public TrackRowClickListener(PlaylistItemsAdapter.ItemViewHolder holder, PlaylistItemsAdapter adapter, View iconChecked,
                          View iconUnchecked, View thumbnail, PlaylistTrack trackViewItem, EqualizerView equalizer) {
        // Reorders its arguments into the general constructor: the holder goes into owner, the
        // adapter into target, and the track item into holder. Kind 1 matches the casts in
        // onClick.
        this(holder, adapter, iconChecked, iconUnchecked, trackViewItem, thumbnail, equalizer, 1);
    }

    @Override
    public void onClick(View it) {
        switch (kind) {
            case 0: {
                FolderItem folderItem = (FolderItem) target;
                FolderTabAdapter owner = (FolderTabAdapter) this.owner;
                View iconChecked = this.iconChecked;
                View iconUnchecked = this.iconUnchecked;
                FolderTabAdapter.FolderViewHolder holder = (FolderTabAdapter.FolderViewHolder) this.holder;
                View thumbnail = this.thumbnail;
                EqualizerView equalizer = this.equalizer;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(folderItem, "$folderItem");
                Intrinsics.checkNotNullParameter(iconChecked, "$iconChecked");
                Intrinsics.checkNotNullParameter(iconUnchecked, "$iconUnchecked");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(equalizer, "$eq");
                Set<String> paths = owner.selectedPaths;
                String path = folderItem.path;
                // Adding a path that is already selected changes nothing.
                paths.add(path);
                // The argument order is the reverse of FolderRowClickListener's, so deselecting
                // undoes this swap.
                app.widget.ViewSwapper.swapVisibility(iconChecked, iconUnchecked);
                owner.setViewVisible(false, holder.thumbnailView);
                owner.setViewVisible(false, holder.thumbnailBackgroundView);
                // Hides the equalizer container, so a selected row shows no playback state,
                // matching onBindViewHolder.
                thumbnail.setVisibility(View.INVISIBLE);
                equalizer.stopAnimating();
                equalizer.setVisibility(View.INVISIBLE);
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
                return;
            }
            case 1: {
                PlaylistTrack trackViewItem = (PlaylistTrack) holder;
                PlaylistItemsAdapter.ItemViewHolder holder = (PlaylistItemsAdapter.ItemViewHolder) owner;
                PlaylistItemsAdapter adapter = (PlaylistItemsAdapter) target;
                View iconChecked = this.iconChecked;
                View iconUnchecked = this.iconUnchecked;
                EqualizerView equalizer = this.equalizer;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(trackViewItem, "$trackViewItem");
                Intrinsics.checkNotNullParameter(equalizer, "$eq");
                // The position is read at tap time, not bind time, so it reflects later moves in
                // the list.
                int position = holder.getAdapterPosition();
                androidx.lifecycle.LifecycleCoroutineScope scope = adapter.getScope();
                AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> BindItemCoroutineKt.bindItem(position, adapter, iconChecked, iconUnchecked, thumbnail, holder, trackViewItem, equalizer, c));
                return;
            }
            default: {
                TrackAdapter.PlaylistTrackViewHolder holder = (TrackAdapter.PlaylistTrackViewHolder) owner;
                TrackAdapter adapter = (TrackAdapter) target;
                View iconChecked = this.iconChecked;
                View iconUnchecked = this.iconUnchecked;
                TrackItem trackViewItem = (TrackItem) this.holder;
                View thumbnail = this.thumbnail;
                EqualizerView equalizer = this.equalizer;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(trackViewItem, "$trackViewItem");
                Intrinsics.checkNotNullParameter(equalizer, "$eq");
                AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                // Runs off the main thread on the IO executor, not as a coroutine.
                AppDispatchers.ioExecutor.execute(new PlaylistTrackTask(holder, adapter, iconChecked, iconUnchecked, trackViewItem, thumbnail, equalizer));
                return;
            }
        }
    }
}
