package com.cydaria.components

import android.app.Service
import android.content.Context
import util.localized

/**
 * A Service whose views and strings use the language picked in the settings: the base context is
 * wrapped in the saved locale before super is called. With no saved locale the context is used
 * unchanged.
 */
abstract class LocaleService : Service() {
    override fun attachBaseContext(newBase: Context) {
        // Wrapped before super, so strings the service loads come in the saved language.
        super.attachBaseContext(localized(newBase))
    }
}
