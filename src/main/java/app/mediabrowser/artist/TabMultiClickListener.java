/*
 * Serves three clicks chosen by kind. Kind 0 switches the artists tab to online mode 0 and
 * highlights its chip; kind 1 handles a tap on a HomeFragment download row; any other kind starts
 * YoutubeFilterLauncher for TracksFragment with two views. A download-row tap either sends the ids
 * of available tracks to DownloadedIdsUpdater, requests storage read permission, or starts
 * DownloadProgressObserver on the IO dispatcher. Every launched job runs in the owning fragment's
 * view lifecycle scope, so it is cancelled when that view is destroyed.
 */
package app.mediabrowser.artist;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import androidx.core.content.ContextCompat;

import app.constants.AppDispatchers;
import app.home.DownloadProgressObserver;
import app.home.DownloadedIdsUpdater;
import app.home.HomeFragment;
import app.youtube.playlist.YouTubeTrack;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import io.freemusic.R;

import java.util.ArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import tracks.TracksFragment;
import tracks.YoutubeFilterLauncher;

public final class TabMultiClickListener implements View.OnClickListener {
    // Selects which owner type and action this shared listener serves
    public final int kind;
    /**
     * Cast per kind: a fragment plus two chip views for kind 0; adapter, holder and HomeFragment
     * for kind 1; TracksFragment plus two views otherwise.
     */
    public final Object target;
    public final Object first;
    public final Object second;

    public TabMultiClickListener(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    ArtistsTabFragment fragment = (ArtistsTabFragment) this.target;
                    View selectedChip = (View) this.first;
                    View otherChip = (View) this.second;
                    fragment.setOnlineMode(0);
                    fragment.reloadArtists();
                    selectedChip.setBackgroundResource(R.drawable.shape_chip_drawable_focused);
                    // The other chip may be null and is then left as it is.
                    if (otherChip != null) {
                        otherChip.setBackgroundResource(R.drawable.shape_chip_drawable);
                    }
                    return;
                }
            case 1:
                {
                    HomeFragment.DownloadTrackAdapter adapter = (HomeFragment.DownloadTrackAdapter) this.target;
                    HomeFragment.DownloadTrackViewHolder holder = (HomeFragment.DownloadTrackViewHolder) this.first;
                    HomeFragment fragment = (HomeFragment) this.second;
                    // Like the queue listener, the position is checked for -1, so a click on an
                    // unbound holder is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == -1) {
                        return;
                    }
                    YouTubeTrack track = (YouTubeTrack) adapter.items.get(position);
                    // Available tracks go to DownloadedIdsUpdater; unavailable ones take the
                    // permission check and the download-progress path.
                    if (track.isAvailable()) {
                        ArrayList<Long> list = new ArrayList<>();
                        for (YouTubeTrack item : (ArrayList<YouTubeTrack>) adapter.items) {
                            // Only ids above zero from available rows are kept, in list order; for
                            // example ids 5, 0 and 8, all available, give [5, 8]. The tapped track
                            // is passed separately, so it reaches the updater even if its own id
                            // is not positive.
                            if (item.id > 0L && item.isAvailable()) {
                                list.add(Long.valueOf(item.id));
                            }
                        }
                        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                        BuildersKt.launch(lifecycleScope, AppDispatchers.MAIN, CoroutineStart.DEFAULT, (s, c) -> new DownloadedIdsUpdater(list, track).update(c));
                    } else {
                        MainActivity activity = BaseApplication.mainActivity;
                        // A result other than 0 (PERMISSION_GRANTED) means storage read access is
                        // missing; permission is requested, and nothing else happens on this
                        // click.
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            MainActivity mainActivity = BaseApplication.mainActivity;
                            mainActivity.requestStoragePermission(BaseApplication.mainActivity);
                        } else {
                            LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                            // Unlike the other jobs here, the progress observer runs on the IO
                            // dispatcher, and it receives the fragment, track, adapter and holder
                            // together.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> new DownloadProgressObserver(fragment, track, adapter, holder).observe(c));
                        }
                    }
                    return;
                }
            default:
                {
                    TracksFragment fragment = (TracksFragment) this.target;
                    View firstView = (View) this.first;
                    View secondView = (View) this.second;
                    LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                    BuildersKt.launch(lifecycleScope, AppDispatchers.MAIN, CoroutineStart.DEFAULT, (s, c) -> new YoutubeFilterLauncher(fragment, firstView, secondView).launch(c));
                    return;
                }
        }
    }
}
