package com.cydaria.playback;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;

/**
 * The device's audio output for the playback tests: Robolectric's own takes every sample at
 * once, so a track ends as soon as it is read. This one plays frames by the wall clock while
 * playing and takes at most half a second ahead of what was played, as a device's buffer does.
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;

    /**
     * Both counters count frames, not bytes.
     */
    private long written;
    private long played;
    /**
     * -1 while not playing, so no time is counted then.
     */
    private long runStart = -1;

    /**
     * Moves the play head on by the time passed times the sample rate, and never past what was
     * written. For example, at 44100 Hz, 10 ms gives 441 frames. runStart is reset so the same
     * time is never counted twice.
     */
    private long head() {
        if (runStart >= 0) {
            long now = System.nanoTime();
            played = Math.min(written, played + (now - runStart) * track.getSampleRate() / 1_000_000_000L);
            runStart = now;
        }
        return played;
    }

    private int accept(int size) {
        // A float sample takes 4 bytes and the other formats 2. Stereo 16-bit gives 4 bytes a
        // frame.
        int frameSize = track.getChannelCount() * (track.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2);
        // Room is half a second of frames minus the frames not yet played. At 44100 Hz that is at
        // most 22050 frames, or 88200 bytes for stereo 16-bit.
        long room = track.getSampleRate() / 2 - (written - head());
        // Bytes of a partial frame are not taken. When there is no room the write returns 0.
        int frames = (int) Math.max(0, Math.min(size / frameSize, room));
        written += frames;
        return frames * frameSize;
    }

    @Override
    @Implementation
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        // The data is never read. Only its size counts.
        return accept(size);
    }

    @Override
    @Implementation
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        return accept(size);
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) head();
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        // A repeated play keeps the running clock instead of restarting it.
        if (runStart < 0) runStart = System.nanoTime();
    }

    @Implementation
    protected void native_pause() {
        // Counts what played up to now before the clock stops.
        head();
        runStart = -1;
    }

    @Implementation
    protected void native_stop() {
        native_pause();
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        // The counters restart from zero. A running clock keeps running.
        written = played = 0;
    }
}
