package util

import android.content.Context
import com.cydaria.BaseApplication

/**
 * Numbered analytics events. Each is sent through BaseApplication.analytics as "event_<id>" with
 * no parameters; nothing is sent until the analytics instance exists.
 */
object AppEvents {

    @JvmStatic
    fun log(context: Context, eventId: Int) {
        // Example: id 12 is logged as "event_12".
        BaseApplication.analytics.logEvent("event_$eventId", null)
    }
}
