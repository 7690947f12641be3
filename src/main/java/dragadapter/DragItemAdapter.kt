package dragadapter

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows can be dragged to a new place; recycler.RecyclerAdapterHelper drives these
 * calls from the list's touch events.
 */
interface DragItemAdapter<VH : RecyclerView.ViewHolder> {
    /** The row at [fromPosition] was dropped at [toPosition]. */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /** The drag of [viewHolder] is over and its row is back to rest. */
    fun onItemClear(viewHolder: VH?)

    /** The drag that began at [fromPosition] ended at [toPosition] (the same when nothing moved). */
    fun onItemChanged(fromPosition: Int, toPosition: Int)

    /** Whether the row of [holder] at [position] may be dragged. */
    fun isDraggable(holder: VH, position: Int): Boolean

    /** Called last, after a drag ends, moved or not. */
    fun onDragCompleted()
}
