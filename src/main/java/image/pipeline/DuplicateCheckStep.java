package image.pipeline;

import image.request.Request;
import image.request.RequestContext;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class DuplicateCheckStep extends BaseStep {
    @Override
    public String getName() {
        return "check_duplicate";
    }

    @Override
    public void execute(Request req) {
        // Requests with the same dedup key share one list, and only the first to join runs the
        // rest of the pipeline.
        String dedupKey = req.getDedupKey();
        RequestContext context = req.context;

        // 2.1 检测是否有相同任务正在执行
        List<Request> requests;
        ConcurrentHashMap<String, List<Request>> map = context.inFlight;
        synchronized (map) {
            requests = map.get(dedupKey);
            if (requests == null) {
                requests = new LinkedList<>();
                map.put(dedupKey, requests);
            }
        }
        synchronized (requests) {
            requests.add(req);
            // The put also runs on every join, keeping the list visible to later
            // requests and to the success and failure steps.
            map.put(dedupKey, requests);

            // 说明没有相同任务存在
            if (requests.size() <= 1) {
                // 3. 判断缓存策略
                req.setStep(new CachePolicyStep(0));
            }

            // 否则终止请求，不执行命中判定和后续网络请求动作
            // 被去重的请求继续等待，最后由 success 或 failed 动作解除去重，并调用 callback
        }
    }
}
