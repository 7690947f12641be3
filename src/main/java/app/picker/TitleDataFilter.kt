package app.picker

import android.widget.Filter
import java.util.Locale

class TitleDataFilter(private val adapter: TitleDataAdapter) : Filter() {

    override fun convertResultToString(resultValue: Any): CharSequence {
        return (resultValue as LocaleEntry).title
    }

    /**
     * Keeps titles that contain the constraint, ignoring case in the default locale; an empty
     * constraint keeps every item.
     */
    override fun performFiltering(constraint: CharSequence): FilterResults {
        // The shared filtered list is reused, so each run overwrites the list returned by the
        // previous run.
        adapter.filtered.clear()

        // Search for title
        for (item in adapter.allItems) {
            if (item.title.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault())))
                adapter.filtered.add(item)
        }

        // Prepare result
        val results = FilterResults()
        results.values = adapter.filtered
        results.count = adapter.filtered.size
        return results
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        val filter: List<LocaleEntry?> = results.values as ArrayList<LocaleEntry?>
        // Replaces the displayed rows with the matches, while allItems keeps the full set for
        // later queries.
        adapter.clear()
        for (item in filter) {
            adapter.add(item)
            adapter.notifyDataSetChanged()
        }
    }

}
