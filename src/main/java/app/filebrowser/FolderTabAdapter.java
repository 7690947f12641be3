/*
 * Lists the entries of one folder, currentPath, taken from pathMap, which maps a folder path to
 * its direct entries. applyFilter builds the sorted, filtered list and swaps it into items on the
 * main thread. onBindViewHolder draws each row with its name, artwork, selection state, and an
 * equalizer when the playing track lies under the row's path. The icon listeners add to or remove
 * from selectedPaths, and the "more" button opens the folder menu. FolderHelper walks pathMap to
 * collect every track id under a folder for the menu actions.
 */
package app.filebrowser;

import app.constants.StringUtilsKt;
import app.events.RefreshEvent;
import app.model.TrackItem;
import app.playback.PlayerBridge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydaria.components.EqualizerView;
import com.cydaria.gui.mediabrowser.tabs.TabFragment;
import com.cydaria.playback.PlayerService;

import io.freemusic.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import media.parse.SelectableAdapter;

public final class FolderTabAdapter extends RecyclerView.Adapter<FolderTabAdapter.FolderViewHolder> implements SelectableAdapter {
    /**
     * Shared by all instances and by FolderMenuItemListener.
     */
    public static final FolderHelper helper = new FolderHelper();
    public final TabFragment tabFragment;
    /**
     * Null makes applyFilter show an empty list.
     */
    public String currentPath;
    /**
     * Kept by reference, so changes the caller makes to the map appear on the next applyFilter.
     */
    public final Map<String, Set<FolderItem>> pathMap;
    /**
     * Receives track ids from the menu's add-to-playlist choice.
     */
    public final Function1<Collection<Long>, Unit> selectionListener;
    /**
     * Changed only inside the main-thread post in applyFilter, so the adapter never sees it
     * mid-update.
     */
    public final ArrayList<FolderItem> items = new ArrayList<>();
    /**
     * Paths of the selected rows. applyFilter leaves it unchanged, so a selection survives
     * filtering and is matched again by path on each bind.
     */
    public final HashSet<String> selectedPaths = new HashSet<>();
    /**
     * Set by onCreateViewHolder. It is null until the first view holder is created, which always
     * happens before any bind.
     */
    public Context context;
    /**
     * Optional. It is read at tap time, so it can be set after rows are bound.
     */
    public ItemClickCallback clickCallback;

