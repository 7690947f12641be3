/*
 * Narrows the playlist adapter by title. performFiltering collects matches from the adapter's full
 * copy, and publishResults replaces the adapter's shown items with them.
 */
package app.picker

import android.widget.Filter
import com.cydaria.yt.YouTubePlayList
import java.util.Locale

class PlaylistFilter constructor(private val adapter: PlaylistAdapter) : Filter() {

    override fun convertResultToString(resultValue: Any): CharSequence {
        return (resultValue as YouTubePlayList).title!!
    }

    /**
     * Matching is a case-insensitive substring test, so "rock" matches "Classic ROCK". An empty
     * constraint matches every item that has a title, and an item with no title never matches.
     */
    override fun performFiltering(constraint: CharSequence): FilterResults {
        adapter.filtered.clear()

        // Search for titles
        for (item in adapter.allItems) {
            var match = false
            item.title?.let {
                match = it.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()))
            }
            if (match)
                adapter.filtered.add(item)
        }

        // Prepare result
        val result = FilterResults()
        // This is a copy, so the returned list is not the adapter's shared filtered list.
        result.values = ArrayList(adapter.filtered)
        result.count = adapter.filtered.size
        return result
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        val filter = results.values as ArrayList<YouTubePlayList?>
        adapter.clear()
        for (item in filter) {
            adapter.add(item)
            adapter.notifyDataSetChanged()
        }
    }

}
