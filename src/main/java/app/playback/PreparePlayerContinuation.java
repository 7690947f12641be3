/*
 * Suspended state for PlayerService.preparePlayerForPlaying. Alongside the label it has slots for
 * a media id, a position, a duration and an auto-play flag. On resume, invokeSuspend records the
 * value in result2, flags the label and calls preparePlayerForPlaying again with this object.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {711, 715, 717, 718, 724, 728, 737, 740,
    743, 747, 749, 755, 761, 768, 775, 791, 797, 799}, m = "preparePlayerForPlaying")
public final class PreparePlayerContinuation
  extends ContinuationImpl
{
  public PlayerService playerServiceRef;
  public Object result;
  public String mediaId;
  public long positionMs;
  public long durationMs;
  public boolean autoPlay;
  public Object result2;
  public int label;
  public final PlayerService service;
  
  public PreparePlayerContinuation(PlayerService service, Continuation<? super PreparePlayerContinuation> completion)
  {
    super((Continuation) completion);
    this.service = service;
  }
  
  @Override
  public final Object invokeSuspend(Object value)
  {
    result2 = value;
    label |= 0x80000000;
    PlayerService service = this.service;
    PlayerService.Companion companion = PlayerService.Companion;
    // Passes null and false rather than the stored mediaId and autoPlay, with this object as the
    // continuation.
    return service.preparePlayerForPlaying(null, false, this);
  }
}
