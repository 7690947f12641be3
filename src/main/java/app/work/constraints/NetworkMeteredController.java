/*
 * Applies the base controller to work specs whose network type is METERED. Each x1.b_2 state is
 * judged by its fields a and c, with a different rule below API 26.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import b2.p_2;

import s1.j_2;
import s1.k_2;

public final class NetworkMeteredController extends ConstraintController {
    public static final String TAG = j_2.e("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, e2.a_2 taskExecutor) {
        super((z1.e_2) z1.g_2.a(context, taskExecutor).c);
    }

    @Override
    public final boolean matchesWorkSpec(p_2 workSpec) {
        return workSpec.j.a == k_2.METERED;
    }

    @Override
    public final boolean isConstraintMet(Object state) {
        x1.b_2 networkState = (x1.b_2) state;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean fallback = false;
        boolean result;
        // Below API 26, j_2.c().a() is called and the result is the negation of a. From 26 the
        // result is false only when a and c are both true.
        if (sdkInt < 26) {
            j_2.c().a();
            result = !networkState.a;
        } else {
            result = !networkState.a || !networkState.c ? true : fallback;
        }
        return result;
    }
}
