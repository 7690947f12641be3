package com.cydaria

import android.util.Log
import app.constants.AdSettings
import app.database.AppDatabaseAccess
import app.playback.PlayerBridge
import app.ui.handlers.AppHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class MainActivity{
    private val defaultAction: () -> Unit = {}

    private fun CoroutineScope.handleFileObserveNotification(newlyAddedSongs:LongArray){
        launch{
            val queuePlaylist = AppDatabaseAccess.database.playlistDao()
                .getQueuePlaylist() ?: return@launch
            AppDatabaseAccess.database.playbackQueue()
                .insertTracks(newlyAddedSongs, queuePlaylist.playlistId)
            // The queue is refreshed before the position is set, so position 0 refers to the
            // updated queue.
            PlayerBridge.service?.refreshQueue()
            PlayerBridge.service?.setTrackByPosition(0,true, false)
        }
    }
    private fun CoroutineScope.pauseOnDestroy(){
        launch {
            PlayerBridge.service?.pause()
        }
    }

    /**
     * Resolves the playlist stored for the given keyword and opens it in the
     * search results tab, or in the download tab when [tabIndex] is not the
     * search results tab.
     */
    private fun CoroutineScope.openDownloadSearchResultResultsInTab(
        keyword: String,
        activity: MainActivity,
        tabIndex: Int
    ) {
        launch {
            try {
                val playlistId = AppDatabaseAccess.findPlaylistIdForKeyword("hearthis_path://$keyword")?.let { mId ->
                    activity.getPlaylistId(mId, null)
                }

                val playlistContinuation = playlistId?.let {
                    AppDatabaseAccess.database.playlistDao().getPlaylistContinuation(it)
                }

                // A blank continuation or either form of the end marker means there is nothing
                // further to load, so search type 12 is chosen without parsing JSON.
                val isErrorFound =
                    playlistContinuation.isNullOrBlank() ||
                    playlistContinuation == "{\"h\":\"end\",\"i\":\"\"}" ||
                    playlistContinuation == "end"

                val searchType = when {
                    isErrorFound -> 12
                    // Only reached when the continuation is non-blank and not one of the end
                    // markers, so parsing it is expected to succeed. A string without an "h" key
                    // or not in JSON form throws JSONException, which the catch below logs and the
                    // tab is never opened.
                    JSONObject(playlistContinuation).getString("h").contains(
                        AdSettings.Settings2.prefix()
                    ) -> 9
                    else -> 12
                }

                // Missing, zero or -1 page numbers fall back to the first page.
                val pageNumber: Int = run {
                    // A playlist id of -1 is treated as fresh or expired, so the stored page
                    // number is not read for it.
                    val isFreshOrExpired = playlistId == -1L
                    val stored = if (playlistId != null && !isFreshOrExpired) {
                        AppDatabaseAccess.database.playlistDao().getPageNumber(playlistId.toLong())
                    } else null
                    // For example, a stored page of 0 or -1 gives 1, while a stored page of 3 is
                    // kept as 3.
                    if (isFreshOrExpired || stored == null || stored == -1 || stored == 0) 1 else stored
                }

                // Tab switching and fragment hosting touch views, so this part runs on the main
                // thread after the database reads finish off it.
                withContext(Dispatchers.Main) {

                    // Always display inside Search Results tab.
                    activity.viewPager!!.setCurrentItem(
                        AppHolder.getInstance().getTabIndices()[0]
                    )

                    val fragment = activity.createPlaylistFragment()
                    val arguments = android.os.Bundle()
                    val resolvedPId = playlistId
                    // An expired id sends type 5 instead of 1, and a null id is passed on as -1.
                    val isExpired = resolvedPId == -1L
                    arguments.putString("keyword", "hearthis_path://$keyword")
                    arguments.putInt("type", if (isExpired) 5 else 1)
                    arguments.putLong("id", resolvedPId ?: -1L)
                    arguments.putInt("searchType", searchType)
                    arguments.putInt("page", pageNumber)
                    fragment.setArguments(arguments)

                    // Show inside search results tab if tab is Search Results,
                    // otherwise show in download view tab
                    if (tabIndex == AppHolder.getInstance().getTabIndices()[0])
                        activity.homeFragment!!.setHostedFragment(fragment)
                    else
                        activity.downloadFragment!!.setHostedFragment(fragment)
                }
            } catch (e: JSONException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }
    }

    private fun CoroutineScope.openPodcastFeedWithoutSearchControls(keyword: String?, activity: MainActivity) {
        launch {
            // A null keyword or a keyword with no stored playlist both give -1, which marks the
            // result as an error (type 5).
            val plId = keyword?.let { AppDatabaseAccess.findPlaylistIdForKeyword(it) }?.let { mId ->
                activity.getPlaylistId(mId, null)
            } ?: -1L

            val isErrorFound = plId == -1L
            withContext(Dispatchers.Main) {
                activity.viewPager!!.setCurrentItem(AppHolder.getInstance().getTabIndices()[0])
                val fragment = activity.createPlaylistFragment()

                val args = android.os.Bundle().apply {
                    putString("keyword", keyword)
                    putInt("type", if (isErrorFound) 5 else 1)

                    // Sub type 10 together with search type 11 marks this as a podcast feed opened
                    // without search controls, and it is always hosted in the home fragment.
                    putInt("sub_type", 10)

                    putLong("id", plId)
                    putInt("searchType", 11)
                    putString("playlistId", keyword)
                }

                fragment.arguments = args

                activity.homeFragment!!.setHostedFragment(fragment)
            }
        }
    }

    /**
     * Needs to be called on the main thread because it changes the pager and hosts a fragment. It
     * opens the results with search type 3.
     */
    private fun openSearchLiveResultsInTabUi(
        activity:MainActivity,
        keyword: String,
        isErrorFound: Boolean,
        plId: Long,

        pageNumber:Int) {
        activity.viewPager!!.setCurrentItem(AppHolder.getInstance().getTabIndices()[0])
        val fragment = activity.createPlaylistFragment()
        val arguments = android.os.Bundle()
        arguments.putString("keyword", keyword)
        arguments.putInt("type", if (isErrorFound) 5 else 1)
        arguments.putLong("id", plId)
        arguments.putInt("searchType", 3)
        arguments.putInt("page", pageNumber)
        fragment.arguments = arguments

        activity.homeFragment!!.setHostedFragment(fragment)
    }}
