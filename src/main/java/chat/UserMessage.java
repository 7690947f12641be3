/*
 * Base for chat messages: an immutable id, timestamp, author and text, where a null text is
 * rejected at construction but a null author is accepted.
 */
package chat;

import kotlin.jvm.internal.Intrinsics;

public abstract class UserMessage {

    public final long id;
    public final long timestamp;
    public final String author;
    public final String text;

    public UserMessage(long id, long timestamp, String author, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.id = id;
        this.timestamp = timestamp;
        this.author = author;
        this.text = message;
    }
}
