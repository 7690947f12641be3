/*
 * Holds the state of a suspended MainActivity.refreshPlaylist call: the last result, a label, and
 * the playlist key and start time kept across the suspension.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.cydaria.MainActivity",
        f = "MainActivity.kt",
        l = {2023, 2031},
        m = "refreshPlaylist"
)
public final class RefreshPlaylistContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public String playlistKey;
    public long startTime;
    public final MainActivity activity;

    public RefreshPlaylistContinuation(MainActivity activity, Continuation<? super RefreshPlaylistContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        // Only the sign bit is set, so a label of 1 becomes Integer.MIN_VALUE | 1. refreshPlaylist
        // is then called again with 0L and null as its first two arguments and this object as the
        // last.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.refreshPlaylist(this.activity, 0L, null, this);
    }
}
