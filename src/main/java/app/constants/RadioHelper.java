package app.constants;

import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import app.ui.MapUtils;
import app.youtube.playlist.YouTubeTrack;

import io.freemusic.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

public class RadioHelper {

    public static Method setFrameMethod;
    public static boolean setFrameLookedUp = false;
    public static Field viewFlagsField;
    public static boolean viewFlagsLookedUp = false;
    /* -----------------------------
     * Tag + Level
     * ----------------------------- */

    public static int logLevel = Log.INFO;
    public static String logTagPrefix = "";
    public static boolean debugEnabled = false;

    /* -----------------------------
     * DEBUG
     * ----------------------------- */
    public static String joinArgs(Object... args) {
        if (args.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                sb.append(arg.toString());
            } else {
                sb.append(" null ");
            }
            sb.append(" ");
        }
        return sb.toString();
    }

    public static void logDebugTagged(String tag, String context, String message) {
        if (!debugEnabled) return;
        logDebugMessage(buildTag(tag, context), message);
    }

    // Debug and info messages are not written to the log; only the tag is built.
    public static void logDebugThrowable(String tag, String message, Throwable t) {
        if (!debugEnabled) return;
        if (logLevel <= Log.DEBUG) {
            buildPrefixedTag(tag);
        }
    }

    public static void logDebugArgs(String tag, Object... args) {
        if (!debugEnabled) return;
        if (logLevel <= Log.DEBUG) {
            buildPrefixedTag(tag);
            joinArgs(args);
        }
    }

    public static boolean isDebugEnabled() {
        return logLevel <= Log.DEBUG;
    }

    public static void logDebug(String message) {
        if (!debugEnabled) return;
        logDebugMessage("Logger", message);
    }

    public static void logDebugMessage(String tag, String message) {
        if (!debugEnabled) return;
        if (message == null) return;
        if (logLevel <= Log.DEBUG) {
            buildPrefixedTag(tag);
        }
    }

    /* -----------------------------
     * INFO
     * ----------------------------- */

    public static void logInfoTagged(String tag, String context, String message) {
        if (!debugEnabled) return;
        logInfoMessage(buildTag(tag, context), message);
    }



    public static void logInfoArgs(String tag, Object... args) {
        if (!debugEnabled) return;
        if (logLevel <= Log.INFO) {
            buildPrefixedTag(tag);
            joinArgs(args);
        }
    }

    public static void logInfoMessage(String tag, String message) {
        if (!debugEnabled) return;
        if (message == null) return;
        if (logLevel <= Log.INFO) {
            buildPrefixedTag(tag);
        }
    }

    /* -----------------------------
     * ERROR
     * ----------------------------- */

    public static void logErrorTagged(String tag, String context, String message) {
        if (!debugEnabled) return;
        logErrorMessage(buildTag(tag, context), message);
    }

    public static void logErrorTaggedThrowable(String tag, String context, String message, Throwable t) {
        if (!debugEnabled) return;
        logErrorThrowable(buildTag(tag, context), message, t);
    }

    public static void logErrorThrowable(String tag, String message, Throwable t) {
        if (!debugEnabled) return;
        if (message == null && t == null) return;
        if (logLevel <= Log.ERROR) {
            Log.e(buildPrefixedTag(tag), message, t);
        }
    }

    public static void logErrorMessage(String tag, String message) {
        if (!debugEnabled) return;
        if (message == null) return;
        if (logLevel <= Log.ERROR) {
            Log.e(buildPrefixedTag(tag), message);
        }
    }

    public static void logWarnThrowable(String tag, String message, Throwable t) {
        if (!debugEnabled) return;
        if (logLevel <= Log.WARN) {
            Log.w(buildPrefixedTag(tag), message, t);
        }
    }

    public static void logWarnMessage(String tag, String message) {
        if (!debugEnabled) return;
        if (message == null) return;
        if (logLevel <= Log.WARN) {
            Log.w(buildPrefixedTag(tag), message);
        }
    }

    public static void logErrorDefault(String message) {
        if (!debugEnabled) return;
        logErrorMessage("Logger", message);
    }

    public static String buildTag(String tag, String context) {
        if (TextUtils.isEmpty(logTagPrefix)) {
            return tag;
        }
        return RadioHelper.joinArgs(context + "]-[" + tag);
    }

    public static String buildPrefixedTag(String tag) {
        if (TextUtils.isEmpty(logTagPrefix)) {
            return tag;
        }
        return RadioHelper.joinArgs("[" + logTagPrefix + "]-[" + tag + "]");
    }
    public static void requireBundleKey(Bundle bundle, String key) {
        if (!bundle.containsKey(key)) {
            throw new IllegalArgumentException("Bundle must contain " + key);
        }
    }

    public static final YouTubeTrack createStation(
            String videoId,
            String title,
            String image,
            String category
    ) {
        YouTubeTrack track = new YouTubeTrack();
        track.setPath("radio://" + videoId);
        track.artist = category;

        String lcCategory = category.toLowerCase(java.util.Locale.ROOT);
        track.album = lcCategory;

        track.extension = image;
        track.source = image;

        track.title = title;

        String lcTitle = title.toLowerCase(java.util.Locale.ROOT);
        track.header = lcTitle;

        track.addedTime = System.currentTimeMillis();
        track.lyrics = "";
        return track;
    }

    public final static ArrayList getStations(){

        ArrayList<YouTubeTrack> stations = new ArrayList<>();

        stations.add(createStation(
                "143927",
                "Energy NRJ Pop",
                CipherUtil.decodeString(""),
                "Pop"
        ));

        stations.add(createStation(
                "5564",
                "WAXQ FM Q104.3",
                CipherUtil.decodeString(""),
                "Rock"
        ));

        stations.add(createStation(
                "129898",
                "WLTW 106.7 Lite FM",
                CipherUtil.decodeString(""),
                "Pop"
        ));

        stations.add(createStation(
                "12904",
                "WXXB B 102.9",
                "http://d31wsou9chh9ss.cloudfront.net/0/mobile/images/1406667222/2200/900/900/PlayerDefaultAlbumArt.jpg",
                "Pop"
        ));

        stations.add(createStation(
                "32434",
                "KBPA - 103.5 BOB FM",
                "http://pwaimg.listenlive.co/KBPAFM_714811_config_station_logo_image_1435081820.png",
                "Pop"
        ));

        stations.add(createStation(
                "21644",
                "NRJ No Repeat",
                CipherUtil.decodeString(""),
                "Pop"
        ));

        stations.add(createStation(
                "144638",
                "Radio Dance Trieste RDT Station",
                "https://img.discogs.com/4ODYTiaY2bF9WA_z7I1VLoMv6fY=/fit-in/500x497/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/R-2191196-1268933999.jpeg.jpg",
                "Dance"
        ));

        stations.add(createStation(
                "17965",
                "Hola FM 95.7",
                "http://holafm.com/wp-content/uploads/2017/08/Loge_abgerundet.png",
                "Pop"
        ));

        stations.add(createStation(
                "150077",
                "Szpila Radio Heavy Metal",
                "https://static.radio.net/images/broadcasts/be/62/38577/1/c300.png",
                "Rock"
        ));

        stations.get(0).tag = "end";

        return stations;
    }

    public static final String[] excludedNames = {
            "danjha",
            "польна",
            "eva polna"
    };

    public static final String[] excludedIds = {
            "kGfNSporzBA",
            "EeEyMQxhwWc",
            "MloHVW0hGF8",
            "nKFLwDaDpsI",
            "z-7Y-UiB5Zc"
    };

    public static final boolean isStationAllowed(YouTubeTrack station) {

        if (StringUtilsKt.containsAnyIgnoreCase(
                excludedNames,
                station.title != null ? station.title.toLowerCase(Locale.getDefault()) : null
        )) {
            return false;
        }

        if (StringUtilsKt.containsAnyIgnoreCase(
                excludedNames,
                station.artist != null ? station.artist.toLowerCase(Locale.getDefault()) : null
        )) {
            return false;
        }

        String youtubeId = station.path;
        if (youtubeId != null) {
            for (String excludedId : excludedIds) {
                if (youtubeId.equals(excludedId)) {
                    return false;
                }
            }
        }

        return true;
    }

    public void accumulatePostMatrix(View view, Matrix m) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View p = (View) parent;
            accumulatePostMatrix(p, m);
            m.postTranslate(p.getScrollX(), p.getScrollY());
        }
        m.postTranslate(-view.getLeft(), -view.getTop());
        Matrix postMatrix = view.getMatrix();
        if (!postMatrix.isIdentity()) {
            Matrix preMatrix = new Matrix();
            if (postMatrix.invert(preMatrix)) {
                m.postConcat(preMatrix);
            }
        }
    }

    public void setFrameReflective(View view, int left, int top, int right, int bottom) {
        if (!setFrameLookedUp) {
            try {
                setFrameMethod = View.class.getDeclaredMethod("setFrame", int.class, int.class, int.class, int.class);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException ignored) {
            }
            setFrameLookedUp = true;
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public void setViewFlagsReflective(View view, int policy) {
        if (!viewFlagsLookedUp) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
            viewFlagsLookedUp = true;
        }
        if (viewFlagsField != null) {
            try {
                int flags = viewFlagsField.getInt(view);
                // 0xC covers the visibility bits of mViewFlags
                viewFlagsField.setInt(view, (flags & ~0xC) | policy);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public void accumulatePreMatrix(View view, Matrix m) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View p = (View) parent;
            accumulatePreMatrix(p, m);
            m.preTranslate(-p.getScrollX(), -p.getScrollY());
        }
        m.preTranslate(view.getLeft(), view.getTop());
        Matrix postMatrix = view.getMatrix();
        if (!postMatrix.isIdentity()) {
            m.preConcat(postMatrix);
        }
    }

    public static final int[] progressStyleable = new int[]{
            R.attr.currentProgress, R.attr.maxVal, R.attr.minVal, R.attr.progressBarThickness,
            R.attr.progressbarColor};
    public static final int[] animatedForegroundStyleable = new int[]{
            R.attr.animDuration, R.attr.foregroundColor};
    public static final int[] polygonStyleable = new int[]{
            R.attr.colorFillOff, R.attr.colorFillOn, R.attr.colorFillPressedOff,
            R.attr.colorFillPressedOn, R.attr.colorOutlineOff, R.attr.colorOutlineOn,
            R.attr.colorOutlinePressed, R.attr.polygonRotation, R.attr.polygonVertices,
            R.attr.strokeWidth};
    public static final int[] arcStyleable = new int[]{
            R.attr.arcColor, R.attr.arcWidth, R.attr.clockwise, R.attr.max, R.attr.progress,
            R.attr.progressColor, R.attr.progressWidth, R.attr.rotation, R.attr.roundEdges,
            R.attr.startAngle, R.attr.sweepAngle, R.attr.thumb, R.attr.thumbOffset,
            R.attr.touchInside};
    public static final int[] imageResourcesStyleable = new int[]{
            R.attr.imageResources};
    public static final int[] slidingPanelStyleable = new int[]{
            R.attr.umanoAnchorPoint, R.attr.umanoClipPanel, R.attr.umanoDragView,
            R.attr.umanoFadeColor, R.attr.umanoFlingVelocity, R.attr.umanoInitialState,
            R.attr.umanoOverlay, R.attr.umanoPanelHeight, R.attr.umanoParallaxOffset,
            R.attr.umanoScrollInterpolator, R.attr.umanoScrollableView, R.attr.umanoShadowHeight};
    public static final int[] youtubeStyleable = new int[]{
            R.attr.yt_animationDuration, R.attr.yt_arcSize, R.attr.yt_backgroundCircleColor,
            R.attr.yt_icon, R.attr.yt_iconAnimationDuration, R.attr.yt_playerView,
            R.attr.yt_seekSeconds, R.attr.yt_tapCircleColor, R.attr.yt_textAppearance};

}
