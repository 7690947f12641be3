/*
 * Calls the view's a() only when its f is null or not yet started, so repeated posts while f runs
 * leave it alone. Any exception is logged under the view's tag and not rethrown.
 */
package app.animation;

import app.constants.RadioHelper;

import com.bytedance.sdk.component.adexpress.widget.DynamicBrushMaskView;

public final class DynamicBrushMaskRunnable implements Runnable {
    public final DynamicBrushMaskView view;

    public DynamicBrushMaskRunnable(DynamicBrushMaskView dynamicBrushMaskView) {
        view = dynamicBrushMaskView;
    }

    @Override
    public final void run() {
        try {
            if (view.f == null || !view.f.isStarted()) {
                view.a();
            }
        } catch (Exception e) {
            RadioHelper.logDebugMessage("DynamicBrushMaskView", e.getMessage());
        }
    }
}
