/*
 * Resumption state for the suspending ZendeLinFragment.addSelectedTracksToPlaylist, keeping its
 * playlist and iterator between suspensions. invokeSuspend records the delivered value, sets the
 * sign bit of labelState without touching its low bits, and re-enters that method with this
 * continuation.
 */
package app.zendelin;

import genre.ZendeLinFragment;

import java.util.Iterator;

import app.model2.Playlist;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.genre.ZendeLinFragment", f = "ZendeLinFragment.kt", l = 435, m = "fillUserPlaylist")
public final class FillUserPlaylistContinuation extends ContinuationImpl {
    public int labelState;

    public Playlist playlist;

    public final ZendeLinFragment fragment;

    public Object result;

    public Iterator iterator;



    public FillUserPlaylistContinuation(ZendeLinFragment zendeLinFragment, Continuation<? super FillUserPlaylistContinuation> continuation)
    {
        super((Continuation) continuation);
        this.fragment = zendeLinFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        labelState |= (int) Integer.MIN_VALUE;
        // A null first argument is passed; the saved playlist and iterator carry the state.
        return this.fragment.addSelectedTracksToPlaylist(null, (Continuation) this);
    }


}
