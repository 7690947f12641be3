/*
 * Click listener that builds a watch URL from the web player's current track id. It asks the
 * floating player host to show its open-link dialog, passing the lock service's stopSelf as the
 * callback.
 */
package app.ui.player;

import android.net.Uri;
import android.view.View;


import app.webplayer.FloatingPlayer;
import app.webplayer.PlayerWebView;

import com.cydaria.gui.mediabrowser.PlayerLockService;

public final class YoutubeOpenListener implements View.OnClickListener {
    public final FloatingPlayer host;
    public final PlayerWebView ytPlayer;
    public final PlayerLockService service;

    public YoutubeOpenListener(final FloatingPlayer host, final PlayerWebView ytPlayer, final PlayerLockService service) {
        this.host = host;
        this.ytPlayer = ytPlayer;
        this.service = service;
    }

    @Override
    public final void onClick(final View view) {
        final FloatingPlayer host = this.host;
        final PlayerWebView ytPlayer = this.ytPlayer;
        final PlayerLockService service = this.service;
        final int initialState = PlayerLockService.initialState;
        // The id is appended as is, without encoding, so it must already be URL-safe.
        final Uri parse = Uri.parse("https://www.youtube.com/watch?v=" + ytPlayer.getYtTrackId());
        host.showOpenLinkDialog(parse, service::stopSelf);
    }
}
