/*
 * Holds the list of choices carried by one chunk.
 */
package com.at.ui.chat

data class CompletionChunk(
    val choices: List<CompletionChoice>
)
