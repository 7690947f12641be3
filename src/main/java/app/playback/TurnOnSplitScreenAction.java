/*
 * Asks the floating web player to enter split screen by running the page's turnOnSplitScreen
 * script. It is a coroutine block that takes a scope: create makes a fresh instance for each run,
 * and invoke builds one and runs it at once. The body never suspends, so it completes in one step
 * with Unit.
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

@DebugMetadata(c = "com.cydaria.playback.PlayerService$turnOnSplitScreen$1", f = "PlayerService.kt", l = {}, m = "invokeSuspend")
public final class TurnOnSplitScreenAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public TurnOnSplitScreenAction(Continuation<? super TurnOnSplitScreenAction> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TurnOnSplitScreenAction((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TurnOnSplitScreenAction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before anything is loaded.
        CoroutineUtils.throwOnFailure(obj);
        PlayerService.Companion companion = PlayerService.Companion;
        FloatingPlayer floatingPlayer = PlayerService.activeController;
        // When there is no active controller or no web view, the script is skipped and Unit is
        // still returned.
        if (floatingPlayer != null) {
            WebView webView = floatingPlayer.webPlayerView;
            if (webView != null) {
                // The javascript: URL calls the named function inside the page loaded in that
                // WebView.
                webView.loadUrl("javascript:turnOnSplitScreen();");
            }
        }
        return Unit.INSTANCE;
    }
}
