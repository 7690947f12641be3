package app.theme;

/**
 * Injector of ThemeFragment: the fragment component injects the fragment's fields through it on
 * the first attach.
 */
public interface Navigator {
    /**
     * Fills ThemeFragment's injected fields; call it on the first attach.
     */
    void inject();
}
