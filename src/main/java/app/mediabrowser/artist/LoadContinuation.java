/*
 * Keeps the suspended state of ArtistsTabFragment.loadArtists: the list being built, the last
 * result and the resume label. On resumption it calls loadArtists again with itself, so the load
 * continues where it stopped.
 */
package app.mediabrowser.artist;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.ArrayList;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.artist.ArtistsTabFragment", f = "ArtistsTabFragment.kt", l = {172, 174}, m = "load")
public final class LoadContinuation extends ContinuationImpl {
    public ArrayList list;
    public Object result;
    public int label;
    public final ArtistsTabFragment fragment;

    public LoadContinuation(ArtistsTabFragment artistsTabFragment, Continuation<? super LoadContinuation> continuation) {
        super(continuation);
        this.fragment = artistsTabFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label tells loadArtists that this continuation is being resumed and
        // should be reused rather than replaced.
        this.label |= Integer.MIN_VALUE;
        return ArtistsTabFragment.loadArtists(this.fragment, this);
    }
}
