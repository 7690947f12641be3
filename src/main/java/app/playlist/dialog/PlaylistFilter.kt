/*
 * Filters PlaylistAdapter by a case-insensitive substring of each entry's label. performFiltering
 * scans originalItems off the main thread, and publishResults then replaces the adapter's contents
 * and its filteredItems with the matches.
 */
package app.playlist.dialog

import android.widget.Filter
import app.model2.HistoryEntry
import java.util.Locale

class PlaylistFilter(private val adapter: PlaylistAdapter) : Filter() {

    override fun convertResultToString(resultValue: Any): CharSequence {
        // Turns a chosen entry back into text; a null label throws.
        return (resultValue as HistoryEntry).label!!
    }

    override fun performFiltering(constraint: CharSequence): FilterResults {
        // Each pass builds its own list; the adapter's filteredItems is updated on publish. An empty
        // constraint keeps every item, because every label contains "".
        val filtered = ArrayList<HistoryEntry>()
        adapter.originalItems.forEach { item: HistoryEntry ->
            if (item.label!!.lowercase(Locale.getDefault())
                    .contains(constraint.toString().lowercase(Locale.getDefault()))
            ) {
                filtered.add(item)
            }
        }
        val filterResults = FilterResults()
        filterResults.values = filtered
        filterResults.count = filtered.size
        return filterResults
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        val filteredPlayList = results.values as ArrayList<HistoryEntry>
        adapter.filteredItems.clear()
        adapter.filteredItems.addAll(filteredPlayList)
        // Clearing first makes the adapter hold exactly the matches, in originalItems order.
        adapter.clear()
        filteredPlayList.forEach { item: HistoryEntry ->
            adapter.add(item)
            adapter.notifyDataSetChanged()
        }
    }
}
