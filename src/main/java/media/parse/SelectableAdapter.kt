package media.parse

/**
 * A list adapter whose rows can be selected. The queue and playlist actions clear the selection
 * when they are done with the selected tracks, then redraw the list.
 */
interface SelectableAdapter {
    fun clearSelection()

    /**
     * This has the same signature as RecyclerView.Adapter's method, so a RecyclerView adapter
     * needs no code for it.
     */
    fun notifyDataSetChanged()
}
