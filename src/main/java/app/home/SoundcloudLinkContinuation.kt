package app.home

import com.cydaria.MainActivity

internal suspend fun TrackListAdapter.searchSoundcloudLink() {
  translateQuery()
  // A null query after translating stops the search.
  query ?: return

  refreshTitle()

  query = "soundcloud://${query}"

  (context as MainActivity).searchPlaylists(query!!)
}
