package app.util

/**
 * Joins url and key parts. Callers check for an existing prefix or scheme themselves.
 */
object UrlUtils {

    /** prefix followed by key, e.g. ("POD_", "123") gives "POD_123". */
    @JvmStatic
    fun prefixed(prefix: String, key: String): String = prefix + key

    /** scheme or base followed by rest, e.g. ("https:", "//host/a.jpg") gives "https://host/a.jpg". */
    @JvmStatic
    fun concat(start: String, rest: String): String = start + rest
}
