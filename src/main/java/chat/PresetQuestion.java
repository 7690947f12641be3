/*
 * A selectable chat question with author "Test" and timestamp 0.
 */
package chat;

public final class PresetQuestion extends UserMessage {
    public PresetQuestion(long questionId, String questionText) {
        super(questionId, 0L, "Test", questionText);
    }
}
