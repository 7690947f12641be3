package com.cydaria.components

import android.app.Service
import android.content.Context
import util.getSavedLocale
import util.wrapContext

/**
 * A Service whose views and strings use the language picked in the settings: the base context is
 * wrapped in the saved locale before super is called. With no saved locale the context is used
 * unchanged.
 */
abstract class LocaleService : Service() {
    override fun attachBaseContext(newBase: Context) {
        val savedLocale = getSavedLocale()
        if (savedLocale != null) {
            super.attachBaseContext(wrapContext(newBase, savedLocale))
        } else {
            super.attachBaseContext(newBase)
        }
    }
}
