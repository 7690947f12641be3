/*
 * Ends a request with an error. It records the error on the request, reports the failure to every
 * request waiting under the same dedup key, then clears that entry.
 */
package image.pipeline;

import image.request.Request;
import image.request.RequestContext;
import image.request.RequestError;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class FailedStep extends BaseStep {
    public int code;
    public String message;
    public Throwable error;

    public FailedStep(int code, String message, Throwable error) {
        this.code = code;
        this.message = message;
        this.error = error;
    }

    @Override
    public String getName() {
        return "failed";
    }

    @Override
    public void execute(Request req) {
        req.error = new RequestError(code, message, error);

        String dedupKey = req.getDedupKey();
        RequestContext context = req.context;
        ConcurrentHashMap<String, List<Request>> map = context.inFlight;

        List<Request> requests = map.get(dedupKey);

        // With no waiting list, only this request's own callback hears the failure.
        if (requests == null) {
            Request.Callback callback = req.callback;
            if (callback != null) {
                callback.onFailure(code, message, error);
            }
        } else {
            synchronized (requests) {
                for (Request r : requests) {
                    Request.Callback callback = r.callback;
                    if (callback != null) {
                        callback.onFailure(code, message, error);
                    }
                }

                // Clearing and removing the entry under the list's lock lets a later request with
                // the same key start a fresh fetch instead of joining one that has already
                // finished.
                requests.clear();
                map.remove(dedupKey);
            }
        }
    }
}
