/*
 * Hosts a chat screen. onCreate builds the toolbar, the input field, the send and record buttons,
 * a message list seeded with two starter prompts and a looping loading animation of three dots,
 * then observes the view model's messages. Input reaches sendMessage from speech-recognition
 * results in onActivityResult or from a queued pendingPrompt, and each send runs sendChat on the
 * main thread. Speech output follows the shared Options.tts flag, which the menu toggles and whose
 * icon mirrors it. The menu can also share the conversation as HTML, and the companion holds
 * static prompts that ChatViewModel also reads.
 */
package com.at.ui.chat

import actions.ChatSendAction
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.BaseActivity
import chat.ChatAdapter
import chat.ChatClickListener
import chat.ChatInput
import chat.ChatObserver
import chat.ChatPrompt
import chat.ChatTextWatcher
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import common.BackgroundInsets
import display.DimensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.ActivityUtils
import utils.ApiLevel
import utils.PipSupport
import utils.ViewUtils

class ChatActivity : BaseActivity() {

    /**
     * Nulled after shutdown in stopSpeech, so the null-checked call there skips an engine that was
     * already released.
     */
    var tts: TextToSpeech? = null
    /**
     * Null until onCreate builds it. The share menu reads its items, so sharing before then yields
     * empty text and no chooser.
     */
    var adapter: ChatAdapter? = null
    private val viewModel: ChatViewModel by viewModels()
    /**
     * Set in onCreate to the two starter prompts, the same objects added to the adapter's items.
     */
    var messages: List<ChatPrompt> = listOf()
    val enabled = true
    val visible = true
    val retryDelay = 2L

    /**
     * Runs sendChat on the main dispatcher within lifecycleScope, so a send still in flight is
     * cancelled when the activity is destroyed.
     */
    fun sendMessage(chatInput: ChatInput) {
        lifecycleScope.launch(Dispatchers.Main) { sendChat(activity = this@ChatActivity, chatInput) }
    }

