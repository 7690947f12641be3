/*
 * Halts the floating web player's playback in one step. invokeSuspend reads the shared static
 * PlayerService.activeController and, when one is set, calls stopPlayback on it. The body never
 * suspends, so it finishes in one pass and returns Unit. YoutubePlayer.pause hands a fresh
 * instance to withContext on the main dispatcher, which keeps the stopPlayback call on the UI
 * thread.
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
@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$pause$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class PauseJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public PauseJob(Continuation<?> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new PauseJob((Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // invoke builds a new job bound to the given continuation and runs its body at once; the
        // body's result is always Unit, so it is dropped and Unit is returned.
        PauseJob pauseJob = new PauseJob(continuation);
        Unit unit = Unit.INSTANCE;
        pauseJob.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is rethrown here, before the player is touched.
        ResultKt.throwOnFailure(obj);
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer activeController = PlayerService.activeController;
        // With no active controller the call is a silent no-op and still returns Unit.
        if (activeController != null) {
            activeController.stopPlayback();
        }
        return Unit.INSTANCE;
    }
}
