package com.cydaria.components

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import util.localized

/**
 * An AppCompatActivity shown in the language picked in the settings: the base context is wrapped
 * in the saved locale before super is called. With no saved locale the context is used unchanged.
 */
open class LocaleAppCompatActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // The locale must be in place before super, because AppCompat reads its configuration from
        // this context.
        super.attachBaseContext(localized(newBase))
    }
}
