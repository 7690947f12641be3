/*
 * Answers a tapped preset question by sending it into the chat fragment as the user's own message,
 * keeping the question's id and text and stamping it with MapUtils.currentTimeMillis.
 */
package chat;

import app.ui.MapUtils;

public final class ChatCallback implements MessageAdapter.QuestionClickListener {

    public final ChatFragment chatFragment;

    public ChatCallback(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onQuestionClick(PresetQuestion message) {
        ChatFragment sec;
        long timeMillis;
        MeMessage user;

        sec = this.chatFragment;
        timeMillis = MapUtils.currentTimeMillis();
        user = new MeMessage(message.id, timeMillis, message.text);
        sec.sendUserMessage(user);
    }
}
