/*
 * Moves the view pager to the first tab index, then hosts a new playlist fragment whose arguments
 * describe a SoundCloud search at the given page.
 */
package com.cydaria

import android.os.Bundle
import app.ui.handlers.AppHolder

internal class SoundCloudTabOpener(
	private val activity: MainActivity,
	private val keyword: String?,
	private val notFound: Boolean,
	private val id: Long,
	private val page: Int,
) {

	suspend operator fun invoke() {
		val viewPager = activity.viewPager!!
		// viewPager and homeFragment must both be set, or the !! calls throw.
		viewPager.currentItem =
			AppHolder.getInstance().getTabIndices()[0]
		val fragment = activity.createPlaylistFragment()
		val args = Bundle()
		args.putString("keyword", "soundcloud://$keyword")
		args.putInt("type", if (notFound) 5 else 1)
		args.putLong("id", id)
		args.putInt("searchType", 5)
		args.putInt("page", page)
		fragment.arguments = args
		activity.homeFragment!!.setHostedFragment(fragment)
	}
}
