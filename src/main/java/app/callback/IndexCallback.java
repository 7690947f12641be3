/*
 * Declares a callback that receives a selected integer index from its caller.
 */
package app.callback;

public interface IndexCallback {
    void onIndexSelected(int index);
}
