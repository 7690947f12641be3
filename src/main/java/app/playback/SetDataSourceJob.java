/*
 * Loads or cues a video in the floating web player on the main thread. The three captured values
 * travel from YoutubePlayer.setDataSource through create into invokeSuspend, which picks a path on
 * autoPlay. With autoPlay, the job may attach the controller. Then, if checkWifiAllowed returns
 * true and no cue is pending, it records the id, raises the static cueInProgress flag and loads a
 * JavaScript URL that calls loadVideoById. Without autoPlay, it passes the id and start offset
 * straight to PlayerWebView.cueVideo. Both paths do nothing when no active controller exists.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.webplayer.FloatingPlayer;
import app.webplayer.PlayerWebView;
import java.util.Arrays;
import java.util.Locale;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/* compiled from: YoutubePlayer.kt */
@DebugMetadata(c = "com.cydaria.playback.YoutubePlayer$setDataSource$2", f = "YoutubePlayer.kt", l = {}, m = "invokeSuspend")
public final class SetDataSourceJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // These are the caller's arguments; create copies all three into each new continuation, so the
    // running job sees the same values.
    public final boolean $autoPlay;
    public final String $videoId;
    public final long $startTime;

    public SetDataSourceJob(boolean autoPlay, String videoId, long startTime, Continuation<? super SetDataSourceJob> continuation) {
        super(2, (Continuation) continuation);
        this.$autoPlay = autoPlay;
        this.$videoId = videoId;
        this.$startTime = startTime;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new SetDataSourceJob(this.$autoPlay, this.$videoId, this.$startTime, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        SetDataSourceJob setDataSourceJob = (SetDataSourceJob) (Object) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        setDataSourceJob.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean autoPlay = this.$autoPlay;
        String videoId = this.$videoId;
        long startTime = this.$startTime;
        if (autoPlay) {
            PlayerService.Companion companion = PlayerService.Companion;
            FloatingPlayer activeController = PlayerService.activeController;
            if (activeController != null) {
                // This is the same truncating division by 1000 as in SeekJob: a start time of
                // 61,999 becomes 61.
                long startSeconds = startTime / 1000;
                // A null videoId throws here, before the blank scan or the player sees it.
                Intrinsics.checkNotNullParameter(videoId, "videoId");
                // blank means empty or whitespace only
                boolean blank = true;
                // The scan stops at the first non-whitespace character, so "  ab" is not blank
                // while "" and "   " are.
                int length = videoId.length();
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(videoId.charAt(i))) {
                        blank = false;
                        break;
                    }
                }
                // Only a non-blank id triggers attachIfUnlocked; a blank id still goes on to the
                // load step below.
                if (!blank) {
                    activeController.attachIfUnlocked();
                }
                PlayerWebView playerWebView = activeController.webPlayerView;
                // From here the web view must exist, since checkNotNull throws a
                // NullPointerException otherwise; SeekJob and StartJob instead skip a null view.
                Intrinsics.checkNotNull(playerWebView);
                if (playerWebView.checkWifiAllowed()) {
                    // cueInProgress is static, so every web view shares it. While it is true,
                    // later autoplay loads are skipped, and setting it before loadUrl marks this
                    // load as pending.
                    if (!PlayerWebView.cueInProgress) {
                        PlayerWebView.cueInProgress = true;
                        playerWebView.setYtTrackId(videoId);
                        // The id is escaped by jsStringContent before it goes inside the
                        // double-quoted literal. Locale.US keeps the digits ASCII. For id abc and
                        // 61 seconds the URL is javascript:loadVideoById("abc", 61);.
                        String format = String.format(Locale.US, "javascript:loadVideoById(\"%s\", %d);", Arrays.copyOf(new Object[]{jsStringContent(videoId), Long.valueOf(startSeconds)}, 2));
                        Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
                        playerWebView.loadUrl(format);
                    }
                }
            }
        } else {
            PlayerService.Companion companion2 = PlayerService.Companion;
            FloatingPlayer activeController2 = PlayerService.activeController;
            if (activeController2 != null) {
                long startSeconds = startTime / 1000;
                Intrinsics.checkNotNullParameter(videoId, "videoId");
                PlayerWebView playerWebView = activeController2.webPlayerView;
                Intrinsics.checkNotNull(playerWebView);
                // This path checks neither checkWifiAllowed nor cueInProgress and does no escaping
                // here; the id reaches cueVideo as given.
                playerWebView.cueVideo(videoId, startSeconds);
            }
        }
        return Unit.INSTANCE;
    }

    private static String jsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
