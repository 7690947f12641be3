/*
 * Resolves a keyword to a playlist id and saved page, then opens live search results through the
 * activity on the main dispatcher.
 */
package com.cydaria

import app.database.AppDatabaseAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openLiveSearchTabCoroutine(str: String?, mainActivity: MainActivity) {
    // A null keyword, or a failed lookup or resolution, gives -1, meaning no playlist.
    val longValue = if (str == null) -1L else
        AppDatabaseAccess.findPlaylistIdForKeyword(str)
            ?.let { mainActivity.resolvePlaylistId(it, null) } ?: -1L
    val z = longValue == -1L
    val d = if (z) 1 else AppDatabaseAccess.database.playlistDao().getPage(longValue)
    // null, -1 and 0 fall back to page 1
    val num = if (d != null && d != -1 && d != 0) d else 1
    withContext(Dispatchers.Main) { mainActivity.openSearchLiveResultsInTabUi(mainActivity, str, z, longValue, num) }
}
