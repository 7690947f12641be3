/*
 * Keeps the suspended state of the service's handleCommand call. On resume it records the result
 * and re-enters handleCommand with null arguments and this frame.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1933, 1938, 1943, 1945, 1947, 1949, 1965, 1967}, m = "runCommand")
public final class RunCommandContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public PlayerService serviceRef;
    public final PlayerService service;

    public RunCommandContinuation(PlayerService playerService, Continuation<? super RunCommandContinuation> continuation) {
        // The caller's continuation is kept as the completion for the final result.
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the sign bit of label makes handleCommand reuse this frame instead of treating
        // the call as new.
        this.label |= Integer.MIN_VALUE;
        return this.service.handleCommand(null, null, this);
    }
}
