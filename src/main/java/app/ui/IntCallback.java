/*
 * Single-method callback that receives one int through onProgress.
 */
package app.ui;

public interface IntCallback {
    void onProgress(int i);
}
