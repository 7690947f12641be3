/*
 * Single-value enum naming the action that activates scrobbling.
 */
package app.ui.handlers;

public enum ScrobblingAction {
    SCROBBLING_ACTIVATE
}
