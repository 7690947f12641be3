/*
 * Holds one shared OkHttpClient and hands out request builders and blocking fetch helpers that
 * return a response body as bytes or text. Each fetch picks its client through clientForUrl, so
 * URLs on the pinned Jamendo API and raw GitHub hosts get a certificate-pinned copy and all other
 * URLs get the shared client. Both pinners are built on first read and then cached. Failures are
 * logged and turned into an empty array or null, not thrown. TimedDns is a Dns implementation that
 * bounds each hostname lookup by a timeout.
 */
package app.constants

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.dispatch.AuthFactory
import app.settings.SettingsRunnable
import app.ui.handlers.AppHolder
import com.cydaria.BaseApplication
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.CertificatePinner
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HttpClients {

    /** The object itself, for callers that read HttpClients.instance. */
    @JvmField
    val instance: HttpClients = this

    /**
     * Built once in init with the VARIANT_14 authenticator and never reassigned; pinned clients
     * are derived from it.
     */
    val client: OkHttpClient

    init {

        // Below API 21, Play services' ProviderInstaller is asked to update the security provider,
        // then a TLSv1.2 context is set up with default key and trust managers. Any of the four
        // listed failures is only logged, and the client is still built.
        if (Build.VERSION.SDK_INT < 21) {
            try {
                ProviderInstaller.installIfNeeded(AppHolder.instance)
                val e = SSLContext.getInstance("TLSv1.2")
                e.init(null, null, null)
                e.createSSLEngine()
            } catch (ex: GooglePlayServicesRepairableException) {
                Log.e("FMPLAYER", "Handled Exception ", ex)
            } catch (ex: GooglePlayServicesNotAvailableException) {
                Log.e("FMPLAYER", "Handled Exception ", ex)
            } catch (e: NoSuchAlgorithmException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            } catch (e: KeyManagementException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }

        // Starts from a default client's builder, so OkHttp's default timeouts and settings apply
        // except for the authenticator.
        val builder = OkHttpClient().newBuilder()
        builder.authenticator(AuthFactory.VARIANT_14)
        client = builder.build()

        Handler(Looper.getMainLooper())
    }

    private var jamendoPinnerField: CertificatePinner? = null
    /**
     * Built on the first read and kept in jamendoPinnerField, so later reads reuse the same
     * pinner.
     */
    val jamendoPinner: CertificatePinner
        get() = jamendoPinnerField ?: buildJamendoPinner().also { jamendoPinnerField = it }

    private var githubPinnerField: CertificatePinner? = null
    val githubPinner: CertificatePinner
        get() = githubPinnerField ?: buildGithubPinner().also { githubPinnerField = it }

    /**
     * Every pin applies to the exact host raw.githubusercontent.com. Some hashes are added more
     * than once.
     */
    private fun buildGithubPinner(): CertificatePinner {
        val builder = CertificatePinner.Builder()
        builder.add("raw.githubusercontent.com", "sha256/7nsWWLaS1TuZf1ZO548syKMw5c6zXzIuwPbL+gQfkVQ=")
        builder.add("raw.githubusercontent.com", "sha256/RQeZkB42znUfsDIIFWIRiYEcKl7nHwNFwWCrnMMJbVc=")
        builder.add("raw.githubusercontent.com", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
        builder.add("raw.githubusercontent.com", "sha256/sm6xYAA3V3PtiyWIX6G/FY2kgHCRzR1k9XndcF5A0mg=")
        builder.add("raw.githubusercontent.com", "sha256/k2v657xBsOVe1PQRwOsHsw3bsGT2VzIqz5K+59sNQws=")
        builder.add("raw.githubusercontent.com", "sha256/WoiWRyIOVNa9ihaBciRSC7XHjliYS9VwUGOIud4PB18=")
        builder.add("raw.githubusercontent.com", "sha256/7nsWWLaS1TuZf1ZO548syKMw5c6zXzIuwPbL+gQfkVQ=")
        builder.add("raw.githubusercontent.com", "sha256/RQeZkB42znUfsDIIFWIRiYEcKl7nHwNFwWCrnMMJbVc=")
        builder.add("raw.githubusercontent.com", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
        return builder.build()
    }

    private fun buildJamendoPinner(): CertificatePinner {
        val builder = CertificatePinner.Builder()
        // The single-label wildcard covers hosts such as api.jamendo.com, which clientForUrl
        // routes here. It does not cover the bare jamendo.com.
        builder.add("*.jamendo.com", "sha256/yICu4f6HOcAcOIdUSR3/x7sBLB472ygQ1VgU2TxAXTs=")
        builder.add("*.jamendo.com", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
        builder.add("*.jamendo.com", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
        return builder.build()
    }

    /**
     * Returns the whole body only for a 200 response with a body. A non-200 code, a missing body
     * or an IOException from the call gives an empty array. The body is copied through a buffered
     * sink into memory, so its size is limited by the heap.
     */
    fun fetchBytes(url: String): ByteArray {
        val request = buildRequest(url)
        val httpClient = clientForUrl(url)
        var bytes = ByteArray(0)
        var response: Response? = null
        try {
            response = httpClient.newCall(request).execute()
            val body = response.body
            if (response.code == 200 && body != null) {
                val output = ByteArrayOutputStream()
                var sink: BufferedSink? = null
                try {
                    sink = output.sink().buffer()
                    sink.writeAll(body.source())
                    bytes = output.toByteArray()
                } catch (ex: IOException) {
                    Log.e("FMPLAYER", "Handled Exception ", ex)
                    // writeAll failed before bytes was set, so the empty array is returned. The
                    // finally blocks still close the sink and the response body.
                    return bytes
                } finally {
                    try {
                        sink?.close()
                    } catch (rethrown: RuntimeException) {
                        throw rethrown
                    } catch (ignored: Exception) {
                    }
                }
                // read again after the sink is closed so its buffered bytes are included
                try {
                    bytes = output.toByteArray()
                } catch (ex: Exception) {
                    Log.e("FMPLAYER", "Handled Exception ", ex)
                } finally {
                    try {
                        output.close()
                    } catch (rethrown: RuntimeException) {
                        throw rethrown
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (ex: IOException) {
            Log.e("FMPLAYER", "Handled Exception ", ex)
        } finally {
            try {
                response?.body?.close()
            } catch (rethrown: RuntimeException) {
                throw rethrown
            } catch (ignored: Exception) {
            }
        }
        return bytes
    }

    /**
     * Builds a plain GET. OkHttp's url() throws IllegalArgumentException for a string that is not
     * an http or https URL, and this is not caught here or in fetchBytes and fetchText.
     */
    fun buildRequest(url: String): Request {
        val builder = Request.Builder()
        builder.url(url)
        return builder.build()
    }

    /** The request for the remote config file of the given name, under the content setting. */
    fun buildConfigRequest(name: String?): Request = buildRequest(AdSettings.url("/config/" + (name ?: "")))

    fun fetchText(context: Context?, url: String): String? {
        val request = buildRequest(url)
        return executeForText(context, request)
    }

    /** Same as executeForText. */
    fun fetch(context: Context?, request: Request): String? = executeForText(context, request)

    /** Same as executeForText. */
    fun fetchBody(context: Context?, request: Request): String? = executeForText(context, request)

    /**
     * Returns the body text only for a 200 response. It returns null for any other code, a missing
     * body, a failed call or a failed read.
     */
    fun executeForText(context: Context?, request: Request): String? {
        val url = request.url.toString()
        val httpClient = clientForUrl(url)
        val response = try {
            httpClient.newCall(request).execute()
        } catch (e: Exception) {
            // Only when a context is given and the device reports no active network is
            // SettingsRunnable posted to the main thread. Otherwise the failure is only logged.
            if (context != null) {
                val cm = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
                val net = cm.activeNetworkInfo
                if (net == null) {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post(SettingsRunnable(context, 1))
                }
            }
            Log.e("FMPLAYER", "Handled Exception ", e)
            return null
        }
        try {
            if (response.code != 200) {
                return null
            }
            val body = response.body ?: return null
            return body.string()
        } catch (e: OutOfMemoryError) {
            BaseApplication.analytics.logEvent("Out of memory: search", null)
            Log.e("FMPLAYER", "Handled Exception ", e)
            return null
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
            return null
        } finally {
            try {
                // Runs on every path after the call succeeds, including the early null returns, so
                // the connection is released.
                response.body?.close()
            } catch (rethrown: RuntimeException) {
                throw rethrown
            } catch (ignored: Exception) {
            }
        }
    }

    fun clientForUrl(url: String): OkHttpClient {
        return when {
            url.startsWith("https://api.jamendo") -> {
                client.newBuilder().certificatePinner(jamendoPinner).build()
            }
            url.startsWith("https://raw.githubusercontent") -> {
                client.newBuilder().certificatePinner(githubPinner).build()
            }
            else -> client
        }
    }

    // Resolves the host on a separate thread and gives up after timeoutMillis.
    class TimedDns(private val timeoutMillis: Long) : Dns {
        @Throws(UnknownHostException::class)
        override fun lookup(hostname: String): List<InetAddress> {
            if (hostname == null) {
                throw UnknownHostException("hostname == null")
            }
            return try {
                // Each lookup starts its own thread. On timeout, get throws TimeoutException and
                // only the wait ends, so the lookup thread keeps running.
                val timedTask = FutureTask(CallableTask(hostname, 0))
                val thread = Thread(timedTask)
                thread.start()
                timedTask.get(timeoutMillis, TimeUnit.MILLISECONDS) as MutableList<InetAddress>
            } catch (ex: Exception) {
                Log.e("FMPLAYER", "Handled Exception ", ex)
                // The caught exception is rethrown unchanged, so callers can receive a
                // TimeoutException or ExecutionException as well as UnknownHostException.
                throw ex
            }
        }
    }
}
