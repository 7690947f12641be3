@file:JvmName("ViewSwapper")

package app.widget

import android.view.View

/** Exchanges the visibility of two views (a checked icon and the icon it stands in for). */
fun swapVisibility(first: View, second: View) {
    // Saved before first is overwritten, so second receives first's old value.
    val visibility = first.visibility
    first.visibility = second.visibility
    second.visibility = visibility
}
