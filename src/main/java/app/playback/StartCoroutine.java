/*
 * Runs the body of YoutubePlayer2.start on the main thread. It restores the floating player and
 * then calls the page's playVideoPlayer2 through the web view. It acts only when a controller is
 * active, and sends play only when that controller has a web view and the Wi-Fi check passes.
 * Unlike setDataSource, it neither reads nor sets pausedFlag, and the body never suspends.
 */
package app.playback;

import app.constants.CoroutineUtils;
import app.webplayer.FloatingPlayer;
import app.webplayer.PlayerWebView;
import com.cydaria.playback.PlayerService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$start$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class StartCoroutine
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  public StartCoroutine(Continuation<? super StartCoroutine> completion)
  {
    super(2, (Continuation) completion);
  }
  
  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion)
  {
    return (Continuation<Unit>) (Continuation) new StartCoroutine((Continuation) completion);
  }
  
  @Override
  public final Object invoke(Object scope, Object completion)
  {
    // Creates a new instance from the completion directly and ignores the scope. It then runs the
    // body immediately and returns Unit whatever the body did.
    StartCoroutine coroutine = new StartCoroutine((Continuation) completion);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    CoroutineUtils.throwOnFailure(result);
    PlayerService.Companion companion = PlayerService.Companion;
    FloatingPlayer floatingPlayer = PlayerService.activeController;
    if (floatingPlayer != null)
    {
      // restoreIfHidden runs even when the web view is missing or Wi-Fi is disallowed, so player
      // UI state may change without playback.
      floatingPlayer.restoreIfHidden();
      if (floatingPlayer.webPlayerView != null)
      {
        PlayerWebView webView = floatingPlayer.webPlayerView;
        Intrinsics.checkNotNull(webView);
        // The Wi-Fi check gates only this play call; a failed check leaves the page untouched.
        if (webView.checkWifiAllowed()) {
          webView.loadUrl("javascript:player.playVideoPlayer2();");
        }
      }
    }
    return Unit.INSTANCE;
  }
}
