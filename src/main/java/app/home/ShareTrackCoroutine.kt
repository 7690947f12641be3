/*
 * Translates the adapter's query and, unless it is null, refreshes the title and sends it to
 * MainActivity.searchDiscover.
 */
package app.home

import com.cydaria.MainActivity

internal suspend fun shareTrackCoroutine(self: TrackListAdapter) {
    self.translateQuery()
    if (self.query == null) return
    self.refreshTitle()
    self.query = self.query + ""
    (self.context as MainActivity).searchDiscover(self.query)
}
