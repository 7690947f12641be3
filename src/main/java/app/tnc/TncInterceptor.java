/*
 * Intercepts each request in an HTTP chain, uses shared per-id host state to rewrite the request's
 * host and feeds the outcome back into that state. Before sending, it loads or refreshes the id's
 * reporter off the main thread. It then replaces the host with its mapped host unless that mapped
 * host has three or more recorded failures. After sending, failures and non-ignored HTTP error
 * codes raise counters, and successes reset them. When a count, a distinct-path threshold and a
 * distinct-key threshold from the config are all reached, an update is triggered and the counters
 * start over.
 */
package app.tnc;

import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import interceptors.RealInterceptorChain;
import network.Interceptor;
import network.Request;
import network.RequestImpl;
import network.Response;
import utils.Logger;
import utils.NetworkUtils;

/**
 * Rewrites request hosts according to the TNC host mappings and counts failed requests.
 */
public final class TncInterceptor implements Interceptor {
    /**
     * Selects the HostStatus and reporter in TncRegistry; getHostState creates a fresh state on
     * first use, so any id value resolves.
     */
    public int id;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The chain and request must be RealInterceptorChain and RequestImpl; any other
        // implementation makes these casts throw ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request originalRequest = realChain.request;

        // Refresh or load the config, never on the main thread
        if (TncRegistry.getInstance().getHostState(id).reporter != null) {
            TncReporter reporter = TncRegistry.getInstance().getHostState(id).reporter;
            // On the main thread the reporter step is skipped entirely and the request still
            // proceeds; any Throwable from load or refresh is swallowed so config problems never
            // block the request.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    if (reporter.loaded) {
                        reporter.refresh();
                    } else {
                        reporter.load();
                    }
                } catch (Throwable e) {
                    // Ignoring
                }
            }
        }

        // Kept unchanged so it can later be compared with finalUrl to decide whether the request
        // needs rebuilding.
        String originalUrl = ((RequestImpl) originalRequest).delegate.httpUrl.urlString;
        HostStatus status = TncRegistry.getInstance().getHostState(id);

        String finalUrl = originalUrl; // Start with original

        // Skip TNC's own config endpoints
        if (!TextUtils.isEmpty(originalUrl) &&
                !originalUrl.contains("/network/get_network") &&
                !originalUrl.contains("/get_domains/v4") &&
                !originalUrl.contains("/ies/speed")) {
            // Perform host mapping
            String protocol = null, host = null;
            // A URL that fails to parse leaves protocol and host null, which skips mapping below
            // and sends the request as is.
            try {
                URL parsedUrl = new URL(originalUrl);
                protocol = parsedUrl.getProtocol();
                host = parsedUrl.getHost();
            } catch (Throwable t) {
                t.printStackTrace();

            }

            if (!TextUtils.isEmpty(protocol) && ("http".equals(protocol) || "https".equals(protocol)) &&
                    !TextUtils.isEmpty(host)) {

                // Check if current host is marked as problematic
                boolean hostProblematic = false;
                Map<String, String> hostMappings = status.getHostMappings();
                // The failure count is looked up under the mapped host, because failures are
                // recorded under the host actually contacted, which is the rewritten one. Example:
                // A maps to B and B has 3 recorded failures, so A is left unchanged.
                if (hostMappings != null && hostMappings.containsKey(host)) {
                    String mappedHost = ((HashMap<String, String>) hostMappings).get(host);
                    if (!TextUtils.isEmpty(mappedHost)) {
                        Integer failCount = (Integer) status.hostFailureCounts.get(mappedHost);
                        // A null count means the mapped host has never had a failure recorded.
                        if (failCount != null && failCount >= 3) { // Using 3 as threshold
                            hostProblematic = true;
                            Logger.debug("TNCManager");
                        }
                    }
                }

                if (!hostProblematic) {
                    // Perform host mapping if host is not explicitly marked problematic
                    Map<String, String> currentMappings = status.getHostMappings();
                    if (currentMappings != null && currentMappings.containsKey(host)) {
                        String mapped = ((HashMap<String, String>) currentMappings).get(host);

                        if (!TextUtils.isEmpty(mapped)) {
                            Logger.debug("TNCManager");
                            String originalPattern = protocol + "://" + host;
                            String mappedPattern = protocol + "://" + mapped;
                            if (originalUrl.startsWith(originalPattern)) {
                                finalUrl = originalUrl.replaceFirst(originalPattern, mappedPattern);
                            }
                            Logger.debug("TNCManager");
                        }
                    } else {
                        String message = "handleHostMapping, nomatch: " + host;
                        Logger.debug("TNCManager");
                    }
                } else {
                    String message = "handleHostMapping, TNC host faild num over limit: " + host;
                    Logger.debug("TNCManager");
                }
            }
        }

        // Only a changed URL causes a new request to be built; otherwise the original object
        // passes through untouched.
        boolean urlModified = !originalUrl.equals(finalUrl);

        // Apply URL modifications if needed
        if (urlModified) {
            // The builder starts from the original request and only swaps the URL, so the rebuilt
            // request is what gets sent and what the accounting below parses.
            Request.Builder requestBuilder = new Request.Builder(originalRequest);
            requestBuilder.url(finalUrl);
            originalRequest = new RequestImpl(requestBuilder);
        }

        Response response = null;

        try {
            response = realChain.proceed(originalRequest);
        } catch (Exception e) {
            // Count the failed request and trigger a config update once the thresholds are reached
            HostStatus failedStatus = TncRegistry.getInstance().getHostState(id);
            // Locking on the shared HostStatus keeps the counters and maps consistent across
            // concurrent requests that use the same id.
            synchronized (failedStatus) {
                // Failures count only while the state is enabled and the network is up, so offline
                // errors never push toward an update.
                if (((RequestImpl) originalRequest).delegate.httpUrl != null && failedStatus.enabled
                        && NetworkUtils.isNetworkAvailable(failedStatus.context)) {
                    URL requestUrl;
                    try {
                        requestUrl = ((RequestImpl) originalRequest).delegate.httpUrl.toUrl();
                    } catch (Exception e1) {
                        requestUrl = null;
                    }
                    if (requestUrl != null) {
                        String protocol = requestUrl.getProtocol();
                        String host = requestUrl.getHost();
                        String path = requestUrl.getPath();
                        String requestKey = failedStatus.getRequestKey(originalRequest);
                        if ("http".equals(protocol) || "https".equals(protocol)) {
                            TncConfig config = failedStatus.getConfig();
                            if (config != null) {
                                failedStatus.errorPaths.size();
                                failedStatus.errorKeys.size();
                                failedStatus.httpErrorPaths.size();
                                failedStatus.httpErrorKeys.size();
                                Logger.debug("TNCManager");
                                // The path and key maps act as sets, all values 0, so their sizes
                                // count distinct paths and keys. Example: thresholds 2, 2, 1 and
                                // two failures on one path give count 2 but only 1 path, so no
                                // update yet.
                                failedStatus.errorCount++;
                                failedStatus.errorPaths.put(path, 0);
                                failedStatus.errorKeys.put(requestKey, 0);
                                if (failedStatus.errorCount >= config.errorCountThreshold
                                        && failedStatus.errorPaths.size() >= config.errorPathThreshold
                                        && failedStatus.errorKeys.size() >= config.errorKeyThreshold) {
                                    Logger.debug("TNCManager");
                                    // The counters are reset right after triggering, so the next
                                    // update needs a fresh run of failures.
                                    failedStatus.triggerUpdate(false, 0L);
                                    failedStatus.resetCounters();
                                }
                                // The failure is recorded under the host that was really
                                // requested, which is the mapped host when a rewrite happened.
                                failedStatus.recordHostFailure(host);
                            }
                        }
                    }
                }
                // A null response tells the block below to skip its accounting and tells the final
                // return to retry.
                response = null;
            }
        }

        // Count HTTP errors, or reset the counters after a successful response
        HostStatus resultStatus = TncRegistry.getInstance().getHostState(id);
        synchronized (resultStatus) {
            // This is reached only when the first attempt returned a response.
            if (response != null && (resultStatus.enabled && NetworkUtils.isNetworkAvailable(resultStatus.context))) {
                URL url = null;
                try {
                    url = ((RequestImpl) originalRequest).delegate.httpUrl.toUrl();
                } catch (Exception e) {
                    // Ignoring
                }
                if (url != null) {
                    String protocol = url.getProtocol();
                    String host = url.getHost();
                    String path = url.getPath();
                    String requestKey = resultStatus.getRequestKey(originalRequest);
                    int code = response.code();
                    // Unlike the failure path, HTTP accounting needs a non-empty request key.
                    if (("http".equals(protocol) || "https".equals(protocol)) && !TextUtils.isEmpty(requestKey)) {
                        Logger.debug("TNCManager");
                        TncConfig config = resultStatus.getConfig();
                        if (config != null && config.responseCheckEnabled) {
                            resultStatus.onResponse(response, host);
                        }
                        if (config != null) {
                            resultStatus.errorPaths.size();
                            resultStatus.errorKeys.size();
                            resultStatus.httpErrorPaths.size();
                            resultStatus.httpErrorKeys.size();
                            Logger.debug("TNCManager");
                            // A code of 0 or below changes no counter.
                            if (code > 0) {
                                // For 200 to 399, existing error counters are cleared and the
                                // host's failure count is zeroed only if the host already has an
                                // entry, so hosts that never failed get no entry.
                                if (code >= 200 && code < 400) {
                                    if (resultStatus.errorCount > 0 || resultStatus.httpErrorCount > 0) {
                                        resultStatus.resetCounters();
                                    }
                                    if (!TextUtils.isEmpty(host) && resultStatus.hostFailureCounts.containsKey(host)) {
                                        resultStatus.hostFailureCounts.put(host, 0);
                                    }
                                } else {
                                    boolean ignored;
                                    // Codes from 100 to 999 are ignored when their decimal text
                                    // appears in ignoredHttpCodes, for example "404" inside that
                                    // string; codes outside this range are always ignored.
                                    if (code >= 100 && code < 1000) {
                                        TncConfig currentConfig = resultStatus.getConfig();
                                        ignored = currentConfig != null
                                                && !TextUtils.isEmpty(currentConfig.ignoredHttpCodes)
                                                && currentConfig.ignoredHttpCodes.contains("" + code);
                                    } else {
                                        ignored = true;
                                    }
                                    // HTTP errors use their own counters and thresholds, but
                                    // otherwise follow the same trigger-and-reset steps as thrown
                                    // failures.
                                    if (!ignored) {
                                        resultStatus.httpErrorCount++;
                                        resultStatus.httpErrorPaths.put(path, 0);
                                        resultStatus.httpErrorKeys.put(requestKey, 0);
                                        if (resultStatus.httpErrorCount >= config.httpErrorCountThreshold
                                                && resultStatus.httpErrorPaths.size() >= config.httpErrorPathThreshold
                                                && resultStatus.httpErrorKeys.size() >= config.httpErrorKeyThreshold) {
                                            Logger.debug("TNCManager");
                                            resultStatus.triggerUpdate(false, 0L);
                                            resultStatus.resetCounters();
                                        }
                                        resultStatus.recordHostFailure(host);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // After a thrown failure the request is sent through the chain once more, and that
        // attempt's response or exception goes to the caller.
        return response == null ? realChain.proceed(originalRequest) : response;
    }
}
