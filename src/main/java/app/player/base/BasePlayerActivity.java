package app.player.base;

import app.ui.handlers.Cancellable;

import inject.Injectable;

import lifecycle.Lifecycle;

/**
 * Abstract base that only gathers interfaces for the player activity; it declares no members of
 * its own.
 */
public abstract class BasePlayerActivity implements Cancellable, Lifecycle,
        dagger.hilt.android.internal.managers.f_2.a_2, Injectable {

}
