/*
 * Clears the caller's recall flag, then always fetches recommendations.
 */
package app.home

import kotlin.jvm.internal.Ref

internal suspend fun TrackListAdapter.clearRefreshFlag(needRecall: Ref.BooleanRef) {
  needRecall.element = false

  fetchRecommendations()
}
