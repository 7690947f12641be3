package core;

/** The application's controller slot (BaseApplication.controller); nothing in the app sets or reads one yet. */
public final class AppController {
}
