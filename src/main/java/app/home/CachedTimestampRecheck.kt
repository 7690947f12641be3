package app.home

import app.database.AppDatabaseAccess
import kotlin.jvm.internal.Ref

internal suspend fun TrackListAdapter.recheckCachedTimestamp(
  needRecall: Ref.BooleanRef
) {
  // A missing cached time counts as 0, forcing a refresh; twelve hours is 43,200,000 ms.
  val time = AppDatabaseAccess.database.playlistDao().getTimestamp(mLibraryId) ?: 0L

  val diff = System.currentTimeMillis() - time
  val twelveHours = 12 * 60 * 60 * 1000

  /** Refresh once the cached data is older than twelve hours */
  if (diff > twelveHours) {
    needRecall.element = false

    fetchRecommendations()
  }
}
