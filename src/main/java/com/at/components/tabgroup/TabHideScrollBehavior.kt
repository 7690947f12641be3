/*
 * Slides a floating action button down as an AppBarLayout in the same CoordinatorLayout scrolls
 * up. Each dependency change goes through the removal callback, which scales the app bar's y by
 * the theme's action bar size and sets the result as the button's translationY.
 */
package com.at.components.tabgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.freemusic.R

class TabHideScrollBehavior(
    context: Context, attrs: AttributeSet?,
) : FloatingActionButton.Behavior() {
    private val appBarHeight: Int

    init {
        val a = context.theme.obtainStyledAttributes(
            intArrayOf(R.attr.actionBarSize)
        )
        // Falls back to 0 when the theme does not define the attribute.
        appBarHeight = a.getDimension(0, 0f).toInt()
        // A TypedArray must be recycled once its values have been read.
        a.recycle()
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View,
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View,
    ): Boolean {
        onDependentViewRemoved(parent, child, dependency)
        return false
    }

    override fun onDependentViewRemoved(
        parent: CoordinatorLayout,
        button: FloatingActionButton,
        abl: View,
    ) {
        super.onDependentViewRemoved(parent, button, abl)

        // Slides the button out of view in step with the app bar's offset
        if (abl is AppBarLayout) {
            val lp = button.layoutParams as CoordinatorLayout.LayoutParams
            lp.apply {
                val fabBottomMargin = bottomMargin
                // Example: a 56 px button with a 16 px margin, appBarHeight 56 and app bar y -28
                // gives -(72) * (-0.5) = 36 px down. At y -56 the button moves the full 72 px, out
                // of view.
                val y = (-(button.height + fabBottomMargin).toFloat() * (abl.y / appBarHeight.toFloat()))
                button.translationY = y
            }
        }
    }
}
