/*
 * Asks the floating web player to leave split screen by running the page's turnOffSplitScreen
 * script. It is a coroutine block that takes a scope: create makes a fresh instance for each run,
 * and invoke builds one and runs it at once. The body never suspends, so it finishes in a single
 * step with Unit.
 */
package app.playback;

import android.webkit.WebView;

import com.cydaria.playback.PlayerService;

import kotlin.Unit;

import app.constants.CoroutineUtils;

import app.webplayer.FloatingPlayer;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.playback.PlayerService$turnOffSplitScreen$1", f = "PlayerService.kt", l = {}, m = "invokeSuspend")
public final class TurnOffSplitScreenAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public TurnOffSplitScreenAction(Continuation<? super TurnOffSplitScreenAction> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TurnOffSplitScreenAction((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TurnOffSplitScreenAction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any work is done.
        CoroutineUtils.throwOnFailure(obj);
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer floatingPlayer = PlayerService.activeController;
        // With no active controller or no web view, nothing is loaded and the block still returns
        // Unit normally.
        if (floatingPlayer != null) {
            WebView webView = floatingPlayer.webPlayerView;
            if (webView != null) {
                // The javascript: URL runs the named function in the page currently loaded in that
                // WebView.
                webView.loadUrl("javascript:turnOffSplitScreen();");
            }
        }
        return Unit.INSTANCE;
    }
}
