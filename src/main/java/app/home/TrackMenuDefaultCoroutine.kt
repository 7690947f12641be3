package app.home

import app.ui.handlers.AppHolder
import com.cydaria.MainActivity

/**
 * The results header's Download chip ("Download (not YouTube)"): the query's downloadable tracks
 * (hearthis, or Jamendo's when hearthis has none), opened in the search results tab.
 */
internal suspend fun trackMenuDefaultCoroutine(self: TrackListAdapter) {
    self.translateQuery()
    // When translateQuery leaves no query, nothing opens.
    if (self.query == null) return
    self.refreshTitle()
    val activity = self.context as MainActivity
    // Opens in the first of the tab indices.
    MainActivity.openSearchResults(activity, self.query!!, AppHolder.getInstance().getTabIndices()[0], 0L)
}
