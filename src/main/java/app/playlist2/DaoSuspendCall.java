/*
 * Defers one of two PlaylistTrackDao calls, chosen by constructor overload. (dao, long[] ids, id)
 * sets kind 0 and runs updateIds, and (dao, id, List) sets kind 1 and runs updateWithSequence.
 */
package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Objects;

public final class DaoSuspendCall implements Function1 {
    public final int kind;
    public final PlaylistTrackDaoImpl dao;
    public final long id;
    /**
     * Holds either the long[] or the List, and the kind says which cast invoke applies. A
     * mismatched pair would throw ClassCastException.
     */
    public final Object arg;

    public DaoSuspendCall(PlaylistTrackDaoImpl dao, long[] ids, long id) {
        this.kind = 0;
        this.dao = dao;
        this.arg = ids;
        this.id = id;
    }

    public DaoSuspendCall(PlaylistTrackDaoImpl dao, long id, List entries) {
        this.kind = 1;
        this.dao = dao;
        this.id = id;
        this.arg = entries;
    }

    @Override
    public final Object invoke(Object continuation) {
        switch (kind) {
            case 0:
                Objects.requireNonNull(dao);
                return PlaylistTrackDao.updateIds(dao, (long[]) arg, id, (Continuation) continuation);
            default:
                Objects.requireNonNull(dao);
                return PlaylistTrackDao.updateWithSequence(dao, id, (List) arg, (Continuation) continuation);
        }
    }
}
