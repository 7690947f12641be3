package dragholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row holder of a dragadapter.DragItemAdapter list. */
abstract class DragItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
