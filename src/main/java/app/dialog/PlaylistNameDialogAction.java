/*
 * Holds the playlist being renamed and a text field, created from the same context, from which the
 * new name is read; the delay is fixed at 3.
 */
package app.dialog;

import android.content.Context;
import android.widget.EditText;

import app.model2.Playlist;

public final class PlaylistNameDialogAction extends DeferredAction {
    public final EditText nameInput;
    public final Playlist playlist;

    public PlaylistNameDialogAction(
            Context context,
            Playlist playlist
    ) {
        super(3L, context);
        this.playlist = playlist;
        this.nameInput = new EditText(context);
    }
}
