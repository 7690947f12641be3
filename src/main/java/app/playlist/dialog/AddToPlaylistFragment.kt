/*
 * Holds the same searchable picker as the framework dialog version, built on the AndroidX
 * DialogFragment and created through the Factory companion. newInstance stores the entries,
 * callbacks and context on a new instance. onCreateView binds them to a PlaylistAdapter and sends
 * text changes into its filter. It routes row taps to ItemClickListener and the new-playlist
 * button to ActivityClickHandler with code 5. Choosing a row ends in onSelected with that single
 * entry.
 */
package app.playlist.dialog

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
import androidx.fragment.app.DialogFragment
import app.constants.AppUtil
import app.model2.HistoryEntry
import app.ui.ToastDialogs
import app.ui.handlers.ActivityClickHandler
import com.cydaria.BaseApplication
import io.freemusic.R

class AddToPlaylistFragment : DialogFragment() {

    var items: ArrayList<HistoryEntry>? = null
    var names: MutableList<String?>? = null
    var filteredItems: ArrayList<HistoryEntry>? = null
    /**
     * Private, so only newInstance can set it; without it no adapter is built.
     */
    private var context: Context? = null
    var onSelected: ((ArrayList<HistoryEntry>) -> Unit)? = null
    var onNewPlaylist: (() -> Unit)? = null
    var listView: ListView? = null
    var searchField: EditText? = null
    var adapter: PlaylistAdapter? = null
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.add_to_playlist_dialog_view, container, false)

        // dialog is asserted non-null, so the fragment must be shown as a dialog rather than added
        // as a plain fragment.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        dialog!!.window?.apply {
            val mainActivity = BaseApplication.mainActivity
            if (mainActivity != null && AppUtil.canDrawOverlay(mainActivity)) {
                setType(ToastDialogs.windowType)
            }
        }
        listView = rootView?.findViewById(R.id.list_items)
        searchField = rootView?.findViewById<View>(R.id.text_search) as EditText

        listView?.setOnItemClickListener(ItemClickListener(this))
        rootView?.findViewById<View>(R.id.new_playlist_button)?.setOnClickListener(ActivityClickHandler(this, 5))

        // PlaylistAdapter asserts that items is non-null, so a context without items fails here.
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

    companion object Factory{
        fun newInstance(list: List<HistoryEntry>, context: Context?, onSelected: ((ArrayList<HistoryEntry>) -> Unit)?, onNewPlaylist: (() -> Unit)?): AddToPlaylistFragment {
            val result = AddToPlaylistFragment()
            result.context = context
            // Copies the list, so later changes to the caller's list do not reach items or the
            // adapter built from it.
            result.items = ArrayList(list)
            result.onSelected = onSelected
            result.names = ArrayList()
            // names keeps the labels in list order; for example, entries labelled "Rock" and
            // "Jazz" give ["Rock", "Jazz"].
            list.forEach { item ->
                result.names?.add(item.label)
            }
            result.onNewPlaylist = onNewPlaylist
            return result
        }
    }

}
