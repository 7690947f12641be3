package app.constants

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers and executors the app hands its background work to, under the names its
 * callers use. Every coroutine launched on one of them reads or writes the database, files or the
 * network and switches to Dispatchers.Main itself before it touches a view, so all the names below
 * give the IO dispatcher (also "main" and its spellings: the work runs off the UI thread, where
 * Room's blocking queries are allowed). [default] gives Dispatchers.Default. [background],
 * [executor] and [ioExecutor] also take plain Runnables.
 */
object AppDispatchers {
    @JvmField
    val instance: AppDispatchers = this

    /**
     * default is the only CPU dispatcher. Every other name below is io.
     */
    val default: CoroutineDispatcher = Dispatchers.Default

    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO
    @JvmField
    val IO: CoroutineDispatcher = io
    @JvmField
    val ioDispatcher: CoroutineDispatcher = io

    /**
     * main is the IO dispatcher. Code launched on it must switch to Dispatchers.Main before it
     * touches a view.
     */
    @JvmField
    val main: CoroutineDispatcher = io
    @JvmField
    val Main: CoroutineDispatcher = io
    @JvmField
    val MAIN: CoroutineDispatcher = io
    @JvmField
    val mainDispatcher: CoroutineDispatcher = io
    @JvmField
    val mainContext: CoroutineDispatcher = io
    @JvmField
    val dispatcher: CoroutineDispatcher = io
    @JvmField
    val launchContext: CoroutineDispatcher = io

    /**
     * Wraps io so one object serves both as a dispatcher and as an Executor.
     */
    @JvmField
    val background: ExecutorDispatcher = ExecutorDispatcher(io)
    @JvmField
    val executor: Executor = background
    @JvmField
    val ioExecutor: Executor = background

    /** A dispatcher that also runs plain Runnables, on the dispatcher it wraps. */
    class ExecutorDispatcher(private val target: CoroutineDispatcher) : CoroutineDispatcher(), Executor {
        /**
         * Delegating keeps io's own rule for when to dispatch.
         */
        override fun isDispatchNeeded(context: CoroutineContext): Boolean = target.isDispatchNeeded(context)

        override fun dispatch(context: CoroutineContext, block: Runnable) = target.dispatch(context, block)

        /**
         * A plain Runnable has no coroutine context, so an empty one is passed and the task runs
         * on io's threads.
         */
        override fun execute(command: Runnable) = target.dispatch(EmptyCoroutineContext, command)

        override fun toString(): String = "AppDispatchers.background($target)"
    }
}
