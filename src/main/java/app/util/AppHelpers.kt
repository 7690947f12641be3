/*
 * Gathers app-wide helpers: routing menu action codes on the main activity, argument and state
 * checks, sorted-array search and sizing math, gzip decoding, and coroutine scope setup.
 * handleMenuAction reads the current main activity from BaseApplication and opens screens, dialogs
 * or player effects from it, while mapActionId turns many of the same codes into ActionType
 * values. The companion object holds stateless functions and shared constant arrays, so no call
 * order matters. The one exception is forEachSuspend, which must run inside a coroutine and ends
 * by running its callback on the main dispatcher. The file-level Suppress lets this code reach
 * members the compiler would otherwise treat as invisible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.content.Context
import android.content.Intent
import android.util.Log
import app.playback.PlayerBridge
import com.cydaria.BaseApplication
import com.cydaria.PaywallActivity
import com.cydaria.SettingsActivity
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.PlaybackSpeedPicker
import com.google.android.gms.ads.MobileAds
import app.constants.AppInfo
import app.ui.handlers.ActionType
import app.ui.handlers.AppHolder
import io.freemusic.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.ui.RateDialogFragment
import app.ui.ToastDialogs
import media.file.FileUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class AppHelpers {
    fun startTimePicker(activity: Context?) {
        val intent = Intent(activity, CircularTimePicker::class.java)
        // The context must be non-null; a null one fails with a NullPointerException instead of
        // being ignored.
        activity!!.startActivity(intent)
    }

    /**
     * Pure lookup from an integer code to an ActionType; any code not listed, including zero or a
     * negative one, gives UNKNOWN_ACTION. Several codes overlap with handleMenuAction, for example
     * 1000 is SLEEPTIMER here and opens the time picker there, and 96 is OPTIONS here and opens
     * settings there.
     */
    fun mapActionId(actionResId: Int): ActionType {
        when (actionResId) {
            68 -> return ActionType.EPISODES_DOWNLOAD_ALL
            88 -> return ActionType.BOOKMARKS_SWITCH_AUTO
            69 -> return ActionType.EPISODES_DELETE_ALL

            81 -> return ActionType.BOOKMARKS_DELETE_ALL

            87 -> return ActionType.DARFM_SHARE
            86 -> return ActionType.DARFM_LOGOUT
            83 -> return ActionType.DARFM_UPDATE_ALL
            84 -> return ActionType.DARFM_OPTIONS
            85 -> return ActionType.DARFM_SKIP_ALL

            80 -> return ActionType.FOLDERS_TAB_SET_AS_DEFAULT_MEDIA_FOLDER
            74 -> return ActionType.FOLDERS_TAB_SHOW_ALL_FOLDERS

            96 -> return ActionType.OPTIONS
            65 -> return ActionType.PODCASTS_TAB_UPDATE
            66 -> return ActionType.PODCASTS_TAB_OPTIONS
            34 -> return ActionType.EDIT_SKIN_BUTTONS
            72 -> return ActionType.FOLDERS_TAB_PLAY
            1000 -> return ActionType.SLEEPTIMER
            1300 -> return ActionType.SPEED_CONTROL
            91 -> return ActionType.EPISODES_SKIP_ALL
            89 -> return ActionType.SORT
            90 -> return ActionType.SEARCH
            1700 -> return ActionType.EQ
            93 -> return ActionType.LYRICS
            700 -> return ActionType.ABOUT
            1500 -> return ActionType.BUY_ALTERNATE
            63 -> return ActionType.START_TAG_SCANNER

            else -> return ActionType.UNKNOWN_ACTION
        }
    }

    /**
     * Handles a menu action code on the current main activity.
     * Returns false when the code is not handled here.
     */
    fun handleMenuAction(actionCode: Int): Boolean {
        val activity = BaseApplication.mainActivity

        // A missing or dying activity still reports the code as handled, so callers don't try
        // another handler for it.
        if (activity == null || activity.isFinishing || activity.isDestroyed)
            return true

        when (actionCode) {
            // Code 1000 opens the sleep timer picker through startTimePicker.
            1000 -> startTimePicker(activity)
            1300 -> {
                val intent = Intent(activity, PlaybackSpeedPicker::class.java)
                activity.startActivity(intent)
                // This return is the same as the shared return at the end; every handled branch
                // reports true.
                return true
            }
            102 -> activity.openThemes()
            // Selects the tab whose index is the tenth entry of the indices that AppHolder holds.
            103 -> activity.selectTab(
                AppHolder.getInstance().getTabIndices()[9])

            93 -> {
                activity.showInlineSearch()
            }

            94 -> activity.startImport()
            63 -> {
                // Runs only while the player service exists, and then only if it has audio
                // effects; otherwise code 63 does nothing but still counts as handled.
                PlayerBridge.service?.run {
                    audioEffects?.fullSync(this)
                }
            }
            // Any exception from showing the dialog is logged and swallowed, and the code still
            // counts as handled.
            95 -> try {
                val mainActivity = BaseApplication.mainActivity
                if (mainActivity != null) {
                    val dialog = RateDialogFragment()
                    // The dialog uses the framework fragmentManager of the activity read again
                    // just above.
                    dialog.show(mainActivity.fragmentManager, "")
                }
            } catch (e: Exception) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }

            96 -> {
                val intent = Intent(activity, SettingsActivity::class.java)
                activity.startActivity(intent)
            }
            97 -> activity.showDownloadTab()
            // The last argument tags the paywall launch as coming from the menu.
            98 -> PaywallActivity.launch(activity, true, "menu")
            99 -> ToastDialogs.showWebDialog(
                activity, "https://player.example/privacy-policy.html")
            100 -> run {
                if (!activity.isFinishing && !activity.isDestroyed && AppInfo.isDebugBuild) {
                    // The ad inspector opens only on debug builds and while the activity is still
                    // alive; its completion callback ignores the result.
                    MobileAds.openAdInspector(activity) {}
                }
                true
            }
            else -> return false
        }
        return true
    }

    companion object {
        @JvmField
        internal val helperInstance = AppHelpers()
        /**
         * Fixed token strings in arrays of one to five entries; nothing in this file writes to
         * them.
         */
        internal val encodedTokensB = arrayOf("cyx7CYl4zcg")
        internal val encodedTokensC = arrayOf(
            "dTGqNRhm_qQ", "papeLtBvaTE")
        internal val encodedTokensD = arrayOf(
            "aVnu4qAiK8Q",
            "OZD6Yu3YmnU",
            "DXorxR5o7_I")
        internal val encodedTokensE = arrayOf(
            "et3VfIpD7gM",
            "Xi9Ae6zckOM",
            "VZTdl0J_4Nk",
            "qEo2Sbb8phg")
        internal val encodedTokensF = arrayOf("7j9SowvFuQc")
        internal val encodedTokensG = arrayOf(
            "DsIBY-trszQ",
            "ZYdP-z7IpFU")
        internal val encodedTokensH = arrayOf("X1ZqnwQGJo4")
        internal val encodedTokensI = arrayOf(
            "D-KWNUesPvI",
            "5qRwcltOcxw")
        internal val encodedTokensJ = arrayOf(
            "Lcy__I52hy4",
            "lDAcFDR1Oew",
            "ZJhfWOH-ujQ",
            "lNVaYTnI3JI",
            "cljTzOBoRtU")
        internal val encodedTokensK = arrayOf("")
        internal val encodedTokensL = arrayOf(
            "Mk4ZzbOfD7E",
            "9rI5M5suNYw",
            "WGIlTJeupZ8")
        internal val encodedTokensM = arrayOf(
            "xUORmisJs_I",
            "WVgJDCEPPVY",
            "hlU5_ljepbM")
        internal val encodedTokensN = arrayOf(
            "1yVDegJCpFs",
            "rf0yhbeJvLg",
            "21Xsigv42vU")
        internal val encodedTokensO = arrayOf(
            "EGSBUSs2N_4", "wP7VEhkPeNc")
        internal val encodedTokensP = arrayOf(
            "QxID8_kBoJ0",
            "pnz4h55NVqY")
        internal val encodedTokensQ = arrayOf(
            "xV9xsnBr05c",
            "lnGwSmj78HU",
            "Ad3PsRDRvNo",
            "QxFTRplTWOU")
        internal val encodedTokensR = arrayOf("zvwaiC9tnjY")
        internal val encodedTokensS = arrayOf(
            "Z6qstm8uKf4",
            "rJWlMgIwZHo")
        internal val encodedTokensT = arrayOf(
            "V4Sx7b0u7uc",
            "Lcz6Zzsk7fM",
            "WfG3i644Ow8",
            "fcBK-N6Eklg")
        internal val encodedTokensU = arrayOf("URXCwVdRnsM")
        internal val encodedTokensV = arrayOf(
            "B7VeMzgYfn4",
            "wQVe9ibpHps")
        internal val encodedTokensW = arrayOf(
            "EO7O4qKl4h0",
            "d5uHnukAbjY")
        internal val encodedTokensX = arrayOf("-GBQl10J8OU")
        internal val encodedTokensY = arrayOf(
            "LunC5XuQ_Uo",
            "-_c4lAchdK4")
        internal val encodedTokensZ = arrayOf(
            "P0lKDy6E918",
            "doteMqP6eSc",
            "TAHGZSeGVww",
            "Sgm_4WRcGRo")
        internal val encodedTokensAA = arrayOf("Vr6_ZexVIrA")
        internal val encodedTokensAB = arrayOf(
            "6dRw7zuP0PQ",
            "mO3Q4bRQZ3k",
            "AImTSoaTsqQ",
            "TBmcGfGXpi8")
        internal val encodedTokensAC = arrayOf("pPsgfMuOFeM")
        internal val encodedTokensAD = arrayOf(
            "Wg_Ql89fWy4",
            "m4rw_CJsCMw")
        internal val encodedTokensAE = arrayOf("")
        internal val encodedTokensAF = arrayOf(
            "rDH6Ifo9nTg", "_3zr6cKyytE")
        internal val encodedTokensAG = arrayOf("JFrEO0nqNsQ")
        internal val encodedTokensAH = arrayOf(
            "rEWaqUVac3M",
            "OwIavT_KMJA")
        internal val encodedTokensAI = arrayOf(
            "IyzyeDzW9Fs",
            "sglt5w479U0")
        internal val encodedTokensAJ = arrayOf(
            "Jp_qoEUI-Rw",
            "78fqPanXqaY")
        internal val encodedTokensAK = arrayOf("a4uiaRjqCvc")

        /**
         * A zero-length array has no elements to change, so one instance can be shared by every
         * caller.
         */
        internal val emptyInts = IntArray(0)
        internal val emptyObjects = arrayOfNulls<Any>(0)
        /**
         * In arrays like this the order fixes the index each attribute gets when the array is
         * passed to obtainStyledAttributes.
         */
        internal val orientationAttrs = intArrayOf(android.R.attr.orientation)

        fun checkArgument(expression: Boolean, errorMessage: String) {
            if (!expression)
                throw IllegalArgumentException(errorMessage)
        }

        /* Deletes the media under each path, then runs the callback on the main thread, also when a deletion fails. */
        internal suspend fun forEachSuspend(protocols: List<String>, overrideClick: Runnable?) {
            // The finally block runs the callback even when deleting an entry throws, and after
            // every entry when none do. The exception still propagates to the caller after the
            // callback has run.
            try {
                for (item in protocols) {
                    // Entries are deleted in list order; an exception stops the loop, so later
                    // entries are left in place.
                    FileUtil.deleteMedia(item)
                }
            } finally {
                if (overrideClick != null) {
                    // The callback always runs on the main dispatcher, whatever thread deleted
                    // the entries.
                    withContext(Dispatchers.Main) { overrideClick.run() }
                }
            }
        }

        /**
         * The order here sets the index of each attribute in the styled attributes read with this
         * array.
         */
        internal val drawerAttrs = intArrayOf(R.attr.keylines, R.attr.statusBarBackground)
        internal val coordinatorLayoutAttrs = intArrayOf(
            android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline
        )
        @JvmStatic
        fun <T> listOfArray(vararg elements: T): List<T> {
            // asList wraps the vararg array without copying it; an empty call gets the shared
            // empty list.
            return if (elements.isNotEmpty()) elements.asList() else emptyList()
        }

        fun appendPlaceholders(builder: StringBuilder, count: Int) {
            // For count 3 this appends "?,?,?" with no trailing comma; for a count of zero or less
            // the range is empty and nothing is appended.
            for (i in 0..count - 1) {
                builder.append("?")
                if (i < count - 1) {
                    builder.append(",")
                }
            }
        }

        fun compactList(list: List<Any?>): List<Any?> {
            // Zero elements give the shared empty list and one element an immutable singleton; two
            // or more return the same list object unchanged.
            return when (list.size) {
                0 -> emptyList()
                1 -> singletonListOf(list.get(0))
                else -> list
            }
        }

        /* Returns the index of the value, or the complement of its insertion point. */
        fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                // ushr treats the sum as unsigned, so lo + hi can't turn the midpoint negative
                // even for very large indices.
                val mid = (lo + hi) ushr 1
                val midVal = array.get(mid)
                if (midVal < value) {
                    lo = mid + 1
                    continue
                }
                else if (midVal > value) {
                    hi = mid - 1
                    continue
                }
                else return mid
            }
            return (lo.inv())
        }

        /**
         * Works like binarySearchInt but on longs: on a miss it returns the negative complement of
         * the insertion point, and the first size entries must be sorted.
         */
        fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                val mid = (lo + hi) ushr 1
                val midVal = array.get(mid)
                if (midVal < value) {
                    lo = mid + 1
                    continue
                }
                else if (midVal > value) {
                    hi = mid - 1
                    continue
                }
                else return mid
            }
            return (lo.inv())
        }

        fun requireTrue(condition: Boolean, obj: Any?) {
            if (!condition) {
                // Kotlin's toString on a nullable value yields "null", so a null obj still gives a
                // message.
                throw IllegalArgumentException(obj.toString())
            }
        }

        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> {
            return Collections.singletonList(element)
        }

        /**
         * Returns 'n'.
         * @throws IllegalArgumentException if 'n' is negative.
         */

        fun requireNonNegative(n: Int): Int {
            // Zero counts as valid; only values below zero are rejected.
            if (n < 0) {
                throw IllegalArgumentException()
            }
            return n
        }

        fun requireNonNegativeWithMessage(n: Int, message: String): Int {
            if (n < 0) {
                throw IllegalArgumentException(message)
            }
            return n
        }

        /**
         * Returns 'reference'.
         * @throws NullPointerException if 'reference' is null.
         */

        fun requireNonNullWithMessage(reference: Any?, errorMessage: Any?): Any {
            if (reference == null) {
                // A null errorMessage becomes the text "null" rather than failing itself.
                throw NullPointerException(errorMessage.toString())
            }
            return reference
        }

        fun checkStateWithMessage(expression: Boolean, errorMessage: String) {
            if (!expression)
                throw IllegalStateException(errorMessage)
        }

        /**
         * The input must be gzip data; it is read in chunks of up to 4096 bytes and decoded as UTF-8.
         * On an IOException the error is logged and an empty string is returned, so callers can't
         * tell a failure from empty content.
         */
        fun gunzipToString(src: ByteArray): String {
            val dst = ByteArrayOutputStream()
            var gis: GZIPInputStream? = null
            var bais: ByteArrayInputStream? = null
            try {
                bais = ByteArrayInputStream(src)
                // GZIPInputStream reads the header here, so input that isn't gzip throws a
                // ZipException, which is an IOException and falls to the catch below.
                gis = GZIPInputStream(bais, 4096)

                val buf = ByteArray(4096)
                while (true) {
                    val len = gis.read(buf)
                    if (len == -1) {
                        break
                    }
                    dst.write(buf, 0, len)
                }
                return String(dst.toByteArray(), Charsets.UTF_8)
            } catch (e: IOException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
                return ""
            } finally {
                // Each close has its own try, so a failure closing the gzip stream still lets the
                // byte stream close, and close errors never replace the result.
                try { gis?.close() } catch (ignored: IOException) {}
                try { bais?.close() } catch (ignored: IOException) {}
            }
        }

        internal fun firstEntryMap(map: Map<*, *>): Map<*, *> {
            // The map must not be empty, or next() throws NoSuchElementException; for an ordered
            // map the first entry in iteration order is kept.
            val entry = map.entries.iterator().next()
            return Collections.singletonMap(entry.key, entry.value)
        }

        /* Rounds the byte size up to the next power of two minus 12. */
        fun idealLongArraySize(need: Int): Int {
            var byte_size = need * 8
            var i = 4
            while (i < 32) {
                if (byte_size <= (1 shl i) - 12) {
                    byte_size = (1 shl i) - 12
                    break
                }
                i++
            }
            return byte_size / 8
        }

        /**
         * Example: need 5 gives 20 bytes, which equals 32 - 12, so the result is 5; need 6 gives
         * 24 bytes, rounded up to 52, so the result is 13.
         */
        fun idealIntArraySize(need: Int): Int {
            var byte_size = need * 4
            var i = 4
            while (i < 32) {
                if (byte_size <= (1 shl i) - 12) {
                    byte_size = (1 shl i) - 12
                    break
                }
                i++
            }
            return byte_size / 4
        }

        fun equalsNullSafe(a: Any?, b: Any?): Boolean {
            // Kotlin's == checks for null first, so two nulls are equal and one null against a
            // value is not.
            return a == b
        }

        fun lastIndex(list: List<*>): Int {
            // An empty list gives -1.
            return list.size - 1
        }

        fun throwIndexOverflow(): Nothing {
            throw ArithmeticException("Index overflow has happened.")
        }

        fun createScope(coroutineContext: CoroutineContext): CoroutineScope {
            // A Job is added only when the context lacks one, so cancelling the returned scope
            // cancels the coroutines started in it.
            val context = if (coroutineContext[Job] == null) coroutineContext + Job() else coroutineContext
            return CoroutineScope(context)
        }

        /**
         * Negative input comes back unchanged. Below 3 the capacity grows by one (2 gives 3). Up
         * to 2^30 it becomes size / 0.75 + 1, so 3 gives 5 and 12 gives 17. From 2^30 upward it
         * becomes Integer.MAX_VALUE.
         */
        internal fun growCapacity(currentCapacity: Int): Int {
            var newCapacity: Int
            newCapacity = currentCapacity
            if (newCapacity >= 0) {
                if (newCapacity < 3) {
                    newCapacity++
                } else if (newCapacity < 1073741824) {
                    newCapacity = (newCapacity / 0.75f + 1.0f).toInt()
                } else {
                    newCapacity = Integer.MAX_VALUE
                }
            }
            return newCapacity
        }
    }
}
