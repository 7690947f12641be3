/*
 * Carries the suspended state of PlayerService.initBookmark. Each resume records the incoming
 * value, marks the label and re-enters initBookmark with this same object.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {192, 194, 196}, m = "initBookmark")
public final class InitBookmarkContinuation
  extends ContinuationImpl
{
  public PlayerService playerServiceRef;
  public Object result;
  public int label;
  public final PlayerService service;
  
  public InitBookmarkContinuation(PlayerService service, Continuation<? super InitBookmarkContinuation> completion)
  {
    super((Continuation) completion);
    this.service = service;
  }
  
  @Override
  public final Object invokeSuspend(Object value)
  {
    this.result = value;
    // The sign bit is set and the low bits are kept, so a label of 2 becomes 0x80000002 before
    // initBookmark reads it.
    this.label |= 0x80000000;
    return service.initBookmark(this);
  }
}
