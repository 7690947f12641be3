package app.player.base;

/**
 * Injector of the application: the singleton component injects MoonBaseApplication's fields
 * through it when the application starts.
 */
public interface BaseFragment {
    /**
     * Fills MoonBaseApplication's injected fields; they stay unset until this runs.
     */
    void injectMoonBaseApplication();
}
