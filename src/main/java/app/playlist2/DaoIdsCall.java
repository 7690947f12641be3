/*
 * Defers PlaylistTrackDao.reorderIds with the captured id array and id. The array reference is
 * stored as given, so later changes to it show up when invoke runs.
 */
package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class DaoIdsCall implements Function1 {
    public final PlaylistTrackDaoImpl dao;
    public final long[] ids;
    public final long id;

    public DaoIdsCall(PlaylistTrackDaoImpl dao, long[] ids, long id) {
        this.dao = dao;
        this.ids = ids;
        this.id = id;
    }

    @Override
    public final Object invoke(Object continuation) {
        Objects.requireNonNull(dao);
        return PlaylistTrackDao.reorderIds(dao, ids, id, (Continuation) continuation);
    }
}
