/*
 * Packs a dao, an id and a collection into a function of the continuation. The constructor's
 * parameter order chooses the kind: (dao, collection, id) runs updateAllPositive, and (dao, id,
 * collection) removes the tracks and then loads the track entries.
 */
package app.playlist2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.Objects;

public final class DaoCollectionCall implements Function1 {
    /**
     * 0 or 1, fixed by which constructor ran, and read only by invoke.
     */
    public final int kind;
    public final PlaylistTrackDaoImpl dao;
    public final long id;
    public final Collection collection;

    public DaoCollectionCall(PlaylistTrackDaoImpl dao, Collection collection, long id) {
        this.kind = 0;
        this.dao = dao;
        this.collection = collection;
        this.id = id;
    }

    public DaoCollectionCall(PlaylistTrackDaoImpl dao, long id, Collection collection) {
        this.kind = 1;
        this.dao = dao;
        this.id = id;
        this.collection = collection;
    }

    @Override
    public final Object invoke(Object continuation) {
        switch (kind) {
            case 0:
                Objects.requireNonNull(dao);
                return PlaylistTrackDao.updateAllPositive(dao, collection, id, (Continuation) continuation);
            default:
                dao.removeTracks(id, collection);
                // The loaded entries are discarded. Only the suspend marker is passed on, and
                // otherwise the call completes with Unit.
                Object result = dao.getTrackEntries(id, (Continuation) continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
        }
    }
}
