/*
 * Builds the equalizer screen. On creation it scans the device's audio effects to learn which of
 * virtualizer, bass boost and equalizer exist, wires up three seek arcs, a volume bar, a preset
 * gallery and a band surface, and then calls refreshControls. User changes are written to Options
 * and, when PlayerService.instance exists and its player state is positive, pushed to the service
 * through applyBassBoost, applyVirtualizer, applyReverb, createEqualizer or releaseEffects.
 * Options is the shared state between this screen and the service, and refreshControls rereads it
 * on create, resume and new intent. A settings content observer lives from onCreate until
 * onDestroy.
 */
package com.at.components.equalizer

import G0.SettingsObserver
import H4.EqSurfaceListener
import H4.TimePickerSeekListener
import L5.ActionClickListener
import Q4.VolumeSeekListener
import V4.BaseActivity
import V4.Toaster
import W5.EqClickListener
import W5.InsetUtils
import W5.ViewUtils
import Z4.EqMessageHandler
import Z4.EqSwitchListener
import Z4.PresetNames
import a5.BandConverter
import c5.SeekArcListener
import com.at.components.options.Options
import com.at.components.seekark.SeekArc
import com.at.player.PlayerService
import gb.BandCounts
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import java.util.Objects
import java.util.UUID

class EqActivity : BaseActivity(), SeekArcListener {

    /**
     * These three flags are set only by the effect scan in onCreate; refreshControls hides the
     * virtualizer and bass boost arcs when their flag stays false.
     */
    var hasVirtualizer = false
    var hasBassBoost = false
    var hasEqualizer = false
    /**
     * Stays 0 until onCreate fixes it at 5; saveBands and applyBands loop over this many bands.
     */
    var bandCount = 0
    var presetIndex = 0

    var settingsObserver: SettingsObserver? = null

    var changed = false
    /**
     * Set true just before refreshControls moves the gallery selection in code rather than by the
     * user.
     */
    var presetUpdating = false

    var eqSurface: EqSurface? = null
    var presetGallery: Gallery? = null
    var virtualizerSeekArc: SeekArc? = null
    var bassBoostSeekArc: SeekArc? = null
    var reverbSeekArc: SeekArc? = null
    var bassBoostValueText: TextView? = null
    var virtualizerValueText: TextView? = null
    var reverbNameText: TextView? = null
    var volumeSeekBar: SeekBar? = null
    var toolbar: Toolbar? = null
    var enableSwitch: SwitchCompat? = null

    /**
     * Replaced by 12 in onCreate, the last slot of presetNames; applyBands compares presetIndex
     * against it to choose the stored custom levels.
     */
    var customPresetIndex = 1
    var presetNames: Array<String?> = arrayOfNulls(0)
    /**
     * Bound to the main looper, so messages posted by scheduleUpdate are handled on the UI thread.
     */
    val messageHandler = EqMessageHandler(this, Looper.getMainLooper(), 0)

    val eqSwitchListener = EqSwitchListener(this, 0)

    /**
     * Joins one entry per band into a comma string: the surface's current level times 100, or 0
     * for every band when z is true. For example, levels 1.5 and -2 become "150.0,-200.0". The
     * string is stored as the custom levels and the preset index is switched to custom, which is
     * the form applyBands later splits and divides by 100.
     */
    fun saveBands(z: Boolean) {
        val sb = StringBuilder()
        for (i in 0 until bandCount) {
            val eqSurface = this.eqSurface
            val currentLevel = eqSurface?.currentLevel(i) ?: 0f
            sb.append(if (z) 0 else currentLevel * 100f)
            sb.append(",")
        }
        // Drops the trailing comma left by the loop.
        sb.deleteCharAt(sb.length - 1)
        Options.eqBandLevelsCustom = sb.toString()
        Options.eqPresetIndex = customPresetIndex
    }

    /**
     * Debounces: any pending message 3 is removed before a new one is queued 100 ms out, so a
     * burst of calls yields a single delivery.
     */
    fun scheduleUpdate() {
        messageHandler.apply {
            removeMessages(3)
            sendEmptyMessageDelayed(3, 100L)
        }
    }

