package com.cydaria.components

import android.app.Activity
import android.content.Context
import util.localized

/**
 * A plain Activity shown in the language picked in the settings: the base context is wrapped in
 * the saved locale before super is called. With no saved locale the context is used unchanged.
 */
open class LocaleActivity : Activity() {
    override fun attachBaseContext(newBase: Context) {
        // Wrapped before super, so resources resolve in the saved language from the first lookup.
        super.attachBaseContext(localized(newBase))
    }
}
