/*
 * Click handler that starts one of two coroutines on a TrackListAdapter, chosen by the action type
 * fixed at construction: 0 runs SoundCloudOpenCoroutine and any other value runs
 * SoundCloudOpenFallbackCoroutine. The launched job is not kept, so each click starts a new
 * coroutine that ends with the adapter's lifecycle scope.
 */
package app.home;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.constants.AppDispatchers;

public final class SecondActionClickListener implements View.OnClickListener {
    /**
     * Only 0 is special; negative and unknown values all reach the fallback branch.
     */
    public final int actionType;
    public final TrackListAdapter owner;

    public SecondActionClickListener(TrackListAdapter owner, int index) {
        this.actionType = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        // Type 0 runs the SoundCloud search; every other value runs its fallback copy, both on the IO dispatcher in
        // the adapter's lifecycle scope.
        switch (actionType) {
            case 0: {
                TrackListAdapter adapter = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                LifecycleCoroutineScope scope = adapter.lifecycleScope;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.io, kotlinx.coroutines.CoroutineStart.DEFAULT, new SoundCloudOpenCoroutine(adapter, null));
                break;
            }
            default: {
                TrackListAdapter adapter = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                LifecycleCoroutineScope scope = adapter.lifecycleScope;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.io, kotlinx.coroutines.CoroutineStart.DEFAULT, new SoundCloudOpenFallbackCoroutine(adapter, null));
                break;
            }
        }
    }
}
