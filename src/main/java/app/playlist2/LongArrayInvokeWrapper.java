package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Function1 adapter that holds a List, not a long array, and calls MusicRepository.resolveEntryList
 * with the continuation it receives.
 */
public final class LongArrayInvokeWrapper implements Function1 {
    public final TrackDao dao;
    public final List ids;

    public LongArrayInvokeWrapper(TrackDao trackDao, List list) {
        this.dao = trackDao;
        this.ids = list;
    }

    @Override
    public final Object invoke(Object o) {
        Continuation continuation = (Continuation) o;
        return this.dao.resolveEntryList(this.ids, continuation);
    }

}
