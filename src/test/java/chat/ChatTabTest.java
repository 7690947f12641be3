/*
 * Opens the help chat tab and reads its list as plain texts. Each of five preset question rows at
 * the list's end is clicked in turn, and the test expects it echoed and answered, followed by the
 * same five presets again. An empty send must add nothing and leave the send button disabled. A
 * typed question must clear the field and get one of four answers. waitForAnswer advances the main
 * looper past the bot's delay, and texts() binds every adapter position into a fresh holder, so
 * rows outside the view are read too.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.ui.handlers.AppHolder;

import com.cydaria.MainActivity;

import io.freemusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The help chat tab: preset questions and typed questions get their answers below them. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPresetAndATypedQuestionGetTheirAnswerAndAnEmptyMessageIsNotSent() throws Exception {
        Steps.threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        // Slot 9 of the tab-index table is the chat tab's pager position; the tab is selected and
        // its fragment read at that same index.
        int index = AppHolder.getInstance().getTabIndices()[9];
        activity.tabLayout.getTabAt(index).select();
        ChatFragment chat = (ChatFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(index);
        RecyclerView list = chat.getRecyclerView();
        // Resource names of the five preset answers, in the same order as the five question rows;
        // each is resolved by name when checked.
        String[] answers = {"how_to_download_songs_answer", "how_to_listen_with_the_screen_off_answer",
                "how_to_search_for_any_song_answer", "how_to_play_audio_without_video_answer", "is_the_app_free_answer"};
        for (int q = 0; q < 5; q++) {
            List<String> before = texts(list);
            // The presets are the last five texts, so question q sits at size - 5 + q.
            String question = before.get(before.size() - 5 + q);
            row(list, before.size() - 5 + q).performClick();
            waitForAnswer();
            List<String> after = texts(list);
            // The answer is followed by the five presets again, so the question sits at answered -
            // 2 and its answer at answered - 1.
            int answered = after.size() - 5;
            assertEquals(question, after.get(answered - 2));
            assertEquals(activity.getString(activity.getResources().getIdentifier(answers[q], "string", activity.getPackageName())),
                    after.get(answered - 1));
            // The trailing five must equal the earlier presets, so answering neither drops nor
            // reorders them.
            assertEquals(before.subList(before.size() - 5, before.size()), after.subList(answered, after.size()));
        }

        chat.getInputField().setText("");
        chat.getSendButton().performClick();
        waitForAnswer();
        // An empty message adds no row: five rounds of question plus answer, and the five presets,
        // give 5 × 2 + 5 = 15 rows.
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(!chat.getSendButton().isEnabled());

        chat.getInputField().setText("Where do I find a playlist?");
        // Any non-empty text enables the button that empty input left disabled.
        assertTrue(chat.getSendButton().isEnabled());
        chat.getSendButton().performClick();
        // The field is cleared at once on send, before the answer's delay has run.
        assertEquals("", chat.getInputField().getText().toString());
        waitForAnswer();
        List<String> after = texts(list);
        // The typed question is seventh from the end: itself, its answer, then the five presets.
        assertEquals("Where do I find a playlist?", after.get(after.size() - 7));
        List<String> search = new ArrayList<>();
        for (String name : new String[]{"download_answer_5", "search_answer_1", "search_answer_2", "search_answer_3"}) {
            search.add(activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName())));
        }
        // The reply may be any of the four strings, so membership is checked, and the failure
        // message shows the text that arrived.
        assertTrue(after.get(after.size() - 6), search.contains(after.get(after.size() - 6)));
    }

    /** The bot "types" for three seconds before its answer. */
    private static void waitForAnswer() {
        // The first idle runs what the click posted without delay; the second advances the clock
        // three seconds so the delayed answer is delivered.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** The texts of the list's rows, in order. */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position gets a new holder of its own view type and is bound directly, so no
            // layout or scrolling is needed.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            // A row holds only the text id of its own type; the null check skips the ids that are
            // absent.
            for (int id : new int[]{R.id.text_chat_message_user, R.id.text_chat_message_other, R.id.text_chat_message_question}) {
                TextView text = holder.itemView.findViewById(id);
                if (text != null) texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The row at {@code position}, scrolled into view. */
    private static android.view.View row(RecyclerView list, int position) {
        // The scroll comes first, and the result of Steps.row is discarded;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        list.scrollToPosition(position);
        Steps.row(list, 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
