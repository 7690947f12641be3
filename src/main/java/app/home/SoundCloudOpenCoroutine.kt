package app.home

import com.cydaria.MainActivity

internal suspend fun soundCloudOpenCoroutine(self: TrackListAdapter) {
    self.translateQuery()
    if (self.query == null) return
    self.refreshTitle()
    self.query = "soundcloud://" + self.query
    (self.context as MainActivity).searchPlaylists(self.query!!)
}
