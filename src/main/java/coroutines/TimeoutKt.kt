package coroutines

import helpers.FileUtils
import jobs.JobStates
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.TimeoutCancellationException

fun <U, T : U> setupTimeout(
    coroutine: TimeoutCoroutine<U, T>,
    block: suspend CoroutineScope.() -> T
): Any? {
    // Schedule the timeout and dispose of it once the coroutine completes
    val handle = FileUtils.getDelay(coroutine.uCont.context).invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
    // Disposing the handle on completion stops a finished block from being cancelled later.
    coroutine.invokeOnCompletion(DisposeOnCompletion(handle, 0))
    val result = try {
        // The block starts in the caller's thread without dispatch. A synchronous throw becomes an
        // exceptional result.
        block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.makeCompletingOnce(result)
    // The block is done but its children are still running, so the caller resumes later.
    if (state === JobStates.COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only this coroutine's own timeout is ignored; the block's result is returned instead
        if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) throw cause
        // If both the timeout and the block failed, the block's own failure is thrown.
        if (result is CompletedExceptionally) throw result.cause
        return result
    }
    return JobStates.unboxState(state)
}

suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
    // A zero or negative timeout returns null without running the block.
    if (timeMillis <= 0L) return null
    // This is kept so the catch below can tell its own timeout apart from an enclosing one.
    var coroutine: TimeoutCoroutine<T?, T?>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            setupTimeout((TimeoutCoroutine<T?, T?>(timeMillis, uCont).also { coroutine = it }), block)
        }
    } catch (e: TimeoutCancellationException) {
        // Return null if it's our exception, otherwise propagate it upward (e.g. from enclosing timeout)
        if (e.coroutine === coroutine) {
            return null
        }
        throw e
    }
}
