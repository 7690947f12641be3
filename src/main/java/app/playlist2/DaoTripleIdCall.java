/*
 * Defers PlaylistTrackDao.moveIfNeeded on the captured dao with three ids, passed on in the same
 * order they were given to the constructor.
 */
package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class DaoTripleIdCall implements Function1 {
    public final PlaylistTrackDaoImpl dao;
    public final long firstId;
    public final long secondId;
    public final long thirdId;

    public DaoTripleIdCall(PlaylistTrackDaoImpl dao, long firstId, long secondId, long thirdId) {
        this.dao = dao;
        this.firstId = firstId;
        this.secondId = secondId;
        this.thirdId = thirdId;
    }

    @Override
    public final Object invoke(Object continuation) {
        Objects.requireNonNull(dao);
        return PlaylistTrackDao.moveIfNeeded(dao, firstId, secondId, thirdId, (Continuation) continuation);
    }
}
