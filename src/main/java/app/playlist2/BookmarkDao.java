/*
 * Declares the bookmark data access: count, executor and list getters, plus lookups and writes
 * that take a Kotlin Continuation and return Object, so each can finish at once or suspend.
 */
package app.playlist2;

import app.model2.Bookmark;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class BookmarkDao {

    public abstract int getCount();

    public abstract ExecutorService getExecutor();

    public abstract List getItems();

    public abstract List getEntries();

    public abstract Object findHistoryBookmark(long mediaId, long playlistId,
            Continuation<? super Bookmark> continuation);

    public abstract Object findLastHistoryPlaylistId(Continuation<? super Long> continuation);

    public abstract Object findLatestBookmarkForPlaylist(long playlistId, Continuation continuation);

    public abstract Object insertBookmark(Bookmark bookmark, Continuation<? super Unit> continuation);

    public abstract Object updateBookmark(Bookmark bookmark, Continuation<? super Unit> continuation);
}
