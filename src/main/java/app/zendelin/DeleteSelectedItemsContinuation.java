/*
 * Resumption state for the suspending ZendeLinFragment.deletSelectedItemsAction: the fields keep
 * its locals (fragment, selected ids, iterator) across a suspension. invokeSuspend stores the
 * delivered value, sets the sign bit of labelState while keeping the low bits, and re-enters
 * deletSelectedItemsAction with this object as its continuation. Work therefore resumes inside
 * that function rather than here.
 */
package app.zendelin;

import genre.ZendeLinFragment;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.genre.ZendeLinFragment", f = "ZendeLinFragment.kt", l = {324, 327}, m = "deletSelectedItemsAction")
public final class DeleteSelectedItemsContinuation extends ContinuationImpl {
    public ZendeLinFragment fragment;
    public int labelState;

    public Iterator iterator;

    public Object result;
    public final ZendeLinFragment owner;

    public ArrayList selectedIds;



    public DeleteSelectedItemsContinuation(
            ZendeLinFragment zendeLinFragment, Continuation<? super DeleteSelectedItemsContinuation> continuation)
    {
        super((Continuation) continuation);
        this.owner = zendeLinFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit, so the low bits that hold the resume
        // point survive for the re-entered call to read.
        labelState |= (int) Integer.MIN_VALUE;
        return ZendeLinFragment.deletSelectedItemsAction(this.owner, null, (Continuation) this);
    }
}
