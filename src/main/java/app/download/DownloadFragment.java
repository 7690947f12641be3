/*
 * Builds a three-column grid whose first three rows are placeholders and whose remaining rows
 * mirror GenreCatalog.podcastPlaylists one to one, then opens content for whichever playlist is
 * clicked. onViewCreated rebuilds items each time the view is created, hands the same list to a
 * new DownloadAdapter and installs a click callback. The callback maps the adapter position back
 * to a playlist index. Using the playlist's artist, or the row title when the artist is blank, it
 * does one of three things: builds a search url from a format string, opens search results
 * directly, or starts a coroutine that opens a feed.
 */
package app.download;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AdSettings;
import app.constants.AppDispatchers;
import app.genres.GenreCatalog;
import app.genres.MediaItem2;
import app.home.TrackListFragment;
import app.time.DurationFormatter;
import app.ui.IntCallback;

import com.cydaria.MainActivity;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;

import kotlin.text.StringsKt;


import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.ui.handlers.AppHolder;
import app.constants.AppConstants;
import app.ui.handlers.MediaSelectionListener;
import app.ui.handlers.OpenPodcastFeedCoroutine;

public final class DownloadFragment extends Fragment {
    /**
     * Rebuilt in onViewCreated. The adapter holds this same list, so row positions and indices
     * into this list agree.
     */
    public ArrayList items;
    public LinkedHashMap itemCache;
    /**
     * Set in onViewCreated; the click callback reads row titles through it.
     */
    public DownloadAdapter adapter;

