/*
 * Shows a chat as a RecyclerView list of UserMessage items in three layouts: the user's own
 * messages, other authors' messages with a name, and tappable preset questions. getItemViewType
 * picks the layout from the item's class, onCreateViewHolder inflates it, and onBindViewHolder
 * fills it, casting the holder back by that type. The constructor's list is changed in place by
 * the append and remove methods, which send the matching notifications.
 */
package chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.freemusic.R
import java.text.DateFormat
import java.util.Date

class MessageAdapter(
    private val items: MutableList<UserMessage>,
    @JvmField val listener: QuestionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_ME = 1
    private val TYPE_OTHER = 2
    private val TYPE_QUESTION = 3

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Any UserMessage subtype other than the three listed is drawn as another author's
        // message, with its author shown.
        return when (item) {
            is MeMessage -> TYPE_ME
            is BotMessage -> TYPE_OTHER
            is PresetQuestion -> TYPE_QUESTION
            else -> TYPE_OTHER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            TYPE_ME -> {
                val viewHolder = holder as UserViewHolder
                viewHolder.messageView.text = item.text
                // The timestamp is read as epoch milliseconds and formatted in the device's
                // default locale and time zone.
                viewHolder.timeView.text = DateFormat.getDateTimeInstance()
                    .format(Date(item.timestamp))
            }
            TYPE_OTHER -> {
                val viewHolder = holder as OtherViewHolder
                viewHolder.messageView.text = item.text
                viewHolder.timeView.text = DateFormat.getDateTimeInstance()
                    .format(Date(item.timestamp))
                viewHolder.userView.text = item.author
            }
            TYPE_QUESTION -> {
                val viewHolder = holder as QuestionViewHolder
                // This cast holds because TYPE_QUESTION is returned only for PresetQuestion items.
                val question = item as PresetQuestion
                viewHolder.messageView.text = question.text
                // The listener is set again on every bind, so a recycled view calls back with the
                // question it now shows.
                viewHolder.itemView.setOnClickListener {
                    listener.onQuestionClick(question)
                }
            }
        }
    }


    interface QuestionClickListener {
        fun onQuestionClick(question: PresetQuestion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ME -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_user, parent, false)
                UserViewHolder(view)
            }
            TYPE_OTHER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_other, parent, false)
                OtherViewHolder(view)
            }
            TYPE_QUESTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_question, parent, false)
                QuestionViewHolder(view)
            }
            else -> {
                // Handle unknown cases safely
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_user, parent, false)
                // getItemViewType returns only the three types above, so this branch is reached
                // only by some other view type.
                UserViewHolder(view)
            }
        }
    }




    override fun getItemCount(): Int = items.size

    /** Adds one message below the others. */
    fun appendMessage(message: UserMessage) {
        items.add(message)
        // The new item sits at the last index: with 4 items before the add, index 4 is announced.
        notifyItemInserted(items.size - 1)
    }

    /** Adds the preset questions below the newest message. */
    fun appendMessagesHead(presets: List<UserMessage>) {
        val start = items.size
        items.addAll(presets)
        // Example: with 5 items and 3 presets, positions 5 to 7 are announced as inserted.
        notifyItemRangeInserted(start, presets.size)
    }

    /** Takes the preset questions out of the list. */
    fun removePresets(presets: List<UserMessage>) {
        // removeAll drops every item equal to any preset. The whole list is then rebound because
        // the removed positions are not tracked, and nothing is announced if none matched.
        if (items.removeAll(presets)) notifyDataSetChanged()
    }

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes construction throw if the inflated layout lacks this id.
         */
        val messageView: TextView = itemView.findViewById(R.id.text_chat_message_user)!!
        val timeView: TextView = itemView.findViewById(R.id.text_chat_timestamp_user)!!
    }

    inner class OtherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageView: TextView = itemView.findViewById(R.id.text_chat_message_other)!!
        val timeView: TextView = itemView.findViewById(R.id.text_chat_timestamp_other)!!
        val userView: TextView = itemView.findViewById(R.id.text_chat_user_other)!!
        val imageView: ImageView = itemView.findViewById(R.id.image_chat_profile_other)!!
    }

    inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageView: TextView = itemView.findViewById(R.id.text_chat_message_question)!!
    }
}
