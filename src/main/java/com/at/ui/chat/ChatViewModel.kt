/*
 * Holds the chat's message list as LiveData, which ChatActivity observes. The list is seeded at
 * construction with one RoleMessage carrying the system prompt.
 */
package com.at.ui.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import appcontext.ChatContext
import chat.ChatMessage
import chat.ChatProvider
import com.at.R
import common.ChatRepository
import prefs.ChatPreferences

class ChatViewModel(
    val prefs: ChatPreferences,
    val repository: ChatRepository,
    app: ChatContext
) : ViewModel() {
    /**
     * Defaults to GEMINI and stays mutable after construction.
     */
    var provider = ChatProvider.GEMINI

    /**
     * Starts with exactly one entry, the role message built in init.
     */
    val messages: MutableLiveData<MutableList<ChatMessage>>

    init {
        // Without a configured system prompt, pick one of the built-in personas at random
        val prompt =
            ChatActivity.systemPrompt.ifEmpty {
                // random() picks one of the six resources each time a view model is built, so a
                // recreated view model may get a different persona.
                arrayOf(
                    R.string.best_in_classical_wisdom,
                    R.string.innovative_and_artistic,
                    R.string.cuttingedge_ai_but_fixed,
                    R.string.say_hi_to_the_small_one,
                    R.string.creative_and_artistic,
                    R.string.smart_and_straightforward
                ).random().let { app.context.getString(it) }
            }
        messages = MutableLiveData(mutableListOf<ChatMessage>(
            ChatMessage.RoleMessage(prompt, 3)
        ))
    }
}
