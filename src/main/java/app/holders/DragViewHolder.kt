package app.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row holder of an [app.drag.ItemDragAdapter]. */
open class DragViewHolder(view: View) : RecyclerView.ViewHolder(view)
