package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.Collection;

/**
 * Function1 adapter that captures the dao and an id collection, then calls
 * MusicRepository.deleteAllKeys with the continuation passed to invoke.
 */
public final class CollectionInvokeWrapper implements Function1 {
    public final TrackDao dao;
    public final Collection ids;

    public CollectionInvokeWrapper(TrackDao trackDao, Collection collection) {
        this.dao = trackDao;
        this.ids = collection;
    }

    @Override
    public final Object invoke(Object o) {
        Continuation continuation = (Continuation) o;
        return this.dao.deleteAllKeys(this.ids, continuation);
    }


}
