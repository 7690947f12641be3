package app.player.base;

import lifecycle.LifecycleHost;

import inject.Injectable;

/**
 * Abstract base giving a lifecycle owner that can be injected; no members.
 */
public abstract class BaseFragmentD implements LifecycleHost.LifecycleOwner, Injectable {
}
