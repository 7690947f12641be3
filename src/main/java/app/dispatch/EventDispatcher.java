package app.dispatch;

import android.content.Context;
import android.view.Display;
import android.widget.CompoundButton;

import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

import app.settings.SettingsStore;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * The kind picks the behaviour and target holds the object that behaviour acts on, so a target
 * whose type does not match the kind fails with ClassCastException when used.
 */
public final class EventDispatcher implements com.applovin.exoplayer2.l.p_2.a_2, com.applovin.exoplayer2.e.a_2.d_2, com.applovin.exoplayer2.m.m.b_2.a_2, MaterialDialog.SingleButtonCallback, ListenerSet.Event {
    // Selects which of the implemented callbacks this instance serves
    public final int kind;
    public final Object target;
    
    public EventDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void invoke(final Object listener) {
        // Kind 1 forwards to the AppLovin analytics listener; every other kind forwards to the
        // ExoPlayer analytics collector.
        switch (this.kind) {
            default: {
                DefaultAnalyticsCollector.t((AnalyticsListener.EventTime)this.target, (AnalyticsListener)listener);
                break;
            }
            case 1: {
                com.applovin.exoplayer2.a.a_2.p((com.applovin.exoplayer2.a.b_2.a_2)this.target, (com.applovin.exoplayer2.a.b_2)listener);
                break;
            }
        }
    }
    
    @Override
    public final void onDefaultDisplayChanged(final Display display) {
        com.applovin.exoplayer2.m.m.a((com.applovin.exoplayer2.m.m)this.target, display);
    }
    
    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (this.kind) {
            default: {
                final Context context = (Context)this.target;
                // Each confirmation makes the factor four times larger, so 1 becomes 4 and then
                // 16, and it restarts the count; the result is saved immediately so it outlives
                // the process.
                Options.executionCountFactor *= 4;
                Options.executionCount = 0;
                SettingsStore.save(context);
                break;
            }
            case 4: {
                final SettingsActivity activity = (SettingsActivity)this.target;
                final int code = SettingsActivity.code;
                // The target must be the settings activity; a null target throws here before the
                // toggle is read.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final CompoundButton toggle = activity.toggle;
                // The toggle has to be present when this runs, or the null check throws.
                Intrinsics.checkNotNull(toggle);
                toggle.setChecked(true);
                break;
            }
        }
    }
    
    @Override
    public final long timeUsToTargetTime(final long timeUs) {
        return ((com.applovin.exoplayer2.e.p_2)this.target).a(timeUs);
    }
}
