/*
 * Shows a list of HomeItem rows in a RecyclerView, where each item's own viewType picks the row
 * layout, the views the holder looks up and how the title and artwork are filled. RecyclerView
 * calls getItemViewType first and passes that type to onCreateViewHolder. The HomeItemViewHolder
 * constructor then finds the views for that type, and onBindViewHolder fills them from items at
 * the same position. Artwork is loaded through Glide, scoped to the hosting fragment. Row clicks
 * are forwarded by position to whatever itemClickListener is set at click time.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.StringUtilsKt;
import io.freemusic.R;
import media.parse.HomeItem;

import java.util.List;
import java.util.Objects;

public final class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.HomeItemViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Null until assigned, and while it is null row clicks are dropped. It is read at click time,
     * so it can be set or replaced after holders already exist.
     */
    public ItemClickListener itemClickListener;
    public final Context context;
    public final Fragment fragment;
    /**
     * May be null: getItemCount then reports 0, so RecyclerView never asks the other methods,
     * which all require it to be non-null.
     */
    public final List<HomeItem> items;

    /**
     * Listener for click events.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public HomeItemAdapter(Context context, Fragment fragment, List<HomeItem> data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
        LayoutInflater inflater = LayoutInflater.from(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflater, "from(context)");
        this.inflater = inflater;
        this.items = data;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public HomeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");

        // Types 2/6, 3/4 and 7/8 share layouts pairwise, type 0 gets a bare View and type 5 a
        // progress layout, and the holder looks up no views in either of the last two. Any
        // unlisted type falls back to the genre layout, but the holder finds no views for it and
        // binding does nothing, so that row shows the layout unfilled.
        switch (viewType) {
            case 0: {
                // A placeholder with no content, created from context instead of being inflated
                // from a layout.
                View view = new View(context);
                return new HomeItemViewHolder(view, viewType);
            }
            case 1: {
                View view = inflater.inflate(R.layout.label_recyclerview_item, parent, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
                return new HomeItemViewHolder(view, viewType);
            }
            case 2:
            case 6: {
                View view = inflater.inflate(R.layout.artists_home_item, parent, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
                return new HomeItemViewHolder(view, viewType);
            }
            case 3:
            case 4: {
                View view = inflater.inflate(R.layout.genre_recyclerview_home_item, parent, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
                return new HomeItemViewHolder(view, viewType);
            }
            case 5: {
                View v = inflater.inflate(R.layout.online_tracks_tab_progress, parent, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "v");
                return new HomeItemViewHolder(v, viewType);
            }
            case 7:
            case 8: {
                View v2 = inflater.inflate(R.layout.playlist_recyclerview_home_item, parent, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v2, "v");
                return new HomeItemViewHolder(v2, viewType);
            }

            default: {
                View view = inflater.inflate(R.layout.genre_recyclerview_home_item, parent, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
                return new HomeItemViewHolder(view, viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(HomeItemViewHolder holder, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");

        // Switches on the holder's type rather than the item's. The two agree because RecyclerView
        // only hands over a holder created for getItemViewType(position). Types 0 and 5 reach the
        // default branch and bind nothing.
        switch (holder.getItemViewType()) {
            case 1: {
                List<HomeItem> items = this.items;
                kotlin.jvm.internal.Intrinsics.checkNotNull(items);
                // Label rows show the raw title, while every other row type that has a title
                // passes it through cleanTitle first.
                String title = items.get(position).title;
                TextView textView = holder.titleView;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView);
                textView.setText(title);
                break;
            }
            case 2:
            case 6: {
                List<HomeItem> items = this.items;
                kotlin.jvm.internal.Intrinsics.checkNotNull(items);
                String cleanTitle = StringUtilsKt.cleanTitle(items.get(position).title);
                TextView textView = holder.titleView;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView);
                textView.setText(cleanTitle);
                String artPath = items.get(position).artworkPath;
                Fragment fragment = this.fragment;
                // Artwork is touched only while fragment.B() holds and fragment.l() gives an
                // Activity that is neither finishing nor destroyed. Otherwise only the title is
                // set, and a recycled holder keeps whatever image it showed before.
                boolean checkFragment = false;
                if (fragment != null && fragment.B()) {
                    Activity activity = fragment.l();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        checkFragment = true;
                    }
                }
                if (checkFragment) {
                    // A non-null artworkPath wins: it goes through fixArtPath and is loaded by
                    // Glide. Only when it is null is the item's artworkRes resource loaded
                    // instead.
                    if (artPath != null) {
                        String fixedPath = StringUtilsKt.fixArtPath(artPath);
                        ImageView imageView = holder.artworkView;
                        // findViewById returns null when the layout lacks the id, so in that case
                        // the load is skipped rather than failing.
                        if (imageView != null) {
                            ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.b_2.g(this.fragment)
                                    .n(fixedPath).c()).i(R.drawable.ic_album_white_36dp)).a(w5.i_2.y().f()).F(imageView);
                        }
                    } else {
                        ImageView imageView = holder.artworkView;
                        if (imageView != null) {
                            ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.b_2.g(this.fragment)
                                    .l(items.get(position).artworkRes).c()).i(R.drawable.ic_album_white_36dp)).a(w5.i_2.y().f()).F(imageView);
                        }
                    }
                }
                break;
            }
            case 3:
            case 4: {
                List<HomeItem> items = this.items;
                kotlin.jvm.internal.Intrinsics.checkNotNull(items);
                String cleanTitle = StringUtilsKt.cleanTitle(items.get(position).title);
                TextView textView = holder.titleView;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView);
                textView.setText(cleanTitle);
                String artPath = items.get(position).artworkPath;
                Fragment fragment = this.fragment;
                boolean checkFragment = false;
                if (fragment != null && fragment.B()) {
                    Activity activity = fragment.l();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        checkFragment = true;
                    }
                }
                if (checkFragment) {
                    // Uses the same path-over-resource choice as types 2 and 6, but with a shorter
                    // Glide chain and without the ic_album_white_36dp drawable.
                    if (artPath != null) {
                        String fixedPath = StringUtilsKt.fixArtPath(artPath);
                        ImageView imageView = holder.artworkView;
                        if (imageView != null) {
                            ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.b_2.g(this.fragment)
                                    .n(fixedPath).f()).c()).F(imageView);
                        }
                    } else {
                        ImageView imageView = holder.artworkView;
                        if (imageView != null) {
                            w5.a_2 request = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.g(this.fragment).l(items.get(position).artworkRes).f();
                            Objects.requireNonNull(request);
                            w5.a_2 transformed = request.v(o5.k_2.a, new o5.p_2());
                            transformed.z = true;
                            ((com.bumptech.glide.j_2) transformed).F(imageView);
                        }
                    }
                }
                break;
            }
            case 7:
            case 8: {
                List<HomeItem> items = this.items;
                kotlin.jvm.internal.Intrinsics.checkNotNull(items);
                String title = StringUtilsKt.cleanTitle(items.get(position).title);
                TextView textView = holder.titleView;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView);
                textView.setText(title);
                String artPath = items.get(position).artworkPath;
                Fragment fragment = this.fragment;
                boolean checkFragment = false;
                if (fragment != null && fragment.B()) {
                    Activity activity = fragment.l();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        checkFragment = true;
                    }
                }
                if (checkFragment) {
                    if (artPath != null) {
                        String fixedPath = StringUtilsKt.fixArtPath(artPath);
                        com.bumptech.glide.j_2<Drawable> request = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.g(this.fragment)
                                .n(fixedPath).f();
                        ImageView imageView = holder.artworkView;
                        // Unlike the other artwork branches, a null artworkView here throws
                        // instead of skipping the load.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(imageView);
                        request.F(imageView);
                    } else {
                        ImageView artworkImageView = holder.artworkView;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(artworkImageView);
                        // The resource branch bypasses Glide and sets the drawable directly from
                        // the context's Resources on the binding thread.
                        artworkImageView.setImageDrawable(this.context.getResources().getDrawable(items.get(position).artworkRes));
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        List<HomeItem> items = this.items;
        // The only method that tolerates a null list, returning zero rows for it.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        List<HomeItem> items = this.items;
        kotlin.jvm.internal.Intrinsics.checkNotNull(items);
        // Each HomeItem carries its own view type, so a mixed list only needs every item's
        // viewType to match a case handled above.
        return items.get(position).viewType;
    }

    @Override
    public long getItemId(int position) {
        List<HomeItem> items = this.items;
        kotlin.jvm.internal.Intrinsics.checkNotNull(items);
        // The item's own id, which RecyclerView relies on only when stable ids are enabled.
        return items.get(position).id;
    }

    /**
     * Stores and recycles views as they are scrolled off screen
     */
    public final class HomeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Both stay null for types with no lookup below (0, 5 and unknown types), and artworkView
         * also stays null for label rows.
         */
        public TextView titleView;
        public ImageView artworkView;

        public HomeItemViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only types 2/6, 3/4 and 7/8 register this holder as the click listener, so label,
            // placeholder and progress rows never report clicks.
            switch (viewType) {
                case 1: {
                    titleView = itemView.findViewById(R.id.lr_title);
                    break;
                }
                case 2:
                case 6: {
                    titleView = itemView.findViewById(R.id.ar_title);
                    artworkView = itemView.findViewById(R.id.ar_artwork);
                    itemView.setOnClickListener(this);
                    break;
                }
                case 3:
                case 4: {
                    titleView = itemView.findViewById(R.id.gr_title);
                    artworkView = itemView.findViewById(R.id.gr_artwork);
                    itemView.setOnClickListener(this);
                    break;
                }
                case 7:
                case 8: {
                    this.titleView = itemView.findViewById(R.id.pl_title);
                    this.artworkView = itemView.findViewById(R.id.pl_artwork);
                    itemView.setOnClickListener(this);
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public void onClick(View view) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");

            // Returns -1 (RecyclerView.NO_POSITION) while the holder is being removed or has
            // pending adapter changes. Such clicks are dropped rather than reported with a stale
            // index.
            int adapterPosition = getAdapterPosition();
            ItemClickListener listener = itemClickListener;
            if (listener != null && adapterPosition != -1) {
                listener.onItemClick(adapterPosition);
            }
        }

    }

}