    public FolderTabAdapter(TabFragment tabFragment, String currentPath, Map<String, ? extends Set<FolderItem>> pathMap,
                     Function1<? super Collection<Long>, Unit> selectionListener) {
        Intrinsics.checkNotNullParameter(tabFragment, "tabFragment");
        Intrinsics.checkNotNullParameter(pathMap, "pathMap");
        this.tabFragment = tabFragment;
        this.currentPath = currentPath;
        this.pathMap = (Map<String, Set<FolderItem>>) pathMap;
        this.selectionListener = (Function1<Collection<Long>, Unit>) selectionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.folder_tab_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return this.new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder,
                                 int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        FolderItem folderItem = this.items.get(position);
        // A blank cleaned name falls back to the localized "unknown" string.
        String string = StringUtilsKt.cleanTitle(folderItem.name);
        TextView textView = holder.nameView;
        if (StringUtilsKt.isBlank(string)) {
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            string = context.getString(R.string.unknown);
        }

        textView.setText(string);
        boolean isFile = folderItem.fileType == ItemType.FILE;
        // Artwork is only loaded while the hosting activity is still alive
        Context context2 = this.context;
        boolean canLoad;
        if (context2 != null) {
            if (context2 instanceof Activity) {
                Activity activity = (Activity) context2;
                canLoad = !(activity.isFinishing() || activity.isDestroyed());
            } else {
                canLoad = true;
            }
        } else {
            canLoad = false;
        }

        if (canLoad) {
            Context context3 = this.context;
            if (context3 != null) {
                boolean stillAlive;
                if (context3 instanceof Activity) {
                    Activity activity = (Activity) context3;
                    stillAlive = !(activity.isFinishing() || activity.isDestroyed());
                } else {
                    stillAlive = true;
                }
                if (stillAlive) {
                    // The item's title field is given to Glide as the image source, with a
                    // placeholder drawable shown until it loads.
                    com.bumptech.glide.Glide.with(context3).load(folderItem.title).placeholder(R.drawable.art1).into(holder.iconView);
                }
            }
        }

        // INVISIBLE is used rather than GONE, so file rows keep the thumbnail's space empty and
        // the row layout stays aligned.
        setViewVisible(!isFile, holder.thumbnailView);
        setViewVisible(!isFile, holder.thumbnailBackgroundView);
        final View equalizerContainer = holder.rootView.findViewById(R.id.layout_eq);
        View equalizerViewRaw = holder.rootView.findViewById(R.id.equalizer_view);
        Intrinsics.checkNotNullExpressionValue(equalizerViewRaw, "holder.view.findViewById(R.id.equalizer_view)");
        final EqualizerView equalizerView = (EqualizerView) equalizerViewRaw;
        PlayerService service = PlayerBridge.service;
        TrackItem currentTrack;
        // Null when no player service is bound or nothing is loaded.
        String key = service != null && (currentTrack = service.currentTrack) != null ?
                currentTrack.key : null;
        // A case-sensitive prefix match. For example, key "/music/rock/a.mp3" lights the row
        // "/music/rock" and its parent "/music" alike.
        if (key != null && kotlin.text.StringsKt.startsWith(key, folderItem.path, false)) {
            final PlayerService service2 = PlayerBridge.service;
            // A paused track under this folder hides the equalizer instead of freezing it.
            if (service2 != null && service2.isPlayingNow()) {
                equalizerContainer.setVisibility(View.VISIBLE);
                equalizerView.startAnimating();
                equalizerView.setVisibility(View.VISIBLE);
            } else {
                equalizerContainer.setVisibility(View.INVISIBLE);
                equalizerView.stopAnimating();
                equalizerView.setVisibility(View.INVISIBLE);
            }

        } else {
            equalizerContainer.setVisibility(View.INVISIBLE);
            equalizerView.stopAnimating();
            equalizerView.setVisibility(View.INVISIBLE);
        }

        boolean selected = this.selectedPaths.contains(folderItem.path);
        // Selection wins over playback: a selected row always hides the equalizer. Rows are
        // recycled, so both branches set every icon explicitly.
        if (selected) {
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.checkedIconView.setVisibility(View.VISIBLE);
            equalizerContainer.setVisibility(View.INVISIBLE);
            equalizerView.stopAnimating();
            equalizerView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.checkedIconView.setVisibility(View.INVISIBLE);
        }

        // File rows show the track's description; folder rows clear the text a recycled view held.
        if (isFile) {
            TextView textView2 = holder.descriptionView;
            TrackItem trackItem = folderItem.folder;
            textView2.setText(trackItem != null ? trackItem.getArtistName() : null);
        } else {
            holder.descriptionView.setText("");
        }

        // A tap on the checked icon deselects the row. New listeners are made on each bind so they
        // capture this row's item and views.
        holder.checkedIconView.setOnClickListener(new FolderRowClickListener(this, folderItem, holder.iconView, holder.checkedIconView, isFile, holder, equalizerContainer, equalizerView));
        // A tap on the plain icon selects the row. Kind 0 picks the folder-row branch.
        View.OnClickListener clickListener = new TrackRowClickListener(this, folderItem, holder.checkedIconView, holder.iconView, holder, equalizerContainer, equalizerView, 0);
        holder.iconView.setOnClickListener(clickListener);
        holder.rootView.findViewById(R.id.more).setOnClickListener(new FolderMenuOpenListener(this, isFile, folderItem));
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View rootView;
        public final TextView nameView;
        public final TextView descriptionView;
        public final ImageView iconView;
        public final View checkedIconView;
        public final View thumbnailView;
        public final View thumbnailBackgroundView;

        public FolderViewHolder(View v) {
            super(v);
            rootView = v;
            View nameRaw = itemView.findViewById(R.id.ff_name);
            Intrinsics.checkNotNullExpressionValue(nameRaw, "itemView.findViewById(R.id.ff_name)");
            nameView = (TextView) nameRaw;
            View descRaw = itemView.findViewById(R.id.ff_description);
            Intrinsics.checkNotNullExpressionValue(descRaw, "itemView.findViewById(R.id.ff_description)");
            descriptionView = (TextView) descRaw;
            View iconRaw = itemView.findViewById(R.id.ff_icon);
            Intrinsics.checkNotNullExpressionValue(iconRaw, "itemView.findViewById(R.id.ff_icon)");
            iconView = (ImageView) iconRaw;
            View checkedRaw = itemView.findViewById(R.id.ff_checked_icon);
            Intrinsics.checkNotNullExpressionValue(checkedRaw, "itemView.findViewById(R.id.ff_checked_icon)");
            checkedIconView = checkedRaw;
            View thumbRaw = itemView.findViewById(R.id.ff_file_type_thumbnail);
            Intrinsics.checkNotNullExpressionValue(thumbRaw, "itemView.findViewById(R.id.ff_file_type_thumbnail)");
            thumbnailView = thumbRaw;
            View thumbBgRaw = itemView.findViewById(R.id.ff_file_type_thumbnail_background);
            Intrinsics.checkNotNullExpressionValue(thumbBgRaw, "itemView.findViewById(R.\u2026ype_thumbnail_background)");
            thumbnailBackgroundView = thumbBgRaw;
            // A tap anywhere else on the row goes through onClick to clickCallback.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // NO_POSITION, reported while the row is being removed or rebound, is skipped so the
            // callback never gets -1.
            int index = getAbsoluteAdapterPosition();
            ItemClickCallback callback = clickCallback;
            if (callback != null && index != RecyclerView.NO_POSITION) {
                callback.onItemClick(index);
            }
        }
    }

