/*
 * Holds app-wide settings as mutable static fields with their defaults, read and written directly
 * by other classes; INSTANCE carries no state of its own. LyricsActivity, for example, writes
 * languageCodeLyrics and then calls SettingsStore.saveProperties. No field is guarded by a lock,
 * so only pip gets cross-thread visibility.
 */
package com.cydaria.components.options;

public final class Options {

    public static final Options INSTANCE = new Options();

    public static long dataLoaded;

    /**
     * Set once, when the Options class is first initialized in the process, not when it is first
     * used.
     */
    public static long startUsing = System.currentTimeMillis();

    public static String locale = "";

    public static boolean darkTheme = true;

    public static boolean continuesPlaying = true;

    public static int repeat;

    public static boolean useSystemCharsetEncoding = true;

    public static String userCharsetEncoding = "";

    public static String eqPresets = "";

    public static int eqNumberOfPresets;

    public static String eqPresetNames = "";

    public static int eqPresetIndex;

    public static int eqNumberOfBands = 5;

    public static String eqBandLevelRange;

    public static String eqCenterFreqs = "";

    public static String eqBandLevelsCustom = "";

    public static int bassBoostStrength;

    public static int virtualizerStrength;

    public static int reverbPreset;

    public static boolean eqEnabled;

    public static String pattern = "%artist% - %title%";

    public static int sleepTime = 60;

    public static String customTheme;

    /**
     * Null or blank means no lyrics language is chosen, and LyricsActivity then labels the
     * translate button with the generic language string.
     */
    public static String languageCodeLyrics;

    public static int x;
    public static int y;

    public static int size = 1;

    /**
     * Volatile, so a write on one thread is seen by reads on others; the other fields here have no
     * such guarantee.
     */
    public static volatile boolean pip;

    public static int theme;

    public static boolean shuffle;

    public static boolean privacyPolicyAgreed;

    public static boolean light;

    public static int seekInterval = 10;

    public static boolean scrobbling;

    public static String jamendoClientId;

    public static boolean firstRunEncoding = true;

    public static int currentBackButtonSettingsForVideoScreen;

    public static String mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME";

    public static int currentTabSettingsForVideoScreen;

    public static boolean powerSaverExplanation = true;

    public static boolean headsetPlugResume;

    public static boolean useOrigin;

    public static boolean videoQualityHd;

    public static int executionCount;

    public static int executionCountFactor = 1;

    public static boolean startPlayer;

    public static boolean wifiOnly;

    public static boolean onlyWiFiCoverDownload;

    public static boolean isAdvancedPrevBehavour = true;

    public static boolean isAudioVibroFeedbackForHeadsetActions = true;

    public static boolean isStartByHeadsetClick = true;

    public static boolean notifyMessageAboutCodecs = true;

    public static int doubleOrTripleClickDelay = 800;

    public static boolean autoBookmark;

    public static boolean splitScreen;

    public static boolean playerLock;

    public static boolean backgroundVideoPlayback = true;

    public static boolean skipDeleteFromSdCardConfirmation;

    public static boolean rewindOnPause;

    public static int intervalRewindOnPause = 10;

    public static int delayRewindOnPause;

    public static String data = "";

    public static String id = "";

    public static float playbackSpeed = 1.0f;

    public static boolean usePowerExplainer;

    public static boolean noRatePrompt;
}
