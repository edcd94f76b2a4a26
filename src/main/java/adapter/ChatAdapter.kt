/*
 * Keeps the messages in memory and shows each one in a plain TextView row that is built in code.
 * addMessage appends to the list and reports only the new last position, so rows already on screen
 * are not bound again.
 */
package adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the chat messages of a video call, one text line each, oldest first.
 */
class ChatAdapter : RecyclerView.Adapter<ChatAdapter.MessageViewHolder>() {
    private val messages = mutableListOf<String>()

    fun addMessage(message: String) {
        messages.add(message)
        // After the add, the new item's index is size - 1; for example, the third message is
        // inserted at position 2.
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MessageViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.textView.text = messages[position]
    }

    class MessageViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
