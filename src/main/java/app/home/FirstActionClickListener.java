package app.home;

import android.view.View;

import androidx.lifecycle.n_2;

import app.constants.AppDispatchers;

public final class FirstActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final TrackListAdapter owner;

    public FirstActionClickListener(TrackListAdapter owner, int index) {
        this.actionType = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        // Type 0 opens a track; every other value opens an album, so an unknown value never falls
        // through silently.
        switch (actionType) {
            case 0: {
                TrackListAdapter adapter = owner;
                ja.i_2.f(adapter, "this$0");
                n_2 scope = adapter.lifecycleScope;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                // The work runs on the IO dispatcher inside the adapter's lifecycle scope, so it
                // is cancelled with that scope.
                ra.e_2.a(scope, AppDispatchers.io, new OpenTrackCoroutine(adapter, null), 2);
                break;
            }

            default: {
                TrackListAdapter adapter = owner;
                ja.i_2.f(adapter, "this$0");
                n_2 scope = adapter.lifecycleScope;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                ra.e_2.a(scope, AppDispatchers.io, new OpenAlbumCoroutine(adapter, null), 2);
                break;
            }
        }

    }
}
