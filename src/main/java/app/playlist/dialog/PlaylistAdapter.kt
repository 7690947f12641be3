/*
 * Backs the picker list with HistoryEntry rows that show each entry's label, and hands out a
 * PlaylistFilter that narrows the rows by search text.
 */
package app.playlist.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.model2.HistoryEntry
import io.freemusic.R

class PlaylistAdapter(context: Context, private val items: List<HistoryEntry>?):
    ArrayAdapter<HistoryEntry?>(context, android.R.layout.simple_list_item_1, R.id.text_search, items!!) {

    /**
     * Snapshot taken at construction. The filter always searches this full set, even after it has
     * cleared and refilled the adapter's contents.
     */
    val originalItems: ArrayList<HistoryEntry> = ArrayList(items!!)
    val filteredItems = ArrayList<HistoryEntry>()
    private val filter: PlaylistFilter = PlaylistFilter(this)

    override fun getFilter(): Filter {
        return filter
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A recycled row is reused as is; only a missing one is inflated from autocomplete_item.
        if (convertView == null) {
            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater
                .inflate(R.layout.autocomplete_item, parent, false)
        }
        val item = items!![position]
        if (item != null) {
            val lblName: TextView? = convertView!!
                .findViewById(R.id.lbl_name)
            if (lblName != null) lblName.text = item.label
        }
        return (convertView)!!
    }

}
