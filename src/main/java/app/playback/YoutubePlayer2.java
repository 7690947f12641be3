/*
 * Implements the PlayerEngine contract by driving a web-based player inside the floating player's
 * web view rather than a MediaPlayer. Commands (start, pause, stop, seekTo, setDataSource) and
 * queries (position, duration, playing) switch to the main dispatcher with withContext and run a
 * small coroutine body there. The main-thread helpers read the static
 * PlayerService.activeController on each call, so the engine keeps no player reference of its own.
 * The Uri-based data sources, speed, release and reset return Unit at once, the audio session id
 * is always 0, and prepareAsync only forwards to the stored prepared listener.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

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
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class YoutubePlayer2
  implements PlayerEngine
{
  /**
   * Set by setListeners and called by prepareAsync; the completion and error listeners passed with
   * it are dropped.
   */
  public MediaPlayer.OnPreparedListener preparedListener;
  
  /**
   * The service argument is not stored; every call reads the static PlayerService.activeController
   * instead.
   */
  public YoutubePlayer2(PlayerService playerService) {}
  
  @Override
  public final Object currentPosition(Continuation<? super Long> continuation)
  {
    @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$currentPosition$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
    final class CurrentPositionCoroutine
      extends SuspendLambda
      implements Function2<Object, Object, Object>
    {
      public CurrentPositionCoroutine(Continuation<? super CurrentPositionCoroutine> completion)
      {
        super(2, (Continuation) completion);
      }
      
      @Override
      public final Continuation<Unit> create(Object value, Continuation<?> completion)
      {
        return (Continuation<Unit>) (Continuation) new CurrentPositionCoroutine((Continuation) completion);
      }
      
      @Override
      public final Object invoke(Object scope, Object completion)
      {
        // Unlike the command bodies, invoke returns what invokeSuspend produced, the boxed
        // position, so withContext can deliver it.
        return ((CurrentPositionCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
      }
      
      @Override
      public final Object invokeSuspend(Object result)
      {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        // The qualified this reaches the enclosing engine, since this local class is created
        // inside currentPosition.
        long currentPositionMainThread = YoutubePlayer2.this.getCurrentPositionMainThread();
        return new Long(currentPositionMainThread);
      }
    }
    // withContext runs the query on the main dispatcher. It returns either the Long or
    // COROUTINE_SUSPENDED while the caller waits for the switch.
    return BuildersKt.withContext(Dispatchers.getMain(), new CurrentPositionCoroutine(null), continuation);
  }
  
  @Override
  public final Object duration(Continuation<? super Long> continuation)
  {
    @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$duration$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
    final class DurationCoroutine
      extends SuspendLambda
      implements Function2<Object, Object, Object>
    {
      public DurationCoroutine(Continuation<? super DurationCoroutine> completion)
      {
        super(2, (Continuation) completion);
      }
      
      @Override
      public final Continuation<Unit> create(Object value, Continuation<?> completion)
      {
        return (Continuation<Unit>) (Continuation) new DurationCoroutine((Continuation) completion);
      }
      
      @Override
      public final Object invoke(Object scope, Object completion)
      {
        return ((DurationCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
      }
      
      @Override
      public final Object invokeSuspend(Object result)
      {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        long durationMainThread = YoutubePlayer2.this.getDurationMainThread();
        return new Long(durationMainThread);
      }
    }
    // Same main-thread switch as currentPosition, delivering the milliseconds from
    // getDurationMainThread.
    return BuildersKt.withContext(Dispatchers.getMain(), new DurationCoroutine(null), continuation);
  }
  
  @Override
  public final long getCurrentPositionMainThread()
  {
    PlayerService.Companion companion = PlayerService.Companion;
    FloatingPlayer floatingPlayer = PlayerService.activeController;
    // Stays 0 when there is no controller or web view, so callers see position 0 rather than an
    // error.
    long l = 0L;
    if ((floatingPlayer != null) && (floatingPlayer.webPlayerView != null))
    {
      PlayerWebView webView = floatingPlayer.webPlayerView;
      Intrinsics.checkNotNull(webView);
      // The value is multiplied by 1000 below, so 42 becomes 42000 ms, and results are always
      // whole multiples of 1000.
      l = webView.getPositionPlayer2();
    }
    // The web player reports seconds
    return l * 1000L;
  }
  
  @Override
  public final long getDurationMainThread()
  {
    PlayerService.Companion companion = PlayerService.Companion;
    FloatingPlayer floatingPlayer = PlayerService.activeController;
    // A missing controller or web view gives 0; otherwise the seconds from getMDurationPlayer2
    // scale to milliseconds, so 215 becomes 215000.
    long l = 0L;
    if ((floatingPlayer != null) && (floatingPlayer.webPlayerView != null))
    {
      PlayerWebView webView = floatingPlayer.webPlayerView;
      Intrinsics.checkNotNull(webView);
      l = webView.getMDurationPlayer2();
    }
    return l * 1000L;
  }
  
  @Override
  public final Object isPlaying(Continuation<? super Boolean> continuation)
  {
    @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$isPlaying$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
    final class IsPlayingCoroutine
      extends SuspendLambda
      implements Function2<Object, Object, Object>
    {
      public IsPlayingCoroutine(Continuation<? super IsPlayingCoroutine> completion)
      {
        super(2, (Continuation) completion);
      }
      
      @Override
      public final Continuation<Unit> create(Object value, Continuation<?> completion)
      {
        return (Continuation<Unit>) (Continuation) new IsPlayingCoroutine((Continuation) completion);
      }
      
      @Override
      public final Object invoke(Object scope, Object completion)
      {
        return ((IsPlayingCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
      }
      
      @Override
      public final Object invokeSuspend(Object result)
      {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        return YoutubePlayer2.this.isPlayingMainThread();
      }
    }
    // withContext boxes the boolean from isPlayingMainThread and hands it back from the main
    // dispatcher.
    return BuildersKt.withContext(Dispatchers.getMain(), new IsPlayingCoroutine(null), continuation);
  }
  
  @Override
  public final boolean isPlayingMainThread()
  {
    PlayerService.Companion companion = PlayerService.Companion;
    FloatingPlayer floatingPlayer = PlayerService.activeController;
    // True is returned only when a controller exists, it has a web view and that view's playing
    // field is set; every other path reaches the final false.
    boolean bool = true;
    if (floatingPlayer != null)
    {
      int i;
      if (floatingPlayer.webPlayerView != null)
      {
        PlayerWebView webView = floatingPlayer.webPlayerView;
        Intrinsics.checkNotNull(webView);
        if (webView.playing) {
          i = 1;
        } else {
          i = 0;
        }
      }
      else
      {
        i = 0;
      }
      if (i == 1) {
        return bool;
      }
    }
    return false;
  }
  
  @Override
  public final Object pause(Continuation<? super Unit> continuation) throws IllegalStateException
  {
    Object result = BuildersKt.withContext(Dispatchers.getMain(), new PauseCoroutine(null), continuation);
    // A COROUTINE_SUSPENDED result is passed up so the caller's continuation resumes later;
    // otherwise the switch finished at once and Unit is returned.
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object playerAudioSessionId(Continuation<? super Integer> continuation)
  {
    // Always 0, boxed as an Integer; no session is looked up.
    return Integer.valueOf(0);
  }
  
  @Override
  public final Object prepareAsync(Continuation<? super Unit> continuation)
  {
    // Calls the listener synchronously with a null MediaPlayer, so a listener must not dereference
    // its argument; nothing is prepared here.
    MediaPlayer.OnPreparedListener listener = preparedListener;
    if (listener != null) {
      listener.onPrepared(null);
    }
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object release(Continuation<? super Unit> continuation)
  {
    // Returns Unit without touching the controller or its web view.
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object reset(Continuation<? super Unit> continuation)
  {
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object seekTo(long positionMs, Continuation<? super Unit> continuation) throws IllegalStateException
  {
    Object result = BuildersKt.withContext(Dispatchers.getMain(), new SeekToCoroutine(positionMs, null), continuation);
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object setDataSource(Context context, Uri uri, Continuation<? super Unit> continuation)
      throws IllegalArgumentException, SecurityException, IllegalStateException
  {
    // Uri sources are ignored; only the id-based setDataSource below sends anything to the web
    // player.
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object setDataSource(String videoId, long positionMs, boolean autoPlay, Continuation<? super Unit> continuation)
  {
    // Id, position and autoPlay go to SetDataSourceCoroutine, which chooses between load and cue.
    // It may skip the request when pausedFlag is set or Wi-Fi is disallowed.
    Object result = BuildersKt.withContext(Dispatchers.getMain(), new SetDataSourceCoroutine(autoPlay, videoId, positionMs, null), continuation);
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object setHttpDataSource(Context context, Uri uri, boolean autoPlay, Continuation<? super Unit> continuation)
  {
    // HTTP sources are accepted and ignored, autoPlay included.
    return Unit.INSTANCE;
  }
  
  @Override
  public final void setListeners(MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener,
      MediaPlayer.OnPreparedListener onPreparedListener)
  {
    // Only the prepared listener is kept. A later call replaces it, and passing null stops
    // prepareAsync from calling anything.
    preparedListener = onPreparedListener;
  }
  
  @Override
  public final Object setSpeed(float speed, Continuation<? super Unit> continuation)
  {
    // Speed changes are not applied; the call succeeds without effect.
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object start(Continuation<? super Unit> continuation) throws IllegalStateException
  {
    // Same suspend-or-Unit handling as pause; StartCoroutine may restore the floating player even
    // when it sends no play command.
    Object result = BuildersKt.withContext(Dispatchers.getMain(), new StartCoroutine(null), continuation);
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object stop(Continuation<? super Unit> continuation) throws IllegalStateException
  {
    // Same suspend-or-Unit handling around StopCoroutine, which calls stopPlayback just as pause
    // does.
    Object result = BuildersKt.withContext(Dispatchers.getMain(), new StopCoroutine(null), continuation);
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }
}
