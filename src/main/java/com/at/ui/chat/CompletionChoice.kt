/*
 * Wraps one choice whose delta may be null.
 */
package com.at.ui.chat

data class CompletionChoice(
    val delta: Delta?
)
