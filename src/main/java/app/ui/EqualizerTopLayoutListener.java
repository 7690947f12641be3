/*
 * Layout listener for the equalizer's third bar: on the first layout pass where the bar's height
 * is above zero, it moves the pivot Y to the bottom edge (pivot equals height) and detaches
 * itself. Earlier passes with height zero change nothing and keep it registered; a null bar
 * throws.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.cydaria.components.EqualizerView;
import kotlin.jvm.internal.Intrinsics;

public final class EqualizerTopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EqualizerView equalizerView;

    public EqualizerTopLayoutListener(EqualizerView view) {
        this.equalizerView = view;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View view = this.equalizerView.thirdBar;
        Intrinsics.checkNotNull(view);
        if (view.getHeight() > 0) {
            View view2 = this.equalizerView.thirdBar;
            Intrinsics.checkNotNull(view2);
            View bar = this.equalizerView.thirdBar;
            Intrinsics.checkNotNull(bar);
            view2.setPivotY(bar.getHeight());
            View view3 = this.equalizerView.thirdBar;
            Intrinsics.checkNotNull(view3);
            view3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
