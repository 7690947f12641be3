/*
 * Deselects a folder-browser row when its checked icon is tapped. It removes the row's path from
 * the adapter's selectedPaths, swaps the two icons back, and restores thumbnails according to the
 * flag. It may show the equalizer again, then posts RefreshEvent so other views refresh.
 */
package app.filebrowser;

import android.view.View;

import app.events.RefreshEvent;

import com.cydaria.components.EqualizerView;

import kotlin.jvm.internal.Intrinsics;

public final class FolderRowClickListener implements View.OnClickListener {
    public final FolderTabAdapter owner;
    public final FolderItem folderItem;
    public final View iconUnchecked;
    public final View iconChecked;
    /**
     * FolderTabAdapter passes the row's file flag here. Thumbnails are shown again only for folder
     * rows.
     */
    public final boolean selected;
    public final FolderTabAdapter.FolderViewHolder holder;
    /**
     * FolderTabAdapter passes the row's equalizer container here, not an icon.
     */
    public final View checkedIcon;
    public final EqualizerView equalizer;

    public FolderRowClickListener(FolderTabAdapter owner, FolderItem folderItem, View iconUnchecked,
                           View iconChecked, boolean selected, FolderTabAdapter.FolderViewHolder holder, View checkedIcon, EqualizerView equalizer) {
        this.owner = owner;
        this.folderItem = folderItem;
        this.iconUnchecked = iconUnchecked;
        this.iconChecked = iconChecked;
        this.selected = selected;
        this.holder = holder;
        this.checkedIcon = checkedIcon;
        this.equalizer = equalizer;
    }

    @Override
    public void onClick(View it) {
        // Has no effect if the path was not selected.
        owner.selectedPaths.remove(folderItem.path);
        // The icons are passed in the reverse order from TrackRowClickListener's select path, so
        // the two calls undo each other.
        app.widget.ViewSwapper.swapVisibility(iconUnchecked, iconChecked);
        boolean shouldShow = !selected;
        owner.setViewVisible(shouldShow, holder.thumbnailView);
        owner.setViewVisible(shouldShow, holder.thumbnailBackgroundView);
        // Compares against the fragment's tag field. Only a match brings back and animates the
        // equalizer; playback state is not checked here.
        if (Intrinsics.areEqual(folderItem.path, owner.tabFragment.tag)) {
            checkedIcon.setVisibility(View.VISIBLE);
            equalizer.startAnimating();
            equalizer.setVisibility(View.VISIBLE);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
    }
}