    /**
     * Shuts the engine down only while Options.tts is on. The menu toggle calls this before
     * flipping the flag, so turning speech off releases the engine and turning it on does nothing
     * here.
     */
    fun stopSpeech() {
        if (Options.tts) {
            tts?.shutdown()
            tts = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request 25009 with RESULT_OK and sends the first recognizer match. A null
        // intent or a null result list falls back to an empty string.
        if (requestCode == 25009 && resultCode == RESULT_OK) {
            val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.get(0) ?: ""
            sendMessage(ChatInput(result))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Default back handling runs first. MainActivity starts afterwards only when PiP is
        // supported, enabled in Options, and the current activity is in PiP mode.
        if (ApiLevel.supportsPip() && Options.pip) {
            val current = BaseApplication.currentActivity
            if (current != null) {
                // Bring the main screen back when the app is running in picture-in-picture mode
                if (PipSupport.isAvailable(current) && ApiLevel.supportsPip() && current.isInPictureInPictureMode) {
                    startActivity(Intent(this, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DimensionUtils.fullscreenTransparent(window, false)
        super.onCreate(savedInstanceState)
        ActivityUtils.setupWindow(this)
        setContentView(R.layout.at_layout_chat)
        ActivityUtils.applyInsets(ActivityUtils.findView(this, android.R.id.content))

        val chatbox = ActivityUtils.findView(this, R.id.chatbox)
        // Replaces the chat box's default inset handling with BackgroundInsets.
        ViewCompat.setOnApplyWindowInsetsListener(chatbox, BackgroundInsets(chatbox, 1))

        // Setup toolbar
        setSupportActionBar(ActivityUtils.findView(this, R.id.toolbar_chat) as Toolbar)
        DimensionUtils.fullscreenTransparent(window, false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        // Setup input
        val editText = ActivityUtils.findView(this, R.id.chat_edittext) as TextView
        // Focus goes to the input at launch so typing can start at once.
        editText.requestFocus()
        editText.addTextChangedListener(ChatTextWatcher(this, 0))

        // Both buttons share ChatClickListener and are told apart by the second argument: 0 for
        // send, 1 for record.
        ActivityUtils.findView(this, R.id.send_button).setOnClickListener(ChatClickListener(this, 0))
        ActivityUtils.findView(this, R.id.record_button).setOnClickListener(ChatClickListener(this, 1))

        // Initial state: record button shown, send button hidden
        ViewUtils.setVisible(ActivityUtils.findView(this, R.id.record_button), true)
        ViewUtils.setVisible(ActivityUtils.findView(this, R.id.send_button), false)

        // Setup RecyclerView
        adapter = ChatAdapter(this, ArrayList(), ChatSendAction(this, 1))
        // The starter prompts take ids 1 and 2, with 0 as the second argument and text from string
        // resources.
        val promptBlack = ChatPrompt(1L, 0L, getString(R.string.what_is_black))
        val promptWhite = ChatPrompt(2L, 0L, getString(R.string.what_is_white))
        val prompts = listOf(promptBlack, promptWhite)
        messages = prompts
        adapter?.let {
            it.items.addAll(0, prompts)
            it.notifyDataSetChanged()
        }
        val layoutManager = LinearLayoutManager(this)
        // Stacking from the end anchors items to the bottom of the list, so short content sits at
        // the bottom edge.
        layoutManager.setStackFromEnd(true)
        val recyclerView = ActivityUtils.findView(this, R.id.recycler_messages) as RecyclerView
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Loading dots animation
        val dots = ArrayList<ImageView>()
        val dotsContainer = ActivityUtils.findView(this, R.id.loading_dots)
        // Each dot is added only if found, so dots may hold fewer than three views.
        dotsContainer.findViewById<ImageView>(R.id.dot1)?.let { dots.add(it) }
        dotsContainer.findViewById<ImageView>(R.id.dot2)?.let { dots.add(it) }
        dotsContainer.findViewById<ImageView>(R.id.dot3)?.let { dots.add(it) }
        val animatorSet = AnimatorSet()
        // 600 ms is both the duration of each pulse and the span over which the dot start times
        // are spread.
        val delay = 600L

        dots.forEachIndexed { i, dot ->
            animatorSet.apply {
                // Each pulse fades alpha from 1 to 0.5 and shrinks scale to 0.7, then reverses,
                // repeating forever.
                val animAlpha =
                    ObjectAnimator.ofFloat(dot, "alpha", 1f, 0.5f).apply { duration =
                        delay; interpolator = AccelerateDecelerateInterpolator(); repeatMode =
                        ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE }
                val animScaleX =
                    ObjectAnimator.ofFloat(dot, "scaleX", 1f, 0.7f).apply { duration =
                        delay; interpolator = AccelerateDecelerateInterpolator(); repeatMode =
                        ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE }
                val animScaleY =
                    ObjectAnimator.ofFloat(dot, "scaleY", 1f, 0.7f).apply { duration =
                        delay; interpolator = AccelerateDecelerateInterpolator(); repeatMode =
                        ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE }

                // The stagger is i times delay/(size-1). With three dots that is 600/2 = 300 ms,
                // giving offsets of 0, 300 and 600 ms. The scale animators are tied to the alpha
                // one, so each dot's three animations move together.
                play(animAlpha).after((i * (delay / (dots.size - 1))))
                play(animScaleX).with(animAlpha)
                play(animScaleY).with(animAlpha)
                // The same 500 ms start delay is reassigned each iteration, so the whole set waits
                // 500 ms before the first dot begins.
                startDelay = 500
            }
        }
        animatorSet.start()

        // Observe ViewModel
        viewModel.messages.observe(this, Observer(ChatObserver(this, 0)))

        // Sends a prompt that was queued before the screen opened. pendingPrompt is cleared once
        // read, so it is sent only once and not again after rotation.
        if (pendingPrompt.isNotEmpty()) {
            val prompt = pendingPrompt
            pendingPrompt = ""
            sendMessage(ChatInput(prompt))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.at_menu_actionbar_chat, menu)
        // The icon mirrors Options.tts. invalidateMenu after a toggle rebuilds the menu so the
        // icon follows the new value.
        menu.findItem(R.id.tts).setIcon(if (Options.tts) R.drawable.at_ic_volume_up else R.drawable.at_ic_volume_mute)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and releases the engine only if speech is still enabled.
        stopSpeech()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            R.id.tts -> {
                // Order matters: stopSpeech runs while the old flag value is still set, so
                // switching off releases the engine before the flag reads false.
                stopSpeech()
                Options.tts = !Options.tts
                invalidateMenu()
                lifecycleScope.launch { toggleSpeech(this@ChatActivity) }
                true
            }

            R.id.share -> {
                val chatAdapter = adapter
                // Build an HTML digest of the conversation, alternating the speaker labels
                val text = if (chatAdapter != null) {
                    var digest = getString(R.string.complete_the_digest) + "<br/>"
                    val labels = arrayOf(getString(R.string.you), getString(R.string.result))
                    var labelIndex = 0
                    // Iterates over a copy of the items, so changes to the adapter's list during
                    // the loop do not disturb it.
                    for (message in chatAdapter.items.toList()) {
                        val prefix = digest + "<br/>"
                        // labelIndex flips before use, so items are labelled 1, 0, 1 and so on.
                        // The first item gets the result label and the second the you label, and
                        // prefix adds a blank line before each entry.
                        labelIndex = 1 - labelIndex
                        digest = prefix + labels[labelIndex] + "<br/>" + message.text + "<br/>"
                    }
                    digest
                } else {
                    ""
                }
                // Empty text, as when no adapter exists, skips sharing, but the menu item is still
                // reported as handled.
                if (text.isNotEmpty()) {
                    val subject = getString(R.string.chat)
                    if (text.isNotEmpty() && subject.isNotEmpty()) {
                        // FROM_HTML_MODE_LEGACY is the API 24+ form. Older versions use the
                        // one-argument call.
                        val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                        else
                            Html.fromHtml(text)
                        // Sends the Spanned from fromHtml as EXTRA_TEXT under type text/html, with
                        // the chat string as subject.
                        val intent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_SUBJECT, subject)
                            putExtra(Intent.EXTRA_TEXT, html)
                            type = "text/html"
                        }
                        // A null title leaves the chooser's heading to the system default.
                        startActivity(
                            Intent.createChooser(
                                intent,
                                null
                            )
                        )
                    }
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Static, so it survives activity recreation. onCreate reads it and then clears it.
         */
        var pendingPrompt: String = ""

        /**
         * Read by ChatViewModel's init. When it is empty, a random built-in persona is used
         * instead.
         */
        var systemPrompt: String = ""
    }
}
