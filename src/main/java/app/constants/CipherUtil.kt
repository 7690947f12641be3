/*
 * Reversible byte masking and decryption helpers: decodeString and encodeWithKey apply a repeating
 * XOR key around Base64, and decryptAes decrypts one embedded Base64 constant with a key read from
 * AdSettings.cipherKey. The XOR key is built lazily from the two ENCODED_KEYS entries and cached
 * in xorKey for later calls. enableForceDark turns on WebView dark rendering when the app is not
 * in light mode.
 */
package app.constants

import android.util.Base64
import android.webkit.WebView
import com.cydaria.components.options.Options
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object CipherUtil {
    val ENCODED_KEYS =
        arrayOf(
            "G0BOra3UKruS0Jm1nWZMRlJt",
            "WGQvlciLQIqjj6rz+FMMcRNV"
        )

    @JvmStatic
    fun decodeString(encoded: String): String {
        val decoded: ByteArray = Base64.decode(encoded, Base64.DEFAULT)
        // XOR is its own inverse, so this reverses encodeWithKey; the decoded array is modified in
        // place.
        xorWithKey(decoded, getXorKey())
        return String(decoded, Charsets.UTF_8)
    }

    @JvmStatic
    fun decryptAes(): String {
        return try {
            // A missing key throws at !!, and like a wrong key or bad input it is caught, giving
            // an empty string.
            val keyStr: String? = AdSettings.cipherKey.get() as String?
            val key: SecretKeySpec = SecretKeySpec(
                keyStr!!.toByteArray(Charsets.UTF_8),
                "AES"
            )
            val cipher: Cipher =
                Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, key)
            String(
                cipher.doFinal(
                    Base64.decode(
                        "lVwvgHZ90cz9osIsWX1uWbWFr4aILHsozSlAkmib3DpfxLShn5lvA2tEycgFVW4RZxluixY16DQ7 8eh9dl5wEUGpLHUPCx5g9llAamjf6tM=",
                        Base64.DEFAULT
                    )
                ), Charsets.UTF_8
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun encodeWithKey(value: ByteArray): String {
        // The caller's array is modified in place before encoding.
        xorWithKey(value, getXorKey())
        return Base64.encodeToString(value, Base64.DEFAULT)
    }

    private var xorKey: ByteArray? = null

    @JvmStatic
    fun xorWithKey(bytes: ByteArray, pwd: ByteArray): Int {
        var i = 0
        while (i < bytes.size) {
            val pwdIndex = i % pwd.size
            bytes[i] = (bytes[i].toInt() xor pwd[pwdIndex].toInt()).toByte()
            i++
        }
        return i
    }

    @JvmStatic
    fun getXorKey(): ByteArray {
        // Built once on first use by XORing the two decoded entries byte by byte.
        if (xorKey == null) {
            val build: ByteArray = Base64.decode(ENCODED_KEYS[0], Base64.DEFAULT)
            val xor: ByteArray = Base64.decode(ENCODED_KEYS[1], Base64.DEFAULT)
            xorKey = ByteArray(build.size)
            xor.indices.forEach {
                xorKey!![it] = (build[it].toInt() xor xor[it].toInt()).toByte()
            }
        }
        return xorKey!!
    }

    fun enableForceDark(view: WebView) {
        // The forceDark setting exists only from API 29, hence the version check.
        if (!Options.light && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            view.settings.forceDark = android.webkit.WebSettings.FORCE_DARK_ON
        }
    }
}
