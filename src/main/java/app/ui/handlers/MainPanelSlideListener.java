/*
 * Keeps the video surface and the player controls in step with the sliding bottom player panel.
 * During a slide, offsets below one half count as collapsed. For a YouTube id or a video file, the
 * video is moved between containers when a floating container exists and picture-in-picture is on;
 * otherwise it is repositioned through PlayerBridge.setDisplayRect or paused. When the panel
 * settles, the listener sets the status bar color and the drawer lock, then forwards the new state
 * to the activity.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;


import app.constants.AppInfo;
import app.constants.TrackFilter;
import app.constants.UiUtil;
import app.files.FileUtils;
import app.playback.PlayerBridge;

import io.freemusic.R;

import java.util.Objects;

/** Panel listener for bottom player sheet transitions. */
public final class MainPanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

	public final MainActivity activity;

	public MainPanelSlideListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPanelSlide(android.view.View panel, float slideOffset) {
		// An offset of 0.3 counts as collapsed and 0.7 as expanded; exactly 0.5 counts as
		// expanded.
		boolean isPlayerCollapsed = slideOffset < 0.5f;
		// The video surface is only moved while the current track is a YouTube id or a video file.
		final boolean videoBlockingCaption = TrackFilter.instance.isYoutubeId(PlayerBridge.INSTANCE.getCurrentTrackPath())
				|| FileUtils.isVideoFile(PlayerBridge.INSTANCE.getCurrentTrackPath());
		if (videoBlockingCaption) {
			if (activity.floatingPlayerContainer != null && Options.pip) {
				if (isPlayerCollapsed) {
					// Collapsed: the floating player goes into the small cover art container, and
					// the fragment's floating container, the fullscreen holder and the power saver
					// container are passed as the other targets.
					activity.moveFloatingPlayer(activity.playerFragment.smallCoverArtContainer, new ViewGroup[] {
						activity.playerFragment.floatingPlayerContainer, activity.fullscreenHolder, activity.powerSaverContainer});
				} else {
					activity.moveFloatingPlayer(activity.playerFragment.floatingPlayerContainer, new ViewGroup[] {
						activity.playerFragment.smallCoverArtContainer, activity.fullscreenHolder, activity.powerSaverContainer});
				}
			} else {
				if (isPlayerCollapsed) {
					int[] coords = new int[2];
					if (activity.playerFragment.coverArtBar != null) {
						// If the cover art bar is null, the coordinates stay at 0,0 and the video
						// is placed at the top-left of the screen at thumbnail size.
						activity.playerFragment.coverArtBar.getLocationOnScreen(coords);
					}
					PlayerBridge.INSTANCE.setDisplayRect(coords[0], coords[1], activity.thumbWidth, activity.thumbHeight);
				} else {
					// Expanded: if the flipper shows child 1 the video is paused, and child 0
					// places it over the current page. Any other child, or a null flipper, also
					// pauses.
					if (activity.playerFragment.viewFlipper != null && activity.playerFragment.viewFlipper.getDisplayedChild() == 1) {
						PlayerBridge.INSTANCE.pausePlayback();
					} else if (activity.playerFragment.viewFlipper != null && activity.playerFragment.viewFlipper.getDisplayedChild() == 0) {
						int[] coords = new int[2];
						// The page is looked up by a tag equal to the current track index. When
						// none is found, or the pager is null, the flipper's own screen position
						// is used.
						View trackItem = activity.playerFragment.trackPager != null
							? activity.playerFragment.trackPager.findViewWithTag(PlayerBridge.INSTANCE.getCurrentIndex()) : null;

						if (trackItem != null) {
							trackItem.getLocationOnScreen(coords);
						} else if (activity.playerFragment.viewFlipper != null) {
							activity.playerFragment.viewFlipper.getLocationOnScreen(coords);
						}

						// YouTube ids get the flipper width for both size arguments, while other
						// video files get its height and then its width. With a null flipper, both
						// sizes come out as zero.
						if (TrackFilter.instance.isYoutubeId(PlayerBridge.INSTANCE.getCurrentTrackPath())) {
							PlayerBridge.INSTANCE.setDisplayRect(coords[0], coords[1],
								activity.playerFragment.viewFlipper != null ? activity.playerFragment.viewFlipper.getWidth() : (int) (0F * activity.aspectRatio),
								activity.playerFragment.viewFlipper != null ? activity.playerFragment.viewFlipper.getWidth() : 0);
						} else {
							PlayerBridge.INSTANCE.setDisplayRect(coords[0], coords[1],
								activity.playerFragment.viewFlipper != null ? activity.playerFragment.viewFlipper.getHeight() : 0,
								activity.playerFragment.viewFlipper != null ? activity.playerFragment.viewFlipper.getWidth() : 0);
						}
					} else {
						PlayerBridge.INSTANCE.pausePlayback();
					}
				}
			}
			// While a video track plays, the cover art bar is hidden on every slide, whichever
			// branch ran.
			if (activity.playerFragment.coverArtBar != null) {
				activity.playerFragment.coverArtBar.setVisibility(View.INVISIBLE);
			}
		}
		// Runs on every slide, whether or not a video is playing.
		activity.playerFragment.updateControlsVisibility(isPlayerCollapsed);
	}

	@Override
	public final void onPanelStateChanged(android.view.View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
		boolean panelExpanded = false;
		// True only for COLLAPSED, so the drawer is unlocked in that state alone and stays locked
		// closed for EXPANDED and every other state.
		boolean playerFullyVisible = newState == SlidingUpPanelLayout.PanelState.COLLAPSED;

		if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
			panelExpanded = true;
		}

		if (AppInfo.isDebugBuild) {
			String tag = MainActivity.TAG;
			Objects.toString(newState);
		}

		// A value of -1 skips recoloring. Otherwise the status bar takes this value when the panel
		// is expanded and the primaryDark color in any other state.
		int statusBarFallback = activity.playerFragment.invalidIndex;
		if (statusBarFallback != -1) {
			UiUtil.INSTANCE.setStatusBarColor(activity,
				panelExpanded ? statusBarFallback : activity.getResources().getColor(R.color.primaryDark));
		}
		activity.drawerLayout.setDrawerLockMode(playerFullyVisible ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Forwarded last, after the status bar and the drawer have been updated.
		activity.onPanelStateChanged(newState);
	}
}
