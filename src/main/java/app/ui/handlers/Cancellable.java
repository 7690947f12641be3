/*
 * Single-method contract for work whose caller may cancel it.
 */
package app.ui.handlers;

public interface Cancellable {
    void cancel();
}
