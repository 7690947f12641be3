package app.constants;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONException;

/**
 * The meaning of payload depends on kind. Kind 0 resolves payload as a hostname, which may throw
 * UnknownHostException. No other kind is built (the heartbeat kind was Firebase library glue).
 */
public final class CallableTask implements Callable {

    public final int kind;
    public final Object payload;

    public CallableTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        switch (kind) {

            case 0: {
                InetAddress[] all = InetAddress.getAllByName((String) payload);
                Intrinsics.checkNotNullExpressionValue(all, "getAllByName(hostname)");
                return kotlin.collections.ArraysKt.toList(all);
            }

            default:
                // The other kind was Firebase's heartbeat glue, which is not built here.
                throw new UnsupportedOperationException("kind " + kind);
        }
    }

}
