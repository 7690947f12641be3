package app.menu

import android.view.Menu
import android.view.MenuItem
import io.freemusic.R

/**
 * The tabs' default options menu. A tab with nothing selected removes its group 0 items and calls
 * [update], which puts back the overflow actions that AppHelpers.handleMenuAction serves on
 * every tab: the sleep timer (1000), the playback speed control (1300) and the settings (96).
 */
object MenuHelper {
    @JvmStatic
    fun update(menu: Menu) {
        // An item already present is not added again, so repeated prepares keep one copy.
        if (menu.findItem(1000) == null) {
            // Group 0, so a tab removing group 0 drops these too until update adds them back. The
            // ids must match AppHelpers.handleMenuAction.
            menu.add(0, 1000, 0, R.string.sleep_timer).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
        if (menu.findItem(1300) == null) {
            menu.add(0, 1300, 0, R.string.playback_speed_control).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
        if (menu.findItem(96) == null) {
            menu.add(0, 96, 0, R.string.settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }
}
