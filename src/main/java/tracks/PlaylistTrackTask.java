package tracks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.events.RefreshEvent;
import app.model.TrackItem;
import app.playback.PlayerBridge;

import com.cydaria.components.EqualizerView;
import com.cydaria.playback.PlayerService;

import org.greenrobot.eventbus.EventBus;

/**
 * Tap on a selected track row's check icon, run on the io executor: takes the track out of the
 * adapter's selection, then on the main thread shows the artwork again in place of the check icon
 * and, for the track loaded in the player, the equalizer (animated while playing), as the row
 * shows when bound unselected. A RefreshEvent tells the other views that the selection changed.
 * The playlist screen does the same in TrackRemoveClickListener and TrackUpdateRunnable.
 */
public final class PlaylistTrackTask implements Runnable {
    public final TrackAdapter.PlaylistTrackViewHolder holder;
    public final TrackAdapter adapter;
    public final View defaultIcon;
    public final View checkIcon;
    public final TrackItem track;
    public final View equalizer;
    public final EqualizerView animationView;

    public PlaylistTrackTask(TrackAdapter.PlaylistTrackViewHolder holder, TrackAdapter adapter, View defaultIcon,
                             View checkIcon, TrackItem track, View equalizer, EqualizerView animationView) {
        this.holder = holder;
        this.adapter = adapter;
        this.defaultIcon = defaultIcon;
        this.checkIcon = checkIcon;
        this.track = track;
        this.equalizer = equalizer;
        this.animationView = animationView;
    }

    @Override
    public void run() {
        // -1 stands for "no track loaded".
        long currentTrackId = -1L;
        // The service is read on the io thread. Whether it is playing is checked again on the main
        // thread.
        PlayerService service = PlayerBridge.service;
        if (service != null && service.currentTrack != null) {
            currentTrackId = service.currentTrack.id;
        }
        final long currentId = currentTrackId;
        // Selection and view changes happen on the main thread; only the lookup above runs off it.
        new Handler(Looper.getMainLooper()).post(() -> {
            adapter.getSelectedIds().remove(track.id);
            app.widget.ViewSwapper.swapVisibility(defaultIcon, checkIcon);
            // Only the row of the loaded track gets its equalizer back, and only while playback
            // runs.
            if (track.id == currentId) {
                // The service is read again here, because it may have changed since the io thread
                // read it.
                PlayerService svc = PlayerBridge.service;
                if (svc != null && svc.isPlayingNow()) {
                    equalizer.setVisibility(View.VISIBLE);
                    animationView.startAnimating();
                    animationView.setVisibility(View.VISIBLE);
                }
            }
            // This is posted after the id leaves the selection, so listeners see the updated set.
            EventBus.getDefault().post(new RefreshEvent());
        });
    }
}
