/*
 * Runs when ad SDK initialization completes. It marks the main activity's window as ready and, if
 * the application already reports the network as ready, starts initialization of the main activity
 * held by BaseApplication.
 */
package app.ui.handlers;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.constants.AppInfo;

import java.util.Arrays;
import java.util.Map;

/** Handles AdMob initialization callback. */
public final class AdMobInitListener implements OnInitializationCompleteListener {

	public final MainActivity activity;

	public AdMobInitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInitializationComplete(InitializationStatus initializationStatus) {
		// Set first, so the flag is true even when the network check below skips initialize.
		activity.windowReady = true;
		if (AppInfo.isDebugBuild) {
			Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

			for (String key : statusMap.keySet()) {
				AdapterStatus status = statusMap.get(key);
				Object latency = "";
				String description;
				if (status == null || (description = status.getDescription()) == null) {
					description = "";
				}
				if (status != null) {
					latency = status.getLatency();
				}
				String.format("AdMob adapter: %s, Description: %s, Latency: %d", Arrays.copyOf(new Object[]{key, description, latency}, 3));
			}
		}

		// Initialize runs only when the network flag is set. The activity is fetched again from
		// BaseApplication instead of using the stored field, and a null result skips the call.
		if (BaseApplication.isNetworkReady) {
			MainActivity mainActivity = BaseApplication.getMainActivity();
			if (mainActivity != null) {
				mainActivity.initialize();
			}
		}
	}
}
