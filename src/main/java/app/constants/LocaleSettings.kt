package app.constants

import android.content.Context
import java.util.Locale

/** The device's language and region, and the languages offered in the pickers. */
object LocaleSettings {
    /** The playlist region, worked out once by PlaylistUtil.getRegionPath. */
    @JvmField
    var regionCode: String? = null
    @JvmField
    var defaultRegion: String? = null
    @JvmField
    var knownRegions: HashSet<String>? = null
    /** The device's lowercased country, cached on first use. */
    @JvmField
    var countryCode: String? = null
    /** [code, display name] pairs of the lyrics language picker, built on first use. */
    @JvmField
    var languageCache: ArrayList<Array<String>>? = null

    /** A region name trimmed of surrounding whitespace. */
    @JvmStatic
    fun normalizeRegion(region: String): String = region.trim()

    /** The device's language code, such as "en". */
    @JvmStatic
    fun deviceLanguage(): String = Locale.getDefault().language

    /** The device's language named in English, lowercased, such as "spanish". */
    @JvmStatic
    fun languageSetting(): String = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH).lowercase(Locale.ROOT)

    /** The language code of the context's configuration. */
    @JvmStatic
    fun getLanguageCode(context: Context): String = context.resources.configuration.locale.language

    /** The distinct language codes of the locales the system offers, sorted. */
    @JvmStatic
    fun getLanguageCodes(): List<String> =
        Locale.getAvailableLocales().map { it.language }.filter { it.isNotEmpty() }.distinct().sorted()

    /** The language's name in that language, or null when the system has no name for it. */
    @JvmStatic
    fun getDisplayName(code: String): String? {
        // An unknown code such as "xx" gets itself back as its name. That case, like an empty
        // name, gives null.
        val locale = Locale(code)
        val name = locale.getDisplayLanguage(locale)
        return if (name.isEmpty() || name == code) null else name
    }

    /** The language's name in the device's language, or the code when it has none. */
    @JvmStatic
    fun getLanguageName(code: String?): String {
        // A null code gives "", not a name.
        if (code == null) return ""
        // Named in the device's default locale, e.g. "es" gives "Spanish" on an English device.
        val name = Locale(code).displayLanguage
        return if (name.isEmpty()) code else name
    }
}
