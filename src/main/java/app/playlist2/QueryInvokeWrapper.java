package app.playlist2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Function1 adapter that turns a stored call into a single-argument function. It captures the dao,
 * name, id and flag and runs updateSetting with the continuation it receives.
 */
public final class QueryInvokeWrapper implements Function1 {
    public final TrackDao dao;
    public final String name;
    public final long id;
    public final boolean value;

    public QueryInvokeWrapper(TrackDao trackDao, String str, long id, boolean value) {
        this.dao = trackDao;
        this.name = str;
        this.id = id;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be a Continuation. Any other type throws ClassCastException.
        Continuation continuation = (Continuation) o;
        return this.dao.updateSetting(this.name, this.id, this.value, continuation);
    }


}
