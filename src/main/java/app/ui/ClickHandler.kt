/*
 * Routes a view click to one of four actions, picking the action by the integer type fixed at
 * construction and casting target to the class that action needs. Type 0 drives lyrics translation
 * on a LyricsActivity, 1 asks a RateDialogFragment to rate the app, and 2 switches a
 * FileTabFragment to videos and reloads it. Any other value opens a web search for a
 * TrackListFragment's cleaned title. A target of the wrong class for its type makes the cast throw
 * only when the click happens.
 */
package app.ui

import android.view.View
import android.widget.Toast
import app.constants.CipherUtil
import app.constants.LocaleSettings
import app.filebrowser.FileTabFragment
import app.filebrowser.MediaFilter
import app.home.TrackListFragment
import app.home.TrackListAdapter
import app.picker.LocaleEntry
import app.picker.SelectLocaleDialog
import com.cydaria.BaseApplication
import com.cydaria.WebActivity
import com.cydaria.components.LyricsActivity
import com.cydaria.components.options.Options
import io.freemusic.R
import org.apache.commons.lang3.StringUtils
import java.util.Collections
import java.util.Locale

class ClickHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                (target as LyricsActivity).apply {
                    // Uses loadedUrl only when isPlainLyricsUrl accepts it and otherwise falls
                    // back to azLyricsUrl, so text may still be null or blank.
                    val text = if (isPlainLyricsUrl(loadedUrl)) loadedUrl else azLyricsUrl
                    val host = mainActivity
                    if (host != null && !host.isFinishing && !host.isDestroyed) {
                        // With nothing to translate and no translation shown yet, the click does
                        // nothing; once translated, a blank text still goes on to the language
                        // picker.
                        if (text.isNullOrBlank() && !translated) return
                        // First click: store the source text, pick the language
                        // (Options.languageCodeLyrics when set, else the host's configured locale
                        // language) and load a URL built from a decoded prefix, that language and
                        // the text.
                        if (!translated) {
                            cachedText = text
                            translatedLanguage = if (Options.languageCodeLyrics.isNullOrBlank()) mainActivity!!.resources.configuration.locale.language else Options.languageCodeLyrics!!
                            loadLyricsUrl("${CipherUtil.decodeString("K1AVSBZlRR5FLVIoFlkhQyQWJEsOXwk6RFJeMhwyF1QuRC1ZN0FeUhZiBBdCMw4nEEEvETVUfg==")}$translatedLanguage&u=$text")
                        } else {
                            Locale(LocaleSettings.getLanguageCode(this))
                            val adapter = ArrayList<LocaleEntry>()
                            // Build the cached list of [code, display name] pairs on first use
                            if (LocaleSettings.languageCache == null) {
                                LocaleSettings.languageCache = ArrayList()
                                for (code in LocaleSettings.getLanguageCodes()) {
                                    val name = StringUtils.capitalize(LocaleSettings.getDisplayName(code))
                                    // Codes with no display name are dropped, as in the app language picker.
                                    if (name != null) LocaleSettings.languageCache?.add(listOf(code, name).toTypedArray())
                                }
                            }
                            // Cached pairs are stored as [code, name], but LocaleEntry takes the
                            // title first, so the indices are swapped here.
                            for (entry in LocaleSettings.languageCache!!) adapter.add(LocaleEntry(entry[1], entry[0]))
                            // Sorting by display name happens before the system entry is inserted,
                            // so that entry always stays at the top.
                            if (adapter.size > 0) Collections.sort(adapter) { e1, e2 -> e1.title.compareTo(e2.title) }
                            val currentLocale = getString(R.string.system_language) + ": " + StringUtils.capitalize(Locale.getDefault().displayLanguage)
                            // The empty code marks the system-default choice.
                            adapter.add(0, LocaleEntry(currentLocale, ""))
                            if (adapter.size <= 0) {
                                Toast.makeText(this, R.string.invalid_response, Toast.LENGTH_SHORT).show()
                                return
                            }
                            // The chosen entries go to a LyricsResultHandler bound to this
                            // activity; the tag names the dialog in the fragment manager.
                            SelectLocaleDialog.factory.create(adapter, this, LyricsResultHandler(this) as (ArrayList<LocaleEntry>) -> Unit).show(fragmentManager, "lang_selector_lyrics")
                        }
                        // Logged in both modes, but only when the host is alive and the early
                        // return did not fire; selectLanguageMode records whether a translation
                        // was already shown.
                        BaseApplication.logEvent("Lyrics translation", arrayOf(arrayOf<String?>("url", text), arrayOf<String?>("selectLanguageMode", "" + translated)))
                    }
                }
            }

            1 -> (target as RateDialogFragment).rateApp()

            2 -> (target as FileTabFragment).apply {
                // The filter is set before reload so the reloaded list holds videos.
                mediaKind = MediaFilter.VIDEO
                reload()
            }

            else -> (target as TrackListFragment).apply {
                // The cleaned title goes into the query URL-encoded, so "&", "#" and "+" stay part of it.
                WebActivity.open(requireContext(), app.constants.AdSettings.url("/yt/results?search_query=") + java.net.URLEncoder.encode(TrackListAdapter.TitleCleaner().clean(searchType, keyword, true), "UTF-8"))
            }
        }
    }
}
