/*
 * The companion's fields are static, so a caller sets items, selectedIds and onFinished before
 * showing the dialog. Each tick or untick edits selectedIds at once, so the change stays even when
 * the dialog is cancelled.
 */
package app.picker

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import com.cydaria.MainActivity
import com.cydaria.yt.YouTubePlayList
import io.freemusic.R

/**
 * The account's YouTube playlists with a box each; OK hands the checked ones to [onFinished].
 * Its data comes from the companion's static fields, filled before the dialog is shown.
 */
class PlaylistSelectDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = items ?: ArrayList()
        val titles = Array<CharSequence>(list.size) { list[it].title ?: "" }
        // A box starts checked when its id is already in selectedIds; when selectedIds is null,
        // every box starts unchecked.
        val checked = BooleanArray(list.size) { selectedIds?.contains(list[it].id) == true }
        return AlertDialog.Builder(getActivity())
            .setTitle(R.string.import_playlists)
            .setMultiChoiceItems(titles, checked) { _, which, isChecked ->
                val id = list[which].id
                // When selectedIds is null, ticks are not recorded, and OK hands onFinished an
                // empty list.
                if (isChecked) selectedIds?.add(id) else selectedIds?.remove(id)
            }
            .setPositiveButton(R.string.ok) { _, _ ->
                onFinished?.invoke(ArrayList(list.filter { selectedIds?.contains(it.id) == true }))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        @JvmField
        var activity: MainActivity? = null
        @JvmField
        var items: ArrayList<YouTubePlayList>? = null
        @JvmField
        var onFinished: ((ArrayList<YouTubePlayList>) -> Unit)? = null
        @JvmField
        var selectedIds: MutableList<String>? = null
    }
}
