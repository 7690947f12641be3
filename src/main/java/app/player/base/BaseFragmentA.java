package app.player.base;

import component.ActivityComponent;

import inject.Injectable;

/**
 * Abstract base that only combines these interfaces; it adds no behaviour.
 */
public abstract class BaseFragmentA implements ActivityComponent,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, Injectable {
}
