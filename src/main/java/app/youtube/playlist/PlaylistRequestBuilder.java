/*
 * Holds either playlistItems request settings or a set of ten int slots with a bit mask, depending
 * on the constructor's mode; pageToken is an Object so it can hold either a String or an int[].
 * Mode 1 makes the slot form used by setItem and getLimit; any other mode makes the URL form used
 * by buildUrl.
 */
package app.youtube.playlist;

import app.constants.AdSettings;
import app.constants.AppConstants;
import kotlin.text.StringsKt;

public final class PlaylistRequestBuilder {
    public int maxResults;
    public Object pageToken;

    public PlaylistRequestBuilder(int i) {
        if (i != 1) {
            this.maxResults = 10;
            this.pageToken = "";
        } else {
            this.pageToken = new int[10];
        }
    }

    /**
     * Bit 128 of maxResults marks slot 7 as set; without it the limit is 65535. Example:
     * setItem(7, 200) sets that bit and stores 200, so getLimit returns 200.
     */
    public final int getLimit() {
        if ((this.maxResults & 128) != 0) {
            return ((int[]) this.pageToken)[7];
        }
        return 65535;
    }

    public final String buildUrl(String channelId) {
        String base = new StringBuilder(AdSettings.url("/youtube/v3/playlistItems?part=snippet&maxResults=")).append(this.maxResults).append("&playlistId=").append(channelId).append("&key=").append(AppConstants.ConfigRoot.apiKey()).toString();
        // On a mode 1 builder pageToken is an int[], so this cast throws ClassCastException.
        if (!StringsKt.equals((String) this.pageToken, "", false)) {
            base = new StringBuilder().append(base).append("&pageToken=").append((String) this.pageToken).toString();
        }
        return base;
    }

    public final PlaylistRequestBuilder setItem(int item, int thumbnail) {
        // Indexes outside 0 to 9 are ignored and the builder is returned unchanged.
        if (item >= 0) {
            Object obj = this.pageToken;
            if (item < ((int[]) obj).length) {
                // In this mode maxResults starts at 0 and serves as a bit mask, one bit per slot
                // that has been set.
                this.maxResults = (1 << item) | this.maxResults;
                ((int[]) obj)[item] = thumbnail;
            }
        }
        return this;
    }
}
