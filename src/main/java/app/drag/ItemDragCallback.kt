/*
 * ItemTouchHelper calls onSelectedChanged when a drag begins, onMove for each swap and clearView
 * on release. The two position fields carry one drag from the first of these calls to the last,
 * and clearView resets them so the next drag starts fresh. During the drag the rows move on screen
 * only through notifyItemMoved; the adapter hears of the move once, at release.
 */
package app.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drives an [ItemDragAdapter] from an ItemTouchHelper: a row the adapter lets go (canStartDrag)
 * moves on screen while held; on release the adapter gets onMoveItem from where the drag started
 * to where the row was dropped, then onDragFinished, or onDragCancelled when it did not move.
 */
class ItemDragCallback<VH : RecyclerView.ViewHolder>(private val adapter: ItemDragAdapter<VH>) :
    ItemTouchHelper.Callback() {
    private var startPosition = RecyclerView.NO_POSITION
    /**
     * The last target reached by onMove: a drag from row 2 over rows 3 and 4 leaves it at 4, so
     * clearView reports onMoveItem(2, 4).
     */
    private var currentPosition = RecyclerView.NO_POSITION

    @Suppress("UNCHECKED_CAST")
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.adapterPosition
        // A row without an adapter position, or one the adapter refuses, gets no flags and cannot
        // be picked up.
        if (position == RecyclerView.NO_POSITION || !adapter.canStartDrag(viewHolder as VH, position)) return 0
        // Swipe flags are 0, so rows are dragged up or down but not swiped.
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            startPosition = viewHolder.adapterPosition
            currentPosition = startPosition
            adapter.onDragStarted(viewHolder as VH)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // A row being laid out again has no position; refusing the swap keeps currentPosition at
        // its last valid target.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        currentPosition = to
        recyclerView.adapter?.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val from = startPosition
        val to = currentPosition
        startPosition = RecyclerView.NO_POSITION
        currentPosition = RecyclerView.NO_POSITION
        // A drag that never began, or that ends back where it started, counts as cancelled, and
        // the adapter gets no move.
        if (from == RecyclerView.NO_POSITION || from == to) {
            adapter.onDragCancelled()
            return
        }
        adapter.onMoveItem(from, to)
        adapter.onDragFinished(from, to)
    }
}
