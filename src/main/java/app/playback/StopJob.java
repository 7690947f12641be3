/*
 * Stops the floating web player on the main thread by calling stopPlayback on
 * PlayerService.activeController when one is set; with no controller it just returns Unit. Its
 * body matches PauseJob's, so through YoutubePlayer the stop and pause requests reach the same
 * controller call. It never suspends, so withContext in YoutubePlayer.stop gets Unit from a single
 * pass.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.webplayer.FloatingPlayer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/* compiled from: YoutubePlayer.kt */
@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$stop$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class StopJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public StopJob(Continuation<?> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new StopJob((Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // invoke runs a new job bound to the caller's continuation at once and returns Unit; an
        // exception from the body propagates out of invoke.
        StopJob stopJob = new StopJob(continuation);
        Unit unit = Unit.INSTANCE;
        stopJob.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so stopPlayback is not reached in that case.
        ResultKt.throwOnFailure(obj);
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer activeController = PlayerService.activeController;
        if (activeController != null) {
            activeController.stopPlayback();
        }
        return Unit.INSTANCE;
    }
}
