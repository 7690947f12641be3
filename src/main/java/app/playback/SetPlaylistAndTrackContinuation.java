/*
 * Keeps the suspended state of the service's setPlaylistAndTrackAndPosition call. playlist and
 * keepPosition carry the bookmark and flag it uses across suspensions. Resuming re-enters the
 * method with a null argument and this frame.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.model2.Bookmark;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1271, 1274, 1276, 1283}, m = "setPlaylistAndTrackAndPosition")
public final class SetPlaylistAndTrackContinuation extends ContinuationImpl {
    public PlayerService serviceRef;
    public final PlayerService service;
    public Bookmark playlist;
    public boolean keepPosition;
    public Object result;
    public int label;

    public SetPlaylistAndTrackContinuation(PlayerService playerService, Continuation<? super SetPlaylistAndTrackContinuation> continuation) {
        // The caller's continuation is stored as the completion resumed when the method ends.
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this frame as resumed, so the saved fields are used rather
        // than the argument.
        this.label |= Integer.MIN_VALUE;
        return this.service.setPlaylistAndTrackAndPosition(null, this);
    }
}
