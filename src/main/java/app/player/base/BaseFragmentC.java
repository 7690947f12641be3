package app.player.base;

import binding.ViewBinder;

import inject.Injectable;

/**
 * Abstract base that only combines these interfaces; it adds no behaviour.
 */
public abstract class BaseFragmentC implements BaseFragment, ViewBinder,
        dagger.hilt.android.internal.managers.c_2.a_2, Injectable {
}
