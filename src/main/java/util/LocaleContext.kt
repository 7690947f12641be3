package util

import android.content.Context
import android.content.res.Configuration
import com.cydaria.components.options.Options
import java.util.Locale

/**
 * The language picked in the settings (Options.locale), or null when none is picked and the
 * system language applies.
 */
fun getSavedLocale(): Locale? {
    val code = Options.locale
    // A blank code counts as none picked.
    return if (code.isNullOrBlank()) null else Locale(code)
}

/** A context whose resources resolve in [locale]. */
fun wrapContext(context: Context, locale: Locale): Context {
    // This works on a copy, so the given context's own configuration is left unchanged.
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(locale)
    return context.createConfigurationContext(configuration)
}

/** [context] in the saved locale, or unchanged when none is saved: what attachBaseContext takes. */
fun localized(context: Context): Context = getSavedLocale()?.let { wrapContext(context, it) } ?: context
