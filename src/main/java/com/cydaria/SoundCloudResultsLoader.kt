package com.cydaria

import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SoundCloudResultsLoader(
	private val term: String?,
	private val activity: MainActivity,
) {

	suspend operator fun invoke() {
		val key = "soundcloud://$term"
		val foundId = AppDatabaseAccess.findPlaylistIdForKeyword(key)
		// -1 marks a playlist that is not stored yet
		val id = if (foundId != null) activity.refreshIfStale(foundId, null) else -1L

		// An unstored playlist has no saved page, so it starts at page 1 without a database query.
		val storedPage = if (id == -1L) 1
		else AppDatabaseAccess.database.playlistDao().getPage(id)
		// A missing, -1 or 0 page falls back to the first page
		val page = storedPage.takeIf { it != -1 && it != 0 } ?: 1

		// Opening the tab touches views, so it has to run on the main thread.
		withContext(Dispatchers.Main) {
			SoundCloudTabOpener(activity, term, id == -1L, id, page)()
		}
	}
}
