/*
 * OkHttp interceptor that passes the request on unchanged and wraps the response body in
 * DownloadEngine.ProgressResponseBody. The given ProgressListener is then told of progress, within
 * the lifecycle scope, as the body is read.
 */
package app.constants;

import androidx.lifecycle.LifecycleCoroutineScope;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealInterceptorChain;

public final class ProgressInterceptor implements Interceptor {
    public final LifecycleCoroutineScope lifecycleScope;
    public final ProgressListener progressListener;

    public ProgressInterceptor(LifecycleCoroutineScope lifecycleScope, ProgressListener progressListener) {
        this.lifecycleScope = lifecycleScope;
        this.progressListener = progressListener;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        LifecycleCoroutineScope lifecycleScope = this.lifecycleScope;
        ProgressListener progressListener = this.progressListener;
        // The checks fail fast if the constructor received null for the scope or the listener.
        Intrinsics.checkNotNullParameter(lifecycleScope, "$lifecycleScope");
        Intrinsics.checkNotNullParameter(progressListener, "$progressListener");
        // The cast needs OkHttp's RealInterceptorChain; any other Chain implementation throws
        // ClassCastException.
        RealInterceptorChain originalResponse = (RealInterceptorChain)chain;
        Request request = originalResponse.request();
        Response response = originalResponse.proceed(request);
        // The rebuilt response keeps the original status and headers; only reading its body, not
        // the original's, reports progress.
        Response.Builder builder = response.newBuilder();
        ResponseBody progressBody = new DownloadEngine.ProgressResponseBody(lifecycleScope, response.body(), progressListener);
        builder.body(progressBody);
        return builder.build();
    }
}
