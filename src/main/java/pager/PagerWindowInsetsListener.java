/*
 * Insets listener for a ViewPager. It runs the incoming value through i0_2.t for the pager; when
 * i() is true, that result is returned as is. Otherwise each child gets the same result through
 * i0_2.e, and j rebuilds it with the smallest value seen for each of the four sides.
 */
package pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import k0.i0_2;
import k0.t0_2;
import k0.x;

public final class PagerWindowInsetsListener implements x {
    public final ViewPager pager;
    public final Rect insets = new Rect();

    public PagerWindowInsetsListener(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public final t0_2 a(View view, t0_2 windowInsets) {
        t0_2 applied = i0_2.t(view, windowInsets);
        if (applied.i()) {
            return applied;
        }
        Rect rect = this.insets;
        rect.left = applied.e();
        rect.top = applied.g();
        rect.right = applied.f();
        rect.bottom = applied.d();
        int childCount = this.pager.getChildCount();
        // Example: if the pager gives 24 for a side and two children give 24 and 0, then 0 is
        // kept; with no children, the pager's own four values pass through. The Rect is reused
        // across calls.
        for (int i = 0; i < childCount; i++) {
            t0_2 childInsets = i0_2.e(this.pager.getChildAt(i), applied);
            rect.left = Math.min(childInsets.e(), rect.left);
            rect.top = Math.min(childInsets.g(), rect.top);
            rect.right = Math.min(childInsets.f(), rect.right);
            rect.bottom = Math.min(childInsets.d(), rect.bottom);
        }
        return applied.j(rect.left, rect.top, rect.right, rect.bottom);
    }
}
