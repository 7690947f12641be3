/*
 * Injects the main activity's dependencies the first time a context becomes available. The
 * activity's injected flag guards the work, so later context callbacks do nothing. The flag is set
 * before inject runs, so an exception from inject does not lead to a retry on a later callback.
 */
package app.ui.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.cydaria.Hilt_MainActivity;
import com.cydaria.MainActivity;

/** Injects activity dependencies once context becomes available. */
public final class HiltActivityContextListener implements OnContextAvailableListener {

	public final Hilt_MainActivity activity;

	public HiltActivityContextListener(Hilt_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onContextAvailable(Context context) {
		if (!activity.injected) {
			activity.injected = true;
			MainActivityInjector injector = (MainActivityInjector) activity.generatedComponent();
			MainActivity mainActivity = (MainActivity) activity;
			injector.inject();
		}
	}
}
