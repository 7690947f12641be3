/*
 * Runs the body of YoutubePlayer2.seekTo on the main thread. It converts the requested millisecond
 * position to whole seconds and asks the floating player's web view to run the page's
 * seekToPlayer2 function. Nothing is sent when there is no active controller or the controller has
 * no web view, and the body never suspends.
 */
package app.playback;

import android.webkit.WebView;

import app.constants.CoroutineUtils;
import app.webplayer.FloatingPlayer;
import com.cydaria.playback.PlayerService;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$seekTo$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class SeekToCoroutine
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  // Target position in milliseconds. create copies it into each new instance, so the position
  // survives re-creation.
  public final long positionMs;
  
  public SeekToCoroutine(long positionMs, Continuation<? super SeekToCoroutine> completion)
  {
    super(2, (Continuation) completion);
    this.positionMs = positionMs;
  }
  
  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion)
  {
    return (Continuation<Unit>) (Continuation) new SeekToCoroutine(positionMs, (Continuation) completion);
  }
  
  @Override
  public final Object invoke(Object scope, Object completion)
  {
    SeekToCoroutine coroutine = (SeekToCoroutine) (Object) create(scope, (Continuation) completion);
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
      // Integer division truncates toward zero: 90500 ms becomes 90 seconds, and anything under
      // 1000 ms seeks to 0.
      long l = positionMs / 1000;
      if (floatingPlayer.webPlayerView != null)
      {
        WebView webView = floatingPlayer.webPlayerView;
        Intrinsics.checkNotNull(webView);
        // Locale.US keeps the number in ASCII digits, giving for example
        // javascript:seekToPlayer2(90);.
        String url = String.format(Locale.US, "javascript:seekToPlayer2(%d);", Arrays.copyOf(new Object[] { Long.valueOf(l) }, 1));
        webView.loadUrl(url);
      }
    }
    return Unit.INSTANCE;
  }
}
