/*
 * Opens a folder row's popup menu anchored at the end edge of the tapped "more" view. It passes
 * the row's flag and item on to FolderMenuItemListener. If the fragment has no activity, the tap
 * does nothing.
 */
package app.filebrowser;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentActivity;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

public final class FolderMenuOpenListener implements View.OnClickListener {
    public final FolderTabAdapter owner;
    public final boolean selected;
    public final FolderItem folderItem;

    public FolderMenuOpenListener(FolderTabAdapter owner, boolean selected, FolderItem folderItem) {
        this.owner = owner;
        this.selected = selected;
        this.folderItem = folderItem;
    }

    @Override
    public void onClick(View it) {
        FragmentActivity activity = owner.tabFragment.getActivity();
        if (activity != null) {
            // The PopupMenu needs a non-null anchor view, so a null view throws here.
            Intrinsics.checkNotNull(it);
            PopupMenu popup = new PopupMenu(activity, it, GravityCompat.END);
            popup.getMenuInflater().inflate(R.menu.menu_folder_fragment, popup.getMenu());
            popup.setOnMenuItemClickListener(new FolderMenuItemListener(owner, selected, folderItem));
            popup.show();
        }
    }
}
