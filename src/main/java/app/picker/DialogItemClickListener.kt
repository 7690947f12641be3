/*
 * Handles a tap in one of two picker dialogs, chosen by the constructor's position. It takes the
 * tapped row's item from the owner's list and stores it as a one-item selection, then passes that
 * selection to the owner's callback and dismisses the dialog.
 */
package app.picker

import android.app.DialogFragment
import android.view.View
import android.widget.AdapterView
import app.model2.HistoryEntry
import app.playlist.dialog.AddToPlaylistDialog

class DialogItemClickListener constructor(private val owner: DialogFragment,
                                           private val position: Int) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {
        // 0 serves the title dialog, any other value the playlist tab dialog
        when(position) {
            0 -> {
                // The owner must be this branch's dialog type, or the cast throws.
                val button = owner as SelectLocaleDialog
                SelectLocaleDialog.selectedItems = ArrayList()
                val item = button.listView?.getItemAtPosition(i) as LocaleEntry?
                if (item != null)
                    SelectLocaleDialog.selectedItems!!.add(item)
                // A row with no item still reaches the callback, with an empty list. onSelected
                // must be set before any tap, or the !! throws.
                SelectLocaleDialog.onSelected!!.invoke(
                    SelectLocaleDialog.selectedItems!!
                )
                button.dialog.dismiss()
            }

            else -> {
                val button = owner as AddToPlaylistDialog
                button.selectedItems = ArrayList()
                button.selectedItems!!.add(button.listView?.getItemAtPosition(i) as HistoryEntry)
                button.onSelected?.invoke(
                    button.selectedItems!!
                )
                button.dialog.dismiss()
            }
        }
    }

}
