package com.cydaria

import com.cydaria.components.LocaleAppCompatActivity

/**
 * Base of MainActivity (through Hilt_MainActivity): an AppCompatActivity with an action bar, shown
 * in the language picked in the settings like the app's other screens.
 */
abstract class BaseActionBarActivity : LocaleAppCompatActivity()
