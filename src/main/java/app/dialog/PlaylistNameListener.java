/*
 * Handles a dialog button click that renames a playlist. It reads the owner's text field and trims
 * it, then shows a short toast if nothing remains; otherwise it stores the name through the
 * playlist DAO on the IO dispatcher and posts a refresh event once that job ends. The owner's
 * callback is notified in both cases right after the click, without waiting for the database
 * write.
 */
package app.dialog;

import app.constants.AppDispatchers;

import android.content.DialogInterface;
import android.widget.Toast;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import app.database.AppDatabaseAccess;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PlaylistNameListener implements DialogInterface.OnClickListener {
    public final PlaylistNameDialogAction owner;

    public PlaylistNameListener(PlaylistNameDialogAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlaylistNameDialogAction this$0 = owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String input = this$0.nameInput.getText().toString();
        int begin = 0;
        int i = input.length();
        int end = i - 1;
        // 0 while scanning from the front; 1 once a non-blank character is found and the scan
        // moves to the back.
        int lastMatchIndex = 0;

        // strips characters up to and including ' ' from both ends
        while (begin <= end) {
            int index = lastMatchIndex == 0 ? begin : end;
            // Compares char codes against 32, so spaces and every control character count as
            // blank.
            boolean match = Intrinsics.compare(input.charAt(index), 32) <= 0;
            if (lastMatchIndex == 0) {
                if (!match) {
                    lastMatchIndex = 1;
                } else {
                    begin += 1;
                }
            } else if (!match) {
                break;
            } else {
                end -= 1;
            }
        }

        // Example: "  Rock \n" stops with begin 2 and end 5, giving "Rock"; an all-blank input
        // ends with begin one past end, giving an empty string.
        String trimmed = input.subSequence(begin, end + 1).toString();
        if (trimmed == null || trimmed.length() == 0) {
            // 0 is Toast.LENGTH_SHORT; no coroutine is launched here, but the callback below still
            // runs.
            Toast.makeText(this$0.context, R.string.empty_playlist_name, 0).show();
        } else {
            GlobalScope scope = GlobalScope.INSTANCE;
            AppDispatchers dispatchers = AppDispatchers.INSTANCE;
            // The lambda gets the scope and the continuation and passes the continuation on to the
            // suspending DAO call.
            BuildersKt.launch(
                    scope, AppDispatchers.io, CoroutineStart.DEFAULT, (s, c) -> AppDatabaseAccess.INSTANCE.getDatabase().playlistDao().updateName(
                            trimmed, this$0.playlist.playlistId, c
                    )).invokeOnCompletion(t -> {
                        // the playlists tab shows the new name once it is stored
                        org.greenrobot.eventbus.EventBus.getDefault().post(new app.events.RefreshEvent());
                        // invokeOnCompletion runs whether the job finishes normally, fails or is
                        // cancelled, so the refresh event is posted in every case.
                        return kotlin.Unit.INSTANCE;
                    });
        }
        // Runs straight after the launch, so the callback fires before the new name is stored.
        this$0.notifyCallback();
    }
}
