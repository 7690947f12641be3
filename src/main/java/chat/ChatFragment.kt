/*
 * Runs a scripted help chat: a list of preset questions is shown, and each user message, whether a
 * picked preset or typed text, gets a canned bot reply after a short pause. onCreate reads keyword
 * and answer lists from string resources. onCreateView builds the message list, the send button
 * and a pulsing dot indicator, and sendUserMessage drives each exchange. The adapter, the preset
 * list and the keyword tables are state shared between these methods, so onCreate and onCreateView
 * must both have run before a message is sent. During an exchange the presets are taken off the
 * list and put back once the reply is in.
 */
package chat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewClickListener
import app.ui.MapUtils
import app.util.AppHelpers
import io.freemusic.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fields start null or empty because only onCreate and onCreateView fill them; sendUserMessage
 * reads both kinds.
 */
class ChatFragment : Fragment() {

    var recyclerView: RecyclerView? = null
    var adapter: MessageAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    var inputField: EditText? = null
    var sendButton: LinearLayout? = null
    var currentEventLayout: View? = null
    var typingIndicatorContainer: LinearLayout? = null

    /**
     * Keyword and answer lists come in pairs. When typed text contains any entry of a keyword
     * list, one entry of the paired answer list is picked at random, so each answer list must be
     * non-empty or random() throws.
     */
    var downloadKeywords: List<String> = emptyList()
    var downloadAnswers: List<String> = emptyList()

    var powerKeywords: List<String> = emptyList()
    var screenOffAnswers: List<String> = emptyList()

    var findKeywords: List<String> = emptyList()
    var searchAnswers: List<String> = emptyList()

    var audioKeywords: List<String> = emptyList()
    var onlyAudioAnswers: List<String> = emptyList()

    var freeKeywords: List<String> = emptyList()
    var freeAnswers: List<String> = emptyList()

    var greetingKeywords: List<String> = emptyList()
    var helloAnswers: List<String> = emptyList()

    var thanksKeywords: List<String> = emptyList()
    var thanksAnswers: List<String> = emptyList()

    var importKeywords: List<String> = emptyList()
    var importAnswers: List<String> = emptyList()

    /**
     * Reply used when typed text matches none of the keyword lists.
     */
    var generalAnswer = ""

    /**
     * Holds ids 1 to 5, which are the ids sendUserMessage maps to fixed answers; it is filled in
     * onCreateView, so removing or re-adding presets relies on that having run.
     */
    var presetQuestions: List<PresetQuestion> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Strings are read from resources on each onCreate, so the keywords follow the locale in
        // effect when the fragment is created; matching later lowercases both sides.
        downloadKeywords = AppHelpers.listOfArray(getString(R.string.download),
            getString(R.string.downloading),
            getString(R.string.load),
            getString(R.string.offline),
            getString(R.string.without_wifi),
            getString(R.string.wifi),
            getString(R.string.can_not_c_download))

        downloadAnswers = AppHelpers.listOfArray(getString(R.string.download_answer_1),
            getString(R.string.download_answer_2),
            getString(R.string.download_answer_3),
            getString(R.string.download_answer_4),
            getString(R.string.download_answer_5))

        powerKeywords = AppHelpers.listOfArray(getString(R.string.screen),
            getString(R.string.power_off),
            getString(R.string.power),
            getString(R.string.screen_off),
            getString(R.string.turn_off))

        // Single-entry groups still go through random(), which then always returns that one entry.
        screenOffAnswers = AppHelpers.singletonListOf(getString(R.string.screen_off_answer_1))

        findKeywords = AppHelpers.listOfArray(getString(R.string.find),
            getString(R.string.artisct_c_music_playlist))

        // download_answer_5 also appears in downloadAnswers, so that reply can answer either
        // topic.
        searchAnswers = AppHelpers.listOfArray(getString(R.string.download_answer_5),
            getString(R.string.search_answer_1),
            getString(R.string.search_answer_2),
            getString(R.string.search_answer_3))

        audioKeywords = AppHelpers.listOfArray(getString(R.string.audio),
            getString(R.string.only),
            getString(R.string.video))

