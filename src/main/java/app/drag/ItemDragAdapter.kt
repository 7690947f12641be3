package app.drag

import androidx.recyclerview.widget.RecyclerView

/** An adapter whose rows can be dragged to a new place. */
interface ItemDragAdapter<VH : RecyclerView.ViewHolder> {
    /**
     * Asked for each new gesture; false keeps the row in place.
     */
    fun canStartDrag(holder: VH, position: Int): Boolean
    fun onDragStarted(holder: VH)
    /**
     * Called once per drop, with the drag's start and final positions.
     */
    fun onMoveItem(fromPosition: Int, toPosition: Int)
    fun onDragFinished(fromPosition: Int, toPosition: Int)
    fun onDragCancelled()
}
