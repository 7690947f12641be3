/*
 * A chat message from the admin author, always with id -1.
 */
package chat;

public final class BotMessage extends UserMessage {
    public BotMessage(long timestamp, String message) {
        super(-1L, timestamp, "admin", message);
    }
}
