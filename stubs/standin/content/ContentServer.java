/*
 * Stand-in for the online content services the app reads (video-site search pages, SoundCloud-,
 * Jamendo- and hearthis-style APIs, radio directories, podcast feeds, the app's own playlist,
 * theme and config server). It is none of them: one small HTTP server on 127.0.0.1 that builds
 * each reply from the request and the small catalogue in Catalogue. StartScreen starts it and
 * points app.constants.AdSettings.contentBaseUrl at it.
 */
package standin.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ContentServer {

    /** One request: its path (without the query) and its decoded query parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String base;

        Request(HttpExchange exchange, String base) {
            this.base = base;
            this.path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    params.put(decode(name), decode(value));
                }
            }
        }

        /** The parameter's value, or {@code fallback} when it is absent. */
        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        /** The path's last segment, decoded. */
        public String lastSegment() {
            String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            return decode(trimmed.substring(trimmed.lastIndexOf('/') + 1));
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String body) {
            return new Reply(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply xml(String body) {
            return new Reply(200, "application/rss+xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests under one path prefix. */
    public interface Route {
        Reply answer(Request request) throws Exception;
    }

    private static HttpServer server;
    private static String base;
    private static volatile boolean failing;

    private ContentServer() {
    }

    /** Starts the server once, on a free port of 127.0.0.1, and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "content-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            route("/audio/", Catalogue::audio);
            route("/video/download/", Catalogue::audio);
            route("/config/", AppServer::config);
            route("/theme.json", AppServer::themes);
            route("/hearthis/", CataloguePages::hearthis);
            route("/jamendo/", CataloguePages::jamendo);
            route("/github/", CataloguePages::github);
            route("/yt/search", SearchPages::search);
            route("/yt/music/search", SearchPages::musicSearch);
            route("/yt/search/videos", SearchPages::videoSearch);
            route("/sc/search", SearchPages::soundCloudSearch);
            route("/suggest", SearchPages::suggest);
            route("/podcasts/", TrackLists::podcast);
            route("/radio/", TrackLists::radio);
            route("/hal/", TrackLists::hal);
            route("/yt/album", TrackLists::album);
            route("/yt/related", TrackLists::related);
            route("/youtube/v3/channels", YouTubeData::channels);
            route("/youtube/v3/playlists", YouTubeData::playlists);
            route("/youtube/v3/playlistItems", YouTubeData::playlistItems);
            server.start();
        }
        return base;
    }

    /** A test's own switch: while on, every request is answered with a server error (500). */
    public static void setFailing(boolean on) {
        failing = on;
    }

    private static void route(String prefix, Route route) {
        server.createContext(prefix, exchange -> {
            Reply reply;
            try {
                reply = failing
                        ? new Reply(500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8))
                        : route.answer(new Request(exchange, base));
            } catch (Exception e) {
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        });
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