        onlyAudioAnswers = AppHelpers.singletonListOf(getString(R.string.only_audio_answer_1))

        freeKeywords = AppHelpers.listOfArray(getString(R.string.free),
            getString(R.string.subscriptions),
            getString(R.string.ads))

        freeAnswers = AppHelpers.listOfArray(getString(R.string.free_answer_1),
            getString(R.string.free_answer_2))

        greetingKeywords = AppHelpers.listOfArray(getString(R.string.hi),
            getString(R.string.howdy),
            getString(R.string.hello),
            getString(R.string.salut_c_hello),
            getString(R.string.what_s_up))

        helloAnswers = AppHelpers.singletonListOf(getString(R.string.hello_answer_1))

        thanksKeywords = AppHelpers.listOfArray(getString(R.string.thanks),
            getString(R.string.good),
            getString(R.string.like))

        thanksAnswers = AppHelpers.singletonListOf(getString(R.string.thanks_answer_1))

        importKeywords = AppHelpers.listOfArray(getString(R.string.import_word),
            getString(R.string.playlists),
            getString(R.string.account))

        importAnswers = AppHelpers.singletonListOf(getString(R.string.import_answer_1))

        generalAnswer = getString(R.string.general_answer_1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment manager adds the returned root to the container
        // itself.
        val root = inflater.inflate(R.layout.fragment_chat, container, false)
        recyclerView = root.findViewById(R.id.recycler_channel_chat)

        currentEventLayout = root.findViewById(R.id.layout_chat_current_event)
        val currentEventText = root.findViewById<TextView>(R.id.text_chat_current_event)

        // The adapter starts with an empty list and is given this fragment through ChatCallback;
        // the presets are appended just below.
        adapter = MessageAdapter(mutableListOf(), ChatCallback(this))
        presetQuestions = AppHelpers.listOfArray(PresetQuestion(1, getString(R.string.how_to_download_songs)),
            PresetQuestion(2, getString(R.string.how_to_listen_with_the_screen_off)),
            PresetQuestion(3, getString(R.string.how_to_search_for_any_song)),
            PresetQuestion(4, getString(R.string.how_to_play_audio_without_video)),
            PresetQuestion(5, getString(R.string.is_the_app_free)))

        adapter?.appendMessagesHead(presetQuestions)

        layoutManager = LinearLayoutManager(context)
        // Stacking from the end keeps a short list pinned to the bottom, next to the input field.
        layoutManager!!.setStackFromEnd(true)
        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.setAdapter(adapter)

        sendButton = root.findViewById(R.id.button_chat_send)
        inputField = root.findViewById(R.id.edit_chat_message)

        inputField!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Nothing to do before text changed.
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Send button is active only when text is not empty.
                sendButton!!.setEnabled(s.length > 0)
            }
        })

        // Starts disabled because the watcher fires only on later edits, and an empty field must
        // not be sendable.
        sendButton!!.setEnabled(false)
        sendButton!!.setOnClickListener(ViewClickListener(this, 5))
        typingIndicatorContainer = root.findViewById(R.id.container_group_channel_list_typing_indicator)

        // Only dots that are actually found are added; if the container is missing, the list is
        // empty and the loop below adds no animations.
        val typingIndicatorDots = mutableListOf<ImageView>().apply {
            typingIndicatorContainer?.findViewById<ImageView>(R.id.typing_indicator_dot_1)?.let {
                add(it)
            }

            typingIndicatorContainer?.findViewById<ImageView>(R.id.typing_indicator_dot_2)?.let {
                add(it)
            }

            typingIndicatorContainer?.findViewById<ImageView>(R.id.typing_indicator_dot_3)?.let {
                add(it)
            }
        }

        // Each dot fades from alpha 1 to 0.5 and shrinks from scale 1 to 0.7 over 600 ms, then
        // reverses, forever. delayStep staggers the starts: with three dots it grows by 600 / 2 =
        // 300, so the dots begin at 0, 300 and 600 ms, making a wave.
        val animatorSet = AnimatorSet()
        var delayStep = 0
        val duration = 600
        typingIndicatorDots.forEach { dot ->
            val alphaAnimator = ObjectAnimator.ofFloat(dot, "alpha", 1f, 0.5f).apply {
                this.duration = duration.toLong()
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }
            val scaleXAnimator = ObjectAnimator.ofFloat(dot, "scaleX", 1f, 0.7f).apply {
                this.duration = duration.toLong()
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }
            val scaleYAnimator = ObjectAnimator.ofFloat(dot, "scaleY", 1f, 0.7f).apply {
                this.duration = duration.toLong()
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }
            animatorSet.play(alphaAnimator).after(delayStep.toLong())
            // The scale animators are tied to the alpha one, so all three properties of a dot move
            // together.
            animatorSet.play(scaleXAnimator).with(alphaAnimator)
            animatorSet.play(scaleYAnimator).with(alphaAnimator)
            // Set on every pass but always to the same value, so the whole set waits 500 ms before
            // the first dot moves.
            animatorSet.startDelay = 500
            delayStep += duration / (typingIndicatorDots.size - 1)
        }
        animatorSet.start()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every bot reply is stamped with the current time from MapUtils.currentTimeMillis().
     */
    fun createBotMessage(answer: String) = BotMessage(MapUtils.currentTimeMillis(), answer)

    /**
     * Runs one exchange on the main thread in the fragment's lifecycleScope, so the coroutine is
     * cancelled with the fragment and no reply is added if that happens during the pause.
     */
    fun sendUserMessage(message: UserMessage) {
        lifecycleScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) {
            // Presets are removed before the user's message is appended, so the message lands
            // after the earlier exchanges rather than after the preset list.
            adapter?.removePresets(presetQuestions)
            adapter?.appendMessage(message)
            // currentEventLayout stays visible for three seconds as a pause before the reply is
            // added.
            currentEventLayout?.visibility = View.VISIBLE
            delay(3000)
            currentEventLayout?.visibility = View.GONE

            adapter?.appendMessage(
                when (message.id) {
                    1L -> {
                        createBotMessage(getString(R.string.how_to_download_songs_answer))
                    }

                    2L -> {
                        createBotMessage(getString(R.string.how_to_listen_with_the_screen_off_answer))
                    }

                    3L -> {
                        createBotMessage(getString(R.string.how_to_search_for_any_song_answer))
                    }

                    4L -> {
                        createBotMessage(getString(R.string.how_to_play_audio_without_video_answer))
                    }

                    5L -> {
                        createBotMessage(getString(R.string.is_the_app_free_answer))
                    }

                    else -> {
                        // Typed text: answer from the first keyword group found in it.
                        val text = message.text.lowercase()
                        // Checks run in order and stop at the first hit, so text holding both a
                        // download keyword and a greeting keyword gets a download answer. Matching
                        // is by substring after lowercasing both sides, so a keyword also matches
                        // inside a longer word.
                        val answer = if (downloadKeywords.any { text.contains(it.lowercase()) }) {
                            downloadAnswers.random()

                        } else if (powerKeywords.any { text.contains(it.lowercase()) }) {
                            screenOffAnswers.random()

                        } else if (findKeywords.any { text.contains(it.lowercase()) }) {
                            searchAnswers.random()

                        } else if (audioKeywords.any { text.contains(it.lowercase()) }) {
                            onlyAudioAnswers.random()

                        } else if (freeKeywords.any { text.contains(it.lowercase()) }) {
                            freeAnswers.random()

                        } else if (greetingKeywords.any { text.contains(it.lowercase()) }) {
                            helloAnswers.random()

                        } else if (thanksKeywords.any { text.contains(it.lowercase()) }) {
                            thanksAnswers.random()

                        } else if (importKeywords.any { text.contains(it.lowercase()) }) {
                            importAnswers.random()

                        } else {
                            // Falls back to the single general reply when no group matches.
                            generalAnswer
                        }

                        createBotMessage(answer)
                    }
                }
            )

            // The presets come back after the reply, so they sit below the latest exchange, ready
            // for the next pick.
            adapter?.appendMessagesHead(presetQuestions)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
