/*
 * Builds a playlist fragment whose Bundle arguments describe a search playlist tab, then gives it
 * to the home fragment to host; the loader runs it on the main dispatcher.
 */
package com.cydaria

import android.os.Bundle

internal class SearchPlaylistTabOpener(
	private val activity: MainActivity,
	private val keyword: String?,
	private val notFound: Boolean,
	private val id: Long,
	private val playlistId: String?,
	private val autostart: Boolean,
) {

	suspend operator fun invoke() {
		val fragment = activity.createPlaylistFragment()
		val args = Bundle()
		args.putString("keyword", keyword)
		// Type is 5 for a playlist not yet stored and 1 otherwise.
		args.putInt("type", if (notFound) 5 else 1)
		args.putInt("sub_type", 10)
		args.putLong("id", id)
		args.putInt("searchType", 2)
		args.putString("playlistId", playlistId)
		args.putBoolean("autostartplayall", autostart)
		fragment.arguments = args
		// homeFragment must already be set here, or the !! throws.
		activity.homeFragment!!.setHostedFragment(fragment)
	}
}
