/*
 * Holds the suspended state of PlayerService.handleEndOfPlaylist so that method can be resumed. On
 * each resume, invokeSuspend stores the delivered value, flags the label and calls the same
 * service method again with this object as its continuation.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1560, 1561}, m = "handleEndOfPlaylist")
public final class HandleEndOfPlaylistContinuation
  extends ContinuationImpl
{
  public PlayerService playerServiceRef;
  public Object result;
  public int label;
  // The service whose handleEndOfPlaylist is re-entered on every resume; it is fixed at
  // construction.
  public final PlayerService service;
  
  public HandleEndOfPlaylistContinuation(PlayerService service, Continuation<? super HandleEndOfPlaylistContinuation> completion)
  {
    super((Continuation) completion);
    this.service = service;
  }
  
  @Override
  public final Object invokeSuspend(Object value)
  {
    this.result = value;
    // Marks the continuation as being resumed
    this.label |= 0x80000000;
    return service.handleEndOfPlaylist(this);
  }
}
