/*
 * Runs the body of YoutubePlayer2.pause on the main thread through withContext. invokeSuspend
 * calls stopPlayback on the static active floating player when one exists. The body never
 * suspends, so every run ends by returning Unit.
 */
package app.playback;

import app.constants.CoroutineUtils;
import app.webplayer.FloatingPlayer;
import com.cydaria.playback.PlayerService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$pause$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class PauseCoroutine
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  public PauseCoroutine(Continuation<? super PauseCoroutine> completion)
  {
    super(2, (Continuation) completion);
  }
  
  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion)
  {
    return (Continuation<Unit>) (Continuation) new PauseCoroutine((Continuation) completion);
  }
  
  @Override
  public final Object invoke(Object scope, Object completion)
  {
    // Builds a fresh instance straight from the completion instead of going through create. The
    // scope argument is unused, and the body runs at once.
    PauseCoroutine coroutine = new PauseCoroutine((Continuation) completion);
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
    // activeController is read from a static field, so when no floating player exists this body
    // does nothing and still returns Unit.
    FloatingPlayer floatingPlayer = PlayerService.activeController;
    if (floatingPlayer != null) {
      floatingPlayer.stopPlayback();
    }
    return Unit.INSTANCE;
  }
}
