package app.widget

import android.view.View
import android.widget.ProgressBar

/**
 * Ends a list load that found nothing: the progress bar goes away and [view] (the list's label)
 * shows, as the track-list adapter does after a load. The kind is the caller's case number.
 */
class ViewUpdateRunnable(private val view: View, private val bar: ProgressBar, private val kind: Int) : Runnable {
    override fun run() {
        // kind is not read; every kind hides the bar and shows the label.
        bar.visibility = View.GONE
        view.visibility = View.VISIBLE
    }
}
