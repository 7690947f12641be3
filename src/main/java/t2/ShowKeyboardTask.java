/*
 * Runnable that requests focus on dialog.h, then gets the input method service through builder.a
 * and asks it to show the soft keyboard for that same view. When no input method manager is
 * returned, only the focus request happens.
 */
package t2;

import android.view.inputmethod.InputMethodManager;

import r2.g_2;

public final class ShowKeyboardTask implements Runnable {
    public final g_2 dialog;
    public final g_2.b_2 builder;

    public ShowKeyboardTask(final g_2 dialog, final g_2.b_2 builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.dialog.h.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager)this.builder.a.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.dialog.h, 1);
        }
    }
}
