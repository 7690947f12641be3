/*
 * Creates Handlers on a given Looper that, where the platform allows, post asynchronous messages,
 * which looper sync barriers do not hold back. The object's initializer builds one such handler
 * for the main looper and wraps it as a coroutine dispatcher.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Build a context on the main looper; failures are ignored
        runCatching {
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }
    }

    // Prefers an async handler, falling back to a plain one
    fun createHandler(looper: Looper): Handler {
        // From API 28 the public static Handler.createAsync is called through reflection, and any
        // reflection failure propagates to the caller.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // The hidden constructor's true flag marks the handler async; without that
                // constructor the plain handler below posts ordinary synchronous messages.
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
