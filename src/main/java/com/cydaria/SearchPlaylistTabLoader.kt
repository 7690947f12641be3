/*
 * Finds the stored playlist id for a playlist name, has the activity refresh it if stale, then
 * opens the search playlist tab on the main dispatcher.
 */
package com.cydaria

import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchPlaylistTabLoader(
	private val activity: MainActivity,
	private val playlistName: String?,
	private val keyword: String?,
	private val autostart: Boolean,
) {

	suspend operator fun invoke() {
		val foundId = playlistName?.let { AppDatabaseAccess.findPlaylistIdForKeyword(it) }
		// -1 marks a playlist that is not stored yet
		val id = if (foundId != null) activity.refreshIfStale(foundId, playlistName) else -1L

		withContext(Dispatchers.Main) {
			// A null playlistName skips the lookup, so the tab opens with id -1 and notFound true.
			SearchPlaylistTabOpener(activity, keyword, id == -1L, id, playlistName, autostart)()
		}
	}
}
