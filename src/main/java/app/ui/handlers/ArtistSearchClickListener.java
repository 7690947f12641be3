/*
 * Returns the chosen artist search term to the activity that launched this screen, then closes
 * that screen. One listener is made for each list entry; it holds the shared array and its own
 * position in it.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydaria.BaseApplication;
import com.cydaria.YouTubeArtistsActivity;

public final class ArtistSearchClickListener implements View.OnClickListener {
    public final String[] searches;
    public final int index;
    public final YouTubeArtistsActivity activity;

    public ArtistSearchClickListener(String[] searches, int index, YouTubeArtistsActivity activity) {
        this.searches = searches;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String[] searches = this.searches;
        int index = this.index;
        Activity activity = this.activity;
        // If no main activity is registered, the click does nothing and this screen stays open.
        if (BaseApplication.mainActivity != null) {
            Intent result = new Intent();
            // index must lie within searches, or this lookup throws.
            result.putExtra("artist", searches[index]);
            activity.setResult(-1, result);
            activity.finish();
        }
    }
}
