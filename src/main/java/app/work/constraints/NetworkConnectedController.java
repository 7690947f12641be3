/*
 * Applies the base controller to work specs whose j.a network type is CONNECTED. Each state is
 * cast to x1.b_2 and judged by its fields a and b.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import b2.p_2;

import s1.k_2;

public final class NetworkConnectedController extends ConstraintController {
    public NetworkConnectedController(Context context, e2.a_2 taskExecutor) {
        super((z1.e_2) z1.g_2.a(context, taskExecutor).c);
    }

    @Override
    public final boolean matchesWorkSpec(p_2 workSpec) {
        return workSpec.j.a == k_2.CONNECTED;
    }

    @Override
    public final boolean isConstraintMet(Object state) {
        x1.b_2 networkState = (x1.b_2) state;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean result = true;
        // From API 26 the result is false only when a and b are both true. Below 26 it is the
        // negation of a alone.
        if (sdkInt >= 26) {
            if (networkState.a && networkState.b) {
                result = false;
            }
        } else {
            result = !networkState.a;
        }
        return result;
    }
}
