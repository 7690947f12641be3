/*
 * Shows a searchable list of YouTube playlists in a dialog without a title bar. Callers set its
 * inputs in companion fields before showing it: appContext and playlists build the adapter. Each
 * change in the search field runs the adapter's filter. Row taps go to
 * PlaylistPickerClickListener.
 */
package app.picker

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
import com.cydaria.yt.YouTubePlayList
import io.freemusic.R

class YouTubePlaylistDialog : DialogFragment() {

    @JvmField
    var listView: ListView? = null
    var searchField: EditText? = null
    var adapter: PlaylistAdapter? = null
    var rootView: View? = null
    private val cache: MutableMap<Any, Any> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.import_dialog_view, container, false)
        // requestFeature must run before the dialog gets its content view, which DialogFragment
        // sets after onCreateView returns.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        listView = rootView?.findViewById(R.id.list_items)
        // The view with id text_search must be an EditText, or this cast throws.
        searchField = rootView?.findViewById<View>(R.id.text_search) as EditText

        // Click listener
        listView?.onItemClickListener = PlaylistPickerClickListener(this)
        // If appContext is unset, no adapter is built, the list stays empty and the search field
        // filters nothing.
        adapter = appContext?.let { PlaylistAdapter(it, playlists) }
        listView?.adapter = adapter

        // Edit text listener
        searchField!!.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                // Each text change queues a new search. Filter runs it off the main thread and
                // publishes the result on the UI thread.
                adapter?.filter?.filter(cs)
            }

        })

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    companion object {

        var playlists: ArrayList<YouTubePlayList>? = null
        var titles: List<String>? = null
        var allPlaylists: ArrayList<YouTubePlayList>? = null
        var appContext: Context? = null
        @JvmField
        var onSelected: ((ArrayList<YouTubePlayList>) -> Unit)? = null
        @JvmField
        var selectedPlaylists: ArrayList<YouTubePlayList>? = null

    }

}
