/*
 * Holds optional content text, which may be null.
 */
package com.at.ui.chat

data class Delta(
    val content: String?
)
