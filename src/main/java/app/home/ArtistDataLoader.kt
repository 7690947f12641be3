package app.home

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Opens the search results for the artist of row [position] of the home's top-tracks strip. */
class ArtistDataLoader(
    private val adapter: HomeFragment.DownloadTrackAdapter,
    private val position: Int,
    completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    /**
     * items[position] is read when invoked, so position must still lie within items then.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        HomeFragment.loadArtists(adapter.fragment, adapter.items[position].artist)
}
