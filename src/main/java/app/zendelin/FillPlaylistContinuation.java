/*
 * Resumption state for the suspending ZendeLinFragment.addGenreTracksToPlaylist. Its fields hold
 * that function's locals across suspensions, such as the playlist, an iterator, a track-id array
 * with a count and a loop index. invokeSuspend saves the delivered value, sets the sign bit of
 * labelState, and calls back into the fragment method with this object.
 */
package app.zendelin;

import genre.ZendeLinFragment;

import java.util.Iterator;

import app.model2.Playlist;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.genre.ZendeLinFragment", f = "ZendeLinFragment.kt", l = 395, m = "fillPlaylist")
public final class FillPlaylistContinuation extends ContinuationImpl {
    public ZendeLinFragment savedFragment;

    public final ZendeLinFragment fragment;

    public int labelState;

    public Playlist playlist;

    public Iterator iterator;

    public long[] trackIds;

    public int count;

    public Object result;

    public int index;



    public FillPlaylistContinuation(ZendeLinFragment zendeLinFragment, Continuation<? super FillPlaylistContinuation> continuation)
    {
        super((Continuation) continuation);
        this.fragment = zendeLinFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        labelState |= (int) Integer.MIN_VALUE;
        // The null first argument is passed only so the call can re-enter; the needed state
        // travels in this continuation instead.
        return this.fragment.addGenreTracksToPlaylist(null, (Continuation) this);
    }
}
