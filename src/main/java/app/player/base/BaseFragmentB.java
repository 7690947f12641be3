package app.player.base;

import app.theme.Navigator;

import inject.Injectable;

/**
 * Abstract base joining navigation and injection; it declares no members.
 */
public abstract class BaseFragmentB implements Navigator, Injectable {
}
