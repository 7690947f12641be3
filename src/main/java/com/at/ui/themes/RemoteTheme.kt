/*
 * Holds a theme's name, type, integer transparency and background as an immutable value with
 * data-class equality and copy.
 */
package com.at.ui.themes

data class RemoteTheme(
    val name: String,
    val type: String,
    val transparency: Int,
    val background: String
)
