/*
 * Defers a findTrackIndex call on PlaylistTrackDao. It captures the dao, playlist filter, name and
 * limit, and takes the continuation when invoked.
 */
package app.playlist2;

import app.model2.Playlist;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class DaoFilterCall implements Function1 {
    public final PlaylistTrackDaoImpl dao;
    public final Playlist filter;
    public final String name;
    public final int limit;

    public DaoFilterCall(PlaylistTrackDaoImpl dao, Playlist filter, String name, int limit) {
        this.dao = dao;
        this.filter = filter;
        this.name = name;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object continuation) {
        // Throws NullPointerException before delegating if the dao is null.
        Objects.requireNonNull(dao);
        return PlaylistTrackDao.findTrackIndex(dao, filter, name, limit, (Continuation) continuation);
    }
}
