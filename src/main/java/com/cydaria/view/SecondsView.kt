package com.cydaria.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Three bubbles above the "n seconds" text of a double-tap seek; the Seconds* listeners fade
 * them in turn.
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
            field = value
            textView.text = "$value s"
        }

    init {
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
        val size = (8 * resources.displayMetrics.density).toInt()
        return View(context).apply {
            layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            setBackgroundColor(0xFFFFFFFF.toInt())
            alpha = 0f
        }
    }
}
