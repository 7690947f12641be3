/*
 * Applies the base controller to work specs whose network type is UNMETERED, or
 * TEMPORARILY_UNMETERED on API 30 and up.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import b2.p_2;

import s1.k_2;

public final class NetworkUnmeteredController extends ConstraintController {
    public NetworkUnmeteredController(Context context, e2.a_2 taskExecutor) {
        super((z1.e_2) z1.g_2.a(context, taskExecutor).c);
    }

    @Override
    public final boolean matchesWorkSpec(p_2 workSpec) {
        s1.k_2 networkType = workSpec.j.a;
        return networkType == k_2.UNMETERED || Build.VERSION.SDK_INT >= 30 && networkType == k_2.TEMPORARILY_UNMETERED;
    }

    @Override
    public final boolean isConstraintMet(Object state) {
        x1.b_2 networkState = (x1.b_2) state;
        // True when a is false or when c is true; for example, a true and c false gives false.
        return !networkState.a || networkState.c;
    }
}
