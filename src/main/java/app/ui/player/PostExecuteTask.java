package app.ui.player;

import android.content.Context;

import app.playlist.PlaylistTabFragment;

public final class PostExecuteTask extends IdentifiedTask {

    public final PlaylistTabFragment helper;

    public PostExecuteTask(final Long id, final Context context, final PlaylistTabFragment helper) {
        super(id, context);
        this.helper = helper;
    }

    @Override
    public final void onPostExecute(final Object result) {
        // The result must be a Number, or this cast throws before the playlist refresh runs.
        super.onPostExecute(((Number)result).intValue());
        // The refresh runs only while the fragment is visible, so a fragment that is gone is not
        // touched.
        if (this.helper.isVisible()) {
            this.helper.refreshPlaylist();
        }
    }

}
