/*
 * Runs in two modes: mode 0 derives the request's hashed size key and cache key and moves on to
 * duplicate checking, and any other mode reads the decoded bitmap cache. The size key covers URL,
 * width, height and scale type, so each requested size of an image gets its own bitmap. The cache
 * key covers only the URL, so raw bytes are shared across sizes.
 */
package image.pipeline;

import android.text.TextUtils;

import app.image.task.WeakStringCache;
import app.util.DurationFormatter;
import image.request.Request;
import image.request.RequestContext;
import net.RequestType;

public final class MemoryCacheStep extends BaseStep {
    public final int mode;

    public MemoryCacheStep(int mode) {
        this.mode = mode;
    }

    @Override
    public String getName() {
        switch (mode) {
            case 0:
                return "generate_key";
            default:
                return "memory_cache";
        }
    }

    @Override
    public void execute(Request req) {
        switch (mode) {
            case 0: {
                // 1. init request sizeKey, cacheKey
                if (TextUtils.isEmpty(req.sizeKey)) {
                    RequestContext context = req.context;
                    if (context.keyCache == null) {
                        context.factory.createKeyGenerator();
                        context.keyCache = new WeakStringCache();
                    }
                    WeakStringCache keyCache = (WeakStringCache) context.keyCache;

                    // 哈希结果缓存在 keyCache 中
                    String sizeKey = new StringBuilder(req.url).append("#width=").append(req.width)
                            .append("#height=").append(req.height).append("#scaletype=").append(req.scaleType)
                            .toString();
                    // Hashes are memoized in the shared key cache, so repeated requests skip
                    // rehashing.
                    String hashedSizeKey = keyCache.keys.get(sizeKey);
                    if (hashedSizeKey == null) {
                        hashedSizeKey = DurationFormatter.hash(sizeKey);
                        keyCache.keys.put(sizeKey, hashedSizeKey);
                    }
                    req.setSizeKey(hashedSizeKey);

                    String url = req.url;
                    String hashedUrl = keyCache.keys.get(url);
                    if (hashedUrl == null) {
                        hashedUrl = DurationFormatter.hash(url);
                        keyCache.keys.put(url, hashedUrl);
                    }
                    req.cacheKey = hashedUrl;
                }

                // 2. 检测是否有相同请求正在执行
                req.setStep(new DuplicateCheckStep());
                break;
            }
            default: {
                // 3. 读取缓存
                RequestType type = req.type;
                Object value = null;

                // 3.1 只有位图请求读取内存缓存
                if (type == RequestType.BITMAP || type == RequestType.AUTO) {
                    value = req.context.bitmapCache(req.cachePolicy).get(req.sizeKey);
                }

                // 3.2 命中
                Step next;
                if (value == null) {
                    // 4. 读取原始数据缓存
                    next = new CachePolicyStep(1);
                } else {
                    // 9. 处理结果
                    next = new SuccessStep<>(value, null, false);
                }

                // 8. 更新 step
                req.setStep(next);
            }
        }
    }
}
