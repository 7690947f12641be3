/*
 * Holds the suspended state of the adapter's collectTrackIds coroutine: the playlist being filled,
 * iterators over artists and their tracks, the last result and the label that says where to
 * resume. On resumption it stores the result and calls collectTrackIds again with itself as the
 * continuation, so the work goes on from the saved point.
 */
package app.mediabrowser.artist;

import app.model2.Playlist;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.Iterator;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.artist.ArtistsTabAdapter", f = "ArtistsTabAdapter.kt", l = {202, 204}, m = "fillPlaylist")
public final class FillPlaylistContinuation extends ContinuationImpl {
    public Playlist playlist;
    public Iterator artistIterator;
    public Iterator trackIterator;
    public Object result;
    public int label;
    public final ArtistsTabAdapter adapter;

    public FillPlaylistContinuation(ArtistsTabAdapter artistsTabAdapter, Continuation<? super FillPlaylistContinuation> continuation) {
        super((Continuation) continuation);
        this.adapter = artistsTabAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells collectTrackIds that this frame is being resumed, so
        // it reuses the frame instead of allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.adapter.collectTrackIds(null, this);
    }
}
