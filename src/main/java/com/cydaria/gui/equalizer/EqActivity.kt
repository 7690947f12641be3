/*
 * Builds an audio-effects screen with equalizer presets, a draggable frequency-response curve,
 * rotary knobs for bass boost, virtualizer and reverb, and a music-volume slider. Each control
 * writes its value into Options and, through PlayerBridge, passes it to the player service when
 * one is set. Band levels are stored as comma-separated strings in hundredths and converted for
 * the curve: the curve's listener writes custom levels, and a delayed handler message redraws the
 * curve from those custom levels or from the selected preset. Two flags, presetSelectionFromCode
 * and presetSelectionPending, tell the gallery's selection listener whether a selection came from
 * refreshControls or from a band drag that switched to the custom preset.
 */
package com.cydaria.gui.equalizer

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Gallery
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.constants.AppInfo
import app.constants.UiUtil
import app.playback.PlayerBridge
import app.settings.SettingsStore
import app.ui.ToastDialogs
import app.ui.handlers.DialogClickHandler

import com.cydaria.components.options.Options
import com.cydaria.gui.components.seekark.SeekArc
import com.cydaria.playback.PlayerService

import obvefen.EqEnabledListener

import io.freemusic.R

import java.util.UUID

import kotlin.math.min

class EqActivity : AppCompatActivity(), SeekArc.OnSeekArcChangeListener {

    /**
     * Copied from Options.eqNumberOfBands in onCreate; it sets how many entries every band-level
     * loop reads or writes.
     */
    private var numberOfBands: Int = 0
    /**
     * These three flags are set while scanning the device's effect descriptors. refreshControls
     * hides the knob for an effect that is not supported, and it syncs the gallery only when the
     * equalizer is supported.
     */
    private var virtualizerSupported = false
    private var bassBoostSupported = false
    private var equalizerSupported = false
    /**
     * Gallery position of the current preset. When it equals customPresetIndex, the curve is drawn
     * from eqBandLevelsCustom instead of eqPresets.
     */
    private var selectedPreset: Int = 0

    private var settingsObserver: SettingsObserver? = null

    /**
     * Set when a band drag moves the gallery to the custom slot. While it is true, the selection
     * listener neither stores the preset nor pushes settings, and it clears the flag once the
     * custom position is reported.
     */
    private var presetSelectionPending: Boolean = false

    /**
     * Last gallery slot, set in onCreate to eqNumberOfPresets + 2. For example, 10 stored presets
     * put the custom slot at 12.
     */
    var customPresetIndex: Int = 1
    /**
     * Set by refreshControls just before it calls setSelection, so the callback that follows does
     * not switch the equalizer on.
     */
    private var presetSelectionFromCode: Boolean = false

    private var frequencyResponse: EqSurface? = null

    var presetGallery: Gallery? = null
    private var virtualizerKnob: SeekArc? = null
    private var bassBoostKnob: SeekArc? = null
    private var reverbKnob: SeekArc? = null
    private var bassBoostProgressText: TextView? = null
    private var virtualizerProgressText: TextView? = null
    private var reverbProgressText: TextView? = null
    private var volumeSeekBar: SeekBar? = null

