/*
 * OkHttp interceptor that lets the request proceed unchanged and swaps the response body for a
 * ProgressDownloader.ProgressBody. That body gets the given lifecycle scope and a ProgressListener
 * built from block, so reading it through the returned response reports download progress.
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

public final class BlockInterceptor implements Interceptor {
    public final LifecycleCoroutineScope lifecycleScope;
    public final ia.p_2 block;


    public BlockInterceptor(LifecycleCoroutineScope lifecycleScope, ia.p_2 block) {
        this.lifecycleScope = lifecycleScope;
        this.block = block;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        LifecycleCoroutineScope lifecycleScope = this.lifecycleScope;
        ia.p_2 block = this.block;
        // The checks fail fast if the constructor received null for either field.
        Intrinsics.checkNotNullParameter(lifecycleScope, "$lifecycleScope");
        Intrinsics.checkNotNullParameter(block, "$block");
        // The cast needs OkHttp's own RealInterceptorChain; any other Chain implementation throws
        // ClassCastException.
        RealInterceptorChain originalResponse = (RealInterceptorChain)chain;
        Request request = originalResponse.request();
        Response response = originalResponse.proceed(request);
        // newBuilder copies status, headers and the rest of the response, so only the body differs
        // from what the network returned.
        Response.Builder builder = response.newBuilder();
        ResponseBody progressBody = new ProgressDownloader.ProgressBody(lifecycleScope, response.body(), new ProgressListener(block));
        builder.body(progressBody);
        return builder.build();
    }
}
