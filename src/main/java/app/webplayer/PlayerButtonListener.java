package app.webplayer;

import android.net.Uri;
import android.view.View;

/**
 * Click handler: kinds 0 and 1 go to the previous track, any other value offers to open the
 * current video on YouTube.
 */
public final class PlayerButtonListener implements View.OnClickListener {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerButtonListener(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Kinds 0 and 1 share one action: both buttons step back one track.
            case 0:
            case 1: {
                this.owner.notifyPlayerPrev();
                return;
            }
            default: {
                PlayerWebView webView = this.owner.webPlayerView;
                // Without a loaded video there is nothing to open.
                if (webView == null || webView.getYtTrackId() == null) {
                    return;
                }
                this.owner.showOpenOnYoutubeDialog(Uri.parse("https://www.youtube.com/watch?v=" + webView.getYtTrackId()));
                return;
            }
        }
    }
}
