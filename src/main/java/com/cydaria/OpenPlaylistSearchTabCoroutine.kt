package com.cydaria

import android.os.Bundle
import app.database.AppDatabaseAccess
import app.ui.handlers.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a keyword to a playlist id and saved page, then on the main dispatcher selects a tab
 * and hosts a fresh playlist fragment in the home fragment, passing the search state as arguments.
 */
suspend fun openPlaylistSearchTabCoroutine(
    str: String?,
    mainActivity: MainActivity,
    allSubTypes: Boolean
) {
    val playlistId = str?.let { AppDatabaseAccess.findPlaylistIdForKeyword(it)?.let { mainActivity.resolvePlaylistId(it, null) } ?: -1L } ?: -1L
    val notFound = playlistId == -1L
    val pageNum = if (notFound) 1 else AppDatabaseAccess.database.playlistDao().getPage(playlistId)
    // null, -1 and 0 fall back to page 1
    val num = if (pageNum != null && pageNum != -1 && pageNum != 0) pageNum else 1

    withContext(Dispatchers.Main) {
        // Selects the tab given by the first entry of the tab indices before the fragment is
        // swapped in.
        mainActivity.viewPager!!.setCurrentItem(AppHolder.getInstance().getTabIndices()[0])
        val newInstance = mainActivity.createPlaylistFragment()
        val bundle = Bundle()
        bundle.putString("keyword", str)
        bundle.putInt("type", if (notFound) 5 else 1)
        bundle.putLong("id", playlistId)
        bundle.putInt("searchType", 1)
        // When allSubTypes is true, no sub_type key is written at all.
        if (!allSubTypes) {
            bundle.putInt("sub_type", 10)
        }
        bundle.putInt("page", num)
        newInstance.arguments = bundle
        mainActivity.homeFragment!!.setHostedFragment(newInstance)
    }
}
