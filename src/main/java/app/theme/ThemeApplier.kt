package app.theme

import android.app.Activity

/** Puts a changed theme on screen. */
object ThemeApplier {
    /** Builds the activity again, so that its onCreate applies the theme the options now name. */
    @JvmStatic
    fun refresh(activity: Activity) {
        // The activity goes through onDestroy and onCreate again, keeping its saved instance
        // state.
        activity.recreate()
    }
}
