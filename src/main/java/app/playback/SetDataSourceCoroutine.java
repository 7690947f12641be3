/*
 * Runs the body of YoutubePlayer2.setDataSource, handing a video id and start position to the
 * floating player's web view on the main thread. With autoPlay it calls the page's
 * loadVideoByIdPlayer2; otherwise it calls cueVideoByIdPlayer2. Both get the id escaped into a
 * JavaScript string and the position in whole seconds. Either path needs an active controller and
 * a passing Wi-Fi check, and it sets the shared static pausedFlag before loading. So only one such
 * request goes out until the flag is false again.
 */
package app.playback;

import app.constants.CoroutineUtils;
import app.webplayer.FloatingPlayer;
import app.webplayer.PlayerWebView;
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

@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$setDataSource$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
public final class SetDataSourceCoroutine
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  // Chooses between load-and-play and cue-only in invokeSuspend.
  public final boolean autoPlay;
  public final String videoId;
  public final long positionMs;
  
  public SetDataSourceCoroutine(boolean autoPlay, String videoId, long positionMs, Continuation<? super SetDataSourceCoroutine> completion)
  {
    super(2, (Continuation) completion);
    this.autoPlay = autoPlay;
    this.videoId = videoId;
    this.positionMs = positionMs;
  }
  
  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion)
  {
    return (Continuation<Unit>) (Continuation) new SetDataSourceCoroutine(autoPlay, videoId, positionMs, (Continuation) completion);
  }
  
  @Override
  public final Object invoke(Object scope, Object completion)
  {
    SetDataSourceCoroutine coroutine = (SetDataSourceCoroutine) (Object) create(scope, (Continuation) completion);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    CoroutineUtils.throwOnFailure(result);
    if (autoPlay)
    {
      PlayerService.Companion companion = PlayerService.Companion;
      FloatingPlayer floatingPlayer = PlayerService.activeController;
      if (floatingPlayer != null)
      {
        String str = videoId;
        // Division truncates to seconds: positionMs 65999 gives 65.
        long l = positionMs / 1000;
        int length = str.length();
        // 1 when the video id is empty or whitespace only
        int blank;
        blankCheck:
        {
          // An empty id skips the loop and falls through to blank = 1. An id of spaces and tabs
          // also ends as 1, while " a" sets 0 on its second character.
          if (length != 0)
          {
            for (int i = 0; i < length; i++)
            {
              if (!Character.isWhitespace(str.charAt(i)))
              {
                blank = 0;
                break blankCheck;
              }
            }
          }
          blank = 1;
        }
        // attachIfUnlocked is called only for a non-blank id; a blank id still reaches the load
        // call below as an empty string.
        if (blank == 0) {
          floatingPlayer.attachIfUnlocked();
        }
        PlayerWebView webView = floatingPlayer.webPlayerView;
        // checkNotNull throws if the controller has no web view, whereas seekTo and start skip
        // that case.
        Intrinsics.checkNotNull(webView);
        // The second player's in-progress flag (pausedFlag, which its page callbacks clear) blocks a
        // second load while one is pending, and loading is skipped when the Wi-Fi check fails.
        if (webView.checkWifiAllowed() && !PlayerWebView.pausedFlag)
        {
          // The flag is set before loadUrl, so a second call that arrives before it is reset finds
          // it true and sends nothing.
          PlayerWebView.pausedFlag = true;
          String url = String.format(Locale.US, "javascript:loadVideoByIdPlayer2(\"%s\", %d);",
              Arrays.copyOf(new Object[] { escapeJsString(str), Long.valueOf(l) }, 2));
          webView.loadUrl(url);
        }
      }
    }
    else
    {
      PlayerService.Companion companion = PlayerService.Companion;
      FloatingPlayer floatingPlayer = PlayerService.activeController;
      if (floatingPlayer != null)
      {
        String str = videoId;
        long l = positionMs / 1000;
        PlayerWebView webView = floatingPlayer.webPlayerView;
        Intrinsics.checkNotNull(webView);
        // Cueing follows the same Wi-Fi and pausedFlag rules as loading but skips
        // attachIfUnlocked.
        if (webView.checkWifiAllowed() && !PlayerWebView.pausedFlag)
        {
          PlayerWebView.pausedFlag = true;
          // Cueing uses the same quoting and seconds conversion, for example
          // javascript:cueVideoByIdPlayer2("abc", 65);.
          String url = String.format(Locale.US, "javascript:cueVideoByIdPlayer2(\"%s\", %d);",
              Arrays.copyOf(new Object[] { escapeJsString(str), Long.valueOf(l) }, 2));
          webView.loadUrl(url);
        }
      }
    }
    return Unit.INSTANCE;
  }
  
  // Escapes a value placed inside a double-quoted JavaScript string literal
  private static String escapeJsString(String value)
  {
    // Returns null for a null id; String.format then renders it as the word null inside the
    // quotes.
    if (value == null) {
      return null;
    }
    // Backslashes are escaped first so the backslashes added for quotes are not doubled.
    // Line terminators and percent signs become JavaScript escapes so URL decoding cannot alter them.
    return value.replace("\\", "\\\\").replace("\"", "\\\"")
        .replace("\n", "\\n").replace("\r", "\\r")
        .replace(String.valueOf((char) 0x2028), "\\u2028").replace(String.valueOf((char) 0x2029), "\\u2029")
        .replace("%", "\\u0025");
  }
}
