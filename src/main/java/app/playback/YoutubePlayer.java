/*
 * Adapts the floating web player to the PlayerEngine interface. The control calls (pause, seekTo,
 * start, stop and the video-id setDataSource) wrap a job from this package in withContext on the
 * main dispatcher. Each job reads the static PlayerService.activeController when it runs, so every
 * call acts on whichever controller is active then and does nothing when none is. Position and
 * duration have a suspending form that moves to the main thread and a MainThread form that reads
 * the web view directly, scaling by 1000. The only state held here is the prepared listener;
 * several MediaPlayer-style calls are empty.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cydaria.playback.PlayerService;

import app.webplayer.FloatingPlayer;
import app.webplayer.PlayerWebView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/* compiled from: YoutubePlayer.kt */
public final class YoutubePlayer implements PlayerEngine {

    /**
     * Set by setListeners and fired by prepareAsync; it stays null until setListeners supplies
     * one.
     */
    public MediaPlayer.OnPreparedListener preparedListener;

    public YoutubePlayer(PlayerService playerService) {
        // The service is checked for null and then not stored; later calls reach the player
        // through the static PlayerService.activeController instead.
        Intrinsics.checkNotNullParameter(playerService, "playerService");
    }

    @Override // app.playback.PlayerEngine
    public Object currentPosition(Continuation<? super Long> continuation) {
        // Local job used only by currentPosition; its invoke returns the body's result, a boxed
        // Long, rather than Unit.
        @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$currentPosition$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
        final class CurrentPositionJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Long>, Object> {
            public CurrentPositionJob(Continuation<? super CurrentPositionJob> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation) new CurrentPositionJob((Continuation) continuation);
            }

            @Override // kotlin.jvm.functions.Function2
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Long> continuation) {
                return ((CurrentPositionJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Object invokeSuspend(Object obj) {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The body already runs on the main dispatcher, so it can reuse the MainThread
                // variant; the result is boxed to fit the Object return type.
                long currentPositionMainThread = getCurrentPositionMainThread();
                return new Long(currentPositionMainThread);
            }
        }
        // A null continuation is enough here because this instance serves only as a template: both
        // create and invoke build a new job bound to the continuation that withContext supplies.
        return BuildersKt.withContext(Dispatchers.getMain(), new CurrentPositionJob(null), continuation);
    }

    @Override // app.playback.PlayerEngine
    public Object duration(Continuation<? super Long> continuation) {
        @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$duration$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
        final class DurationJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Long>, Object> {
            public DurationJob(Continuation<? super DurationJob> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation) new DurationJob((Continuation) continuation);
            }

            @Override // kotlin.jvm.functions.Function2
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Long> continuation) {
                return ((DurationJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Object invokeSuspend(Object obj) {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                long durationMainThread = getDurationMainThread();
                return new Long(durationMainThread);
            }
        }
        // Same main-thread switch as currentPosition; the result is the web view's duration times
        // 1000, or 0.
        return BuildersKt.withContext(Dispatchers.getMain(), new DurationJob(null), continuation);
    }

    /**
     * Meant for the main thread. It returns 0 when there is no controller or web view; otherwise
     * it returns getPosition times 1000, so a reported 42 becomes 42,000.
     */
    @Override // app.playback.PlayerEngine
    public long getCurrentPositionMainThread() {
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer activeController = PlayerService.activeController;
        long position = 0;
        if (activeController != null && activeController.webPlayerView != null) {
            PlayerWebView playerWebView = activeController.webPlayerView;
            Intrinsics.checkNotNull(playerWebView);
            position = playerWebView.getPosition();
        }
        return position * 1000;
    }

    /**
     * Mirrors getCurrentPositionMainThread but uses getMDuration: 0 without a controller or view,
     * otherwise scaled by 1000, so 215 becomes 215,000.
     */
    @Override // app.playback.PlayerEngine
    public long getDurationMainThread() {
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer activeController = PlayerService.activeController;
        long duration = 0;
        if (activeController != null && activeController.webPlayerView != null) {
            PlayerWebView playerWebView = activeController.webPlayerView;
            Intrinsics.checkNotNull(playerWebView);
            duration = playerWebView.getMDuration();
        }
        return duration * 1000;
    }

    @Override // app.playback.PlayerEngine
    public Object isPlaying(Continuation<? super Boolean> continuation) {
        // Local job for isPlaying; its body returns the boxed result of isPlayingMainThread.
        @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$isPlaying$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
        final class IsPlayingJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Boolean>, Object> {
            public IsPlayingJob(Continuation<? super IsPlayingJob> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation) new IsPlayingJob((Continuation) continuation);
            }

            @Override // kotlin.jvm.functions.Function2
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Boolean> continuation) {
                return ((IsPlayingJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Object invokeSuspend(Object obj) {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return isPlayingMainThread();
            }
        }
        return BuildersKt.withContext(Dispatchers.getMain(), new IsPlayingJob(null), continuation);
    }

    /**
     * Delegates to the active controller's isPlaying and reports false when no controller is set;
     * unlike the position queries, it does not check the web view.
     */
    @Override // app.playback.PlayerEngine
    public boolean isPlayingMainThread() {
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer activeController = PlayerService.activeController;
        if (activeController != null) {
            return activeController.isPlaying();
        }
        return false;
    }

    @Override // app.playback.PlayerEngine
    public Object pause(Continuation<? super Unit> continuation) throws IllegalStateException {
        Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new PauseJob(null), continuation);
        // withContext returns the COROUTINE_SUSPENDED marker when the switch to the main thread
        // has to wait. That marker must be passed up unchanged so the caller suspends; any other
        // result is replaced by Unit. Pausing goes through PauseJob, which makes the same
        // stopPlayback call as StopJob.
        return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
    }

    @Override // app.playback.PlayerEngine
    public Object playerAudioSessionId(Continuation<? super Integer> continuation) {
        // Returns 0 at once, without switching threads or touching the controller.
        return new Integer(0);
    }

    @Override // app.playback.PlayerEngine
    public Object prepareAsync(Continuation<? super Unit> continuation) {
        // Preparation completes at once: the stored listener fires on the calling thread with a
        // null MediaPlayer argument, so listeners must not dereference it. If no listener is set,
        // the call does nothing.
        MediaPlayer.OnPreparedListener onPreparedListener = this.preparedListener;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * release and reset change nothing here and return Unit at once.
     */
    @Override // app.playback.PlayerEngine
    public Object release(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.playback.PlayerEngine
    public Object reset(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * The position passes unchanged to SeekJob, which divides it by 1000 before seeking.
     */
    @Override // app.playback.PlayerEngine
    public Object seekTo(long position, Continuation<? super Unit> continuation) throws IllegalStateException {
        Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new SeekJob(position, null), continuation);
        return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
    }

    /**
     * This Uri overload ignores all its arguments and returns Unit; only the video-id overload
     * below loads anything.
     */
    @Override // app.playback.PlayerEngine
    public Object setDataSource(Context context, Uri uri, Continuation<? super Unit> continuation) throws IllegalArgumentException, SecurityException, IllegalStateException {
        return Unit.INSTANCE;
    }

    /**
     * Only the prepared listener is kept; the completion and error listeners are dropped, so this
     * class never calls them.
     */
    @Override // app.playback.PlayerEngine
    public void setListeners(MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener, MediaPlayer.OnPreparedListener onPreparedListener) {
        this.preparedListener = onPreparedListener;
    }

    /**
     * The speed is not forwarded anywhere; the call returns Unit.
     */
    @Override // app.playback.PlayerEngine
    public Object setSpeed(float speed, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Starting runs StartJob, which restores the controller before telling the web view to play.
     */
    @Override // app.playback.PlayerEngine
    public Object start(Continuation<? super Unit> continuation) throws IllegalStateException {
        Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new StartJob(null), continuation);
        return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
    }

    @Override // app.playback.PlayerEngine
    public Object stop(Continuation<? super Unit> continuation) throws IllegalStateException {
        Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new StopJob(null), continuation);
        return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
    }

    @Override // app.playback.PlayerEngine
    public Object setDataSource(String videoId, long startTime, boolean autoPlay, Continuation<? super Unit> continuation) {
        // The argument order changes here: SetDataSourceJob takes autoPlay first, then videoId and
        // startTime.
        Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new SetDataSourceJob(autoPlay, videoId, startTime, null), continuation);
        return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
    }

    /**
     * Like the Uri setDataSource, this overload returns Unit and leaves the player untouched.
     */
    @Override // app.playback.PlayerEngine
    public Object setHttpDataSource(Context context, Uri uri, boolean autoPlay, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
