@file:JvmName("ViewVisibility")

package app.widget

import android.view.View

/**
 * Exchanges the visibility of two views: used on a checked/unchecked icon pair, it shows the one
 * that was hidden and hides the one that was shown.
 */
fun swapVisibility(first: View, second: View) {
    val visibility = first.visibility
    first.visibility = second.visibility
    second.visibility = visibility
}
