/*
 * Holds the paused state of HomeFragment's artist lookup between steps: a step counter, the
 * fragment, the artist string and the last result. When resumed, it stores the incoming result and
 * re-enters HomeFragment.loadArtists, passing itself as the continuation.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: HomeFragment.kt */
@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.home.HomeFragment", f = "HomeFragment.kt", l = 631, m = "getArtistData")
public final class ArtistDataContinuation extends ContinuationImpl {
    public int state;
    public HomeFragment this$0;
    public String artist;
    public Object result;
    public final HomeFragment this$1;

    public ArtistDataContinuation(HomeFragment homeFragment, Continuation<? super ArtistDataContinuation> continuation) {
        super(continuation);
        this.this$1 = homeFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state is set before re-entry; the lower bits still hold the step to
        // resume at.
        this.state |= Integer.MIN_VALUE;
        return HomeFragment.loadArtists(this.this$1, null, this);
    }
}
