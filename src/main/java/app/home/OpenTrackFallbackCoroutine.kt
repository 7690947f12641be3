package app.home

import com.cydaria.MainActivity

internal suspend fun openTrackFallbackCoroutine(self: TrackListAdapter) {
    self.translateQuery()
    if (self.query == null) return
    self.refreshTitle()
    (self.context as MainActivity).performSearch(self.query!!)
}
