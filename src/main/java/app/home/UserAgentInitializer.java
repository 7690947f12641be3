/*
 * Shared initializer for LazyWithArg that casts its argument to Context, requires it to be
 * non-null and returns a new UserAgentProvider for it; an argument that is not a Context fails the
 * cast.
 */
package app.home;

import android.content.Context;

public final class UserAgentInitializer implements kotlin.jvm.functions.Function1 {

    /**
     * Instance to create.
     */
    public static final UserAgentInitializer INSTANCE = new UserAgentInitializer();

    /**
     * Instantiate user agent provider.
     */
    @Override
    public final Object invoke(Object o) {
        Context p1 = (Context) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(p1, "p0");
        return new UserAgentProvider(p1);
    }

}
