/*
 * Holds one activity reference; the static enabled flag is a single value shared by all holders.
 */
package app.ui.handlers;

import android.app.Activity;

public final class ActivityHolder {

    public static boolean enabled;

    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
