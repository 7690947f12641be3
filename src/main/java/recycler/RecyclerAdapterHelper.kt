package recycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import dragadapter.DragItemAdapter

/**
 * Drag-to-reorder for a list whose adapter is a [DragItemAdapter]: [wrap] takes the adapter, [attach]
 * takes the list, [finish] hooks the touch handling to it. A row moves on
 * screen while it is held; the adapter gets one onItemMove, from where the drag started to where
 * the row was dropped, then onItemChanged, onItemClear and onDragCompleted.
 */
class RecyclerAdapterHelper {
    private var dragAdapter: DragItemAdapter<RecyclerView.ViewHolder>? = null
    private var touchHelper: ItemTouchHelper? = null
    private var recyclerView: RecyclerView? = null
    /**
     * These hold where the current drag began and where the row is now. Both are NO_POSITION
     * between drags.
     */
    private var startPosition = RecyclerView.NO_POSITION
    private var currentPosition = RecyclerView.NO_POSITION

    @Suppress("UNCHECKED_CAST")
    fun <A> wrap(adapter: A): A where A : RecyclerView.Adapter<*>, A : DragItemAdapter<*> {
        // Unchecked cast: the adapter's holder type is erased, so every holder is passed as a
        // plain ViewHolder.
        dragAdapter = adapter as DragItemAdapter<RecyclerView.ViewHolder>
        return adapter
    }

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /** Hooks the touch handling to the attached list; rows can be dragged from then on. */
    fun finish() {
        // Nothing happens until attach has given a list.
        val list = recyclerView ?: return
        // The touch helper is created only once, on the first finish.
        if (touchHelper == null) touchHelper = ItemTouchHelper(Callback())
        touchHelper!!.attachToRecyclerView(list)
    }

    private inner class Callback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val adapter = dragAdapter ?: return 0
            val position = viewHolder.adapterPosition
            // Returning 0 flags means this row cannot be dragged.
            if (position == RecyclerView.NO_POSITION || !adapter.isDraggable(viewHolder, position)) return 0
            // Rows drag vertically only. Swipe flags are 0, so onSwiped is never reached.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
            // Only the first move of a drag records its start; later moves update only the current
            // spot.
            if (startPosition == RecyclerView.NO_POSITION) startPosition = from
            currentPosition = to
            recyclerView.adapter?.notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val adapter = dragAdapter ?: return
            // A drag with no move falls back to the holder's position, which gives from == to.
            val from = if (startPosition != RecyclerView.NO_POSITION) startPosition else viewHolder.adapterPosition
            val to = if (currentPosition != RecyclerView.NO_POSITION) currentPosition else from
            // The positions are reset before the callbacks, so the next drag starts from
            // NO_POSITION.
            startPosition = RecyclerView.NO_POSITION
            currentPosition = RecyclerView.NO_POSITION
            // onItemMove is called only for a real move. The other three callbacks follow every
            // drag, in this order.
            if (from != RecyclerView.NO_POSITION && from != to) {
                adapter.onItemMove(from, to)
            }
            adapter.onItemChanged(from, to)
            adapter.onItemClear(viewHolder)
            adapter.onDragCompleted()
        }
    }
}
