/*
 * Handles view clicks with one listener whose integer kind picks the action, and whose host and
 * owner are cast to the types that kind expects. Kind 0 copies a TextView's text into the
 * activity's search view. Kind 1 flips the player between its views, scrolls the queue, moves or
 * pauses a video player and restyles the queue button. Kind 2 opens an album's popup menu, and any
 * other kind hands a track row's work to a background executor.
 */
package app.ui.handlers

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.freemusic.R
import app.constants.AppDispatchers
import app.constants.TrackFilter
import app.dispatch.HolderRunnable
import app.queue.scrollQueueAction
import app.model2.AlbumSummary
import app.playback.PlayerBridge
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tracks.TrackAdapter
import lorravan.AlbumAdapter
import app.files.FileUtils

/**
 * Because host and owner are untyped, a pair that does not match kind is only caught when clicked,
 * as a ClassCastException in the cast.
 */
class ClickDispatcher(
    val host: Any,
    val owner: Any,
    val kind: Int,
) : View.OnClickListener {
    /**
     * The activity becomes host and the fragment owner, the reverse of this constructor's
     * parameter order, matching the casts in the kind 1 branch.
     */
    constructor(fragment: PlayerFragment, activity: MainActivity) : this(activity, fragment, 1)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = host as MainActivity
                val anchoredTitle = owner as TextView
                // Passing true submits the query as well as setting its text.
                activity.searchView!!.setQuery(anchoredTitle.text, true)
            }

            1 -> {
                val playerFragment = owner as PlayerFragment
                val activity = host as MainActivity
                val playerFlipper = playerFragment.viewFlipper
                // showQueue is read after this call, so it describes the child shown after the
                // click, not the one before it.
                playerFlipper?.showNext()
                val queueFragment = playerFragment.queueListFragment!!
                // The scroll runs as a separate coroutine on AppDispatchers.main, so the rest of
                // this click does not wait for it.
                GlobalScope.launch(AppDispatchers.main) { scrollQueueAction(queueFragment) }
                val showQueue = playerFragment.viewFlipper!!.displayedChild == 0
                // Both branches act only when not fullscreen and not prepared. A YouTube id or
                // video path with the panel expanded moves or handles the video; any other path
                // hides the floating player.
                if (showQueue) {
                    if (!(playerFragment.activity as MainActivity).fullscreen) {
                        if (!PlayerBridge.isPrepared) {
                            if (TrackFilter.isYoutubeId(PlayerBridge.currentTrackPath) || FileUtils.isVideoFile(PlayerBridge.currentTrackPath)) {
                                if (activity.slidingPanel!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                    if (Options.pip) {
                                        // The containers are passed in the opposite order from the
                                        // other branch, so the two states send the player in
                                        // opposite directions.
                                        activity.moveFloatingPlayer(
                                            playerFragment.floatingPlayerContainer,
                                            playerFragment.smallCoverArtContainer,
                                            activity.fullscreenHolder,
                                            activity.powerSaverContainer,
                                        )
                                    } else {
                                        val location = IntArray(2)
                                        // The pager child tagged with the current index gives the
                                        // position; if none is found, the flipper's own screen
                                        // position is used.
                                        val currentAlbum: View? = playerFragment.trackPager!!.findViewWithTag(PlayerBridge.currentIndex)
                                        if (currentAlbum != null) {
                                            currentAlbum.getLocationOnScreen(location)
                                        } else {
                                            playerFragment.viewFlipper!!.getLocationOnScreen(location)
                                        }

                                        val x = location[0]
                                        val y = location[1]
                                        // Height is scaled by the cover ratio and width is the
                                        // unscaled width; for example, width 1000 with ratio 1.5
                                        // gives a 1000 by 1500 rect.
                                        val w = playerFragment.viewFlipper!!.measuredWidth
                                        val h = (playerFragment.viewFlipper!!.measuredWidth * playerFragment.coverRatio).toInt()
                                        PlayerBridge.setDisplayRect(x, y, w, h)
                                    }
                                }
                            } else {
                                activity.hideFloatingPlayer()
                            }
                        }
                    }
                } else {
                    if (!(playerFragment.activity as MainActivity).fullscreen) {
                        if (!PlayerBridge.isPrepared) {
                            if (TrackFilter.isYoutubeId(PlayerBridge.currentTrackPath) || FileUtils.isVideoFile(PlayerBridge.currentTrackPath)) {
                                if (activity.slidingPanel!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                    if (Options.pip) {
                                        activity.moveFloatingPlayer(
                                            playerFragment.smallCoverArtContainer,
                                            playerFragment.floatingPlayerContainer,
                                            activity.fullscreenHolder,
                                            activity.powerSaverContainer,
                                        )
                                    } else {
                                        // Without picture-in-picture the video is paused rather
                                        // than moved when this view is shown.
                                        PlayerBridge.pausePlayback()
                                    }
                                }
                            } else {
                                activity.hideFloatingPlayer()
                            }
                        }
                    }
                }

                // The button background follows the flipper state read after the flip, whatever
                // the video handling did.
                if (!showQueue) {
                    playerFragment.queueButton!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
                } else {
                    playerFragment.queueButton!!.background = null
                }
            }

            2 -> {
                val adapter = host as AlbumAdapter
                val album = owner as AlbumSummary
                // The popup is anchored to the clicked view, so a null view throws here.
                val popup = PopupMenu(adapter.context!!, view!!, Gravity.END)
                popup.menuInflater.inflate(R.menu.menu_album_tab, popup.menu)
                // Menu choices are forwarded with the album captured when this listener was built.
                popup.setOnMenuItemClickListener { item -> adapter.onMenuItemClick(album, item) }
                popup.show()
            }

            else -> {
                // Here the holder is host and the adapter owner, unlike kind 2, where the adapter
                // is host.
                val holder = host as TrackAdapter.PlaylistTrackViewHolder
                val adapter = owner as TrackAdapter
                AppDispatchers.executor.execute(HolderRunnable(holder, adapter, 6))
            }
        }
    }
}
