/*
 * Shows a list of DownloadItem rows in a RecyclerView, choosing the layout and the binding for
 * each row by the item's type field. onCreateViewHolder inflates a layout for the type, the
 * DownloadViewHolder constructor looks up the views that layout should hold, and onBindViewHolder
 * fills them from the item at the same position. Rows of type 3 and 6 take clicks and pass the
 * adapter position to listener. Type-3 rows also load artwork with Glide, but only while the
 * owning fragment is added and its activity is still alive.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.StringUtilsKt;
import app.constants.ThemeColors;
import app.ui.IntCallback;
import app.util.UrlUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.text.StringsKt;

public final class DownloadAdapter extends RecyclerView.Adapter {
    /**
     * Receives the adapter position of a clicked type-3 or type-6 row; while it is null, clicks do
     * nothing.
     */
    public IntCallback listener;
    /**
     * This is the same list object the caller passed in, not a copy, so changes the caller makes
     * to it are seen by getItemCount and by the next bind.
     */
    public final List<DownloadItem> items;
    public final LayoutInflater inflater;
    public final Fragment fragment;
    /**
     * Starts false and only affects type-3 rows, where it chooses between the item's url and its
     * artworkResId as the Glide model.
     */
    public boolean showImages;
    public final Context context;

    /**
     * One holder class serves every type. A view field stays null when the holder's type does not
     * look it up, so binding code must only touch the fields that its type set.
     */
    public final class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView artworkView;

        /**
         * Which views are looked up depends on itemType: 1, 4 and 5 find only the title, 3 and 6
         * the grid title and artwork and take clicks, 8 the title and subtitle. Any other type
         * leaves all three views null.
         */
        public DownloadViewHolder(View itemView, int itemType) {
            super(itemView);
            if (itemType != 1) {
                if (itemType != 3 && itemType != 6) {
                    if (itemType == 8) {
                        this.titleView = (TextView) itemView.findViewById(R.id.lr_title);
                        this.subtitleView = (TextView) itemView.findViewById(R.id.lr_subtitle);
                    } else if (itemType == 4 || itemType == 5) {
                        this.titleView = (TextView) itemView.findViewById(R.id.lr_title);
                    }
                } else {
                    this.titleView = (TextView) itemView.findViewById(R.id.gr_title);
                    this.artworkView = (ImageView) itemView.findViewById(R.id.gr_artwork);
                    // Only grid rows register this holder as a click listener, so onClick and
                    // listener fire for types 3 and 6 alone.
                    itemView.setOnClickListener(this);
                }
            } else {
                this.titleView = (TextView) itemView.findViewById(R.id.lr_title);
            }
        }

        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            IntCallback callback = DownloadAdapter.this.listener;
            if (callback != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
                // longer tied to a row, and that value is passed on unchanged.
                callback.onProgress(getAdapterPosition());
            }
        }
    }

    /**
     * fragment and data must be non-null or the checks below throw. The inflater is taken from
     * context once here and reused by every onCreateViewHolder call.
     */
    public DownloadAdapter(Context context, Fragment fragment, List<DownloadItem> data) {
        super();
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(data, "data");
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.inflater = from;
        this.items = data;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        return this.items.get(position).itemId;
    }

    @Override
    public final int getItemViewType(int position) {
        // The row's type field is the view type, so the same number picks the layout in
        // onCreateViewHolder, the views looked up in the holder and the branch taken in
        // onBindViewHolder.
        return this.items.get(position).type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // holder is cast before the null check, so a holder not created by this adapter fails here
        // with ClassCastException.
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        block25:
        {
            // Type 1 sets the title in titleColor, and type 8 also sets the subtitle in textColor.
            // Types 4 and 5 set only the title, 6 shows fixed text, and 3 sets a cleaned title
            // plus artwork. Any other type, 0 included, binds nothing.
            int itemViewType = viewHolder.getItemViewType();
            if (itemViewType == 1) {
                String title = this.items.get(position).title;
                TextView titleView = viewHolder.titleView;
                // checkNotNull throws if the holder never looked up titleView, that is, if the
                // row's type and its layout do not match.
                Intrinsics.checkNotNull(titleView);
                TextView textView = viewHolder.titleView;
                titleView.setText(title);
                Intrinsics.checkNotNull(textView);
                ThemeColors colors = ThemeColors.instance;
                textView.setTextColor(ThemeColors.titleColor);
            } else if (itemViewType != 3) {
                if (itemViewType != 4) {
                    if (itemViewType != 5) {
                        if (itemViewType != 6) {
                            if (itemViewType != 8) {
                                break block25;
                            }
                            String title = this.items.get(position).title;
                            String subtitle = this.items.get(position).subtitle;
                            TextView titleView = viewHolder.titleView;
                            Intrinsics.checkNotNull(titleView);
                            TextView textView = viewHolder.titleView;
                            titleView.setText(title);
                            Intrinsics.checkNotNull(textView);
                            ThemeColors colors2 = ThemeColors.instance;
                            textView.setTextColor(ThemeColors.titleColor);
                            TextView textView2 = viewHolder.subtitleView;
                            Intrinsics.checkNotNull(textView2);
                            TextView textView3 = viewHolder.subtitleView;
                            textView2.setText(subtitle);
                            Intrinsics.checkNotNull(textView3);
                            ThemeColors colors3 = ThemeColors.instance;
                            textView3.setTextColor(ThemeColors.textColor);
                            break block25;
                        }
                        TextView titleView = viewHolder.titleView;
                        Intrinsics.checkNotNull(titleView);
                        // For type 6 the item's own title is ignored; the fragment builds these
                        // rows with a null title.
                        titleView.setText("Dropbox");
                    } else {
                        String title = this.items.get(position).title;
                        TextView titleView = viewHolder.titleView;
                        Intrinsics.checkNotNull(titleView);
                        titleView.setText(title);
                    }
                } else {
                    String title = this.items.get(position).title;
                    TextView titleView = viewHolder.titleView;
                    Intrinsics.checkNotNull(titleView);
                    titleView.setText(title);
                }
            } else {
                // Unlike every other type, the title here is passed through
                // StringUtilsKt.cleanTitle before it is shown.
                String title = StringUtilsKt.cleanTitle(this.items.get(position).title);
                String artworkUrl = this.items.get(position).artworkUrl;
                // A type-3 row with a null artworkUrl throws here, before anything is shown.
                Intrinsics.checkNotNull(artworkUrl);
                if (!StringsKt.startsWith(artworkUrl, "https", false)) {
                    artworkUrl = UrlUtils.concat("file://", artworkUrl);
                }
                TextView titleView = viewHolder.titleView;
                Intrinsics.checkNotNull(titleView);
                titleView.setText(title);
                boolean canLoadImage = false;
                Fragment fragmentRef = this.fragment;
                // Glide refuses to start a load for a destroyed activity, so images are skipped
                // unless the fragment is added and its activity is neither finishing nor
                // destroyed.
                if (fragmentRef != null && fragmentRef.isAdded()) {
                    Activity activity = fragmentRef.getActivity();
                    canLoadImage = (activity == null || activity.isFinishing() || activity.isDestroyed() ? 0 : 1) != 0;
                }
                if (canLoadImage) {
                    // When showImages is set and the item's url is non-blank, the prepared url is
                    // loaded. Otherwise the model is artworkResId when showImages is set, and the
                    // prepared url when it is not.
                    if (this.showImages && !StringUtilsKt.isBlank(this.items.get(position).artworkUrl)) {
                        // Glide.with(fragment) ties the load to the fragment's lifecycle.
                        // dontAnimate skips the fade-in and centerCrop fills the artwork view.
                        RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(this.fragment).load(artworkUrl).dontAnimate()).centerCrop();
                        ImageView artworkImage = viewHolder.artworkView;
                        Intrinsics.checkNotNull(artworkImage);
                        request.into(artworkImage);
                    } else {
                        Object model = this.showImages ? Integer.valueOf(this.items.get(position).artworkResId) : artworkUrl;
                        RequestBuilder request2 = (RequestBuilder) ((RequestBuilder) Glide.with(this.fragment).load(model).dontAnimate()).centerCrop();
                        ImageView artworkImage = viewHolder.artworkView;
                        Intrinsics.checkNotNull(artworkImage);
                        request2.into(artworkImage);
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        DownloadViewHolder viewHolder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (itemType != 0) {
            block11:
            {
                if (itemType != 1) {
                    if (itemType != 3) {
                        if (itemType == 4 || itemType == 5) {
                            View itemView = this.inflater.inflate(R.layout.more_recyclerview_item, parent, false);
                            Intrinsics.checkNotNullExpressionValue(itemView, "mInflater.inflate(R.layo…view_item, parent, false)");
                            return new DownloadViewHolder(itemView, itemType);
                        }
                        if (itemType != 6) {
                            if (itemType != 8) {
                                // Unlisted types such as 2 still get the genre layout, but their
                                // holder looks up no views and onBindViewHolder leaves it as
                                // inflated.
                                View itemView = this.inflater.inflate(R.layout.genre_recyclerview_item, parent, false);
                                Intrinsics.checkNotNullExpressionValue(itemView, "mInflater.inflate(R.layo…view_item, parent, false)");
                                return new DownloadViewHolder(itemView, itemType);
                            }
                            // Type 8 leaves the labelled block and falls through to the
                            // label_subtitle layout it shares with type 1.
                            break block11;
                        }
                    }
                    View itemView = this.inflater.inflate(R.layout.genre_recyclerview_item, parent, false);
                    Intrinsics.checkNotNullExpressionValue(itemView, "mInflater.inflate(R.layo…view_item, parent, false)");
                    return new DownloadViewHolder(itemView, itemType);
                }
            }
            View itemView = this.inflater.inflate(R.layout.label_subtitle_recyclerview_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "mInflater.inflate(R.layo…view_item, parent, false)");
            viewHolder = new DownloadViewHolder(itemView, itemType);
        } else {
            // Type 0 gets an empty View with no layout, so the holder finds no views and nothing
            // is bound.
            View itemView = new View(this.context);
            viewHolder = new DownloadViewHolder(itemView, itemType);
        }
        return viewHolder;
    }
}
