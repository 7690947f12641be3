/*
 * Immutable holder of a model name, input text, messages and stream flag.
 */
package com.at.ui.chat

data class Completion(
    val model: String,
    val input: String,
    val messages: List<Message>,
    val stream: Boolean
)
