/*
 * Fetches the request URL with its headers through the context's HTTP client. The client is
 * created once per context, falling back to a DurationFormatter when the factory returns null. A
 * 200 response passes its body bytes to type detection with the response attached and queues a
 * cache write. Any other code becomes a failed step with the response's code and message, and a
 * thrown error becomes a failed step with code 1004.
 */
package image.pipeline;

import androidx.appcompat.widget.h_2;
import app.util.DurationFormatter;
import com.bumptech.glide.manager.a_2;
import image.request.Request;
import image.request.RequestContext;
import net.HttpClient;
import net.HttpResponse;
import net.Response;

public final class NetworkStep extends BaseStep {
    @Override
    public String getName() {
        return "net_request";
    }

    @Override
    public void execute(Request req) {
        RequestContext context = req.context;

        if (context.httpClient == null) {
            HttpClient created = context.factory.createHttpClient();
            context.httpClient = created == null ? new DurationFormatter() : created;
        }
        HttpClient client = context.httpClient;

        // Marks the result as fetched rather than cached; SuccessStep copies this flag into the
        // result it delivers to callbacks.
        req.fromCache = false;

        try {
            Response response = client.send(new a_2(req.url, req.headers));
            int responseCode = ((HttpResponse) response).code;
            req.responseInfo = ((HttpResponse) response).timing;

            if (((HttpResponse) response).code == 200) {
                byte[] data = (byte[]) ((HttpResponse) response).body;
                req.setStep(new ImageTypeStep(data, response));

                CacheWriteTask task = new CacheWriteTask(req, context, data);
                context.executor().submit(task);
            } else {
                if (context.errorParser == null) {
                    h_2 errParser = context.factory.createErrorParser();
                    context.errorParser = errParser != null ? errParser : new h_2();
                }
                Object body = ((HttpResponse) response).body;
                // A body that is a Throwable is passed on as the failure cause; otherwise the
                // cause is null.
                Throwable error = body instanceof Throwable ? (Throwable) body : null;

                req.setStep(new FailedStep(responseCode, ((HttpResponse) response).message, error));
            }
        } catch (Throwable e) {
            req.setStep(new FailedStep(1004, "net request failed!", e));
        }
    }
}
