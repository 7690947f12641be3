/*
 * Sets up process-wide state when the app process starts. It connects the store billing client to
 * Purchases, adds a process-lifecycle observer, copies saved option values from a properties file
 * onto the Options fields by reflection, picks the theme from those options, and starts a
 * premium-state sync on an IO coroutine. The companion object holds state shared by activities,
 * receivers and services: the current MainActivity, a main-thread Handler and the flags that
 * syncPremiumState reads. launchStartupFlow runs the purchase restore at most once per process,
 * and the memory callbacks pass memory pressure on to Glide.
 */
package com.at

import analytics.logEvent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import billing.Purchases
import com.at.components.options.Options
import com.bumptech.glide.Glide
import core.AppHolder
import core.AppLifecycleObserver
import core.ApplicationBase
import core.PremiumStatus
import core.reportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payments.StoreClientBuilder
import session.SessionState
import settings.OptionsStore
import sync.PurchaseRefresher
import ui.UiUtils
import utils.ApiLevel
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap
import java.util.Properties
import java.util.concurrent.atomic.AtomicBoolean

class BaseApplication : ApplicationBase() {
    /**
     * Runs during construction, before onCreate, so code reached from onCreate can already find
     * the application through AppHolder.
     */
    init { AppHolder.application = this }
    /**
     * NotificationHelper is only built the first time lazyServices.value is read.
     */
    val lazyServices = lazy { NotificationHelper() }
    val launching = AtomicBoolean(false)

    override fun onCreate() {
        super.onCreate()
        val builder = StoreClientBuilder(this)
        builder.listener = Purchases.purchasesListener
        builder.callback = { }
        val client = builder.build()
        Purchases.billingClient = client
        // Purchases.onConnected runs only from the connect callback, after the client reports a
        // connection.
        client.connect { Purchases.onConnected(this) }
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver)
        // When the file is absent, Options keeps its built-in defaults and only the theme and sync
        // steps below run.
        if (File(filesDir, "atplayer.properties").exists()) {
            val props = Properties()
            val file = File(filesDir, "atplayer.properties")
            var fis: FileInputStream?= null
            // Properties.load throws IllegalArgumentException on a malformed escape; the file is
            // then deleted, so the next start does not hit the same error.
            try {
                if (file.exists()) {
                    fis = FileInputStream(file)
                    props.load(fis)
                }
            } catch (e: IOException) { reportError(e) }
            catch (e: IllegalArgumentException) {reportError(e);file.delete()}
            finally { try {fis?.close()}catch (e: IOException){reportError(e)} }
            // The Properties object is stored even after a failed load, in which case it may hold
            // only part of the file or nothing.
            OptionsStore.properties = props
            for (k in props.keys) {
                val key = k.toString()
                // Keys with no matching field are skipped.
                val f = OptionsStore.fieldsByName[key]?:continue
                val value = OptionsStore.properties[key].toString()
                try {
                    if (listOf("INSTANCE","\$stable").contains(f.name)) continue
                    // Empty values fall back to false or zero, so an empty value on an Int field
                    // sets 0, while "abc" throws NumberFormatException, which is reported and
                    // leaves the field unchanged. Non-empty text other than "true" sets a Boolean
                    // to false.
                    when (f.type) {
                        Boolean::class.javaPrimitiveType -> f.setBoolean(Options::class.java, value.ifEmpty{ "false" }.toBoolean())
                        Int::class.javaPrimitiveType -> f.setInt(Options::class.java, value.ifEmpty{ "0" }.toInt())
                        Float::class.javaPrimitiveType -> f.setFloat(Options::class.java, value.ifEmpty{ "0" }.toFloat())
                        Long::class.javaPrimitiveType -> f.setLong(Options::class.java, value.ifEmpty{ "0" }.toLong())
                        else -> f.set(Options::class.java, value)
                    }
                } catch (e: IllegalAccessException){ reportError(e) }
                catch (e: NumberFormatException){ reportError(e) }
            }
            // Turns pip off when isAtLeastO is false, whatever was saved.
            if (Options.pip && !ApiLevel.isAtLeastO()) Options.pip = false
        }
        // Runs after loading so the saved light value picks the theme.
        UiUtils.themeRes = if (Options.light) R.style.Theme_Player_Light else R.style.Theme_Player_Dark
        // GlobalScope is not tied to any activity, so the sync keeps running after the UI goes
        // away.
        GlobalScope.launch(Dispatchers.IO) { syncPremiumState(this@BaseApplication) }
        logEvent("app_started")
    }

    fun launchStartupFlow(activity: MainActivity) {
        // getAndSet returns the old value, so only the first call sees false and goes on; later
        // calls return, since nothing shown resets the flag.
        if (launching.getAndSet(true)) return
        CoroutineScope(Dispatchers.IO).launch { Purchases.restore(activity) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this@BaseApplication).clearMemory()
    }
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this@BaseApplication).trimMemory(level)
    }
    companion object {
        /**
         * Returns early when ready is false and no session is running. When ready is set, no
         * session is running and no sync is in progress, it records premiumActive, notifies
         * listeners on Main and refreshes purchases. Such a call leaves premiumSyncRunning true,
         * so it returns before the renewal prompt. The prompt shows only for an active, verified
         * premium status with a foreground activity.
         */
        suspend fun syncPremiumState(app: BaseApplication) {
            // -1 marks a session that has not started yet
            val sessionStart = if (SessionState.lastActiveAt == -1L) -1L else {
                // A running session also gets its last-active time moved to now.
                SessionState.lastActiveAt = System.currentTimeMillis()
                SessionState.startedAt
            }
            val sessionRunning = sessionStart != -1L
            if (!ready && !sessionRunning) return
            if (ready && !sessionRunning && !premiumSyncRunning) {
                premiumSyncRunning = true
                premiumActive = PremiumStatus.active
                withContext(Dispatchers.Main) { PremiumStatus.notifyChanged() }
                val context = app.applicationContext
                PurchaseRefresher.refresh(context)
            }
            if (!PremiumStatus.active || !PremiumStatus.isVerified()) return
            val activity = currentActivity
            if (activity == null || activity.isInBackground() || premiumSyncRunning) return
            withContext(Dispatchers.Main) { PremiumStatus.showRenewalPrompt() }
        }

    var currentActivity: MainActivity? = null
    /**
     * Lets background threads, such as the push service, post work onto the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var pendingValues:HashMap<String,Any> = HashMap()
    val analyticsEnabled = true
    /**
     * Volatile makes a write from one thread visible to reads on others.
     */
    @Volatile var sessionToken: String = ""
    var deviceId = ""
    var userId = ""
    var notificationsEnabled = true
    var promptsEnabled = true
    var startupDone = false
    var ready= false
    var billingChecked = false
    var crashReportingEnabled = false
    var adsEnabled = false
    var premiumSyncRunning = false
    var premiumActive = false
    var pendingRestart = false
}

}