    /**
     * Lists the entries of currentPath whose name contains filterText, ignoring case (all of them
     * for a null or empty filter), folders before files and each by name, then redraws the list on
     * the main thread. It may run on any thread.
     */
    public final void applyFilter(String filterText) {
        Set<FolderItem> entries = currentPath == null ? null : pathMap.get(currentPath);
        final ArrayList<FolderItem> result = new ArrayList<>();
        if (entries != null) {
            // Locale.ROOT keeps matching the same whatever the device locale. An empty needle
            // keeps every entry.
            String needle = filterText == null ? "" : filterText.toLowerCase(java.util.Locale.ROOT);
            for (FolderItem item : entries) {
                String name = item.name == null ? "" : item.name;
                if (needle.isEmpty() || name.toLowerCase(java.util.Locale.ROOT).contains(needle)) {
                    result.add(item);
                }
            }
        }
        // Folders come first, then names are compared ignoring case, with a null name sorted as
        // "". For example, file "b.mp3" and folders "zeta" and "Alpha" sort to Alpha, zeta, b.mp3.
        java.util.Collections.sort(result, (a, b) -> {
            if (a.fileType != b.fileType) {
                return a.fileType == ItemType.FOLDER ? -1 : 1;
            }
            return String.CASE_INSENSITIVE_ORDER.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
        });
        // Sorting happens on the calling thread. Only the swap into items is posted, so successive
        // calls are applied in the order they were made.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            items.clear();
            items.addAll(result);
            notifyDataSetChanged();
        });
    }

    @Override
    public void clearSelection() {
        this.selectedPaths.clear();
        notifyDataSetChanged();
        FolderHelper.postEvent(new RefreshEvent());
    }

    /**
     * INVISIBLE keeps the view's space in the layout, so hiding it never shifts the row.
     */
    public final void setViewVisible(boolean visible, View view) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }

    }

    public interface ItemClickCallback {
        void onItemClick(int position);
    }

    /**
     * Folder walking and event posting used by the menu listener and clearSelection.
     */
    public static final class FolderHelper {

        /**
         * @descr Collect all track ids from a folder.
         */
        public final List<Long> collectTrackIds(FolderItem folderItem,
                                   Map<String, ? extends Set<FolderItem>> map) {
            Intrinsics.checkNotNullParameter(map, "map");
            List<Long> trackIds = new ArrayList<>();
            Deque<String> paths = new ArrayDeque<>();
            paths.add(folderItem.path);
            while (!paths.isEmpty()) {
                String currentPath = paths.pop();
                Set<FolderItem> foldersToScanForThisPath = map.get(currentPath);
                if (foldersToScanForThisPath != null) {
                    for (FolderItem mediaItem : foldersToScanForThisPath) {
                        if (mediaItem.fileType == ItemType.FOLDER) {
                            paths.add(mediaItem.path);
                            continue;
                        }
                        TrackItem track = mediaItem.folder;
                        if (track != null) {
                            trackIds.add(Long.valueOf(track.id));
                        }
                    }
                }
            }
            return trackIds;
        }

        /**
         * Posts to the default EventBus instance.
         */
        public static void postEvent(Object event) {
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    }
}