    /**
     * Syncs the switch, arc enablement and gallery selection with Options; safe to call
     * repeatedly, and it runs from onCreate, onResume and onNewIntent.
     */
    fun refreshControls() {
        val isEnabled = Options.eqEnabled
        enableSwitch?.isChecked = isEnabled
        if (hasVirtualizer) {
            virtualizerSeekArc?.isEnabled = isEnabled
        } else {
            virtualizerSeekArc?.visibility = View.GONE
        }
        if (hasBassBoost) {
            bassBoostSeekArc?.isEnabled = isEnabled
        } else {
            bassBoostSeekArc?.visibility = View.GONE
        }
        if (hasEqualizer) {
            // presetIndex is reloaded only when an equalizer effect exists; otherwise it keeps its
            // previous value.
            presetIndex = Options.eqPresetIndex
            val i = presetIndex
            presetUpdating = true
            presetGallery?.setSelection(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.install(this)

        val intExtra = intent.getIntExtra("android.media.extra.AUDIO_SESSION", -4)
        setResult(-1)

        // queryEffects may return null, in which case every capability flag stays false. A reverb
        // match sets no flag, and the reverb arc is never hidden.
        val effects = AudioEffect.queryEffects()
        if (effects != null) {
            for (effectDescriptor in effects) {
                val name = effectDescriptor.name
                Objects.toString(effectDescriptor.type)
                if (effectDescriptor.type == virtualizerType) {
                    hasVirtualizer = true
                    if (effectDescriptor.uuid == UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b") || 
                        effectDescriptor.uuid == UUID.fromString("e6c98a16-22a3-11e2-b87b-f23c91aec05e") || 
                        effectDescriptor.uuid == UUID.fromString("d3467faa-acc7-4d34-acaf-0002a5d5c51b")) {
                        // these implementations get no special handling
                    }
                } else if (effectDescriptor.type == bassBoostType) {
                    hasBassBoost = true
                } else if (effectDescriptor.type == equalizerType) {
                    hasEqualizer = true
                } else if (effectDescriptor.type == reverbType) {
                }
            }
        }

        setContentView(R.layout.activity_equalizer)
        InsetUtils.applyToViews(arrayOf(findViewById<View>(R.id.eq_content)))
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        ViewUtils.makeToolbarWhite(this, toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar?.setNavigationOnClickListener(EqClickListener(this, 0))

        enableSwitch = findViewById(R.id.eq_enable)
        eqSurface = findViewById(R.id.equalizerView)
        presetGallery = findViewById(R.id.eq_presets)
        presetGallery?.isEnabled = true

        bassBoostSeekArc = findViewById(R.id.bassBoostSeekArc)
        bassBoostValueText = findViewById(R.id.bassBoostValueText)
        // Each strength arc is a full 360 degree clockwise circle with range 0..1000, and its
        // label shows progress / 10 with integer division, so 735 shows 73.
        bassBoostSeekArc?.setTouchInSide(true)
        bassBoostSeekArc?.arcRotation = 0
        bassBoostSeekArc?.isClockwise = true
        bassBoostSeekArc?.startAngle = 0
        bassBoostSeekArc?.sweepAngle = 360
        bassBoostSeekArc?.max = 1000
        bassBoostSeekArc?.progress = Options.bassBoostStrength
        bassBoostValueText?.text = (Options.bassBoostStrength / 10).toString()
        // Arc changes arrive in onProgressChanged, which tells the three arcs apart by reference.
        bassBoostSeekArc?.onSeekArcChangeListener = this

        virtualizerSeekArc = findViewById(R.id.virtualizerSeekArc)
        virtualizerValueText = findViewById(R.id.virtualizerValueText)
        virtualizerSeekArc?.setTouchInSide(true)
        virtualizerSeekArc?.arcRotation = 0
        virtualizerSeekArc?.isClockwise = true
        virtualizerSeekArc?.startAngle = 0
        virtualizerSeekArc?.sweepAngle = 360
        virtualizerSeekArc?.max = 1000
        virtualizerSeekArc?.progress = Options.virtualizerStrength
        virtualizerValueText?.text = (Options.virtualizerStrength / 10).toString()
        virtualizerSeekArc?.onSeekArcChangeListener = this

        reverbSeekArc = findViewById(R.id.reverbSeekArc)
        reverbNameText = findViewById(R.id.reverbNameText)
        reverbSeekArc?.setTouchInSide(true)
        reverbSeekArc?.arcRotation = 0
        reverbSeekArc?.isClockwise = true
        reverbSeekArc?.startAngle = 0
        reverbSeekArc?.sweepAngle = 360
        // The reverb arc's max is size - 1 (6), so its progress indexes reverbPresetNames
        // directly; Options.reverbPreset must lie in 0..6 or this lookup throws.
        reverbNameText?.text = getText(reverbPresetNames[Options.reverbPreset])
        reverbSeekArc?.max = reverbPresetNames.size - 1
        reverbSeekArc?.progress = Options.reverbPreset
        reverbSeekArc?.onSeekArcChangeListener = this

        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        volumeSeekBar = findViewById(R.id.eq_volume)
        // With no AudioManager, both the max and the progress fall back to 0.
        volumeSeekBar?.max = (if (audioManager != null) audioManager.getStreamMaxVolume(3) else 0)
        volumeSeekBar?.progress = (if (audioManager != null) audioManager.getStreamVolume(3) else 0)
        volumeSeekBar?.progressDrawable?.setColorFilter(-43230, PorterDuff.Mode.MULTIPLY)
        volumeSeekBar?.setOnSeekBarChangeListener(VolumeSeekListener(this, 1))

        // Registered for all descendants of the system settings URI; the matching unregister in
        // onDestroy must stay paired with it.
        settingsObserver = SettingsObserver(this, Handler(), 2)
        applicationContext.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver!!)

        // Holds 13 names: the first ten come from PresetNames.presetNameIds, followed by custom,
        // multiband and circular mode, and customPresetIndex becomes 12.
        presetNames = arrayOfNulls(13)
        for (i2 in 0 until 10) {
            presetNames[i2] = getString(PresetNames.presetNameIds[i2])
        }
        presetNames[10] = getString(R.string.eq_band_level_custom)
        presetNames[11] = getString(R.string.eq_band_level_multiband)
        presetNames[12] = getString(R.string.eq_circular_mode)
        customPresetIndex = 12

        val adapter = ArrayAdapter(this, R.layout.equalizer_preset_item, presetNames)
        findViewById<View>(R.id.eq_next_preset).setOnClickListener(ActionClickListener(6))
        findViewById<TextView>(R.id.eq_preset_name)?.setOnClickListener(EqClickListener(this, 1))
        presetGallery?.adapter = adapter
        // The initial selection is made before the item-selected listener is attached on the next
        // line.
        presetGallery?.setSelection(presetIndex)
        presetGallery?.onItemSelectedListener = TimePickerSeekListener(this, 22)

        // The center frequencies pass through BandConverter for the 5-band count and are parsed as
        // integers; each is divided by 1000, so a value of 60000 becomes 60.0.
        bandCount = 5
        val bands = BandConverter.convert("60000,230000,910000,3600000,14000000", BandCounts.forBandCount(bandCount)).split(",").toTypedArray().map { Integer.valueOf(it) }
        // The level range "-1500;1500" is divided by 100, giving the surface a range of -15 to 15.
        val levelsArr = "-1500;1500".split(";").toTypedArray().map { Integer.valueOf(it) }
        
        eqSurface?.setCenterFreqs(bands.map { it / 1000f }.toFloatArray())
        eqSurface?.setValues(levelsArr[0] / 100f, levelsArr[1] / 100f)
        eqSurface?.setOnEqBandListener(EqSurfaceListener(this))

        // Runs before the switch listener is attached, so setting isChecked here does not trigger
        // eqSwitchListener.
        refreshControls()
        enableSwitch?.setOnCheckedChangeListener(eqSwitchListener)
    }

    override fun onDestroy() {
        if (settingsObserver != null) {
            applicationContext.contentResolver.unregisterContentObserver(settingsObserver!!)
        }
        super.onDestroy()
    }

    /**
     * The activity can be reused for a new intent without a fresh onCreate, so controls are
     * resynced from Options.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshControls()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Resyncs controls and queues the debounced update each time the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshControls()
        scheduleUpdate()
    }

    /**
     * Labels always follow i. Only when z is true is the value saved to Options, and it is applied
     * to the service only when an instance exists and getPlayerState() is above 0.
     */
    override fun onProgressChanged(seekArc: SeekArc, i: Int, z: Boolean) {
        if (seekArc === bassBoostSeekArc) {
            bassBoostValueText?.text = (i / 10).toString()
            if (z) {
                Options.bassBoostStrength = i
                val service = PlayerService.instance
                if (service != null) {
                    Options.bassBoostStrength = i
                    val state = PlayerService.getPlayerState()
                    if (state > 0) {
                        service.applyBassBoost(state)
                    }
                }
            }
        } else if (seekArc === virtualizerSeekArc) {
            virtualizerValueText?.text = (i / 10).toString()
            if (z) {
                Options.virtualizerStrength = i
                val service = PlayerService.instance
                if (service != null) {
                    Options.virtualizerStrength = i
                    val state = PlayerService.getPlayerState()
                    if (state > 0) {
                        service.applyVirtualizer(state)
                    }
                }
            }
        } else if (seekArc === reverbSeekArc) {
            reverbNameText?.text = getText(reverbPresetNames[i])
            if (z) {
                Options.reverbPreset = i
                val instance = PlayerService.instance
                if (instance != null) {
                    Options.reverbPreset = i
                    val state = PlayerService.getPlayerState()
                    if (state > 0) {
                        instance.applyReverb(state)
                    }
                }
            }
        }
    }

    companion object {
        // AudioEffect type UUIDs matched against the device's effect descriptors
        val virtualizerType: UUID = UUID.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b")
        val bassBoostType: UUID = UUID.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b")
        val equalizerType: UUID = UUID.fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b")
        val reverbType: UUID = UUID.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b")
        /**
         * This order fixes the mapping from reverb arc progress and Options.reverbPreset to a
         * label; there are seven entries, giving indices 0..6.
         */
        val reverbPresetNames = intArrayOf(R.string.reverb_small, R.string.reverb_large, R.string.reverb_medium_hall, R.string.reverb_small_room, R.string.reverb_medium_room, R.string.reverb_large_room, R.string.reverb_none)

        /**
         * Does nothing if the equalizer is already enabled. The listener is detached while the
         * switch is checked so that eqSwitchListener does not run, then reattached before the hint
         * toast and the push to the service.
         */
        fun enableEqualizer(activity: EqActivity) {
            if (!Options.eqEnabled) {
                Options.eqEnabled = true
                activity.enableSwitch?.setOnCheckedChangeListener(null)
                activity.enableSwitch?.isChecked = true
                activity.enableSwitch?.setOnCheckedChangeListener(activity.eqSwitchListener)
                Toaster.show(activity, R.string.hint_eq_change, 0)
                pushSettingsToService()
            }
        }

        /**
         * When useDefaults is true, the whole band array goes to setBands; otherwise each band is
         * set with setCurrentLevel and redrawn. Stored values are hundredths, so 150 becomes 1.5.
         */
        fun applyBands(activity: EqActivity, useDefaults: Boolean) {
            if (activity.presetIndex == activity.customPresetIndex) {
                // The custom path reads exactly bandCount entries, so the stored string must hold
                // at least that many after conversion.
                val levelsArr = BandConverter.convert(Options.eqBandLevelsCustom, BandCounts.forBandCount(activity.bandCount)).split(",").toTypedArray()
                val bands = FloatArray(activity.bandCount)
                for (i in 0 until activity.bandCount) {
                    bands[i] = java.lang.Float.parseFloat(levelsArr[i]) / 100.0f
                }
                if (useDefaults) {
                    activity.eqSurface?.setBands(bands)
                    return
                }
                for (i in 0 until activity.bandCount) {
                    activity.eqSurface?.setCurrentLevel(i, bands[i])
                    activity.eqSurface?.postInvalidate()
                }
            } else {
                // Picks entry presetIndex from the semicolon-separated built-in table, adapts it
                // to the band count through BandConverter, and sizes the array from the entry
                // count rather than from bandCount.
                val levelsArr = BandConverter.convert("300,0,0,0,300;500,300,-200,400,400;600,0,200,400,100;0,0,0,0,0;300,0,0,200,-100;400,100,900,300,0;500,300,0,100,300;400,200,-200,200,500;-100,200,500,100,-200;500,300,-100,300,500;0,800,400,100,1000;-170,270,50,-220,200;".split(";").toTypedArray()[activity.presetIndex], BandCounts.forBandCount(activity.bandCount)).split(",").toTypedArray()
                val bands = FloatArray(levelsArr.size)
                for (i in levelsArr.indices) {
                    val parsed = java.lang.Float.parseFloat(levelsArr[i]) / 100.0f
                    bands[i] = parsed
                    if (!useDefaults) {
                        activity.eqSurface?.setCurrentLevel(i, parsed)
                        activity.eqSurface?.postInvalidate()
                    }
                }
                if (useDefaults) {
                    activity.eqSurface?.setBands(bands)
                }
            }
        }

        /**
         * Reads the enabled flag, preset index and custom levels, writes them back, and then acts
         * only when a service instance exists. A null custom-levels string is stored as empty.
         */
        fun pushSettingsToService() {
            val isEnabled = Options.eqEnabled
            val index = Options.eqPresetIndex
            val levels = Options.eqBandLevelsCustom
            val service = PlayerService.instance
            if (service != null) {
                Options.eqEnabled = isEnabled
                Options.eqPresetIndex = index
                Options.eqBandLevelsCustom = levels ?: ""
                val state = PlayerService.getPlayerState()
                // With a positive player state, enabling creates the equalizer, while disabling
                // releases effects only when the service currently holds an equalizer.
                if (state > 0) {
                    if (Options.eqEnabled) {
                        service.createEqualizer(state)
                    } else if (service.equalizer != null) {
                        service.releaseEffects()
                    }
                }
            }
        }
    }
}
