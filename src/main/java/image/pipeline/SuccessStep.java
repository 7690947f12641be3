/*
 * Delivers a finished value, either a bitmap or raw bytes, to the callbacks of every request
 * joined under the same dedup key. It then clears the entry so new requests fetch again. Each
 * callback gets its own Result holding the value, the response headers, the URL, and the request's
 * cache flag, timing and raw size.
 */
package image.pipeline;

import image.request.Request;
import image.request.RequestContext;
import image.request.Result;
import net.HttpResponse;
import net.Response;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SuccessStep<T> extends BaseStep {
    public T value;
    public Response ret;

    public SuccessStep(T value, Response ret, boolean isAnimated) {
        this.value = value;
        this.ret = ret;
    }

    @Override
    public String getName() {
        return "success";
    }

    @Override
    public void execute(Request req) {
        String dedupKey = req.getDedupKey();
        RequestContext context = req.context;
        ConcurrentHashMap<String, List<Request>> map = context.inFlight;

        List<Request> requests = map.get(dedupKey);

        // Without a waiting list, only this request is notified.
        if (requests == null) {
            deliverSuccess(req);
        } else {
            synchronized (requests) {
                for (Request r : requests) {
                    deliverSuccess(r);
                }

                requests.clear();
                map.remove(dedupKey);
            }
        }
    }

    public void deliverSuccess(Request req) {
        // 10. 执行成功回调
        Request.Callback callback = req.callback;
        if (callback != null) {
            Result<T> result = new Result<>();

            T value = this.value;
            Response ret = this.ret;
            // Headers are null for values served from a cache, since no response exists there.
            result.headers = ret != null ? ((HttpResponse) ret).headers : null;

            result.value = value;
            result.url = req.url;
            result.fromCache = req.fromCache;
            result.responseInfo = req.responseInfo;
            result.rawSize = req.dataSize;

            callback.onSuccess(result);
        }
    }
}
