@file:JvmName("KotlinExtensions")

package coroutine.support

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

// Suspends, then resumes the caller with the exception from a task on the default dispatcher
suspend fun suspendAndThrow(exception: Exception) {
    // The caller always suspends, so the exception never escapes synchronously and only arrives
    // once the dispatched task resumes it.
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            // intercepted() sends the resume back through the caller's own dispatcher instead of
            // finishing on the Default thread.
            continuation.intercepted().resumeWithException(exception)
        })
        COROUTINE_SUSPENDED
    }
}
