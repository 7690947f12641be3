/*
 * RecyclerView adapter that shows a genre list as rows with a title, artwork, a more button and a
 * checked/unchecked icon pair. It tracks a multi-selection as a set of genre titles.
 * onCreateViewHolder captures the parent's context, which binding, artwork loading and the popup
 * menu later rely on. Each bind sets fresh listeners: GenreMenuListener on the more button,
 * GenreUncheckListener on the checked icon, and GenreCheckListener on the title and unchecked
 * icon. Those listeners change selectedGenres and post a RefreshEvent. Whole-row clicks go to the
 * optional ItemClickListener with the row's adapter position.
 */
package app.zendelin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.StringUtilsKt;
import app.model2.PlaylistInfo;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import media.parse.SelectableAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public final class ZendeLinAdapter extends RecyclerView.Adapter implements SelectableAdapter {

    /**
     * Optional; while it is null, whole-row taps are ignored.
     */
    public ItemClickListener listener;
    /**
     * Backing list for the rows; position i shows genres.get(i). Callers must notify the adapter
     * after changing it.
     */
    public final ArrayList<PlaylistInfo> genres;

    /**
     * Null until the first onCreateViewHolder call, and replaced by each later one.
     */
    public Context context;
    /**
     * Selection keyed by genre title rather than position, so it survives reordering but merges
     * genres with equal titles.
     */
    public final HashSet<String> selectedGenres;
    public final androidx.lifecycle.LifecycleCoroutineScope lifecycleOwner;

    public ZendeLinAdapter(androidx.lifecycle.LifecycleCoroutineScope lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;

        genres = new ArrayList<PlaylistInfo>();
        selectedGenres = new HashSet<String>();
    }

    @Override
    public final int getItemCount() {
        return genres.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        // Kept for binding and for GenreMenuListener, which needs a context to build its popup.
        this.context = context;

        // attachToRoot is false because RecyclerView adds the row view itself.
        View inflate =  LayoutInflater.from(context).inflate(R.layout.genre_tab_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "v");
        GenreViewHolder viewHolder = new GenreViewHolder(inflate);

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GenreViewHolder genreViewHolder = (GenreViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(genreViewHolder, "holder");
        // Throws IndexOutOfBoundsException if genres shrank without a matching notify.
        Object obj = genres.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "viewedGenres[position]");
        PlaylistInfo genre = (PlaylistInfo) obj;

        String str = StringUtilsKt.cleanTitle(genre.getTitle());
        TextView textView = genreViewHolder.title;

        // A title that is blank after cleaning shows the "unknown" string, for example an empty or
        // all-space genre name.
        boolean blank = StringUtilsKt.isBlank(str);
        if ((blank)) {
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            str = context.getString(R.string.unknown);
        }

        textView.setText(str);

        String subtitle = genre.albumArt;
        // With no album art, the genre's artist art is used as the artwork source instead.
        if (StringUtilsKt.isBlank(subtitle)) {
            subtitle = genre.artistArt;
        }
        String art_url = StringUtilsKt.toArtUrl(subtitle);
        // Load artwork

        Context context = this.context;
        boolean good;
        // Skip loading when the context is gone or its activity is finishing
        if ((context != null)) {
            if ((context instanceof Activity)) {
                Activity activity = (Activity) context;
                good = !activity.isFinishing() && !activity.isDestroyed();
            } else {
                good = true; // Non-activity contexts are considered valid
            }
        } else {
           good = false; // null context is invalid
        }

        // When loading is skipped, Glide is not called, so a recycled holder keeps whatever image
        // it showed before.
        if(good){
            // Rows with no usable art URL get the bundled art2 drawable; otherwise the URL is
            // loaded with art2 as the fallback if it fails.
            if(StringUtilsKt.isNoArt(art_url)) {
                Context context2 = this.context;
                Intrinsics.checkNotNull(context2);
                com.bumptech.glide.Glide.with(context2).load(R.drawable.art2).centerCrop()
                        .into(genreViewHolder.artwork);
            } else {
                Context context3 = this.context;
                Intrinsics.checkNotNull(context3);
                com.bumptech.glide.Glide.with(context3).load(art_url).centerCrop()
                        .error(R.drawable.art2).into(genreViewHolder.artwork);
            }
        }

        // New listeners are created on every bind so each captures the genre now shown by this
        // recycled holder.
        GenreMenuListener menuListener = new GenreMenuListener(this, genre);
        ImageView imageView = genreViewHolder.moreButton;
        imageView.setOnClickListener(menuListener);

        String str_4 = genre.getTitle();

        boolean isSelected = kotlin.collections.CollectionsKt.contains(selectedGenres, str_4);

        // INVISIBLE rather than GONE keeps both icons' space, so the row layout does not shift
        // when the selection changes.
        if (isSelected) {
            genreViewHolder.iconUnchecked.setVisibility(View.INVISIBLE);
            genreViewHolder.iconChecked.setVisibility(View.VISIBLE);
        } else {
            genreViewHolder.iconUnchecked.setVisibility(View.VISIBLE);
            genreViewHolder.iconChecked.setVisibility(View.INVISIBLE);
        }
        View iconChecked = genreViewHolder.iconChecked;
        View iconUnchecked = genreViewHolder.iconUnchecked;
        GenreUncheckListener uncheckListener = new GenreUncheckListener(this, genre, iconUnchecked, iconChecked);
        // Tapping the checked icon deselects; tapping the title or the unchecked icon selects.
        iconChecked.setOnClickListener(uncheckListener);

        GenreCheckListener checkListener = new GenreCheckListener(genre, iconChecked, iconUnchecked, this);
        genreViewHolder.title.setOnClickListener(checkListener);
        genreViewHolder.iconUnchecked.setOnClickListener(checkListener);
    }

    /**
     * Only empties the set; rows keep their checked icons until the caller triggers a rebind.
     */
    @Override
    public final void clearSelection() {
        selectedGenres.clear();
    }

    /**
     * Holds the row's views, looked up once per created view. Through the enclosing adapter it
     * forwards whole-row taps to the listener.
     */
    public final class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView artwork;
        public final ImageView moreButton;
        public final TextView title;
        public final View iconUnchecked;
        public final View iconChecked;

        public GenreViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.gf_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.gf_title)");
            title = (TextView) findViewById;
            View findViewById3 = view.findViewById(R.id.gf_artwork);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.gf_artwork)");
            artwork = (ImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.gf_more);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.gf_more)");
            moreButton = (ImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.gf_icon_checked);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.gf_icon_checked)");
            iconChecked = findViewById5;
            View findViewById6 = view.findViewById(R.id.gf_icon_unchecked);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.gf_icon_unchecked)");
            iconUnchecked = findViewById6;
            // Whole-row taps come here; the title, icons and more button have their own listeners
            // set in onBindViewHolder.
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // Returns -1 (NO_POSITION) while the holder is being removed or is not yet laid out,
            // so such taps are dropped.
            int adapterPosition = getAdapterPosition();
            ZendeLinAdapter adapter = ZendeLinAdapter.this;
            ZendeLinAdapter.ItemClickListener listener = adapter.listener;
            if (listener != null && adapterPosition != -1) {
                listener.onItemClick(adapterPosition);
            }
        }
    }

    /**
     * Receives the adapter position of a tapped row; positions index into genres.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
