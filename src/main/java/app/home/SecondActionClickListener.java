package app.home;

import android.view.View;

import androidx.lifecycle.n_2;

import app.constants.AppDispatchers;

public final class SecondActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final TrackListAdapter owner;

    public SecondActionClickListener(TrackListAdapter owner, int index) {
        this.actionType = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        // Type 0 opens SoundCloud; every other value opens Discover, both on the IO dispatcher in
        // the adapter's lifecycle scope.
        switch (actionType) {
            case 0: {
                TrackListAdapter adapter = owner;
                ja.i_2.f(adapter, "this$0");
                n_2 scope = adapter.lifecycleScope;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                ra.e_2.a(scope, AppDispatchers.io, new SoundCloudOpenCoroutine(adapter, null), 2);
                break;
            }
            default: {
                TrackListAdapter adapter = owner;
                ja.i_2.f(adapter, "this$0");
                n_2 scope = adapter.lifecycleScope;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                ra.e_2.a(scope, AppDispatchers.io, new OpenDiscoverCoroutine(adapter, null), 2);
                break;
            }
        }
    }
}
