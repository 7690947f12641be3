/*
 * A chat message written by the local user, with author "me".
 */
package chat;

public final class MeMessage extends UserMessage {
    public MeMessage(long id, long timestamp, String text) {
        super(id, timestamp, "me", text);
    }
}
