package app.ui.handlers;

/**
 * Injector of MainActivity: the activity component injects the activity's fields through it once
 * its context is available.
 */
public interface MainActivityInjector {
    /**
     * Needs the activity's context, so call it no earlier than attach.
     */
    void inject();
}
