/*
 * Defers PlaylistTrackDao.advanceByRange with the captured start and end ids. invoke supplies the
 * continuation and throws on a null dao before delegating.
 */
package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class DaoIdRangeCall implements Function1 {
    public final PlaylistTrackDaoImpl dao;
    public final long startId;
    public final long endId;

    public DaoIdRangeCall(PlaylistTrackDaoImpl dao, long startId, long endId) {
        this.dao = dao;
        this.startId = startId;
        this.endId = endId;
    }

    @Override
    public final Object invoke(Object continuation) {
        Objects.requireNonNull(dao);
        return PlaylistTrackDao.advanceByRange(dao, startId, endId, (Continuation) continuation);
    }
}
