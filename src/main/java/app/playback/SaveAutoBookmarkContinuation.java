/*
 * Holds the suspended state of the static saveAutoBookmark call for one service. startTime,
 * position and state keep values across its suspensions, and each resume calls saveAutoBookmark
 * again with this frame.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1504, 1506, 1506}, m = "saveAutoBookmark")
public final class SaveAutoBookmarkContinuation extends ContinuationImpl {
    public Object state;
    public int label;
    public final PlayerService service;
    public long startTime;
    public long position;
    public Object result;

    public SaveAutoBookmarkContinuation(PlayerService playerService, Continuation<? super SaveAutoBookmarkContinuation> continuation) {
        // The caller's continuation is the completion resumed once saving ends.
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so the stored label picks the step to continue from.
        this.label |= Integer.MIN_VALUE;
        return PlayerService.saveAutoBookmark(this.service, this);
    }
}
