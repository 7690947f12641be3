package app.playlist.dialog

import android.widget.Filter
import app.model2.HistoryEntry
import com.cydaria.yt.YouTubePlayList
import java.util.Locale

class PlaylistFilter(private val adapter: PlaylistAdapter) : Filter() {

    override fun convertResultToString(resultValue: Any): CharSequence {
        return (resultValue as YouTubePlayList).name!!
    }

    override fun performFiltering(constraint: CharSequence): FilterResults {
        // The adapter's shared filteredItems list is reused for every pass. An empty constraint
        // keeps every item, because every label contains "".
        adapter.filteredItems.clear()
        adapter.originalItems.forEach { item: HistoryEntry ->
            if (item.label!!.lowercase(Locale.getDefault())
                    .contains(constraint.toString().lowercase(Locale.getDefault()))
            ) {
                adapter.filteredItems.add(item)
            }
        }
        val filterResults = FilterResults()
        filterResults.values = adapter.filteredItems
        filterResults.count = adapter.filteredItems.size
        return filterResults
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        val filteredPlayList = results.values as ArrayList<HistoryEntry>
        adapter.clear()
        filteredPlayList.forEach { item: HistoryEntry ->
            adapter.add(item)
            adapter.notifyDataSetChanged()
        }
    }
}
