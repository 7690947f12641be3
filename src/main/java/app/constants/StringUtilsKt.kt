/*
 * Top-level string helpers for art paths, titles, URLs and validation, exposed to Java as
 * StringUtilsKt. isBlank underlies fixArtPath, isNoArt and isValidVideoId, and isNumeric guards
 * incrementPage. The URL builders put the caller's segment between AppConstants values.
 */
@file:JvmName("StringUtilsKt")

package app.constants

import android.os.Build
import android.text.Html
import java.util.Locale
import java.util.regex.Pattern

fun fixArtPath(path: String?): String? {
    var result = path
    if (!isBlank(result)) {
        if (!result!!.startsWith("http") && !result.startsWith("content://") && result != "no_art") {
            result = "file://$result"
        }
    }
    return result
}

/**
 * Only the first code point is title-cased, so surrogate pairs stay intact; the IntArray sized by
 * char count always fits, since code points never outnumber chars.
 */
fun capitalizeFirst(value: String?): String? {
    var result = value
    if (result != null && result.isNotEmpty()) {
        val firstChar = result.codePointAt(0)
        val capitalizedFirst = Character.toTitleCase(firstChar)
        if (firstChar != capitalizedFirst) {
            val length = result.length
            val codePoints = IntArray(length)
            var index = 0
            codePoints[index++] = capitalizedFirst
            var offset = Character.charCount(firstChar)
            while (offset < length) {
                val codePoint = result!!.codePointAt(offset)
                codePoints[index++] = codePoint
                offset += Character.charCount(codePoint)
            }
            result = String(codePoints, 0, index)
        }
    }
    return result
}

fun cleanTitle(value: String?): String? {
    if (value == null) return null

    // Removes "cd" with optional spaces, digits and brackets anywhere in the string,
    // case-insensitively, e.g. "Album (CD 2)" becomes "Album ".
    val removeCd = Pattern.compile("(?i)\\[?\\(?cd *\\d*\\)?\\]?")
    val withoutCd = removeCd.matcher(value).replaceAll("")

    var start = 0
    var end = withoutCd.length - 1
    var trimStart = false

    // Trims chars at or below space from both ends, the same rule as String.trim.
    while (start <= end) {
        val char = if (!trimStart) withoutCd[start] else withoutCd[end]
        val isWhitespace = char.code <= ' '.code

        if (!trimStart) {
            if (!isWhitespace) {
                trimStart = true
            } else {
                start++
            }
        } else {
            if (!isWhitespace) break
            end--
        }
    }

    val trimmed = withoutCd.subSequence(start, end + 1).toString()
    // Removes an opening bracket, one char, digits, a closing bracket and one more char, e.g.
    // "Song [a12] x" becomes "Song x".
    return Pattern.compile("[\\[\\(].\\d*[\\)\\]].").matcher(trimmed).replaceAll("")
}

fun containsAnyIgnoreCase(values: Array<String>, title: String?): Boolean {
    if (title == null) return false
    // Only the title is lowercased, so values must already be lowercase to match.
    val haystack = title.lowercase(Locale.getDefault())
    for (value in values) {
        if (haystack.contains(value)) return true
    }
    return false
}

fun toArtUrl(value: String?): String? {
    if (value == null || value == "no_art") return value
    return if (value.startsWith("https") || value.startsWith("content://")) {
        value
    } else {
        "file://$value"
    }
}

fun stripHtml(html: String): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(html).toString()
    }
}

fun buildVideoUrl(videoId: String): String =
    "${AppConstants.ConfigRoot.baseUrl()}$videoId${AppConstants.videoSuffix.value}"

fun buildSearchUrl(query: String): String =
    "${AppConstants.ConfigRoot.baseUrl()}$query${AppConstants.searchSuffix.value}"

/**
 * Each separator after the first segment becomes "/" followed by a newline, except the last, e.g.
 * "A/B/C" becomes "a/\nb/c".
 */
fun lowercasePath(path: String): String {
    var result = ""
    val parts = Regex("/").split(path).toTypedArray()
    for (index in parts.indices) {
        if (index != 0) {
            result += "/"
            if (index < parts.size - 1) {
                result += "\n"
            }
        }
        result += parts[index].lowercase(Locale.getDefault())
    }
    return result
}

/**
 * For example, "x?page=3&q=1" becomes "x?page=4&q=1"; a missing or non-numeric page leaves the URL
 * unchanged.
 */
fun incrementPage(url: String): String {
    var result = url
    var pageIndex = url.indexOf("page=")
    if (pageIndex > -1) {
        pageIndex += 5
        var pageEnd = url.indexOf("&", pageIndex)
        if (pageEnd < 0) {
            pageEnd = url.length
        }
        val pageNumber = url.substring(pageIndex, pageEnd)
        if (isNumeric(pageNumber)) {
            val page = pageNumber.toInt()
            // replace rewrites every occurrence of "page=N", not only the one found.
            result = url.replace(
                "page=$page",
                "page=${page + 1}",
            )
        }
    }
    return result
}

fun isBlank(value: String?): Boolean {
    if (value == null) return true
    val length = value.length
    if (length == 0) return true
    for (index in 0 until length) {
        if (!Character.isWhitespace(value[index])) return false
    }
    return true
}

fun isUnavailableTitle(text: String): Boolean {
    val lower = text.lowercase(Locale.getDefault())
    return lower == "deleted video" || lower == "private video"
}

fun isEmpty(value: CharSequence): Boolean = value.isEmpty()

fun isNoArt(value: String?): Boolean =
    isBlank(value) || value?.endsWith("no_art") == true || value == "file://" || value == "null"

fun isNumeric(value: CharSequence): Boolean {
    if (isEmpty(value)) return false
    val length = value.length
    for (index in 0 until length) {
        // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
        if (!Character.isDigit(value[index])) return false
    }
    return true
}

/**
 * Only the length is checked: exactly 11 chars, not all whitespace.
 */
fun isValidVideoId(id: String): Boolean = !isBlank(id) && id.length == 11

var cachedValue: String? = null

/** The thumbnail image URL of a video, under AdSettings.contentBaseUrl. */
fun youtubeThumbnail(videoId: String): String = AdSettings.url("/yt/thumbnail/$videoId.jpg")
