/*
 * Content observer that tracks the device volume as a fraction from 0 to 1 and pushes changes to
 * the player of each host in the PlayerRegistry. onChange rereads the level and dispatches only
 * when it differs from the last value. dispatchVolume also stores the value on the listener, which
 * it casts to ExpandableSheet.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import web.WebViewHost;

import java.util.Objects;

import playback.ExpandableSheet;
import playback.PlayerRegistry;

import audio.VolumeSource;

public final class VolumeObserver extends ContentObserver {
    public final Context context;
    public final AudioManager audioManager;
    public final VolumeSource volumeSource;
    public final VolumeListener listener;
    public float volume;

    public VolumeObserver(Handler handler, Context context, VolumeSource source, VolumeListener listener) {
        super(handler);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService("audio");
        this.volumeSource = source;
        this.listener = listener;
    }

    public final float readVolume() {
        int streamVolume = audioManager.getStreamVolume(3);
        int max = audioManager.getStreamMaxVolume(3);
        Objects.requireNonNull(volumeSource);
        // Stream volume 7 of a maximum of 15 gives about 0.467. A zero maximum or zero level gives
        // 0, which avoids dividing by zero, and min caps the result at 1.
        float volume = max > 0 && streamVolume > 0
                ? Math.min((float) streamVolume / max, 1.0f)
                : 0.0f;
        return volume;
    }

    public final void dispatchVolume() {
        ExpandableSheet sheet = (ExpandableSheet) listener;
        sheet.volume = volume;
        // On first use the sheet picks up the shared PlayerRegistry.instance and keeps it.
        if (sheet.registry == null) {
            sheet.registry = PlayerRegistry.instance;
        }
        for (WebViewHost host : sheet.registry.hosts()) {
            host.player.setVolume(volume);
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float currentVolume = readVolume();
        if (currentVolume != volume) {
            volume = currentVolume;
            dispatchVolume();
        }
    }
}
