/*
 * Holds the state of the suspending getQuery on the queue fragment between suspensions. It keeps
 * the label, the query string and the last resumed result. On resume it re-enters getQuery with
 * itself, so that function can pick up at the saved label.
 */
package app.queue;

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment", f = "CurrentQueueListFragment.kt", l = 142, m = "getQuery")
public final class QueryContinuation extends ContinuationImpl {
    /**
     * The state-machine step within getQuery; query holds a value that must survive across the
     * suspension.
     */
    public int label;
    public String query;
    public Object result;
    public final CurrentQueueListFragment fragment;

    public QueryContinuation(final CurrentQueueListFragment fragment, final Continuation<? super QueryContinuation> continuation) {
        super((Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return CurrentQueueListFragment.getQuery(this.fragment, this);
    }
}
