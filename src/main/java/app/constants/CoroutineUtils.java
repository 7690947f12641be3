package app.constants;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import dagger.hilt.internal.Preconditions;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * The library helpers that the DAOs, the suspend-function bodies and the Hilt base classes call:
 * Room's CoroutinesRoom.execute (writes run in a transaction, queries take a cancellation signal),
 * Kotlin's Result check and Hilt's state check.
 */
public final class CoroutineUtils {
    /**
     * No instances; the helpers are static only.
     */
    private CoroutineUtils() {
    }

    /** Rethrows the exception a resumed continuation carries, if any. */
    public static void throwOnFailure(Object result) {
        // Does nothing for a normal value. For a failure value it throws that failure's exception.
        ResultKt.throwOnFailure(result);
    }

    public static void checkState(boolean expression, String message) {
        // Throws IllegalStateException with message when expression is false.
        Preconditions.checkState(expression, message);
    }

    /** Runs a write on Room's transaction executor, inside a transaction. */
    public static <R> Object execute(RoomDatabase db, Callable<R> callable, Continuation<? super R> continuation) {
        // true runs the callable in a transaction. execute, executeWrite and executeInTransaction
        // make the same call.
        return CoroutinesRoom.execute(db, true, callable, continuation);
    }

    public static <R> Object executeWrite(RoomDatabase db, Callable<R> callable, Continuation<? super R> continuation) {
        return CoroutinesRoom.execute(db, true, callable, continuation);
    }

    public static <R> Object executeInTransaction(RoomDatabase db, Callable<R> callable, Continuation<? super R> continuation) {
        return CoroutinesRoom.execute(db, true, callable, continuation);
    }

    /** Runs a query on Room's query executor; cancelling the coroutine cancels the query. */
    public static <R> Object execute(RoomDatabase db, CancellationSignal signal, Callable<R> callable,
            Continuation<? super R> continuation) {
        // false means no transaction. The signal lets Room stop the query when the coroutine is
        // cancelled.
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    public static <R> Object executeWithSignal(RoomDatabase db, CancellationSignal signal, Callable<R> callable,
            Continuation<? super R> continuation) {
        // Same call as the four-argument execute.
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }
}
