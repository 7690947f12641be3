/*
 * Click handler that starts one of two coroutines on a TrackListAdapter. Action type 0 starts
 * OpenTrackCoroutine and any other type starts OpenTrackFallbackCoroutine. Both run in the
 * adapter's lifecycleScope on the IO dispatcher from AppDispatchers, so onClick returns at once
 * and the work ends with that lifecycle.
 */
package app.home;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.constants.AppDispatchers;

public final class FirstActionClickListener implements View.OnClickListener {
    /**
     * Set once at construction. Only 0 is treated specially; every other value selects the
     * fallback coroutine.
     */
    public final int actionType;
    public final TrackListAdapter owner;

    public FirstActionClickListener(TrackListAdapter owner, int index) {
        this.actionType = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        // Type 0 runs the track search; every other value runs its fallback copy, so an unknown value never falls
        // through silently.
        switch (actionType) {
            case 0: {
                TrackListAdapter adapter = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                LifecycleCoroutineScope scope = adapter.lifecycleScope;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                // The returned Job is not kept, so a second click starts a second coroutine rather
                // than reusing or cancelling the first.
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.io, kotlinx.coroutines.CoroutineStart.DEFAULT, new OpenTrackCoroutine(adapter, null));
                break;
            }

            default: {
                TrackListAdapter adapter = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                LifecycleCoroutineScope scope = adapter.lifecycleScope;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.io, kotlinx.coroutines.CoroutineStart.DEFAULT, new OpenTrackFallbackCoroutine(adapter, null));
                break;
            }
        }

    }
}
