/*
 * Lists LocaleEntry titles and provides a TitleDataFilter. The filter searches allItems and
 * refills this adapter, and getView renders each row from the refilled contents.
 */
package app.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import io.freemusic.R

class TitleDataAdapter constructor(context: Context,
                                   private val items: List<LocaleEntry?>?) :
    ArrayAdapter<LocaleEntry?>(context, android.R.layout.simple_list_item_1, R.id.text_search, items!!) {

    /**
     * ArrayAdapter uses the given list as its backing store, so clear() and add() in the filter
     * change items as well. This null-free copy keeps the full set for every search.
     */
    val allItems = ArrayList(items!!.filterNotNull())
    val filtered = ArrayList<LocaleEntry>()

    private val filter = TitleDataFilter(this)

    override fun getFilter(): Filter {
        return filter
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
        var convertView = view

        // Inflate a new row when there is none to reuse
        if (convertView == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.autocomplete_item, viewGroup, false)
        }

        // Get the current item
        val entry = items!![position]
        if (entry != null) {
            convertView!!.findViewById<TextView>(R.id.lbl_name)?.text = entry.title
        }

        // Return the computed view
        return convertView!!
    }

}
