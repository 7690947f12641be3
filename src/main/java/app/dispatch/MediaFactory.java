/*
 * Gathers factory and callback interfaces from AppLovin's ExoPlayer package, Google's ExoPlayer,
 * the billing library and Firebase into one class, with a kind number choosing the branch each
 * switch takes. The extractor methods return arrays of container parsers. The fromBundle methods
 * rebuild player objects from a Bundle. The dialog callback turns split screen off in the options,
 * the player service and the main activity. Several methods never read kind and delegate directly,
 * so any instance gives the same result there. extract maps the device's system features to a
 * form-factor label.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.home.TrackListFragment;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.aj;
import com.applovin.exoplayer2.ax;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PlayerService;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;
import java.util.Map;

import app.features.FeatureGate;
import app.playback.PlayerBridge;
import app.playback.TurnOffSplitScreenAction;

import kotlinx.coroutines.BuildersKt;
import app.constants.AppDispatchers;

import kotlinx.coroutines.CoroutineDispatcher;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class MediaFactory implements com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.e.l_2, com.applovin.exoplayer2.g.e.g_2.a_2, MaterialDialog.SingleButtonCallback, com.android.billingclient.api.i_2, Bundleable.Creator, DrmSessionManager.DrmSessionReference, ExtractorsFactory, HlsExtractorFactory, LibraryVersionComponent.VersionExtractor {
    /**
     * Shared instances for kinds 0 to 25, created once in the static block. Callers pick the
     * instance whose kind selects the branch they need; a kind that a switch does not list takes
     * that method's default branch.
     */
    public static final MediaFactory VARIANT_0;
    public static final MediaFactory VARIANT_1;
    public static final MediaFactory VARIANT_2;
    public static final MediaFactory VARIANT_3;
    public static final MediaFactory VARIANT_4;
    public static final MediaFactory VARIANT_5;
    public static final MediaFactory VARIANT_6;
    public static final MediaFactory VARIANT_7;
    public static final MediaFactory VARIANT_8;
    public static final MediaFactory VARIANT_9;
    public static final MediaFactory VARIANT_10;
    public static final MediaFactory VARIANT_11;
    public static final MediaFactory VARIANT_12;
    public static final MediaFactory VARIANT_13;
    public static final MediaFactory VARIANT_14;
    public static final MediaFactory VARIANT_15;
    public static final MediaFactory VARIANT_16;
    public static final MediaFactory VARIANT_17;
    public static final MediaFactory VARIANT_18;
    public static final MediaFactory VARIANT_19;
    public static final MediaFactory VARIANT_20;
    public static final MediaFactory VARIANT_21;
    public static final MediaFactory VARIANT_22;
    public static final MediaFactory VARIANT_23;
    public static final MediaFactory VARIANT_24;
    public static final MediaFactory VARIANT_25;
    // Selects which of the implemented callbacks this instance serves
    public final int kind;
    
    static {
        VARIANT_0 = new MediaFactory(0);
        VARIANT_1 = new MediaFactory(1);
        VARIANT_2 = new MediaFactory(2);
        VARIANT_3 = new MediaFactory(3);
        VARIANT_4 = new MediaFactory(4);
        VARIANT_5 = new MediaFactory(5);
        VARIANT_6 = new MediaFactory(6);
        VARIANT_7 = new MediaFactory(7);
        VARIANT_8 = new MediaFactory(8);
        VARIANT_9 = new MediaFactory(9);
        VARIANT_10 = new MediaFactory(10);
        VARIANT_11 = new MediaFactory(11);
        VARIANT_12 = new MediaFactory(12);
        VARIANT_13 = new MediaFactory(13);
        VARIANT_14 = new MediaFactory(14);
        VARIANT_15 = new MediaFactory(15);
        VARIANT_16 = new MediaFactory(16);
        VARIANT_17 = new MediaFactory(17);
        VARIANT_18 = new MediaFactory(18);
        VARIANT_19 = new MediaFactory(19);
        VARIANT_20 = new MediaFactory(20);
        VARIANT_21 = new MediaFactory(21);
        VARIANT_22 = new MediaFactory(22);
        VARIANT_23 = new MediaFactory(23);
        VARIANT_24 = new MediaFactory(24);
        VARIANT_25 = new MediaFactory(25);
    }
    
    public MediaFactory(final int kind) {
        this.kind = kind;
    }
    
    /**
     * Only kinds 20 and 21 have their own branches here. Every other kind, including instances
     * meant for another interface, gets the PsExtractor array.
     */
    @Override
    public final Extractor[] createExtractors() {
        switch (this.kind) {
            default: {
                return PsExtractor.a();
            }
            case 20: {
                return FlvExtractor.a();
            }
            case 21: {
                return Mp4Extractor.b();
            }
        }
    }
    
    /**
     * All three branches make the identical call, passing this instance with the uri and the
     * response header map, so kind does not change this call.
     */
    @Override
    public final Extractor[] createExtractors(final Uri uri, final Map map) {
        switch (this.kind) {
            default: {
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            }
            case 20: {
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            }
            case 21: {
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            }
        }
    }
    
    /**
     * Never reads kind and forwards every argument unchanged to MediaParserHlsMediaChunkExtractor,
     * so all instances build HLS chunk extractors the same way.
     */
    @Override
    public final HlsMediaChunkExtractor createExtractor(final Uri uri, final Format format, final List list, final TimestampAdjuster timestampAdjuster, final Map map, final ExtractorInput extractorInput, final PlayerId playerId) {
        return MediaParserHlsMediaChunkExtractor.a(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
    }
    
    /**
     * Never reads kind; the result for the given major version and four ids comes entirely from
     * the delegate.
     */
    @Override
    public final boolean evaluate(final int majorVersion, final int id0, final int id1, final int id2, final int id3) {
        return com.applovin.exoplayer2.e.f.d_2.f(majorVersion, id0, id1, id2, id3);
    }
    
    /**
     * Never reads kind, so releasing through any instance makes the same static call.
     */
    @Override
    public final void release() {
        com.google.android.exoplayer2.drm.k_2.a();
    }
    
    /**
     * Kinds 2, 3, 4, 9, 10 and 11 each pick their own restorer, and every other kind takes the
     * default branch. The bundle must therefore come from the type that matches the instance's
     * kind.
     */
    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle_2(final Bundle bundle) {
        switch (this.kind) {
            default: {
                return com.applovin.exoplayer2.v.b(bundle);
            }
            case 2: {
                return ab_2.b(bundle);
            }
            case 3: {
                return aj.c(bundle);
            }
            case 4: {
                return ax.c(bundle);
            }
            case 9: {
                return com.applovin.exoplayer2.j.c_2.e_2.b(bundle);
            }
            case 10: {
                return com.applovin.exoplayer2.m.b_2.b(bundle);
            }
            case 11: {
                return com.applovin.exoplayer2.m.o_2.b(bundle);
            }
        }
    }
    
    /**
     * Kinds 15 to 18 restore DeviceInfo, MediaMetadata, Player.Commands and Timeline respectively.
     * Any other kind reads the bundle as an AdPlaybackState.AdGroup, so the bundle's type must
     * match the instance's kind.
     */
    @Override
    public final Bundleable fromBundle(final Bundle bundle) {
        switch (this.kind) {
            default: {
                return AdPlaybackState.AdGroup.a(bundle);
            }
            case 15: {
                return DeviceInfo.a(bundle);
            }
            case 16: {
                return MediaMetadata.a(bundle);
            }
            case 17: {
                return Player.Commands.a(bundle);
            }
            case 18: {
                return Timeline.a(bundle);
            }
        }
    }
    
    /**
     * Only kinds 5 and 7 have their own extractor arrays; every other kind takes the default
     * branch.
     */
    @Override
    public final com.applovin.exoplayer2.e.h_2[] createExtractors_2() {
        switch (this.kind) {
            default: {
                return com.applovin.exoplayer2.e.b0_2.b();
            }
            case 5: {
                return com.applovin.exoplayer2.e.a.a_2.e();
            }
            case 7: {
                return com.applovin.exoplayer2.e.i.a_2.b();
            }
        }
    }
    
    /**
     * This mirrors the Uri overload above: each branch is one identical call passing this
     * instance, uri and map, so kind does not alter it.
     */
    @Override
    public final com.applovin.exoplayer2.e.h_2[] a(final Uri uri, final Map map) {
        switch (this.kind) {
            default: {
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            }
            case 5: {
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            }
            case 7: {
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            }
        }
    }
    
    /**
     * Replaces FeatureGate.items wholesale with the value built from this list rather than
     * merging, so the latest list alone decides the gate.
     */
    public final void d(final List list) {
        FeatureGate.items = FeatureGate.Companion.fromList(list);
    }
    
    /**
     * Kind is not consulted, so a click on any instance turns split screen off.
     */
    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        final String tag = TrackListFragment.TAG;
        final Options options = Options.INSTANCE;
        // The option is cleared before the service coroutine is launched and before the activity
        // refresh, so both run after the stored option already reads false.
        Options.splitScreen = false;
        final PlayerService service = PlayerBridge.service;
        // When PlayerBridge holds no service, no coroutine is launched and only the option and the
        // activity are updated.
        if (service != null) {
            final androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(service);
            final CoroutineDispatcher dispatcher = AppDispatchers.IO;
            // The action runs on the IO dispatcher inside the service's lifecycle scope, so it is
            // cancelled when that lifecycle is destroyed. onClick returns without waiting for it.
            BuildersKt.launch(scope, AppDispatchers.IO, kotlinx.coroutines.CoroutineStart.DEFAULT, new TurnOffSplitScreenAction(null));
        }
        final BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;
        final MainActivity activity = BaseApplication.mainActivity;
        // Without a main activity there is no UI refresh, but the option change still stands.
        if (activity != null) {
            activity.updateSplitScreen();
        }
    }
    
    /**
     * Tests for television, then watch, then automotive, then embedded, and returns the first
     * match. A device reporting both television and watch features therefore yields tv, and a
     * device with none yields the empty string.
     */
    @Override
    public final String extract(final Object contextObject) {
        // The argument must be a Context; any other object fails this cast.
        final Context context = (Context)contextObject;
        final int sdkInt = Build.VERSION.SDK_INT;
        final PackageManager packageManager = context.getPackageManager();
        final String televisionFeature = "android.hardware.type.television";
        final String tvType = "tv";
        final String noType = "";
        final String result;
        // The television test runs at any API level, while the later tests are gated by SDK level.
        // The && short-circuit skips the feature query below that level. For example, on API 22 an
        // automotive device passes the watch gate, skips the automotive and embedded queries, and
        // returns the empty string.
        if (packageManager.hasSystemFeature(televisionFeature)) {
            result = tvType;
        }
        else if (sdkInt >= 20 && context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            result = "watch";
        }
        else if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            result = "auto";
        }
        else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            result = "embedded";
        }
        else {
            result = noType;
        }
        return result;
    }
}
