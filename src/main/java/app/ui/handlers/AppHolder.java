/*
 * Process-wide holder for the application object, which must be stored in instance before
 * getInstance is called.
 */
package app.ui.handlers;

import com.cydaria.BaseApplication;

import kotlin.jvm.internal.Intrinsics;

/** Holds the application instance. */
public final class AppHolder {

    public static BaseApplication instance;

    /**
     * Returns the stored instance, or throws Kotlin's uninitialized-property exception if nothing
     * has been assigned. The throw after that call is never reached.
     */
    public static final BaseApplication getInstance() {
        BaseApplication baseApplication = instance;
        if (baseApplication != null) {
            return baseApplication;
        }
        Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
        throw null;
    }
}
