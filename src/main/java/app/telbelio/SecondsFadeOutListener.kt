/*
 * Fades out a SecondsView's second view as the animator's float value rises.
 */
package app.telbelio

import android.animation.ValueAnimator
import com.cydaria.view.SecondsView

internal class SecondsFadeOutListener(private val owner: SecondsView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // This inverts the value, so 0 gives alpha 1 and 1 gives alpha 0.
        owner.secondView.alpha = 1f - (animation.animatedValue as Float)
    }
}
