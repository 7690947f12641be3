/*
 * Checks once, when the class loads, whether AudioManager offers the remote-control-client
 * register and unregister methods. The parameter type for that lookup comes from
 * ClassLookup.resolver.
 */
package app.playback;

import android.media.AudioManager;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteControlReflection {
    public static final RemoteControlReflection instance = new RemoteControlReflection();
    public static boolean available;
    public static Method registerMethod;

    static {
        try {
            ClassLoader classLoader = RemoteControlReflection.class.getClassLoader();
            ClassLookup.Resolver resolver = ClassLookup.resolver;
            Intrinsics.checkNotNullExpressionValue(classLoader, "classLoader");
            Class<AudioManager> cls = AudioManager.class;
            Class resolve = resolver.resolve(classLoader);
            registerMethod = cls.getMethod("registerRemoteControlClient", resolve);
            AudioManager.class.getMethod("unregisterRemoteControlClient", resolve);
            // available becomes true only after both lookups succeed. If only the register lookup
            // succeeds, registerMethod is set while available stays false, so callers should test
            // available.
            available = true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | SecurityException ignored) {
        }
    }
}
