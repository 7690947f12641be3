/*
 * Chooses where a request looks first and, in its second mode, probes the in-memory raw byte
 * cache. Mode 0 routes by the request's cache policy flags, to the bitmap memory cache, then the
 * disk cache, then the network. Any other mode looks the cache key up among raw bytes, going on to
 * type detection on a hit or to the disk cache on a miss.
 */
package image.pipeline;

import image.cache.CachePolicy;
import image.request.Request;

public final class CachePolicyStep extends BaseStep {
    public final int mode;

    public CachePolicyStep(int mode) {
        this.mode = mode;
    }

    /**
     * XORs every character with its index.
     */
    public static String xorWithIndex(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i;
        }
        return new String(chars);
    }

    @Override
    public String getName() {
        switch (mode) {
            case 0:
                return "cache_policy";
            default:
                return "raw_cache";
        }
    }

    @Override
    public void execute(Request req) {
        switch (mode) {
            case 0: {
                Step next;
                CachePolicy cachePolicy = req.cachePolicy;

                // A null policy skips both caches and goes straight to the network.
                if (cachePolicy != null && cachePolicy.memoryEnabled) {
                    next = new MemoryCacheStep(1);
                } else if (cachePolicy != null && cachePolicy.diskEnabled) {
                    next = new DiskCacheStep();
                } else {
                    next = new NetworkStep();
                }

                req.setStep(next);
                break;
            }
            default: {
                // 3. 原始数据缓存
                // 3.1 读取原始数据缓存
                byte[] data = req.context.memoryDataCache(req.cachePolicy).get(req.cacheKey);

                // 3.2 跳出判断
                Step next;
                if (data == null) {
                    next = new DiskCacheStep();
                } else {
                    next = new ImageTypeStep(data, null);
                }

                // 4. 更新 step
                req.setStep(next);
            }
        }
    }
}
