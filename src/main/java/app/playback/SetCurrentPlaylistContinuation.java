/*
 * Keeps the suspended state of the static loadPlaylist call. On resume it stores the result and
 * re-enters loadPlaylist for the same service with 0L and this frame.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = 1223, m = "setCurrentPlaylist")
public final class SetCurrentPlaylistContinuation extends ContinuationImpl {
    public PlayerService serviceRef;
    public final PlayerService service;
    public Object result;
    public int label;

    public SetCurrentPlaylistContinuation(PlayerService playerService, Continuation<? super SetCurrentPlaylistContinuation> continuation) {
        // The caller's continuation is kept as the completion to be resumed at the end.
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label identifies this as a resumed frame, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return PlayerService.loadPlaylist(this.service, 0L, this);
    }
}
