/*
 * Shows a searchable list of HistoryEntry items in a framework dialog. The caller fills the public
 * fields before the view is created. onCreateView then prepares the window, binds a
 * PlaylistAdapter built from items and sends every search-field change to the adapter's filter.
 * Row taps go to DialogItemClickListener with code 1, and the new-playlist button goes to
 * ViewClickListener with code 8; both receive this dialog.
 */
package app.playlist.dialog

import android.app.DialogFragment
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ListView
import app.constants.AppUtil
import app.model2.HistoryEntry
import app.picker.DialogItemClickListener
import app.ui.ToastDialogs
import app.ui.ViewClickListener
import com.cydaria.BaseApplication
import io.freemusic.R

class AddToPlaylistDialog: DialogFragment() {

    var items: ArrayList<HistoryEntry>? = null
    var names: MutableList<String?>? = null
    var filteredItems: ArrayList<HistoryEntry>? = null
    /**
     * Must be set before onCreateView. When it is null, no adapter is built, so the list stays
     * empty and typing filters nothing.
     */
    @JvmField
    var context: Context? = null
    var onSelected: ((ArrayList<HistoryEntry>) -> Unit)? = null
    var selectedItems: ArrayList<HistoryEntry>? = null
    var onNewPlaylist: (() -> Unit)? = null
    var listView: ListView? = null
    var searchField: EditText? = null
    var adapter: PlaylistAdapter? = null
    var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.add_to_playlist_dialog_view, container, false)

        // requestFeature has to run before the window receives its content, which is why it is
        // done while the view is still being created.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        dialog.window?.apply {
            val mainActivity = BaseApplication.mainActivity
            // The window type changes only when a main activity exists and may draw overlays;
            // otherwise the dialog keeps its default type.
            if (mainActivity != null && AppUtil.canDrawOverlay(mainActivity)) {
                setType(ToastDialogs.windowType)
            }
        }
        listView = rootView?.findViewById(R.id.list_items)
        // The cast throws if the layout has no text_search view, so the later !! never sees null.
        searchField = rootView?.findViewById<View>(R.id.text_search) as EditText

        listView?.setOnItemClickListener(DialogItemClickListener(this, 1))
        rootView?.findViewById<View>(R.id.new_playlist_button)?.setOnClickListener(ViewClickListener(this, 8))

        adapter = context?.let { PlaylistAdapter(it, items) }
        listView?.adapter = adapter

        searchField!!.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(arg0: Editable) {}
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                adapter?.filter?.filter(cs)
            }
        })

        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Companion

}
