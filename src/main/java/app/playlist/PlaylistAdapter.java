/*
 * RecyclerView adapter that shows one row per HistoryEntry in playlists, each with a title, a
 * track count and a one-letter badge, and lets rows be ticked through a set of timestamps. Each
 * bind wires per-row tick and untick listeners that edit checkedIds and post refresh events. It
 * also marks the row whose timestamp equals the playing playlist's id with an animated equalizer.
 * The context used for strings is taken in onCreateViewHolder, so a holder must be created before
 * any bind. Row taps go to the optional listener with the adapter position.
 */
package app.playlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydaria.components.EqualizerView;
import com.cydaria.playback.PlayerService;

import io.freemusic.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.model2.HistoryEntry;

import app.playback.PlayerBridge;

import app.model2.Playlist;

public final class PlaylistAdapter extends RecyclerView.Adapter {

    /**
     * Set from the parent in onCreateViewHolder and read by onBindViewHolder; it is null until the
     * first holder is created.
     */
    public Context context;
    /**
     * Backing list, filled from outside the adapter; its size is the item count, and callers must
     * notify the adapter after changing it.
     */
    public final ArrayList<HistoryEntry> playlists = new ArrayList<>();
    /**
     * Timestamps of the ticked entries; ticks follow the entry's timestamp rather than its
     * position, so they survive reordering, and entries sharing a timestamp share a tick.
     */
    public final HashSet<Long> checkedIds = new HashSet<>();

    /**
     * Optional; when it is null, row taps are ignored.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameText;
        public final TextView descriptionText;
        public final ImageView checkedIcon;
        public final ImageView icon;
        public final TextView abbreviationText;
        public final ImageView abbreviationBackground;

        public final View rowView;

        /**
         * Looks up the six child views once and registers the holder itself as the row's click
         * listener; each lookup must find its view in the inflated layout.
         */
        public PlaylistViewHolder(View v) {
            super(v);
            rowView = v;
            View findViewById = itemView.findViewById(R.id.pl_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.pl_name)");
            nameText = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.pl_description);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.pl_description)");
            descriptionText = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.pl_checked_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.pl_checked_icon)");
            checkedIcon = (ImageView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.pl_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.pl_icon)");
            icon = (ImageView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.pl_icon_abbreviation);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.pl_icon_abbreviation)");
            abbreviationText = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.pl_icon_abbreviation_background);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.…_abbreviation_background)");
            abbreviationBackground = (ImageView) findViewById6;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // When the holder has no valid position, for example while its row is being removed,
            // the tap is dropped instead of reporting NO_POSITION.
            int position = getAdapterPosition();
            if (listener == null) return;
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }
    }

    /**
     * The fragment argument is only checked for null and is not kept.
     */
    public PlaylistAdapter(PlaylistTabFragment playlistTabFragment) {
        Intrinsics.checkNotNullParameter(playlistTabFragment, "playlistTabFragment");
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder h = (PlaylistViewHolder) holder;
        Intrinsics.checkNotNullParameter(h, "holder");
        HistoryEntry playlist = playlists.get(position);
        String title = playlist.label;
        // A null, empty or all-whitespace label shows the unknown string instead; for example a
        // label of three spaces is shown as unknown.
        boolean blank = true;
        if (title != null) {
            for (int i = 0; i < title.length(); i++) {
                if (!Character.isWhitespace(title.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        if (blank) {
            title = context.getString(R.string.unknown);
        } else {
            Intrinsics.checkNotNull(title);
        }
        Intrinsics.checkNotNullExpressionValue(title, "if (StringUtil.isBlank(t…ing.unknown) else title!!");
        h.nameText.setText(title);
        long[] ids = playlist.getPositions();
        // The text is the tracks label, a colon and a space, then the length of the positions
        // array; three ids give the label followed by ": 3".
        String tracksText = context.getResources().getString(R.string.tracks) + ": " + (ids != null ? Integer.valueOf(ids.length) : null);
        h.descriptionText.setText(tracksText);
        // The badge is the first character of the shown title, upper-cased in the default locale;
        // a title of rock gives R.
        String abbreviationStr = title.substring(0, 1).toUpperCase(Locale.getDefault());
        h.abbreviationText.setText(abbreviationStr);

        // A ticked row shows only the check icon, and an unticked row shows the icon, badge text
        // and badge background; both branches set all four views, so a recycled holder keeps
        // nothing of its previous state.
        if (checkedIds.contains(playlist.getTimestamp())) {
            h.abbreviationBackground.setVisibility(View.INVISIBLE);
            h.abbreviationText.setVisibility(View.INVISIBLE);
            h.checkedIcon.setVisibility(View.VISIBLE);
            h.icon.setVisibility(View.INVISIBLE);
        } else {
            h.icon.setVisibility(View.VISIBLE);
            h.checkedIcon.setVisibility(View.INVISIBLE);
            h.abbreviationBackground.setVisibility(View.VISIBLE);
            h.abbreviationText.setVisibility(View.VISIBLE);
        }

        View icCheck = h.checkedIcon;
        View abbBg = h.abbreviationBackground;
        View abbText = h.abbreviationText;
        // Listeners are made anew on each bind so they refer to this entry and not the one the
        // recycled holder showed before; the badge text and its background share one tick
        // listener.
        PlaylistCheckListener checkListener = new PlaylistCheckListener(this, playlist, icCheck, abbBg, abbText);
        h.checkedIcon.setOnClickListener(new PlaylistUncheckListener(this, playlist, abbBg, icCheck, abbText));
        h.abbreviationText.setOnClickListener(checkListener);
        h.abbreviationBackground.setOnClickListener(checkListener);

        PlayerService service = PlayerBridge.service;
        // A missing service counts as not playing.
        boolean isPlaying = service != null && service.isPlaying();

        boolean isCurrentTrackSelected = false;
        if (isPlaying) {
            PlayerService currentService = PlayerBridge.service;
            Playlist currentPlaylist;
            long currentId;
            // With no current playlist the id -1 is used, which matches only an entry whose
            // timestamp is -1.
            if (currentService != null && (currentPlaylist = currentService.currentPlaylist) != null) {
                currentId = currentPlaylist.playlistId;
            } else {
                currentId = -1L;
            }
            isCurrentTrackSelected = playlist.getTimestamp() == currentId;
        }

        View rowView = h.rowView;
        if (rowView != null) {
            EqualizerView equalizerView = rowView.findViewById(R.id.equalizer_view);
            // Inside this branch isPlaying is already true, so a matching row animates the
            // equalizer; any other row gets a transparent background and a stopped, hidden
            // equalizer.
            if (isCurrentTrackSelected) {
                if (isPlaying) {
                    equalizerView.startAnimating();
                    equalizerView.setVisibility(View.VISIBLE);
                } else {
                    equalizerView.stopAnimating();
                    equalizerView.setVisibility(View.GONE);
                }
            } else {
                rowView.setBackgroundColor(Color.TRANSPARENT);
                equalizerView.stopAnimating();
                equalizerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        context = parent.getContext();
        // Passing false for attachToRoot leaves adding the row to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.playlist_tab_fragment_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        PlaylistViewHolder vh = new PlaylistViewHolder(v);
        return vh;
    }
}
