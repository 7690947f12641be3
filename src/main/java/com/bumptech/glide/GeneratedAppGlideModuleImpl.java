package com.bumptech.glide;

import android.content.Context;
import com.cydaria.util.CustomAppGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for {@link CustomAppGlideModule}, kept by hand (the
 * build runs no Glide processor): Glide looks this class up by name when it starts and hands
 * the module its options and registry.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CustomAppGlideModule appGlideModule;

    /**
     * Glide calls this constructor with a Context. The wrapped module is created once here.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CustomAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The wrapped module decides, so manifest-declared modules load only when it allows them.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module class is excluded.
        return Collections.emptySet();
    }
}
