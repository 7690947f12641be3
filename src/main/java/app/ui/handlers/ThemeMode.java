package app.ui.handlers;

/**
 * The available colour themes.
 */
public enum ThemeMode { Blue, Moon }
