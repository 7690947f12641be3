/*
 * Looks the request's cache key up in the disk cache. A hit goes on to type detection and copies
 * the bytes into the raw memory cache so the next lookup stops earlier; a miss goes to the
 * network.
 */
package image.pipeline;

import image.request.Request;
import image.request.RequestContext;

public final class DiskCacheStep extends BaseStep {
    @Override
    public String getName() {
        return "disk_cache";
    }

    @Override
    public void execute(Request req) {
        String cacheKey = req.cacheKey;

        // 6.1 读取持久化数据缓存
        RequestContext context = req.context;

        byte[] data = context.diskCache(req.cachePolicy).get(cacheKey);

        // 6.2 判断
        if (data != null) {
            // 9. 处理结果
            req.setStep(new ImageTypeStep(data, null));

            // 6.3 将持久化缓存的原始数据重新放入内存缓存
            context.memoryDataCache(req.cachePolicy).put(cacheKey, data);
        } else {
            // 8. 调转到下一步
            req.setStep(new NetworkStep());
        }
    }
}
