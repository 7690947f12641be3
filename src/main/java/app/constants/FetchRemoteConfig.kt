/*
 * Downloads a remote config JSON over HTTP, stores it in Options with a load timestamp, applies it
 * through Preferences and posts a sticky ConfigLoadedEvent. run first checks the network, the
 * activity and the player state, then reuses a config loaded in the last two hours, and only then
 * sends a request. The request goes through a per-call copy of the shared OkHttp client with the
 * given timeout and a certificate pinner chosen by host. Network exceptions are logged, while
 * other Throwables are rethrown once the response body has been closed. run returns true only when
 * the player is already ready or a fresh config was read from a 200 response.
 */
package app.constants

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.events.ConfigLoadedEvent
import app.config.Preferences
import app.settings.SettingsRunnable
import app.settings.SettingsStore
import app.ui.handlers.AppHolder
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import java.util.concurrent.TimeUnit
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * timeoutMillis bounds connect, read, write and DNS lookup, each on its own.
 */
internal class FetchRemoteConfig(
    private val activity: MainActivity,
    private val timeoutMillis: Long
) {
    suspend fun run(): Boolean {
        var configJson: String? = null
        var responseOut: Response? = null
        var networkError: Exception? = null
        var unexpectedError: Throwable? = null

        if (!AppUtil.isNetworkAvailable(activity)) return false
        if (!AppUtil.isActivityAlive(activity)) return false
        // Once the player is flagged ready, run sends no request and reports success.
        if (BaseApplication.isPlayerReady) return true

        val now = System.currentTimeMillis()
        // A config loaded within the last two hours is reused
        if (now - Options.dataLoaded <= 2 * 60 * 60 * 1000L) {
            BaseApplication.isPlayerReady = true
            AppUtil.registerEventBus(ConfigLoadedEvent(Options.data))
            // This path posts the cached data but returns false, so LoadConfigCoroutine treats it
            // as a failed first attempt and retries; that retry then returns true at the
            // isPlayerReady check.
            return false
        }

        val request = HttpClients.buildConfigRequest(AppHolder.instance.tag)
        val host = request.url.toString()

        // newBuilder makes a copy that shares the client's pool, so these timeouts never change
        // HttpClients.client.
        val builder = HttpClients.client.newBuilder().apply {
            connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            dns(HttpClients.TimedDns(timeoutMillis))
        }

        // Only URLs with these exact prefixes get a pinner; any other host is built without one.
        val client = when {
            host.startsWith("https://api.jamendo") -> builder.certificatePinner(HttpClients.jamendoPinner).build()
            host.startsWith("https://raw.githubusercontent") -> builder.certificatePinner(HttpClients.githubPinner).build()
            else -> builder.build()
        }

        // An Exception counts as a network failure and is handled here, while any other Throwable,
        // such as an Error, is kept and rethrown after cleanup.
        try {
            responseOut = client.newCall(request).execute()
        } catch (e: Exception) {
            networkError = e
        } catch (t: Throwable) {
            unexpectedError = t
        } finally {
            if (unexpectedError == null && networkError == null) {
                try {
                    // A status other than 200 or a missing body leaves configJson null, so run
                    // returns false.
                    if (responseOut != null && responseOut.code == 200) {
                        val body = responseOut.body
                        if (body != null) {
                            try {
                                configJson = body.string()
                            } catch (e: OutOfMemoryError) {
                                BaseApplication.logEvent("Out of memory: search", null)
                                Log.e("FMPLAYER", "Handled Exception ", e)
                            } catch (e: Exception) {
                                Log.e("FMPLAYER", "Handled Exception ", e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    networkError = e
                } catch (t: Throwable) {
                    unexpectedError = t
                }
            }

            if (networkError != null && unexpectedError == null) {
                try {
                    val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // A SettingsRunnable is queued on the main thread only when there is no active
                    // network at all.
                    if (connectivity.activeNetworkInfo == null) {
                        Handler(Looper.getMainLooper()).post(SettingsRunnable(activity, 1))
                    }
                    Log.e("FMPLAYER", "Handled Exception ", networkError)
                } catch (t: Throwable) {
                    unexpectedError = t
                }
            }

            // The body is closed on every path; a RuntimeException from close propagates, and
            // other exceptions are ignored.
            try {
                responseOut?.body?.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (e: Exception) {
            }
        }

        if (unexpectedError != null) {
            throw unexpectedError
        }

        if (configJson == null) return false

        // Setting dataLoaded to now starts the two-hour reuse window checked above.
        Options.data = configJson
        Options.dataLoaded = now

        SettingsStore.saveAsync(activity)
        Preferences.instance.applyConfig(activity, configJson)
        SettingsStore.saveAsync(activity)

        // The event is sticky, so subscribers that register later still receive the config.
        EventBus.getDefault().postSticky(ConfigLoadedEvent(configJson))
        return true
    }
}
