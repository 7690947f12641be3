/*
 * Video lifecycle callback that overrides nothing, so every event keeps the base class behavior.
 */
package app.ui;

import com.google.android.gms.ads.VideoController;

public final class VideoCallback extends VideoController.VideoLifecycleCallbacks {
}
