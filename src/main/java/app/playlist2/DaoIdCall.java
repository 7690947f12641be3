/*
 * Defers PlaylistTrackDao.reindexTracks for one id on the captured dao, taking the continuation
 * when invoked, and fails fast on a null dao.
 */
package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class DaoIdCall implements Function1 {
    public final PlaylistTrackDaoImpl dao;
    public final long id;

    public DaoIdCall(PlaylistTrackDaoImpl dao, long id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object invoke(Object continuation) {
        Objects.requireNonNull(dao);
        return PlaylistTrackDao.reindexTracks(dao, id, (Continuation) continuation);
    }
}
