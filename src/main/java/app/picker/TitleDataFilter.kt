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
        // Each run builds its own list, so a later run never touches the list returned by the
        // previous run.
        val filtered = ArrayList<LocaleEntry>()

        // Search for title
        for (item in adapter.allItems) {
            if (item.title.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault())))
                filtered.add(item)
        }

        // Prepare result
        val results = FilterResults()
        results.values = filtered
        results.count = filtered.size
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
