package app.dispatch;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.playback.PlayerBridge;
import app.playback.TurnOffSplitScreenAction;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PlayerService;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;
import java.util.Map;

/**
 * One class serves many library callback interfaces; kind picks the behaviour, and each method
 * switches only on the kinds that use it.
 */
public final class TypedDispatcher implements com.applovin.exoplayer2.e.l_2, com.applovin.exoplayer2.g_2.a_2, r2.g_2.f_2, ListenerSet.Event, Bundleable.Creator, ListenerSet.IterationFinishedEvent, Consumer, ExtractorsFactory, LibraryVersionComponent.VersionExtractor, ComponentRegistrarProcessor {

    /**
     * Shared instances, one per kind; a kind no switch lists falls through to that switch's
     * default branch.
     */
    public static final TypedDispatcher VARIANT_0 = new TypedDispatcher(0);
    public static final TypedDispatcher VARIANT_1 = new TypedDispatcher(1);
    public static final TypedDispatcher VARIANT_2 = new TypedDispatcher(2);
    public static final TypedDispatcher VARIANT_3 = new TypedDispatcher(3);
    public static final TypedDispatcher VARIANT_4 = new TypedDispatcher(4);
    public static final TypedDispatcher VARIANT_5 = new TypedDispatcher(5);
    public static final TypedDispatcher VARIANT_6 = new TypedDispatcher(6);
    public static final TypedDispatcher VARIANT_7 = new TypedDispatcher(7);
    public static final TypedDispatcher VARIANT_8 = new TypedDispatcher(8);
    public static final TypedDispatcher VARIANT_9 = new TypedDispatcher(9);
    public static final TypedDispatcher VARIANT_10 = new TypedDispatcher(10);
    public static final TypedDispatcher VARIANT_11 = new TypedDispatcher(11);
    public static final TypedDispatcher VARIANT_12 = new TypedDispatcher(12);
    public static final TypedDispatcher VARIANT_13 = new TypedDispatcher(13);
    public static final TypedDispatcher VARIANT_14 = new TypedDispatcher(14);
    public static final TypedDispatcher VARIANT_15 = new TypedDispatcher(15);
    public static final TypedDispatcher VARIANT_16 = new TypedDispatcher(16);
    public static final TypedDispatcher VARIANT_17 = new TypedDispatcher(17);
    public static final TypedDispatcher VARIANT_18 = new TypedDispatcher(18);
    public static final TypedDispatcher VARIANT_19 = new TypedDispatcher(19);
    public static final TypedDispatcher VARIANT_20 = new TypedDispatcher(20);
    public final int kind;

    public TypedDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public List a(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    @Override
    public com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map) {
        // Every branch, default included, makes the same call, so kind does not change the result
        // here.
        switch (kind) {
            default:
            case 0:
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            case 2:
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            case 3:
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
        }
    }

    @Override
    public void accept(Object object) {
        ((DrmSessionEventListener.EventDispatcher) object).drmKeysLoaded();
    }

    @Override
    public String b(Object obj) {
        return FirebaseCommonRegistrar.a((Context) obj);
    }

    @Override
    public void c() {
        // Kinds 6 and 7 do nothing; any other kind, including unlisted ones, turns split screen
        // off.
        switch (kind) {
            default:
            case 0:
                Options options = Options.INSTANCE;

                // The flag is cleared before the service job starts and the player refreshes, so
                // both see the new value.
                Options.splitScreen = false;

                PlayerService service = PlayerBridge.service;
                // With no running service or no main activity, that step is skipped and the
                // remaining ones still run.
                if (service != null) {
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(service), kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TurnOffSplitScreenAction(null));
                }

                MainActivity mainActivity = BaseApplication.mainActivity;
                if (mainActivity != null) {
                    mainActivity.refreshPlayer();
                }
                return;
            case 6:
                // Reading the field only touches MainActivity; nothing is done with the value.
                MainActivity.SharedLock sharedLock = MainActivity.sharedLock;
                return;
            case 7:
                return;
        }
    }

    @Override
    public com.applovin.exoplayer2.e.h_2[] createExtractors_2() {
        // Kinds other than 2 and 3 get the kind 0 extractors.
        switch (kind) {
            default:
            case 0:
                return com.applovin.exoplayer2.e.j.a_2.d();
            case 2:
                return com.applovin.exoplayer2.e.f.d_2.e();
            case 3:
                return com.applovin.exoplayer2.e.h.c_2.b();
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Kinds other than 15 and 16 get the ADTS extractors, so a wrong kind gives a working but
        // different format.
        switch (kind) {
            default:
            case 14:
                return AdtsExtractor.a();
            case 15:
                return FlacExtractor.a();
            case 16:
                return FragmentedMp4Extractor.a();
        }
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // All branches delegate the same way; the URI-based overload then builds from
        // createExtractors() for this kind.
        switch (kind) {
            default:
            case 14:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 15:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 16:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        }
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        return com.applovin.exoplayer2.j.c_2.c_3.d(bundle);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kinds other than 10, 11 and 12 decode the bundle as an AdPlaybackState.
        switch (kind) {
            default:
            case 9:
                return AdPlaybackState.a(bundle);
            case 10:
                return MediaItem.LiveConfiguration.a(bundle);
            case 11:
                return PlaybackParameters.a(bundle);
            case 12:
                return ThumbRating.b(bundle);

        }
    }

    @Override
    public void invoke(Object object) {
        ((Player.Listener) object).onSeekProcessed();
    }

    @Override
    public void invoke(Object object, FlagSet set) {
        DefaultAnalyticsCollector.g0((AnalyticsListener) object, set);
    }
}
