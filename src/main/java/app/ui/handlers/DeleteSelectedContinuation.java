/*
 * Continuation that carries the state of BaseActions.deleteSelected between resumptions: the step
 * label, the saved iterator and value, and the last result.
 */
package app.ui.handlers;

import app.util.BaseActions;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/** State-machine continuation of BaseActions.deleteSelected. */
@DebugMetadata(c = "com.cydaria.BaseActions", f = "BaseActions.kt", l = {251, 255, 255}, m = "deleteSelected")
public final class DeleteSelectedContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public Iterator iterator;
    public Object result;
    public final BaseActions owner;

    public DeleteSelectedContinuation(BaseActions owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label marks this call as a resumption. deleteSelected is then
        // re-entered with this object, which supplies the saved state.
        this.label |= Integer.MIN_VALUE;
        return BaseActions.deleteSelected(owner, null, null, this);
    }
}
