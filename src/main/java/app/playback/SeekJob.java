/*
 * Moves the floating web player to a new position on the main thread. The position captured at
 * construction is copied into every continuation that create makes. invokeSuspend then reads
 * PlayerService.activeController, turns the value into whole units by integer division by 1000,
 * and passes the result to the controller's PlayerWebView.seekTo. When either the controller or
 * its web view is null, the seek is dropped without error.
 */
package app.playback;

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
import kotlinx.coroutines.CoroutineScope;

/* compiled from: YoutubePlayer.kt */
@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$seekTo$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class SeekJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Target position from YoutubePlayer.seekTo, on the same scale that
    // getCurrentPositionMainThread returns, which is the web view's value times 1000.
    public final long $position;

    public SeekJob(long position, Continuation<? super SeekJob> continuation) {
        super(2, (Continuation) continuation);
        this.$position = position;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new SeekJob(this.$position, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Unlike PauseJob, invoke goes through create, so the captured position carries over to
        // the job that actually runs.
        SeekJob seekJob = (SeekJob) (Object) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        seekJob.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer activeController = PlayerService.activeController;
        if (activeController != null) {
            long position = this.$position;
            // Integer division truncates toward zero: 95,500 becomes 95 and -1,500 becomes -1, so
            // any part below 1000 is lost.
            long seconds = position / 1000;
            if (activeController.webPlayerView != null) {
                PlayerWebView playerWebView = activeController.webPlayerView;
                Intrinsics.checkNotNull(playerWebView);
                playerWebView.seekTo(seconds);
            }
        }
        return Unit.INSTANCE;
    }
}
