/*
 * Serves as a Glide encoder that writes a GIF drawable's raw bytes to a file. It also keeps a
 * small shared pool of reusable PoolEntry objects and applies a decoded, line-based config to
 * global option holders. The pool is a singly linked stack guarded by the class lock: recycle
 * pushes a cleared entry, and obtain pops one or builds a new one. applyConfig reads one key and
 * value per line and writes them into Options, BaseApplication, TrackFilter, TrackPageParser and
 * the activity's ad objects.
 */
package app.config

import com.bumptech.glide.util.ByteBufferUtil
import android.os.Build
import android.util.Log
import android.view.View
import app.constants.AppUtil
import app.constants.CipherUtil
import app.constants.TrackFilter
import app.home.TrackPageParser
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options as GlideOptions
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.File
import java.io.IOException
import java.util.regex.Pattern

class Preferences : ResourceEncoder<GifDrawable> {

    companion object {
        @JvmStatic
        val instance = Preferences()

        /**
         * Top of the pool stack; pooled entries chain through next.
         */
        private var pool: PoolEntry? = null
        /**
         * Each pooled entry adds 8192 here, so the 64 * 1024 cap allows at most eight entries.
         */
        private var poolSize: Long = 0L

        @JvmStatic
        fun recycle(inUse: PoolEntry) {
            // Only unlinked entries may be pooled, since an entry still chained to others would
            // corrupt the stack; a linked one is rejected with IllegalArgumentException.
            if (inUse.next != null || inUse.prev != null) throw IllegalArgumentException()
            // Immutable entries are never pooled, and this check runs without taking the lock.
            if (inUse.immutable) return
            synchronized(Preferences::class.java) {
                // Example: with seven entries poolSize is 57344, and adding one gives 65536, which
                // is not over the cap, so it is accepted; a ninth would reach 73728 and is
                // dropped.
                if (poolSize + 8192L > 64 * 1024) return
                poolSize += 8192
                inUse.next = pool
                // Width and height are reset so that obtain hands back a cleared entry.
                inUse.height = 0
                inUse.width = 0
                pool = inUse
            }
        }

        @JvmStatic
        fun obtain(): PoolEntry {
            synchronized(Preferences::class.java) {
                if (pool != null) {
                    val result = pool!!
                    pool = result.next
                    // Detaching next keeps the returned entry from reaching the rest of the pool
                    // and lets recycle accept it later.
                    result.next = null
                    poolSize -= 8192
                    return result
                }
            }
            // When the pool is empty, a fresh entry is built outside the lock.
            return PoolEntry()
        }
    }

    fun a() {

    }

    fun b(v: View) {

    }

    override fun getEncodeStrategy(options: GlideOptions): EncodeStrategy {
        // SOURCE tells Glide that this encoder writes the original data, not a transformed result.
        return EncodeStrategy.SOURCE
    }

    override fun encode(data: Resource<GifDrawable>, file: File, options: GlideOptions): Boolean {
        // The cast is unchecked: data must be a Resource wrapping a GifDrawable, or a ClassCastException escapes,
        // since the catch below handles only IOException.
        val drawable = (data as Resource<GifDrawable>).get()
        return try {
            val buffer = drawable.getBuffer()
            // asReadOnlyBuffer gives a view with its own position, so writing the file does not
            // move the drawable's buffer position.
            ByteBufferUtil.toFile(buffer.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            // Returning false reports the failed write to Glide instead of throwing.
            false
        }
    }

    fun applyConfig(mainActivity: MainActivity, encryptedConfig: String) {
        val decoded = CipherUtil.decodeString(encryptedConfig)
        // The ready flag is set before any line is parsed, so it is true even when no line is
        // usable.
        BaseApplication.isPlayerReady = true

        val options = decoded.split("\n")
        for (option in options) {
            if (option.isNotBlank()) {
                // Each line is split on single spaces, giving a key token and a value token. Later
                // tokens are ignored except by aci, which passes the whole array on. Lines with
                // fewer than two tokens, or with an unknown key, change nothing. A repeated key
                // overwrites earlier scalar settings.
                val keyValue = option.split(" ").toTypedArray()
                if (keyValue.size >= 2 && keyValue[0] == "izf") {
                    val value = keyValue[1]
                    // Example: izf followed by two spaces and abc yields an empty second token, so
                    // the client id keeps its previous value.
                    if (value.isNotBlank()) {
                        Options.jamendoClientId = keyValue[1]
                    }
                } else if (keyValue.size >= 2 && keyValue[0] == "aci") {
                    val value = keyValue[1]
                    // Either target may be null, in which case the line is skipped; values other
                    // than sc and la do nothing.
                    when (value) {
                        "sc" -> {
                            mainActivity.sessionAd?.parseConfig(keyValue)
                        }

                        "la" -> {
                            mainActivity.adManager?.parseConfig(keyValue)
                        }

                        else -> {

                        }
                    }
                } else if (keyValue.size >= 2 && keyValue[0] == "o") {
                    // Only the exact value 1 enables this; any other value disables it.
                    Options.useOrigin = keyValue[1] == "1"
                } else if (keyValue.size >= 2 && keyValue[0] == "l") {
                    Options.usePowerExplainer = keyValue[1] == "1"
                } else if (keyValue.size >= 2 && keyValue[0] == "p") {
                    if (keyValue[1] == "1") {
                        // PiP ends up true only when the value is 1, the overlay check fails, and
                        // the device runs Android 8.0 or later.
                        if (AppUtil.canDrawOverlay(mainActivity)) {
                            Options.pip = false
                        } else {
                            Options.pip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        }
                    } else {
                        Options.pip = false
                    }
                } else if (keyValue.size >= 2 && keyValue[0] == "lpw") {
                    if (keyValue.size > 1) {
                        // Value 1 sets premium and clears initialized, 2 does the reverse, and
                        // anything else clears both.
                        BaseApplication.isPremium = keyValue[1] == "1"
                        BaseApplication.isInitialized = keyValue[1] == "2"
                    }
                } else if (keyValue.size >= 2 && keyValue[0] == "bui") {
                    // Each bui or byi line adds its value to the matching exclusion collection.
                    TrackFilter.excludedPodcastIds.add(keyValue[1])
                } else if (keyValue.size >= 2 && keyValue[0] == "byi") {
                    TrackFilter.excludedIds.add(keyValue[1])
                } else if (keyValue.size >= 2 && keyValue[0] == "bkw") {
                    val name = keyValue[1]
                    // Compile the pattern
                    val pattern = Pattern.compile(" ")

                    // Create a matcher with an input string
                    val matcher = pattern.matcher(name)
                    val result = matcher.replaceAll("")
                    TrackPageParser.excludedArtists.add(result)
                }
            }
        }
        Options.pip = Options.pip || false
    }
}
