/*
 * Stores bytes fetched from the network in the raw memory cache and in the disk cache, each only
 * when the request's cache policy enables it. It is submitted to the context executor, so the
 * writes run apart from the pipeline step that fetched the data.
 */
package image.pipeline;

import image.cache.CachePolicy;
import image.request.Request;
import image.request.RequestContext;

public final class CacheWriteTask implements Runnable {
    public final Request req;
    public final RequestContext context;
    public final byte[] data;

    public CacheWriteTask(Request req, RequestContext context, byte[] data) {
        this.req = req;
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        String cacheKey = req.cacheKey;
        CachePolicy cachePolicy = req.cachePolicy;

        // 7.1 将网络请求得到的原始数据放入内存缓存
        if (cachePolicy.memoryEnabled) {
            context.memoryDataCache(cachePolicy).put(cacheKey, data);
        }

        // 7.2 将网络请求得到的原始数据放入持久化缓存
        if (cachePolicy.diskEnabled) {
            context.diskCache(req.cachePolicy).put(cacheKey, data);
        }
    }
}
