/*
 * Fades in a SecondsView's first view by copying the animator's float value into its alpha.
 */
package app.telbelio

import android.animation.ValueAnimator
import com.cydaria.view.SecondsView

internal class SecondsFadeInListener(private val owner: SecondsView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value must be a Float, or the cast throws.
        owner.firstView.alpha = animation.animatedValue as Float
    }
}
