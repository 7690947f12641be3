package app.dispatch;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.ba_2;
import com.cydaria.BaseApplication;
import com.cydaria.SettingsActivity;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Objects;

import app.constants.AdSettings;
import app.constants.HttpClients;
import app.ui.RateDialogFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import encoding.ByteSequence;
import http.HttpRequest;
import http.HttpResponse;
import http.Interceptor;
import kotlin.jvm.internal.Intrinsics;
import streams.StreamUtils;

/**
 * Like its sibling classes, one instance serves many callback interfaces and picks its behaviour
 * by kind, with the default branch taking every unlisted kind.
 */
public final class AuthFactory implements com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.l.h_2, com.applovin.exoplayer2.d.h_2.a_2, com.applovin.exoplayer2.e.l_2, OnAdInspectorClosedListener, MaterialDialog.SingleButtonCallback, Interceptor, ExtractorsFactory, Id3Decoder.FramePredicate, Bundleable.Creator {
    public static final AuthFactory VARIANT_0 = new AuthFactory(0);
    public static final AuthFactory VARIANT_1 = new AuthFactory(1);
    public static final AuthFactory VARIANT_2 = new AuthFactory(2);
    public static final AuthFactory VARIANT_3 = new AuthFactory(3);
    public static final AuthFactory VARIANT_4 = new AuthFactory(4);
    public static final AuthFactory VARIANT_5 = new AuthFactory(5);
    public static final AuthFactory VARIANT_6 = new AuthFactory(6);
    public static final AuthFactory VARIANT_7 = new AuthFactory(7);
    public static final AuthFactory VARIANT_8 = new AuthFactory(8);
    public static final AuthFactory VARIANT_9 = new AuthFactory(9);
    public static final AuthFactory VARIANT_10 = new AuthFactory(10);
    public static final AuthFactory VARIANT_11 = new AuthFactory(11);
    public static final AuthFactory VARIANT_12 = new AuthFactory(12);
    public static final AuthFactory VARIANT_13 = new AuthFactory(13);
    public static final AuthFactory VARIANT_14 = new AuthFactory(14);
    public static final AuthFactory VARIANT_15 = new AuthFactory(15);
    public static final AuthFactory VARIANT_16 = new AuthFactory(16);
    public static final AuthFactory VARIANT_17 = new AuthFactory(17);
    public static final AuthFactory VARIANT_18 = new AuthFactory(18);
    // Selects which of the implemented callbacks this instance serves
    public final int kind;
    
    public AuthFactory(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void accept(final Object eventListener) {
        ((com.applovin.exoplayer2.d.g_2.a_2)eventListener).c();
    }
    
    @Override
    public final Extractor[] createExtractors() {
        // Only kind 15 gives the AMR extractors; all other kinds give AC-3.
        switch (this.kind) {
            default: {
                return Ac3Extractor.a();
            }
            case 15: {
                return AmrExtractor.a();
            }
        }
    }
    
    @Override
    public final Extractor[] createExtractors(final Uri uri, final Map map) {
        // Both branches pass this instance on, so the result follows the no-argument
        // createExtractors for this kind.
        switch (this.kind) {
            default: {
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            }
            case 15: {
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            }
        }
    }
    
    @Override
    public final boolean evaluate(final int majorVersion, final int id0, final int id1, final int id2, final int id3) {
        return Mp3Extractor.b(majorVersion, id0, id1, id2, id3);
    }
    
    @Override
    public final void onAdInspectorClosed(final AdInspectorError adInspectorError) {
    }
    
    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (this.kind) {
            default: {
                final BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;
                final Activity activity = BaseApplication.mainActivity;
                if (activity != null) {
                    // No dialog is shown when there is no main activity.
                    new RateDialogFragment().show(activity.getFragmentManager(), "");
                }
                return;
            }
            case 12: {
                // Kind 12 reads the settings code and then does nothing further.
                final int code = SettingsActivity.code;
                return;
            }
        }
    }
    
    @Override
    public final void release() {
        com.applovin.exoplayer2.d.f0_2.a();
    }
    
    /**
     * Every response yields a retry request built from the original; only its headers may differ.
     */
    @Override
    public final HttpRequest intercept(final HttpResponse httpResponse) {
        final HttpClients clients = HttpClients.INSTANCE;
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        final HttpRequest request = httpResponse.request;
        // The rebuilt request needs the original one, so a response without a request fails here.
        Objects.requireNonNull(request);
        final HttpRequest.Builder builder = new HttpRequest.Builder(request);
        final String value = "Basic ";
        final String separator = ":";
        final AdSettings adSettings = AdSettings.INSTANCE;
        // Basic credentials are only attached for the configured host
        if (((String) AdSettings.authHost.getValue()).equals(httpResponse.request.url.host)) {
            final String user = (String) AdSettings.authUser.getValue();
            final String password = (String) AdSettings.authPassword.getValue();
            final Charset charset = StreamUtils.CHARSET;
            // Joined as user, colon, password; for "a" and "b" the header becomes "Basic "
            // followed by the Base64 of "a:b".
            final String credentials = android.support.v4.media.f_2.b(user, separator, password);
            final char[] digits = ByteSequence.DIGITS;
            // These checks reject a missing value before encoding instead of failing partway
            // through.
            if (credentials == null) {
                throw new IllegalArgumentException("s == null");
            }
            if (charset == null) {
                throw new IllegalArgumentException("charset == null");
            }
            builder.header("Authorization", value + new ByteSequence(credentials.getBytes(charset)).base64());
        }
        return builder.build();
    }
    
    @Override
    public final com.applovin.exoplayer2.e.h_2[] createExtractors_2() {
        // Kinds 7 and 8 have their own extractor sets; every other kind gets the default.
        switch (this.kind) {
            default: {
                return com.applovin.exoplayer2.e.i.e_2.b();
            }
            case 7: {
                return com.applovin.exoplayer2.e.c.b_2.e();
            }
            case 8: {
                return com.applovin.exoplayer2.e.g.g_2.g();
            }
        }
    }
    
    @Override
    public final com.applovin.exoplayer2.e.h_2[] a(final Uri uri, final Map map) {
        switch (this.kind) {
            default: {
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            }
            case 7: {
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            }
            case 8: {
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            }
        }
    }
    
    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle_2(final Bundle bundle) {
        // Kinds 1 to 4 have their own decoders; any other kind uses the default one.
        switch (this.kind) {
            default: {
                return com.applovin.exoplayer2.h.a.a_2.b(bundle);
            }
            case 1: {
                return ac.b(bundle);
            }
            case 2: {
                return an.a_2.b(bundle);
            }
            case 3: {
                return com.applovin.exoplayer2.b.d_2.b(bundle);
            }
            case 4: {
                return ba_2.b(bundle);
            }
        }
    }
    
    @Override
    public final Bundleable fromBundle(final Bundle bundle) {
        // This ignores kind; every instance decodes a track group.
        return TrackGroup.a(bundle);
    }
}
