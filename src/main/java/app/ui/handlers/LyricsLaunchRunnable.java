/*
 * Opens the lyrics screen and passes it the two lyric lookups and the availability flag as extras.
 * It then pauses playback unless the pip option is enabled.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;

import com.cydaria.MainActivity;
import com.cydaria.components.LyricsActivity;
import com.cydaria.components.options.Options;

import app.playback.PlayerBridge;

public final class LyricsLaunchRunnable implements Runnable {
    public final MainActivity activity;
    public final String azLyricsUrl;
    public final String googleLyricsQuery;
    public final boolean googleLyricsAvailable;

    public LyricsLaunchRunnable(MainActivity activity, String azLyricsUrl, String googleLyricsQuery, boolean googleLyricsAvailable) {
        this.activity = activity;
        this.azLyricsUrl = azLyricsUrl;
        this.googleLyricsQuery = googleLyricsQuery;
        this.googleLyricsAvailable = googleLyricsAvailable;
    }

    @Override
    public final void run() {
        Context context = this.activity;
        String azLyricsUrl = this.azLyricsUrl;
        String googleLyricsQuery = this.googleLyricsQuery;
        boolean googleLyricsAvailable = this.googleLyricsAvailable;
        Intent intent = new Intent(context, LyricsActivity.class);
        // Each value is sent under a key with the same name as its field, so the receiving screen
        // must read exactly these keys.
        intent.putExtra("azLyricsUrl", azLyricsUrl);
        intent.putExtra("googleLyricsQuery", googleLyricsQuery);
        intent.putExtra("googleLyricsAvailable", googleLyricsAvailable);
        context.startActivity(intent.setFlags(268435456));
        // With pip enabled, playback is left running. Otherwise it is paused, after the lyrics
        // screen has been started.
        if (!Options.pip) {
            PlayerBridge.INSTANCE.pausePlayback();
        }

    }
}
