package app.home

import app.database.AppDatabaseAccess
import kotlin.jvm.internal.Ref

internal suspend fun TrackListAdapter.checkCachedTimestamp(
  needRecall: Ref.BooleanRef
) {
  // With no cached time, 0 makes the age huge, so the first check always refreshes; 12h is
  // 43,200,000 ms.
  val time = AppDatabaseAccess.database.playlistDao().getTimestamp(mLibraryId) ?: 0L

  val diff = System.currentTimeMillis() - time
  val twelveHours = 12 * 60 * 60 * 1000

  /** Refresh once the cached data is older than twelve hours */
  if (diff > twelveHours) {
    needRecall.element = false

    fetchRecommendations()
  }
}
