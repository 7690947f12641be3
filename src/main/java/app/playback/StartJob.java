/*
 * Resumes playback in the floating web player on the main thread. invokeSuspend looks up
 * PlayerService.activeController, first calls restoreIfHidden on it, then calls play on its
 * PlayerWebView when that view exists. Both steps are skipped when there is no active controller.
 * YoutubePlayer.start runs this job through withContext on the main dispatcher.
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
@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$start$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class StartJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public StartJob(Continuation<?> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new StartJob((Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // invoke builds the job directly rather than through create; since the job captures
        // nothing, both give the same body. Unit is returned without looking at the result.
        StartJob startJob = new StartJob(continuation);
        Unit unit = Unit.INSTANCE;
        startJob.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer activeController = PlayerService.activeController;
        if (activeController != null) {
            // restoreIfHidden is called even when the web view turns out to be null; only the play
            // step depends on the view.
            activeController.restoreIfHidden();
            if (activeController.webPlayerView != null) {
                PlayerWebView playerWebView = activeController.webPlayerView;
                Intrinsics.checkNotNull(playerWebView);
                playerWebView.play();
            }
        }
        return Unit.INSTANCE;
    }
}
