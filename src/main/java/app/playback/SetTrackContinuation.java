/*
 * Holds the suspended state of the service's onTrackChanged call. track, autoPlay and flag keep
 * the track, the play choice and a shared atomic flag between suspensions. Resuming calls
 * onTrackChanged again with null, false and this frame.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.model.TrackItem;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.concurrent.atomic.AtomicBoolean;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1251, 1255, 1265}, m = "setTrack")
public final class SetTrackContinuation extends ContinuationImpl {
    public AtomicBoolean flag;
    public boolean autoPlay;
    public Object result;
    public final PlayerService service;
    public PlayerService serviceRef;
    public TrackItem track;
    public int label;

    public SetTrackContinuation(PlayerService playerService, Continuation<? super SetTrackContinuation> continuation) {
        // The caller's continuation is the completion that receives the final result.
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label makes onTrackChanged reuse this frame and its saved
        // fields.
        this.label |= Integer.MIN_VALUE;
        return this.service.onTrackChanged(null, false, this);
    }
}
