/*
 * Same shape as CompletionChunk: only a list of choices.
 */
package com.at.ui.chat

data class RemoteMessage(
    val choices: List<CompletionChoice>
)
