package com.cydaria

import android.os.Bundle
import app.database.AppDatabaseAccess
import app.ui.handlers.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a non-null keyword to a playlist id and saved page, then on the main dispatcher selects
 * a tab and hosts a new playlist fragment with searchType 0.
 */
suspend fun openSearchTabCoroutine(
    str: String,
    mainActivity: MainActivity
) {
    // Since str is non-null, the lookup always runs, and a failed lookup or resolution gives -1.
    val pid = AppDatabaseAccess.findPlaylistIdForKeyword(str)?.let { mainActivity.resolvePlaylistId(it, null) } ?: -1L
    val numLock = if (pid == -1L) 1 else AppDatabaseAccess.database.playlistDao().getPage(pid)
    // null, -1 and 0 fall back to page 1
    val pageNum = if (numLock != null && numLock != -1 && numLock != 0) numLock else 1

  withContext(Dispatchers.Main) {
        mainActivity.viewPager!!.setCurrentItem(AppHolder.getInstance().getTabIndices()[0])
        val newInstance = mainActivity.createPlaylistFragment()
        val bundle = Bundle()
        bundle.putString("keyword", str)
        // Type is 5 when no playlist matched, else 1.
        bundle.putInt("type", if (pid == -1L) 5 else 1)
        bundle.putLong("id", pid)
        bundle.putInt("searchType", 0)
        bundle.putInt("page", pageNum)
        newInstance.arguments = bundle
        mainActivity.homeFragment!!.setHostedFragment(newInstance)
    }
}