    public DownloadFragment() {
        super();
        ArrayList<DownloadItem> arrayList = new ArrayList<>();
        this.items = arrayList;
        this.itemCache = new LinkedHashMap();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.download_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.itemCache.clear();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String str;
        Intrinsics.checkNotNullParameter(view, "view");
        // Captured once here and used later by the click callback, which casts it to MainActivity
        // in every branch that acts, so another host activity type fails the cast on click.
        FragmentActivity context = getActivity();
        this.items = new ArrayList<>();
        if (context != null) {
            str = context.getString(R.string.not_youtube);
            Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.string.not_youtube)");
        } else {
            str = "";
        }
        // All three leading rows have type 0, since the one-argument constructor also sets 0. The
        // adapter shows them as bare views and binds neither this title nor this subtitle.
        this.items.add(new DownloadItem(0, 0, getString(R.string.download_music), 0, null, str));
        this.items.add(new DownloadItem(1));
        this.items.add(new DownloadItem(2));
        GenreCatalog genreCatalog = GenreCatalog.INSTANCE;
        int podcastCount = GenreCatalog.podcastPlaylists.length;
        int i = 3;
        // Row k + 3 holds playlist k and has itemId k + 3. The reverse mapping in the click
        // callback relies on this offset of three.
        for (int k = 0; k < podcastCount; k++) {
            GenreCatalog genreCatalog2 = GenreCatalog.INSTANCE;
            MediaItem2 item = GenreCatalog.podcastPlaylists[k];
            if (Intrinsics.areEqual(item.name, "Dropbox")) {
                // A playlist whose name equals the string checked here becomes a type-6 row with
                // no title, artwork or subtitle; the adapter shows fixed text for it.
                this.items.add(new DownloadItem(i++, 6, null, -1, null, null));
            } else {
                // Every other playlist becomes a type-3 row that carries the playlist's name as
                // title, its position as artworkResId and its thumbNail as artworkUrl.
                this.items.add(new DownloadItem(i++, 3, item.name, item.position, item.thumbNail, null));
            }
        }
        DownloadAdapter downloadAdapter = new DownloadAdapter(requireContext(), this, this.items);
        this.adapter = downloadAdapter;
        // With showImages on, a type-3 row loads its thumbnail url when that is non-blank and its
        // resource id otherwise.
        downloadAdapter.showImages = true;
        downloadAdapter.listener = new IntCallback() {
            @Override
            public final void onProgress(int position) {
                int canUpdate = 0;
                // Clicks are dropped when no activity was captured, or when that activity is
                // finishing or destroyed.
                if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    canUpdate = 1;
                }
                if (canUpdate == 0) return;

                // The first three adapter rows are header items, not genres
                int genreIndex = position - 3;
                // NO_POSITION (-1) and the three leading rows give a negative index and are
                // ignored. For example, position 5 opens podcastPlaylists[2].
                if (genreIndex < 0) return;
                GenreCatalog genreCatalog2 = GenreCatalog.INSTANCE;
                MediaItem2 item = GenreCatalog.podcastPlaylists[genreIndex];

                String name = item.name;
                byte result2;
                if (name != null) {
                    result2 = Intrinsics.areEqual(name, "Dropbox") ? (byte) 1 : 0;
                } else {
                    result2 = 0;
                }
                // For the name checked above, the callback only asserts that the activity is
                // non-null and then returns.
                if (result2 != 0) {
                    Intrinsics.checkNotNull((MainActivity) context);
                    return;
                }

                String artist = item.artist;
                boolean artistBlank = true;
                if (artist != null) {
                    for (int c = 0; c < artist.length(); c++) {
                        if (!Character.isWhitespace(artist.charAt(c))) {
                            artistBlank = false;
                            break;
                        }
                    }
                }
                // A null or whitespace-only artist falls back to the title of adapter row
                // position.
                if (artistBlank) {
                    DownloadAdapter download_adapter = DownloadFragment.this.adapter;
                    Intrinsics.checkNotNull(download_adapter);
                    artist = ((DownloadItem) download_adapter.items.get(position)).title;
                }

                byte htpResult = 0;
                Intrinsics.checkNotNull(artist);
                // For example, an artist of htp_jazz with a null or empty badge gives the keyword
                // jazz and the sort order popular. An artist of exactly htp_ gives a blank keyword
                // and takes the popular format.
                if (StringsKt.startsWith(artist, "htp_", false)) {
                    String sort_by = item.badge;
                    String sort_order = (sort_by == null || sort_by.length() == 0) ? "popular" : item.badge;
                    String keyword2;
                    MainActivity activity = (MainActivity) context;
                    Intrinsics.checkNotNull(activity);

                    // replace removes every occurrence of the prefix, not only the leading one.
                    String keyword = StringsKt.replace(artist, "htp_", "", false);

                    // Index 1 requires getTabIndices() to hold at least two entries.
                    int tabColor = AppHolder.getInstance().getTabIndices()[1];
                    long retentionMs = item.expiryMillis;

                    boolean keywordBlank = true;
                    for (int c = 0; c < keyword.length(); c++) {
                        if (!Character.isWhitespace(keyword.charAt(c))) {
                            keywordBlank = false;
                            break;
                        }
                    }

                    if (keywordBlank) {
                        AdSettings adSettings = AdSettings.INSTANCE;
                        // The popular url fills its format with page 1, popular, yesterday's date
                        // and today's date, both dates formatted by DurationFormatter.format.
                        keyword2 = String.format((String) AdSettings.popularUrlFormat.get(), Arrays.copyOf(new Object[]{"1", "popular", DurationFormatter.format(DurationFormatter.addDays(new Date(), -1)), DurationFormatter.format(new Date())}, 4));
                        Intrinsics.checkNotNullExpressionValue(keyword2, "format(format, *args)");
                    } else {
                        AdSettings adSettings2 = AdSettings.INSTANCE;
                        // The genre url fills its format with page 1, the sort order, the date two
                        // days back, today's date and then the keyword.
                        keyword2 = String.format((String) AdSettings.genreUrlFormat.get(), Arrays.copyOf(new Object[]{"1", sort_order, DurationFormatter.format(DurationFormatter.addDays(new Date(), -2)), DurationFormatter.format(new Date()), keyword}, 5));
                        Intrinsics.checkNotNullExpressionValue(keyword2, "format(format, *args)");
                    }

                    // Below API 21, a url that contains this host has every https replaced with
                    // http.
                    if (Build.VERSION.SDK_INT < 21 && StringsKt.contains(keyword2, ".hearthis.at", false)) keyword2 = StringsKt.replace(keyword2, "https", "http", false);

                    Bundle arguments = new Bundle();
                    arguments.putString("keyword", keyword2);
                    arguments.putLong("retention", retentionMs);
                    arguments.putInt("type", 17);
                    arguments.putInt("sub_type", 10);
                    arguments.putInt("searchType", 11);
                    arguments.putInt("sub_type", 10);

                    // The new fragment gets the arguments and a MediaSelectionListener for the
                    // activity before showSearchResultTab shows it under the second tab index.
                    TrackListFragment fragment = activity.createPlaylistFragment();
                    fragment.setArguments(arguments);
                    fragment.setLoadCallback(new MediaSelectionListener(activity));
                    activity.showSearchResultTab(tabColor, fragment);
                } else if (StringsKt.startsWith(artist, "http", false)) {
                    AppConstants constants = AppConstants.instance;
                    // A url containing AppConstants.sourceName opens search results directly. Any
                    // other url is fetched by OpenPodcastFeedCoroutine on the background
                    // dispatcher, started through LifecycleOwnerKt.getLifecycleScope(activity).
                    htpResult = StringsKt.contains(artist, AppConstants.sourceName, false) ? (byte) 1 : 0;
                    if (htpResult != 0) {
                        MainActivity activity = (MainActivity) context;
                        Intrinsics.checkNotNull(activity);
                        // Passes the raw artist url, the second tab index and the playlist's
                        // expiryMillis.
                        MainActivity.openSearchResults(activity, artist, AppHolder.getInstance().getTabIndices()[1], item.expiryMillis);
                    } else {
                        MainActivity activity = (MainActivity) context;
                        Intrinsics.checkNotNull(activity);

                        int tabColor = AppHolder.getInstance().getTabIndices()[1];
                        LifecycleCoroutineScope viewOwner = LifecycleOwnerKt.getLifecycleScope(activity);
                        AppDispatchers dispatchers = AppDispatchers.INSTANCE;
                        BuildersKt.launch(viewOwner, AppDispatchers.background, CoroutineStart.DEFAULT, new OpenPodcastFeedCoroutine(artist, activity, tabColor, null));
                    }
                }
            }
        };
        View findViewById = view.findViewById(R.id.d_recycler);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.d_recycler)");
        RecyclerView recyclerView = (RecyclerView) findViewById;
        // With three columns the grid places rows three to a line, the placeholder rows included.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(this.adapter);
    }
}
