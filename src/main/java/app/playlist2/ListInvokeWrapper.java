package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Function1 adapter that captures the dao and a list, then calls MusicRepository.resolveTrackList
 * with the continuation it receives.
 */
public final class ListInvokeWrapper implements Function1 {
    public final TrackDao dao;
    public final List ids;

    public ListInvokeWrapper(TrackDao trackDao, List list) {
        this.dao = trackDao;
        this.ids = list;
    }

    @Override
    public final Object invoke(Object o) {
        Continuation continuation = (Continuation) o;
        return this.dao.resolveTrackList(this.ids, continuation);
    }


}
