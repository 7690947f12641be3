/*
 * Cross-fades two child views of a SecondsView using a ValueAnimator's float value.
 */
package app.telbelio

import android.animation.ValueAnimator
import com.cydaria.view.SecondsView

internal class SecondsCrossFadeListener(private val owner: SecondsView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // This uses thirdView's alpha from the previous frame, because thirdView is only updated
        // after this step.
        owner.firstView.alpha = 1f - owner.thirdView.alpha
        owner.thirdView.alpha = animation.animatedValue as Float
    }
}
