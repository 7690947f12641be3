/*
 * Handles a choice from the track popup menu that MenuClickListener builds. It launches
 * TrackMenuCoroutine on the IO dispatcher in the adapter's lifecycle scope, passing the chosen
 * item, the activity, both tracks and the position. onMenuItemClick returns before that work runs.
 */
package app.home;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.constants.AppDispatchers;
import app.youtube.playlist.YouTubeTrack;
import com.cydaria.MainActivity;

public final class TrackMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final TrackListAdapter owner;
    public final MainActivity activity;
    /**
     * The track fetched again from the adapter when the menu opened. track is instead the one
     * captured when the row's listener was created, and both are passed on.
     */
    public final YouTubeTrack ytTrack;
    public final YouTubeTrack track;
    public final int index;

    public TrackMenuItemListener(TrackListAdapter owner, MainActivity activity, YouTubeTrack track2,
                          YouTubeTrack track, int index){
        this.owner = owner;
        this.activity = activity;
        this.ytTrack = track2;
        this.track = track;
        this.index = index;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem)  {
        TrackListAdapter owner = this.owner;
        final MainActivity activity = this.activity;
        final YouTubeTrack ytTrack = this.ytTrack;
        final YouTubeTrack track = this.track;
        int pos = this.index;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ytTrack, "$ytTrack");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(track, "$track");
        // activity is not null-checked here; MenuClickListener builds this listener only after
        // confirming a live MainActivity.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menuItem, "item");

        LifecycleCoroutineScope scope = owner.lifecycleScope;
        AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
        kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.io, kotlinx.coroutines.CoroutineStart.DEFAULT, new TrackMenuCoroutine(menuItem,
                activity, ytTrack, owner, track, pos, null));
        // Returning true marks every item as handled, whatever its id, since this method never
        // inspects the id.
        return true;
    }

}
