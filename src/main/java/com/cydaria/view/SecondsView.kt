/*
 * Animates three bubbles in five steps, each a 150 ms ValueAnimator running from 0 to 1 and built
 * in step() with a start and an end listener. Those listeners are saved in init so stop() can
 * strip them and then restore them. start() always goes through stop() first, so a running
 * sequence restarts at the first step rather than running twice. The first, third and fourth steps
 * hand their progress to Seconds* update listeners and the second to a ViewAnimationListener of
 * kind 1. The fifth fades the third bubble out itself.
 */
package com.cydaria.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.telbelio.SecondsAChainListener
import app.telbelio.SecondsCrossFadeListener
import app.telbelio.SecondsFadeInListener
import app.telbelio.SecondsFadeOutListener
import app.telbelio.SecondsHideAllListener
import app.telbelio.SecondsShowFirstListener
import app.telbelio.SecondsShowFirstTwoListener
import app.telbelio.SecondsShowThirdListener
import app.telbelio.SecondsShowTwoListener
import app.telbelio.SecondsWChainListener
import app.telbelio.SecondsXChainListener
import app.telbelio.SecondsYChainListener
import app.telbelio.SecondsZChainListener
import app.telbelio.ViewAnimationListener

/**
 * Three bubbles above the "n seconds" text of a double-tap seek; while [start]ed, five animators
 * fade them in turn and the last one starts the first again (the Seconds* listeners).
 */
class SecondsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    @JvmField val firstView: View = bubble()
    @JvmField val secondView: View = bubble()
    @JvmField val thirdView: View = bubble()
    @JvmField val textView: TextView = TextView(context)

    /** Seconds shown under the bubbles. */
    var seconds: Int = 0
        set(value) {
            // Property initializers skip this setter, so the text stays empty until seconds is
            // first assigned.
            field = value
            textView.text = "$value s"
        }

    private val firstAnimator = step(SecondsHideAllListener(this), SecondsAChainListener(this))
        .apply { addUpdateListener(SecondsFadeInListener(this@SecondsView)) }
    private val secondAnimator = step(SecondsShowFirstListener(this), SecondsYChainListener(this))
        .apply { addUpdateListener(ViewAnimationListener(this@SecondsView, 1)) }
    private val thirdAnimator = step(SecondsShowFirstTwoListener(this), SecondsXChainListener(this))
        .apply { addUpdateListener(SecondsCrossFadeListener(this@SecondsView)) }
    private val fourthAnimator = step(SecondsShowTwoListener(this), SecondsZChainListener(this))
        .apply { addUpdateListener(SecondsFadeOutListener(this@SecondsView)) }
    /**
     * Alpha falls from 1 at the step's start to 0 at its end, for example 0.75 a quarter of the
     * way through.
     */
    private val fifthAnimator = step(SecondsShowThirdListener(this), SecondsWChainListener(this))
        .apply { addUpdateListener { thirdView.alpha = 1f - it.animatedValue as Float } }

    /** Starts the bubble loop from the first step. */
    fun start() {
        stop()
        firstAnimator.start()
    }

    /** Ends the loop; a cancelled step does not chain on. */
    fun stop() {
        for (animator in arrayOf(firstAnimator, secondAnimator, thirdAnimator, fourthAnimator, fifthAnimator)) {
            // Listeners go before cancel, since cancel fires the cancel and end callbacks and an
            // end listener left in place would start the next step. removeAllListeners does not
            // touch the update listeners, so they stay.
            animator.removeAllListeners()
            animator.cancel()
        }
        // Puts back the saved start and end listeners so the next start() chains as before.
        restoreListeners()
    }

    private val stepListeners = HashMap<ValueAnimator, List<Animator.AnimatorListener>>()

    private fun step(onStart: Animator.AnimatorListener, onEnd: Animator.AnimatorListener): ValueAnimator {
        // Each step runs STEP_MS. Listeners are added start first and end second, the order
        // restoreListeners replays.
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(STEP_MS)
        animator.addListener(onStart)
        animator.addListener(onEnd)
        return animator
    }

    private fun restoreListeners() {
        for ((animator, listeners) in stepListeners) listeners.forEach { animator.addListener(it) }
    }

    init {
        for (animator in arrayOf(firstAnimator, secondAnimator, thirdAnimator, fourthAnimator, fifthAnimator)) {
            // Copied once, after every animator has its two listeners, because stop() empties each
            // animator's own list.
            stepListeners[animator] = ArrayList(animator.listeners)
        }
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val row = LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(firstView)
            addView(secondView)
            addView(thirdView)
        }
        addView(row)
        textView.setTextColor(0xFFFFFFFF.toInt())
        addView(textView)
    }

    private fun bubble(): View {
        // Bubbles are 8 dp squares with half-size side margins, for example 16 px with 8 px
        // margins at density 2. They start fully transparent.
        val size = (8 * resources.displayMetrics.density).toInt()
        return View(context).apply {
            layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            setBackgroundColor(0xFFFFFFFF.toInt())
            alpha = 0f
        }
    }

    companion object {
        const val STEP_MS = 150L

        /**
         * These getters are the only way code outside the class reaches the private animators.
         */
        @JvmStatic fun getFirstAnimator(view: SecondsView): ValueAnimator = view.firstAnimator
        @JvmStatic fun getSecondAnimator(view: SecondsView): ValueAnimator = view.secondAnimator
        @JvmStatic fun getThirdAnimator(view: SecondsView): ValueAnimator = view.thirdAnimator
        @JvmStatic fun getFourthAnimator(view: SecondsView): ValueAnimator = view.fourthAnimator
        @JvmStatic fun getFifthAnimator(view: SecondsView): ValueAnimator = view.fifthAnimator
    }
}
