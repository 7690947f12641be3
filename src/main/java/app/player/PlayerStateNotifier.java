/*
 * Sends the current player state over the web bridge as a playerStateChange message whose JSON
 * body holds one state field.
 */
package app.player;

import checks.Preconditions;
import json.JsonUtils;
import web.WebViewHost;

import org.json.JSONObject;

/**
 * Sends changes of the player state through the web bridge.
 */
public final class PlayerStateNotifier {
    public final WebViewHost webBridge;

    public PlayerStateNotifier(WebViewHost bridge) {
        this.webBridge = bridge;
    }

    public final void notifyState(PlayerState state) {
        // Both checks run before the message is built, so a null state or an unattached bridge
        // fails here and sends nothing.
        Preconditions.checkNotNull(state, "PlayerState is null");
        Preconditions.checkAttached(webBridge);

        final JSONObject message = new JSONObject();
        JsonUtils.put(message, "state", state);

        webBridge.channel.send("playerStateChange", message);
    }
}
