/*
 * Drives either a circle's radius growth or a SecondsView's second-view fade from one
 * ValueAnimator callback, chosen by kind.
 */
package app.telbelio

import android.animation.ValueAnimator
import android.view.View
import com.cydaria.view.CircleClipTapView
import com.cydaria.view.SecondsView

// kind 0 interpolates the circle's radius; any other kind fades in the seconds view's second view.
internal class ViewAnimationListener(private val target: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                // The cast throws unless target is a CircleClipTapView.
                val circle = target as CircleClipTapView
                val fraction = animation.animatedValue as Float
                val start = circle.minRadius
                // Linear interpolation: with minRadius 10, maxRadius 50 and fraction 0.5, the
                // radius becomes 30.
                circle.currentRadius = (circle.maxRadius - start) * fraction + start
                // This requests a redraw so the new radius is painted.
                circle.invalidate()
            }
            else -> {
                val seconds = target as SecondsView
                seconds.secondView.alpha = animation.animatedValue as Float
            }
        }
    }
}
