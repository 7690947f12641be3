/*
 * Handles a row tap in AddToPlaylistFragment: takes the entry shown at that position, stores it as
 * a one-item filteredItems list, hands that list to onSelected and dismisses the dialog.
 */
package app.playlist.dialog

import android.view.View
import android.widget.AdapterView
import app.model2.HistoryEntry

class ItemClickListener(private val fragment: AddToPlaylistFragment): AdapterView.OnItemClickListener {
    override fun onItemClick(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
        with(AddToPlaylistFragment){
            fragment.filteredItems = arrayListOf<HistoryEntry>(
                fragment
                    .listView
                    ?.getItemAtPosition(position) as HistoryEntry
            )
            fragment.onSelected?.invoke(fragment.filteredItems!!)
            fragment.dialog!!.dismiss()
        }
    }
}
