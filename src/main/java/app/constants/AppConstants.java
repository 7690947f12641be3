package app.constants;

import java.util.function.Supplier;

/**
 * Fixed names and keys of this build: the source name of the app's own playlist server, the
 * YouTube base and key (ConfigRoot) and the Unity game id.
 */
public final class AppConstants {
    /**
     * All members are static. This instance is for callers that expect an object.
     */
    public static final AppConstants instance = new AppConstants();

    /** URLs on the app's own playlist server contain this name. */
    public static final String sourceName = "github";

    /** Appended to ConfigRoot.baseUrl() and a video id. */
    public static final AdSettings.Setting videoSuffix = new AdSettings.Setting(() -> "/video");
    /** Appended to ConfigRoot.baseUrl() and a query. */
    public static final AdSettings.Setting searchSuffix = new AdSettings.Setting(() -> "/search");

    /** Ads are stand-ins: a plain placeholder. */
    public static final Supplier<String> unityGameId = () -> "unity-game-id-placeholder";

    /**
     * Holds static methods only. Nothing here is ever instantiated.
     */
    public static final class ConfigRoot {
        /** The video site's pages, under AdSettings.contentBaseUrl. */
        public static String baseUrl() {
            return AdSettings.url("/yt/");
        }

        /** The YouTube Data API key is a hidden value: none is held here. */
        public static String apiKey() {
            return "";
        }
    }
}
