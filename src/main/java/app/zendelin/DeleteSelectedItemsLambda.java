/*
 * Suspend lambda that deletes the genre fragment's selected paths and then resets the genre
 * selection. invoke builds a fresh instance through create and runs its body at once. The body
 * builds a DeleteFilesAction only when the fragment has a Context. It attaches a
 * DeleteCompleteCallback so the fragment reloads its genres after the delete completes, and starts
 * the confirm-and-delete step. It then clears the adapter's selection and redraws every row.
 */
package app.zendelin;

import genre.ZendeLinFragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.CoroutineUtils;
import app.dialog.DeleteFilesAction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.genre.ZendeLinFragment$deletSelectedItemsAction$3", f = "ZendeLinFragment.kt", l = {}, m = "invokeSuspend")
public final class DeleteSelectedItemsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList<String> selectedPaths;

    public final ZendeLinFragment fragment;



    public DeleteSelectedItemsLambda(
            ZendeLinFragment zendeLinFragment, ArrayList<String> selectedPaths, Continuation<? super DeleteSelectedItemsLambda> continuation)
    {
        super(2, (Continuation) continuation);
        this.fragment = zendeLinFragment;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each run gets its own copy bound to the new continuation, sharing the same fragment and
        // path list.
        return (Continuation) new DeleteSelectedItemsLambda(this.fragment, this.selectedPaths, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body immediately with Unit as the resume value; the scope argument is only
        // cast, not otherwise used.
        return ((DeleteSelectedItemsLambda) (Continuation)
                create(
                     (CoroutineScope) obj,
                     (Continuation) obj2
                )).invokeSuspend((Unit) Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        ZendeLinFragment zendeLinFragment = this.fragment;
        Context context = zendeLinFragment.getContext();
        DeleteFilesAction deleteFilesAction = null;
        // With no Context (fragment detached), no delete action is made and both later null checks
        // skip it, but the selection below is still cleared.
        if (context != null) {
            ArrayList<String> selectedPaths = this.selectedPaths;
            deleteFilesAction = new DeleteFilesAction(2L, selectedPaths, context);
        }
        if (deleteFilesAction != null) {
            ZendeLinFragment fragment = this.fragment;

            // The callback is attached before confirmAndDelete is called, so a completion reached
            // during that call can still trigger the reload.
            deleteFilesAction.callback = new DeleteCompleteCallback(fragment);
        }
        if (deleteFilesAction != null) {
            deleteFilesAction.confirmAndDelete();
        }
        ZendeLinFragment fragment2 = this.fragment;
        ZendeLinAdapter adapter = fragment2.getGenreAdapter();
        // Intrinsics.checkNotNull throws NullPointerException if the fragment has no genre adapter
        // at this point.
        Intrinsics.checkNotNull(adapter);
        // The selection is cleared right after confirmAndDelete is called, without waiting for the
        // delete to complete.
        adapter.selectedGenres.clear();
        RecyclerView.Adapter adp = fragment2.getGenreAdapter();
        Intrinsics.checkNotNull(adp);
        // A full rebind makes every row re-read the now empty selection set and show its unchecked
        // icon.
        adp.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
