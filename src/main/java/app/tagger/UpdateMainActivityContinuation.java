/*
 * Refreshes the main screen's open tabs when the coroutine body runs. invoke makes a fresh
 * instance and runs invokeSuspend once with Unit. The body gets the current main activity and
 * stops if it is missing, finishing or destroyed. Otherwise it reloads each of the four tab
 * fragments that is resumed. It never returns the suspended marker, and it hands back the
 * activity, or null when none was set.
 */
package app.tagger;

import app.constants.CoroutineUtils;
import app.filebrowser.FileTabFragment;
import genre.ZendeLinFragment;
import app.mediabrowser.artist.ArtistsTabFragment;
import tracks.TracksFragment;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.tagger.FileSystemObserverJobService$updateMainActivity$2", f = "FileSystemObserverJobService.kt", l = {}, m = "invokeSuspend")
public final class UpdateMainActivityContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public UpdateMainActivityContinuation(Continuation<? super UpdateMainActivityContinuation> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpdateMainActivityContinuation((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateMainActivityContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity mainActivity;
        Object coroutineSingletons;
        coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        mainActivity = BaseApplication.getMainActivity();
        // A finishing or destroyed activity is skipped entirely, so no fragment of a closing
        // screen is reloaded.
        if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            FileTabFragment fileTabFragment = mainActivity.foldersFragment;
            // Only a resumed fragment reloads; a tab that is paused, stopped or never created is
            // left alone.
            if (fileTabFragment != null && fileTabFragment.isResumed()) {
                FileTabFragment fileTabFragment2 = mainActivity.foldersFragment;
                // The field is read again after the check, and checkNotNull throws if it has
                // become null in between.
                Intrinsics.checkNotNull(fileTabFragment2);
                fileTabFragment2.reload();
            }
            // Artists use reloadArtists, the fragment in genresFragment uses refresh and tracks
            // use reloadFilter, each under the same resumed test.
            ArtistsTabFragment artistsTabFragment = mainActivity.artistsFragment;
            if (artistsTabFragment != null && artistsTabFragment.isResumed()) {
                ArtistsTabFragment artistsTabFragment2 = mainActivity.artistsFragment;
                Intrinsics.checkNotNull(artistsTabFragment2);
                artistsTabFragment2.reloadArtists();
            }
            ZendeLinFragment zendeLinFragment = mainActivity.genresFragment;
            if (zendeLinFragment != null && zendeLinFragment.isResumed()) {
                ZendeLinFragment zendeLinFragment2 = mainActivity.genresFragment;
                Intrinsics.checkNotNull(zendeLinFragment2);
                zendeLinFragment2.refresh();
            }
            TracksFragment tracksFragment = mainActivity.tracksFragment;
            if (tracksFragment != null && tracksFragment.isResumed()) {
                TracksFragment tracksFragment2 = mainActivity.tracksFragment;
                Intrinsics.checkNotNull(tracksFragment2);
                tracksFragment2.reloadFilter();
            }
        }
        // Returns the activity even when it was finishing or destroyed and nothing was reloaded,
        // and null when no activity was set.
        return mainActivity;
    }
}