    private var toolBar: Toolbar? = null
    private var eqSwitch: Switch? = null




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        @Suppress("DEPRECATION")
        val audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioEffect.ERROR_BAD_VALUE)
        // The caller always gets RESULT_OK, whatever the user changes here.
        setResult(RESULT_OK)

        // Determine which audio effects the device supports.
        val queryEffects = android.media.audiofx.AudioEffect.queryEffects()
        // Each descriptor's type is compared with the companion constants. An effect type that is
        // never reported leaves its flag false, and refreshControls then hides its knob.
        for (descriptor in queryEffects!!) {
            if (descriptor.type == VIRTUALIZER_TYPE) {
                virtualizerSupported = true
                // Enhanced virtualizer variants need no special handling.
                if (descriptor.uuid == ENHANCED_HTC_VIRTUALIZER_UUID ||
                    descriptor.uuid == ENHANCED_SONY_OPENSLES_VIRTUALIZER_UUID
                ) {
                }
                if (descriptor.uuid == ENHANCED_MI_VIRTUALIZER_UUID) {
                }
            } else if (descriptor.type == BASS_BOOST_TYPE) {
                bassBoostSupported = true
            } else if (descriptor.type == EQUALIZER_TYPE) {
                equalizerSupported = true
            } else if (descriptor.type == PRESET_REVERB_TYPE) {
            }
        }

        setContentView(R.layout.eq_view)

        // The toolbar becomes the action bar, so its home button reaches onOptionsItemSelected and
        // closes the screen.
        toolBar = findViewById<Toolbar?>(R.id.eq_toolbar).also {
            setSupportActionBar(it)
            it?.let {b: Toolbar ->
                UiUtil.setupToolbarWith(this, b)
            }
        }

        eqSwitch = findViewById(R.id.eq_switch)

        frequencyResponse = findViewById(R.id.frequencyResponse)

        presetGallery = findViewById(R.id.eqPresets)
        presetGallery?.isEnabled = true

        bassBoostKnob = findViewById(R.id.bBStrengthKnob)
        bassBoostProgressText = findViewById(R.id.textViewBassBoostProgress)
        // Both strength knobs sweep a full circle over 0..1000. Their labels show progress / 10,
        // so 755 displays as 75.
        bassBoostKnob?.apply {
            setTouchInSide(true)
            setArcRotation(0)
            setClockwise(true)
            setStartAngle(0)
            setSweepAngle(360)
            setMax(1000)
            setProgress(Options.bassBoostStrength)
        }
        bassBoostProgressText?.text = (Options.bassBoostStrength / 10).toString()
        bassBoostKnob?.setOnSeekArcChangeListener(this)

        virtualizerKnob = findViewById(R.id.virtualizerKnob)
        virtualizerProgressText = findViewById(R.id.textViewVirtualizerProgress)
        virtualizerKnob?.apply {
            setTouchInSide(true)
            setArcRotation(0)
            setClockwise(true)
            setStartAngle(0)
            setSweepAngle(360)
            setMax(1000)
            setProgress(Options.virtualizerStrength)
        }
        virtualizerProgressText?.text = (Options.virtualizerStrength / 10).toString()
        virtualizerKnob?.setOnSeekArcChangeListener(this)

        reverbKnob = findViewById(R.id.reverbKnob)
        reverbProgressText = findViewById(R.id.textReverbProgress)
        reverbKnob?.apply {
            setTouchInSide(true)
            setArcRotation(0)
            setClockwise(true)
            setStartAngle(0)
            setSweepAngle(360)
        }
        // The stored reverb preset indexes REVERB_NAME_RES_IDS. With a max of size - 1 (6), each
        // knob position maps to exactly one name.
        reverbProgressText?.text = getText(REVERB_NAME_RES_IDS[Options.reverbPreset])
        reverbKnob?.setMax(REVERB_NAME_RES_IDS.size - 1)
        reverbKnob?.setProgress(Options.reverbPreset)
        reverbKnob?.setOnSeekArcChangeListener(this)

        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volumeSeekBar = findViewById(R.id.seekVolume)
        // The slider mirrors STREAM_MUSIC. Every progress change, including one set from
        // SettingsObserver, writes the volume back with no flags.
        volumeSeekBar?.let {
            it.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            it.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    (getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                        .setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }

        // Observes all system settings, including descendants, so volume changes made elsewhere
        // update the slider. onDestroy unregisters it.
        settingsObserver = SettingsObserver(Handler())
        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI, true, settingsObserver!!
        )

        // Slots 0 until eqNumberOfPresets hold the stored presets, followed by three extra
        // entries, the last of which is the custom preset.
        val presets = arrayOfNulls<String>(Options.eqNumberOfPresets + 3)
        val presetNames = Regex("\\|").split(Options.eqPresetNames).toTypedArray()

        // The built-in English preset names are swapped for their localized strings through map.
        // Any other name is shown as stored.
        val en = arrayOf("Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock")


        val map = HashMap<String, Int>()
        map["Normal"] = R.string.normal
        map["Classical"] = R.string.classical
        map["Dance"] = R.string.dance
        map["Flat"] = R.string.flat
        map["Folk"] = R.string.folk
        map["Heavy Metal"] = R.string.heavy_metal
        map["Hip Hop"] = R.string.hip_hop
        map["Jazz"] = R.string.jazz
        map["Pop"] = R.string.pop
        map["Rock"] = R.string.rock


        // Loops over whichever is smaller: the declared preset count or the number of names
        // actually present.
        val numberOfLoops = min(Options.eqNumberOfPresets, presetNames.size) - 1
        for (i in 0..numberOfLoops) {
            var presetName = presetNames[i]
            // Scans en from index 9 down to 0. Because j-- tests the old value, a name with no
            // match exits after checking index 0. For example, "Jazz" fails at 9 and 8, then
            // matches at 7.
            var j = 9

            while (true) {
                if (en[j] == presetName) {
                    presetName = getString(map[en[j]]!!)
                    break
                } else if (j-- <= 0) {
                    break
                }
            }

            presets[i] = presetName
        }
        presets[Options.eqNumberOfPresets]     = getString(R.string.electronic)
        presets[Options.eqNumberOfPresets + 1] = getString(R.string.small_speakers)
        presets[Options.eqNumberOfPresets + 2] = getString(R.string.custom)
        customPresetIndex = Options.eqNumberOfPresets + 2
        val adapter = ArrayAdapter(this, R.layout.eq_presets, presets)

        val resetButton = findViewById<TextView?>(R.id.textResetEq)
        resetButton?.setOnClickListener(DialogClickHandler(this, 3))
        presetGallery?.adapter = adapter
        // selectedPreset is still 0 at this point; refreshControls later moves the gallery to the
        // stored preset.
        presetGallery?.setSelection(selectedPreset)
        presetGallery?.setOnItemSelectedListener(
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, adapterView: Int, id: Long
                ) {
                    // Only a user selection turns the equalizer on. A selection made from code
                    // just consumes the flag.
                    if (!this@EqActivity.presetSelectionFromCode) {
                        enableEqualizer(this@EqActivity)
                    }
                    this@EqActivity.presetSelectionFromCode = false
                    this@EqActivity.selectedPreset = adapterView
                    // On the normal path the index is stored, a redraw is scheduled and the
                    // settings are pushed. While a band drag is pending, saveBandLevels has
                    // already stored the custom state, so only the arrival of the custom position
                    // matters; any other position is ignored.
                    if (!this@EqActivity.presetSelectionPending) {
                        val debugBuild = AppInfo.debug
                        this@EqActivity.selectedPreset = adapterView
                        Options.eqPresetIndex = adapterView
                        this@EqActivity.scheduleVolumeUpdate()
                        this@EqActivity.pushEqualizerSettings()
                    } else if (adapterView == this@EqActivity.customPresetIndex) {
                        this@EqActivity.presetSelectionPending = false
                    }
                }
            })
        this.numberOfBands = Options.eqNumberOfBands
        // Center frequencies come as comma-separated integers, or defaults for the band count when
        // none are stored. Each is divided by 1000, so 60000 becomes 60.0.
        val strArr = Regex(",").split(SettingsStore.orDefault(Options.eqCenterFreqs,
            PlayerService.defaultBandsFor(numberOfBands))).toTypedArray()
        val intArr = IntArray(strArr.size) { strArr[it].toInt() }
        val range = Options.eqBandLevelRange
        // The range string is "min;max". Integer division by 100 turns the fallback of -1500 and
        // 1500 into -15.0 and 15.0 on the curve.
        val intArr2 =
            if (range != null && range.isNotEmpty()) {
                val rangeParts = Regex(";").split(range).toTypedArray()
                IntArray(rangeParts.size) { rangeParts[it].toInt() }
            } else {
                intArrayOf(-1500, 1500)
            }
        val fArr = FloatArray(intArr.size)
        for (i in fArr.indices) {
            fArr[i] = (intArr[i] / 1000.0f)
        }
        frequencyResponse?.setCenterFreqs(fArr)
        frequencyResponse?.let {
            it.minLevel = (intArr2[0] / 100).toFloat()
            it.maxLevel = (intArr2[1] / 100).toFloat()
        }
        // The first drag on a non-custom preset copies the whole curve into the custom levels and
        // animates the gallery to the custom slot. Later drags rewrite only the dragged band's
        // entry.
        frequencyResponse?.bandChangeListener = object : EqSurface.OnBandChangeListener {
            override fun onBandChanged(band: Int, level: Float) {
                enableEqualizer(this@EqActivity)
                if (selectedPreset != customPresetIndex && !presetSelectionPending) {
                    saveBandLevels(false)
                    presetSelectionPending = true
                    presetGallery?.setAnimationDuration(1000)
                    presetGallery?.setSelection(customPresetIndex, true)
                } else {
                    // Converts the curve level to the stored hundredths, so 3.5 becomes 350.
                    val newBandLevel = (level * 100.0f).toInt()
                    val debugBuild = AppInfo.debug
                    val bandLevels = Regex(",").split(SettingsStore.orDefault(
                        Options.eqBandLevelsCustom,
                        PlayerService.defaultBandsFor(this@EqActivity.numberOfBands))).toTypedArray()
                    bandLevels[band] = newBandLevel.toString()
                    val sb = StringBuilder()
                    // Only the first numberOfBands entries are rejoined, and the trailing comma is
                    // then removed.
                    for (i in 0 until numberOfBands) {
                        sb.append(bandLevels[i])
                        sb.append(",")
                    }
                    sb.deleteCharAt(sb.length - 1)
                    Options.eqBandLevelsCustom = sb.toString()
                    pushEqualizerSettings()
                }
            }
        }

        // Controls are synced before the switch listener is attached, so setting isChecked here
        // does not fire it.
        refreshControls()
        eqSwitch?.setOnCheckedChangeListener(switchListener)
    } // onCreate(Bundle)


    /**
     * Pushes the current equalizer settings to the player service, if it is running.
     */
    fun pushEqualizerSettings() {
        val enabled = Options.eqEnabled
        val preset = Options.eqPresetIndex
        val customLevels = Options.eqBandLevelsCustom
        // With no service set, the safe call does nothing; the values stay in Options for later
        // use.
        PlayerBridge.service?.applyEqualizerSettings(enabled, preset, customLevels)
    }

    override fun onDestroy() {
        applicationContext.contentResolver.unregisterContentObserver(settingsObserver!!)
        super.onDestroy()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshControls()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Persists the Options changed on this screen whenever it leaves the foreground.
        SettingsStore.saveProperties(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the controls and then redraws the curve, since settings may have changed while
        // paused.
        refreshControls()
        scheduleVolumeUpdate()
    }

    /**
     * Copies Options into the switch, knobs and gallery. It relies on the views found in onCreate,
     * so it must not run before setContentView.
     */
    fun refreshControls() {
        val enabled = Options.eqEnabled
        eqSwitch!!.isChecked = enabled
        if (virtualizerSupported) {
            virtualizerKnob!!.isEnabled = enabled
        } else {
            virtualizerKnob!!.visibility = View.GONE
        }
        if (bassBoostSupported) {
            bassBoostKnob!!.isEnabled = enabled
        } else {
            bassBoostKnob!!.visibility = View.GONE
        }
        if (equalizerSupported) {
            selectedPreset = Options.eqPresetIndex
            presetSelectionFromCode = true
            presetGallery!!.setSelection(selectedPreset)
        }
    }

    /**
     * Schedules a redraw of the band levels from the stored settings.
     */
    fun scheduleVolumeUpdate() {
        // Dropping any queued message first collapses rapid calls into one redraw, 100 ms after
        // the last call.
        messageHandler.removeMessages(3)
        messageHandler.sendEmptyMessageDelayed(3, 100)
    }

    /**
     * Resets the slider to the current music volume whenever any observed system setting changes.
     */
    internal inner class SettingsObserver(handler: Handler) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            this@EqActivity.volumeSeekBar!!.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * Message 3 replaces the whole curve through setBands, while message 1 updates it band by
     * band.
     */
    internal val messageHandler: Handler = object : Handler() {

        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            when (message.what) {

                1 -> updateBandLevels(this@EqActivity, false)


                3 -> updateBandLevels(this@EqActivity, true)
            }
        }
    }

    /**
     * A single shared instance lets enableEqualizer detach the listener and then reattach the same
     * one.
     */
    private val switchListener = EqEnabledListener(this)

    companion object {

        // Compared against descriptor type and uuid in onCreate.
        private val BASS_BOOST_TYPE = UUID.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b")
        private val ENHANCED_HTC_VIRTUALIZER_UUID = UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b")
        private val ENHANCED_MI_VIRTUALIZER_UUID = UUID.fromString("d3467faa-acc7-4d34-acaf-0002a5d5c51b")
        private val ENHANCED_SONY_OPENSLES_VIRTUALIZER_UUID = UUID.fromString("e6c98a16-22a3-11e2-b87b-f23c91aec05e")
        private val EQUALIZER_TYPE = UUID.fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b")
        private val PRESET_REVERB_TYPE = UUID.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b")
        private val VIRTUALIZER_TYPE = UUID.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b")

        // Position in this array is the stored reverbPreset value and the reverb knob's progress.
        private val REVERB_NAME_RES_IDS =
            intArrayOf(R.string.none,
                R.string.small_room,
                R.string.medium_room,
                R.string.large_room,
                R.string.medium_hall,
                R.string.large_hall,
                R.string.plate
            )


        // Shows an error toast when no preset data is stored. Otherwise, if the equalizer is off,
        // it turns it on and checks the switch with its listener detached so EqEnabledListener
        // does not fire, then confirms with a toast. If it is already on, nothing happens.
        fun enableEqualizer(activity: EqActivity) {
            if (Options.eqPresets.isNullOrBlank()) {
                Toast.makeText(activity, R.string.cannot_read_eq_presets, Toast.LENGTH_LONG).show()
            } else if (!Options.eqEnabled) {
                Options.eqEnabled = true
                activity.eqSwitch!!.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = true
                    setOnCheckedChangeListener(activity.switchListener)
                }
                ToastDialogs.showCenteredToast(activity, R.string.eq_on)
            }
        }

        // The custom preset reads eqBandLevelsCustom; any other preset takes entry selectedPreset
        // of the ';'-separated eqPresets. Stored hundredths are divided by 100, so "300,0,-200"
        // yields 3.0, 0.0 and -2.0. With reset set, the curve is replaced in one call; otherwise
        // bands are set one at a time.
        private fun updateBandLevels(activity: EqActivity, reset: Boolean) {
            if (activity.selectedPreset == activity.customPresetIndex) {
                val bandLevels = Regex(",").split(SettingsStore.orDefault(
                    Options.eqBandLevelsCustom,
                    PlayerService.defaultBandsFor(activity.numberOfBands)
                )).toTypedArray()
                val levels = FloatArray(activity.numberOfBands) { bandLevels[it].toFloat() / 100.0f }
                if (reset) {
                    activity.frequencyResponse!!.setBands(levels)
                    return
                } else {
                    for (bandIndex in 0 until activity.numberOfBands) {
                        activity.frequencyResponse!!.setBandLevel(bandIndex, (levels[bandIndex]) / 100.0f)
                    }
                    return
                }
            } else {
                val presetLevels = Regex(";").split(Options.eqPresets).toTypedArray()
                val key = presetLevels[activity.selectedPreset]
                val defaultValue = PlayerService.defaultBandsFor(activity.numberOfBands)
                val bandLevels2 = Regex(",").split(SettingsStore.orDefault(
                    key, defaultValue)).toTypedArray()
                // The array is sized from the preset string itself, not from numberOfBands.
                val levels = FloatArray(bandLevels2.size) { idx ->
                    (bandLevels2[idx].toFloat() / 100.0f).also {
                        if (!reset)
                        {
                            activity.frequencyResponse!!.setBandLevel(idx, it)
                        }
                    }
                }
                if (reset) {
                    activity.frequencyResponse!!.setBands(levels)
                }
            }
        }

    }



    /**
     * Reads each curve band, multiplies it by 100 and joins the results with commas, then marks
     * the custom preset as current. When debug is true, zeros are written instead of the curve
     * values.
     */
    fun saveBandLevels(debug: Boolean) {
        val debugBuild = AppInfo.debug
        val numberOfLoops = numberOfBands - 1
        val builder = StringBuilder()
        for (i in 0..numberOfLoops) {
            var b = frequencyResponse!!.bandLevels[i]
            builder.append(if (debug) 0 else b * 100)
            builder.append(",")
        }
        builder.deleteCharAt(builder.length - 1)
        val customLevels = builder.toString()
        Options.eqBandLevelsCustom = customLevels
        Options.eqPresetIndex = customPresetIndex
    }

    /**
     * The label is updated on every change, but only user changes are stored and sent to the
     * service. The setProgress calls in onCreate therefore refresh only the text.
     */
    override fun onProgressChanged(arc: SeekArc?, progress: Int, fromUser: Boolean) {
        when (arc) {
            bassBoostKnob -> {
                bassBoostProgressText!!.text = (progress / 10).toString()
                if (!fromUser) return
                Options.bassBoostStrength = progress
                PlayerBridge.service?.setBassBoostStrength(progress)
            }
            virtualizerKnob -> {
                virtualizerProgressText!!.text = (progress / 10).toString()
                if (!fromUser) return
                Options.virtualizerStrength = progress
                PlayerBridge.service?.setVirtualizerStrength(progress)
            }
            reverbKnob -> {
                reverbProgressText!!.text = getText(REVERB_NAME_RES_IDS[progress])
                if (!fromUser) return
                Options.reverbPreset = progress
                PlayerBridge.service?.setReverbPreset(progress)
            }
        }
    }

    override fun onStartTrackingTouch() {}
    override fun onStopTrackingTouch() {}
}
