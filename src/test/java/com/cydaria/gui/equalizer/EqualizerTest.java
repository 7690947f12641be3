/*
 * Registers four audio effects with Robolectric so the player service can create them, plays the
 * first song and opens the equalizer screen from the now-playing panel. The test then works the
 * switch, two presets, a band dragged on the curve, the three knobs and the volume bar, and checks
 * each against both Options and the effects the player service holds, read by reflection. After
 * the screen is destroyed, the settings file and a second screen built from the same intent must
 * show the same choices. The idle helper runs the main looper past the curve's redraw delay after
 * each change.
 */
package com.cydaria.gui.equalizer;

import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.Switch;

import app.StartScreen;
import app.Steps;
import app.playback.PlayerBridge;

import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.gui.components.seekark.SeekArc;
import com.cydaria.playback.PacedAudioTrack;
import com.cydaria.playback.PlayerService;

import io.freemusic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import tracks.TracksFragment;

/**
 * The equalizer screen, opened from the now-playing panel while Alpha plays: the switch, the presets,
 * a band moved on the curve, the bass boost, virtualizer and reverb knobs and the volume reach the
 * player service's effects, and are kept and shown again when the screen opens anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class EqualizerTest {
    /**
     * A fresh folder per test for the three test songs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void playAlpha() throws Exception {
        // The device offers these effects (equalizer, bass boost, virtualizer, reverb).
        for (String type : new String[]{"0bed4300-ddd6-11db-8f34-0002a5d5c51b", "0634f220-ddd4-11db-a0fc-0002a5d5c51b",
                "37cc2c00-dddd-11db-8577-0002a5d5c51b", "47382d60-ddd8-11db-bf3a-0002a5d5c51b"}) {
            // addEffect registers a descriptor of the given type so effects of that type can be
            // created; each gets a random UUID of its own as its implementation id.
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type, UUID.randomUUID().toString(), AudioEffect.EFFECT_INSERT, type, "device"));
        }
        threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        activity = (MainActivity) StartScreen.start();
        long alpha = trackIdsWhenSynced(3).get(0);
        TracksFragment tab = Steps.tracksTab(activity, 3);
        Steps.playRow(tab, 0, alpha);
    }

    @Test
    public void switchPresetsBandKnobsAndVolumeReachTheEffectsAndAreRestored() throws Exception {
        // The intent is kept so a second screen can be built from it at the end.
        activity.playerFragment.getView().findViewById(R.id.equalizer).performClick();
        Intent tapped = shadowOf(activity).getNextStartedActivity();
        // Robolectric's equalizer reports a level range of 0 dB; a device's is about +-15 dB.
        Options.eqBandLevelRange = "-1500;1500";
        ActivityController<EqActivity> screen = Robolectric.buildActivity(EqActivity.class, tapped).setup();
        EqActivity eq = screen.get();
        idle();
        // The same Equalizer object the player service uses, so its levels show what the screen
        // really applied.
        Equalizer equalizer = effect("equalizer");
        Switch onOff = eq.findViewById(R.id.eq_switch);
        // Robolectric's Gallery reports the restored preset once more than a device's: that turns it on here.
        if (onOff.isChecked()) onOff.performClick();
        assertFalse(Options.eqEnabled || equalizer.getEnabled());
        onOff.performClick();
        assertTrue(Options.eqEnabled && equalizer.getEnabled());

        Gallery presets = eq.findViewById(R.id.eqPresets);
        // Preset 1's levels, in millibels, appear on the curve in dB, i.e. divided by 100: -170
        // becomes -1.7.
        presets.setSelection(1);
        idle();
        assertEquals(1, Options.eqPresetIndex);
        assertArrayEquals(new short[]{-170, 270, 50, -220, 200}, levels(equalizer));
        EqSurface curve = eq.findViewById(R.id.frequencyResponse);
        assertArrayEquals(new float[]{-1.7f, 2.7f, 0.5f, -2.2f, 2f}, curve.getBandLevels(), 0.001f);

        // Band 1 dragged to a quarter of the height: +7.5 dB; the custom preset takes the curve.
        layout(curve, 1000, 300);
        // A full down, move, up sequence at x = 250 moves band 1, as the levels below show.
        touch(curve, MotionEvent.ACTION_DOWN, 250, 75);
        touch(curve, MotionEvent.ACTION_MOVE, 250, 75);
        touch(curve, MotionEvent.ACTION_UP, 250, 75);
        idle();
        // Moving a band switches the preset to the custom one, both on the screen and in Options.
        assertEquals(eq.getCustomPresetIndex(), presets.getSelectedItemPosition());
        assertEquals(eq.getCustomPresetIndex(), Options.eqPresetIndex);
        assertArrayEquals(new short[]{-170, 750, 50, -220, 200}, levels(equalizer));
        // Preset 0 replaces all five levels; going back to the custom preset must give the dragged
        // curve again.
        presets.setSelection(0);
        idle();
        assertArrayEquals(new short[]{0, 800, 400, 100, 1000}, levels(equalizer));
        presets.setSelection(eq.getCustomPresetIndex());
        idle();
        assertArrayEquals(new short[]{-170, 750, 50, -220, 200}, levels(equalizer));

        // Each knob turned to its half: bass boost and virtualizer 500 of 1000, reverb preset 3 of 6.
        for (int knob : new int[]{R.id.bBStrengthKnob, R.id.virtualizerKnob, R.id.reverbKnob}) {
            View arc = eq.findViewById(knob);
            layout(arc, 200, 200);
            touch(arc, MotionEvent.ACTION_DOWN, 100, 200);
            touch(arc, MotionEvent.ACTION_UP, 100, 200);
        }
        assertEquals(500, Options.bassBoostStrength);
        assertEquals(500, Options.virtualizerStrength);
        assertEquals(3, Options.reverbPreset);
        // Setting a strength also turns the bass boost and virtualizer effects on.
        assertTrue(effect("bassBoost").getEnabled() && effect("virtualizer").getEnabled());
        assertEquals(3, ((PresetReverb) effect("reverb")).getPreset());

        ((SeekBar) eq.findViewById(R.id.seekVolume)).setProgress(3);
        assertEquals(3, ((AudioManager) eq.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // Options are expected in the file once the screen has gone through pause, stop and
        // destroy.
        screen.pause().stop().destroy();
        Properties kept = new Properties();
        try (FileInputStream in = new FileInputStream(new File(activity.getFilesDir(), "freemusic.properties"))) {
            kept.load(in);
        }
        assertEquals("true", kept.getProperty("eqEnabled"));
        assertEquals(String.valueOf(eq.getCustomPresetIndex()), kept.getProperty("eqPresetIndex"));
        assertEquals("500", kept.getProperty("bassBoostStrength"));
        assertEquals("3", kept.getProperty("reverbPreset"));

        // A second screen from the same intent must rebuild every control from the kept options.
        EqActivity again = Robolectric.buildActivity(EqActivity.class, tapped).setup().get();
        idle();
        assertTrue(((Switch) again.findViewById(R.id.eq_switch)).isChecked());
        assertEquals(again.getCustomPresetIndex(), ((Gallery) again.findViewById(R.id.eqPresets)).getSelectedItemPosition());
        // The custom preset's restored curve keeps band 1 at 7.5 dB.
        assertArrayEquals(new float[]{-1.7f, 7.5f, 0.5f, -2.2f, 2f},
                ((EqSurface) again.findViewById(R.id.frequencyResponse)).getBandLevels(), 0.001f);
        assertEquals(500, ((SeekArc) again.findViewById(R.id.bBStrengthKnob)).getProgress());
        assertEquals(500, ((SeekArc) again.findViewById(R.id.virtualizerKnob)).getProgress());
        assertEquals(3, ((SeekArc) again.findViewById(R.id.reverbKnob)).getProgress());

        ((Switch) again.findViewById(R.id.eq_switch)).performClick();
        assertFalse(Options.eqEnabled || equalizer.getEnabled());
    }

    /** The effect the player service holds, by its field's name. */
    @SuppressWarnings("unchecked")
    private static <T extends AudioEffect> T effect(String name) throws Exception {
        // The effects are read from the service's fields by name, so the name given must match the
        // field exactly.
        Field field = PlayerService.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(PlayerBridge.service);
    }

    private static short[] levels(Equalizer equalizer) {
        // One entry per band the equalizer reports, five in this test.
        short[] levels = new short[equalizer.getNumberOfBands()];
        for (short band = 0; band < levels.length; band++) levels[band] = equalizer.getBandLevel(band);
        return levels;
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, one moment per event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The screen redraws its curve 100 ms after a change. */
    private static void idle() {
        // Runs the main looper 200 ms ahead, past the 100 ms delay, so the redraw and any posted
        // updates have happened before the checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

}
