package com.cydaria

import android.os.Bundle
import app.database.AppDatabaseAccess
import app.ui.handlers.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a keyword to a playlist id and saved page, then on the main dispatcher selects a tab
 * and hosts a new playlist fragment configured with searchType 8.
 */
suspend fun openRadioSearchTabCoroutine(
    str: String?,
    mainActivity: MainActivity
) {
    // A null keyword skips the database lookup, and both it and an unmatched keyword give -1.
    val playlistId = str?.let { AppDatabaseAccess.findPlaylistIdForKeyword(it)?.let { mainActivity.resolvePlaylistId(it, null) } ?: -1L } ?: -1L
    val notFound = playlistId == -1L
    val pageNum = if (notFound) 1 else AppDatabaseAccess.database.playlistDao().getPage(playlistId)
    // null, -1 and 0 fall back to page 1
    val num = if (pageNum != null && pageNum != -1 && pageNum != 0) pageNum else 1

    withContext(Dispatchers.Main) {
        mainActivity.viewPager!!.setCurrentItem(AppHolder.getInstance().getTabIndices()[0])
        val newInstance = mainActivity.createPlaylistFragment()
        val bundle = Bundle()
        bundle.putString("keyword", str)
        bundle.putInt("type", if (notFound) 5 else 1)
        // The id is stored even when it is -1, alongside type 5.
        bundle.putLong("id", playlistId)
        bundle.putInt("searchType", 8)
        bundle.putInt("page", num)
        newInstance.arguments = bundle
        mainActivity.homeFragment!!.setHostedFragment(newInstance)
    }
}
