package app.dispatch;

import android.app.Activity;

import app.home.TrackListAdapter;
import app.theme.ThemeAdapter;
import com.cydaria.BaseApplication;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import com.google.android.exoplayer2.decoder.SimpleDecoderOutputBuffer;
import com.google.android.exoplayer2.ext.flac.FlacDecoder;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * One adapter object for several callback interfaces; each method casts target to the one type
 * that callback needs, so a wrongly typed target fails with ClassCastException only when that
 * callback fires.
 */
public final class ForwardingCallback implements com.applovin.exoplayer2.l.p_2.a_2,
        NativeAd.OnNativeAdLoadedListener,
        androidx.lifecycle.b0_2,
        DecoderOutputBuffer.Owner {

    public final Object target;

    public ForwardingCallback(final Object target$) {
        this.target = target$;
    }

    @Override
    public final void a(final Object p0) {
        final ThemeAdapter myThemeRecyclerViewAdapter = (ThemeAdapter) target;
        final List list = (List) p0;
        ja.i_2.f(myThemeRecyclerViewAdapter, "$myThemeRecyclerViewAdapter");
        // Replaces rather than merges: the adapter ends up holding exactly the delivered list, in
        // its order, duplicates included.
        myThemeRecyclerViewAdapter.items.clear();
        ja.i_2.e(list, "it");
        myThemeRecyclerViewAdapter.items.addAll(list);
        myThemeRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public final void invoke(final Object p0) {
        com.applovin.exoplayer2.a.a_2.c0((com.applovin.exoplayer2.a.b_2.a_2) target, (com.applovin.exoplayer2.a.b_2) p0);
    }

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        final TrackListAdapter this$0 = (TrackListAdapter) target;
        ja.i_2.f(this$0, "this$0");
        ja.i_2.f(nativeAd, "nativeAd");
        final Activity activity = BaseApplication.getMainActivity();
        // An ad delivered after the main activity is gone or closing is destroyed at once instead
        // of kept, so it is never added to a list nobody will show.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            nativeAd.destroy();
        } else {
            this$0.nativeAds.add(nativeAd);
        }
    }

    @Override
    public final void releaseOutputBuffer(final DecoderOutputBuffer decoderOutputBuffer) {
        ((FlacDecoder) target).releaseOutputBuffer((SimpleDecoderOutputBuffer) decoderOutputBuffer);
    }
}
